package com.solrevel.photoframe;

/**
 * Keeps the activity; onVideoEnd() only defers to the superclass.
 */
class SelectImageAdListener extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    final SelectImageActivity activity;

    SelectImageAdListener(SelectImageActivity selectImageActivity) {
        activity = selectImageActivity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }

}
