package com.solrevel.photoframe;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.listener.EditorEventListener;

/**
 * Holds the one interstitial. Splash loads it; a screen that shows it is told through
 * EditorEventListener once it has closed.
 */
public class AdManager {

    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private EditorEventListener pendingListener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialClosedListener());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded and calls onFinished after it closes. Without a
     * loaded ad, onFinished is called at once.
     */
    public void showInterstitial(EditorEventListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            pendingListener = listener;
            interstitialAd.show();
        } else {
            listener.onFinished();
        }
    }

    public void showAd(EditorEventListener listener) {
        showInterstitial(listener);
    }

    private class InterstitialClosedListener extends AdListener {
        @Override
        public void onAdClosed() {
            // The next ad is loaded before the waiting screen moves on.
            interstitialAd.loadAd(new AdRequest.Builder().build());
            EditorEventListener listener = pendingListener;
            pendingListener = null;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
