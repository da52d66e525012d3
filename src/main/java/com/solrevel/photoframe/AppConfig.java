package com.solrevel.photoframe;

import android.graphics.Bitmap;

public class AppConfig {

    /**
     * The picture made by the blend or frame screen. The editor starts from it.
     */
    public static Bitmap sourceBitmap;

    /**
     * The folder under external storage where the editor saves and My Creation lists.
     */
    public static String folderName = "PhotoCake";
}
