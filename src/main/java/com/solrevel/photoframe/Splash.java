/*
 * Launch screen that starts the ad SDKs, checks permissions and after a delay hands off to
 * SelectImageActivity. Permission state lives in the static
 * NamePhotoOnBirthdayApplication.permissionsGranted, set in onCreate and updated by
 * onRequestPermissionsResult. SplashRunnable reads that flag each time it runs.
 */
package com.solrevel.photoframe;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.solrevel.namephotoonbirthdaycake.R;

public class Splash extends Activity {


    /**
     * Milliseconds before SplashRunnable's first check, and also its repost interval.
     */
    long delay = 3000L;
    Handler handler = new Handler();
    /**
     * Below API 23 permissions are granted at install time, so true is returned. Otherwise false
     * means a request was just sent, and the answer comes later in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if ((writePermission == PackageManager.PERMISSION_GRANTED) && (cameraPermission == PackageManager.PERMISSION_GRANTED) ) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }




    Runnable permissionRetry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        AdManager.getInstance().init(getApplicationContext());

        // Stores the result of the first check so that SplashRunnable can decide without asking
        // again.
        NamePhotoOnBirthdayApplication.permissionsGranted = checkAndRequestPermissions();


        permissionRetry = new SplashRunnable(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so returning from the permission dialog restarts the wait of
        // delay milliseconds.
        if (permissionRetry != null){
            handler.postDelayed(permissionRetry,delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (permissionRetry != null){
            // Removed on pause so that the handoff never fires while the screen is hidden.
            handler.removeCallbacks(permissionRetry);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {

            // Only the first two results, storage write and then camera, are checked; a denial
            // finishes the splash, and an empty array leaves the flag unchanged.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {

                NamePhotoOnBirthdayApplication.permissionsGranted = true;

            }else {

                NamePhotoOnBirthdayApplication.permissionsGranted = false;
                finish();
            }

        }
    }

}
