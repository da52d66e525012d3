/*
 * Glide request listener for an online frame row that hides the holder's progress bar whether the
 * image loads or fails.
 */
package com.solrevel.photoframe.belndphoto;

import android.graphics.drawable.Drawable;
import android.view.View;

class HolderGlideListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final BlendActivity.GifAdapter adapter;
    final BlendActivity.GifAdapter.OnlineViewHolder holder;

    HolderGlideListener(BlendActivity.GifAdapter adapter, BlendActivity.GifAdapter.OnlineViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to place the drawable on the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to carry out its normal failure handling, such as an error
        // placeholder if one was set.
        return false;
    }
}
