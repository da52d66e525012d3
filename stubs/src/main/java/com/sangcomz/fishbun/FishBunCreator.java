/** Stand-in (stubs/) for FishBun's settings builder: collects the settings and opens AlbumActivity. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Setters only store extras for AlbumActivity, which reads just some of them. startAlbum parks the
 * adapter in a static field that AlbumActivity's onCreate picks up, so a second startAlbum before
 * then replaces it.
 */
public class FishBunCreator {
    public static final int REQUEST_ALBUM = 27;
    /** Adapter of the latest startAlbum(); it cannot travel in the intent. */
    static GlideAdapter adapter;

    private final Activity activity;
    private final GlideAdapter imageAdapter;
    private final Bundle b = new Bundle();

    FishBunCreator(Activity activity, GlideAdapter imageAdapter) {
        this.activity = activity;
        this.imageAdapter = imageAdapter;
    }

    public FishBunCreator setCamera(boolean v) { b.putBoolean("camera", v); return this; }
    public FishBunCreator setMaxCount(int v) { b.putInt("maxCount", v); return this; }
    public FishBunCreator setMinCount(int v) { b.putInt("minCount", v); return this; }
    public FishBunCreator setPickerSpanCount(int v) { b.putInt("pickerSpanCount", v); return this; }

    public FishBunCreator setActionBarColor(int color, int statusBarColor, boolean lightStatusBar) {
        b.putInt("actionBarColor", color);
        b.putInt("statusBarColor", statusBarColor);
        b.putBoolean("lightStatusBar", lightStatusBar);
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int v) { b.putInt("actionBarTitleColor", v); return this; }

    public FishBunCreator setAlbumSpanCount(int portrait, int landscape) {
        b.putInt("albumPortraitSpanCount", portrait);
        b.putInt("albumLandscapeSpanCount", landscape);
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean v) { b.putBoolean("buttonInAlbum", v); return this; }
    public FishBunCreator setReachLimitAutomaticClose(boolean v) { b.putBoolean("autoClose", v); return this; }
    public FishBunCreator exceptGif(boolean v) { b.putBoolean("exceptGif", v); return this; }
    public FishBunCreator setAllViewTitle(String v) { b.putString("allViewTitle", v); return this; }
    public FishBunCreator setActionBarTitle(String v) { b.putString("actionBarTitle", v); return this; }
    public FishBunCreator textOnImagesSelectionLimitReached(String v) { b.putString("limitText", v); return this; }
    public FishBunCreator textOnNothingSelected(String v) { b.putString("nothingText", v); return this; }

    public void startAlbum() {
        adapter = imageAdapter;
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class).putExtras(b), REQUEST_ALBUM);
    }
}
