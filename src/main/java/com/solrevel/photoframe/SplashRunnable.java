/*
 * Delayed step of the splash screen: once the shared permission flag is true it opens
 * SelectImageActivity and finishes the splash, otherwise it reposts itself after the splash's
 * delay.
 */
package com.solrevel.photoframe;

import android.content.Intent;

class SplashRunnable implements Runnable {
    final Splash splash;

    SplashRunnable(Splash splashActivity) {
        splash = splashActivity;
    }

    @Override
    public void run() {
        if (NamePhotoOnBirthdayApplication.permissionsGranted){
            Intent it = new Intent(splash, SelectImageActivity.class);
            splash.startActivity(it);
            splash.finish();
        }else {
            // Check again later until the permissions are granted
            splash.handler.postDelayed(splash.permissionRetry,splash.delay);
        }
    }
}
