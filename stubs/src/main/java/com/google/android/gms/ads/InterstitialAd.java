/** Stand-in (stubs/) for the Google Mobile Ads SDK: interstitial that loads and shows synchronously. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() { return loaded; }

    /** When loaded: opens and closes at once; otherwise nothing. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) { listener.onAdOpened(); listener.onAdClosed(); }
    }
}
