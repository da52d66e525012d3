/** Stand-in (stubs/) for the Google Mobile Ads SDK: native ad base with its image type. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
