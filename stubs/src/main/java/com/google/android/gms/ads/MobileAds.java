/** Stand-in (stubs/) for the Google Mobile Ads SDK: SDK entry point; only remembers the app id. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    private MobileAds() {}

    public static void initialize(Context context, String applicationId) { appId = applicationId; }
}
