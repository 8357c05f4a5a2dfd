/*
 * Shows a splash screen, starts crash reporting and ads, and moves on to PhotoPickerActivity once
 * storage and camera permissions are held. checkPermissions requests the permissions and stores
 * the result in the shared ChristmasApplication.permissionsGranted flag, which
 * onRequestPermissionsResult later updates. onResume schedules navigateRunnable after delayMillis,
 * and the runnable re-posts itself every delayMillis until the flag is true. onPause cancels it,
 * so it never fires while the screen is paused.
 */
package com.raltetec.tatoos;

import a.a.a.a.c;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.raltetec.christmasphotoeditor.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Used both as the first delay after resume and as the interval between checks of the
     * permission flag.
     */
    private long delayMillis = 3000;
    private android.os.Handler handler = new android.os.Handler();
    private Runnable navigateRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        //crash initialize
        c.a(this, new Crashlytics());
        //admob initialize
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        //    Store permission
        ChristmasApplication.permissionsGranted = checkPermissions();


        // Navigation polls the flag rather than reacting to the permission callback; each run
        // either leaves for the picker or re-posts itself.
        navigateRunnable = new Runnable() {

            @Override
            public void run() {
                if (ChristmasApplication.permissionsGranted) {
                    openPhotoPicker();
                } else {
                    handler.postDelayed(navigateRunnable, delayMillis);
                }
            }
        };
    }


    /**
     * finish removes the splash from the back stack, so Back from the picker does not return here.
     */
    private void openPhotoPicker() {
        startActivity(new Intent(this, PhotoPickerActivity.class));
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (navigateRunnable != null)
            handler.removeCallbacks(navigateRunnable);
    }

    /**
     * From API 23 (M), when write storage or camera is missing, it requests write storage, camera
     * and read storage under request code 1 and returns false. Below API 23 it returns true.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED
                    || cameraPermission != PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // An empty result array leaves the flag unchanged. The first two results are write storage
        // and camera, in the order requested; if either is denied, the splash closes.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    ) {
                //permission Granted open Picker Screen
                ChristmasApplication.permissionsGranted = true;

            } else {
                ChristmasApplication.permissionsGranted = false;
                finish();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigateRunnable != null)
            handler.postDelayed(navigateRunnable, delayMillis);
    }
}
