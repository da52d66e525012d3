/*
 * Click handler for a frame item. It records the clicked position and its model on the activity
 * before showing the watch-ads dialog, so both values are set when that call runs.
 */
package com.solrevel.photoframe.belndphoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GifItemSelectListener implements View.OnClickListener {
    final BlendActivity.GifAdapter adapter;
    final RecyclerView.ViewHolder holder;

    GifItemSelectListener(BlendActivity.GifAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectedPosition = holder.getAdapterPosition();
        adapter.activity.selectedGif = adapter.models.get(holder.getAdapterPosition());
        adapter.activity.showWatchAdsDialog();
    }
}
