/** Stand-in (stubs/) for FishBun: entry point of the photo picker. */
package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Hands the activity and adapter to a new FishBunCreator.
 */
public class FishBun {
    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBunCreator setImageAdapter(GlideAdapter adapter) {
        return new FishBunCreator(activity, adapter);
    }
}
