package com.raltetec.tatoos;

import android.app.Application;

/**
 * Holds process-wide state; the static flag is reset to false whenever the process starts again.
 */
public class ChristmasApplication extends Application {

    // set by SplashActivity once the storage and camera permissions are granted
    public static boolean permissionsGranted = false;
}
