/** Stand-in (stubs/) for the Google Mobile Ads SDK: a plain native ad (headline + call to action only). */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Only the headline and call to action are kept; icon, rating and advertiser always return null.
 */
public class UnifiedNativeAd extends NativeAd {
    private final String headline, callToAction;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public VideoController getVideoController() { return videoController; }
    public String getHeadline() { return headline; }
    public String getCallToAction() { return callToAction; }
    public NativeAd.Image getIcon() { return null; }
    public Double getStarRating() { return null; }
    public String getAdvertiser() { return null; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
