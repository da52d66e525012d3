/** Stand-in (stubs/) for the Google Mobile Ads SDK: ad event callbacks (empty by default). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
}
