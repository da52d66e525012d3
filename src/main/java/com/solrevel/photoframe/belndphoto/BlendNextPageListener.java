/*
 * Handles each later page of frames for the blend activity. Non-null children are collected,
 * passed through reverseGifModels and appended to the activity's list, and then the adapter is
 * refreshed. A page with at most one frame ends paging by clearing firstLoad and showing a
 * no-more-items toast. Either path hides the reload spinner, and a failed read shows the load
 * error.
 */
package com.solrevel.photoframe.belndphoto;

import android.view.View;
import android.widget.Toast;

import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.GifModel;

import java.util.ArrayList;

class BlendNextPageListener implements com.google.firebase.database.ValueEventListener {
    final BlendActivity activity;

    BlendNextPageListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        boolean first = true;
        ArrayList<GifModel> retrievedModels = new ArrayList<>();
        for (com.google.firebase.database.DataSnapshot ds : dataSnapshot.getChildren()) {
            GifModel gifModel = ds.getValue(GifModel.class);
            if (gifModel != null) {
                if (first) {
                    activity.selectedFrameId = gifModel.getFid();
                    first = false;
                }
                retrievedModels.add(gifModel);
            }
        }
        // A page with exactly one frame counts as the end, the same as an empty page.
        if (retrievedModels.size() > 1) {
            activity.forceReload = false;
            activity.reloadProgress.setVisibility(View.GONE);
            activity.reverseGifModels(retrievedModels);
            // The entry at index 0 is dropped after reverseGifModels, so a page of three frames
            // adds two to the list.
            retrievedModels.remove(0);
            activity.gifModels.addAll(retrievedModels);
            activity.refreshAdapter();
            return;
        }
        activity.firstLoad = false;
        activity.reloadProgress.setVisibility(View.GONE);
        activity.refreshAdapter();
        Toast.makeText(activity.getApplicationContext(), R.string.nomoreitemsavailable, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        activity.showLoadError();
    }
}
