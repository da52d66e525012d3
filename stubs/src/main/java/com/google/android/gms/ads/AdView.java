/** Stand-in (stubs/) for the Google Mobile Ads SDK: banner view that shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** No network: nothing is loaded. */
    public void loadAd(AdRequest request) {}
}
