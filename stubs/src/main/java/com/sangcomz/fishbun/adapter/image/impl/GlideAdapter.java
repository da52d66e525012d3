/** Stand-in (stubs/) for FishBun's GlideAdapter: loads thumbnails through Glide. */
package com.sangcomz.fishbun.adapter.image.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideAdapter {
    public GlideAdapter() {
    }

    public void loadImage(ImageView target, Uri uri) {
        Glide.with(target.getContext()).load(uri).into(target);
    }
}
