package com.solrevel.photoframe;

import android.app.Application;

/**
 * The application class the manifest names. Splash sets permissionsGranted, and SplashRunnable
 * reads it.
 */
public class NamePhotoOnBirthdayApplication extends Application {

    public static boolean permissionsGranted = false;
}
