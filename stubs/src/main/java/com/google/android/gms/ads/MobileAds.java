/** Stand-in (stubs/) for the Google Mobile Ads SDK: SDK entry point; there is nothing to set up. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationId) {}
}
