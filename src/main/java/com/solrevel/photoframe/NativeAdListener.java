package com.solrevel.photoframe;

/**
 * Keeps the activity; a failed native ad leaves the preview image in place.
 */
class NativeAdListener extends com.google.android.gms.ads.AdListener {

    final SelectImageActivity activity;

    NativeAdListener(SelectImageActivity selectImageActivity) {
        activity = selectImageActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
}
