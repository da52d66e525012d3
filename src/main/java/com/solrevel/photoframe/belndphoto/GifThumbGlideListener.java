/*
 * Glide request listener for a frame thumbnail that hides the holder's progress bar whether the
 * image loads or fails.
 */
package com.solrevel.photoframe.belndphoto;

import android.graphics.drawable.Drawable;
import android.view.View;

class GifThumbGlideListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final BlendActivity.GifAdapter adapter;
    final BlendActivity.GifAdapter.ImageViewHolder holder;

    GifThumbGlideListener(BlendActivity.GifAdapter adapter, BlendActivity.GifAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the loaded drawable on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide carry out its own failure handling, such as showing an error
        // placeholder if one was set.
        return false;
    }
}
