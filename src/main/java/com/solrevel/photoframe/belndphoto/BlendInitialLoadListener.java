/*
 * Handles the first database read of frames for the blend activity. Every child is read as a
 * GifModel, and the first one's id becomes the selected frame. The models are collected, passed
 * through reverseGifModels and stored in the activity's list, and then the frame list is shown. A
 * failed read shows the load error instead.
 */
package com.solrevel.photoframe.belndphoto;

import com.solrevel.photoframe.GifModel;

import java.util.ArrayList;

class BlendInitialLoadListener implements com.google.firebase.database.ValueEventListener {
    final BlendActivity activity;

    BlendInitialLoadListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        boolean first = true;
        // The list is replaced even when nothing arrives, so showFrameList then sees an empty
        // list.
        activity.gifModels = new ArrayList<>();
        ArrayList<GifModel> mResultList = new ArrayList<>();
        for (com.google.firebase.database.DataSnapshot ds : dataSnapshot.getChildren()) {
            GifModel gifModel = ds.getValue(GifModel.class);
            if (first) {
                first = false;
                activity.selectedFrameId = gifModel.getFid();
            }
            mResultList.add(gifModel);
        }
        if (mResultList.size() >= 1) {
            // forceReload is cleared only when at least one frame arrived; an empty result leaves
            // it as it was.
            activity.forceReload = false;
            activity.reverseGifModels(mResultList);
            activity.gifModels.addAll(mResultList);
        }
        activity.showFrameList();
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        activity.showLoadError();
    }
}
