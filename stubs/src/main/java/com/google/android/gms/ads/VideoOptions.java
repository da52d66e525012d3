/** Stand-in (stubs/) for the Google Mobile Ads SDK: video playback options (ignored). */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean muted) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
