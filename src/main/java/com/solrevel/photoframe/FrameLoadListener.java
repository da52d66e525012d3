/*
 * Glide request listener for one frame thumbnail in SelectFrameActivity's adapter; it hides that
 * holder's progress bar on both success and failure.
 */
package com.solrevel.photoframe;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Hides the frame thumbnail's spinner whether the load succeeds or fails.
 */
class FrameLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final SelectFrameActivity.FrameAdapter adapter;
    final SelectFrameActivity.FrameAdapter.FrameViewHolder holder;

    FrameLoadListener(SelectFrameActivity.FrameAdapter adapter, SelectFrameActivity.FrameAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to put the drawable into the target itself; true would
        // mean this listener had already handled it.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // On failure, false likewise leaves Glide to apply any error drawable of the request.
        return false;
    }
}
