/** Stand-in (stubs/) for the Google Mobile Ads SDK: an empty ad request. */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
