package com.solrevel.photoframe;

import com.solrevel.photoframe.listener.EditorEventListener;

/**
 * Runs after the interstitial that follows a crop and opens the screen the tapped tile chose.
 */
class InterstitialCallback implements EditorEventListener {
    final SelectImageActivity activity;

    InterstitialCallback(SelectImageActivity selectImageActivity) {
        activity = selectImageActivity;
    }

    @Override
    public void onFinished() {
        // The same route as handleCropResult's cropMode branch: each flag is cleared before
        // navigating, so a later crop does not repeat it.
        if (activity.blendSelected) {
            activity.blendSelected = false;
            activity.openBlendActivity();
        } else if (activity.portraitSelected) {
            activity.portraitSelected = false;
            activity.openSelectFrameActivity();
        }
    }
}
