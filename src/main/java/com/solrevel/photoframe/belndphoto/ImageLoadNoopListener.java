/*
 * Glide request listener that does nothing on success or failure. Both methods return false, so
 * Glide handles each result as if no listener were attached.
 */
package com.solrevel.photoframe.belndphoto;

import android.graphics.drawable.Drawable;

class ImageLoadNoopListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final ControlAdapter target;

    ImageLoadNoopListener(ControlAdapter target) {
        this.target = target;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
