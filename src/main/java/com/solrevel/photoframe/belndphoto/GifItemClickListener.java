/*
 * Click handler for a frame item. It loads the clicked model's image URL as the activity's
 * background and then hides the new-frame panel.
 */
package com.solrevel.photoframe.belndphoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GifItemClickListener implements View.OnClickListener {
    final BlendActivity.GifAdapter adapter;
    final RecyclerView.ViewHolder holder;

    GifItemClickListener(BlendActivity.GifAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.loadBackgroundImage(adapter.models.get(holder.getAdapterPosition()).getFimgurl());
        adapter.activity.hideNewFramePanel();
    }
}
