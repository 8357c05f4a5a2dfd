/*
 * Checks the splash screen's permission request and how it reacts to the answer. askedSplash
 * starts the screen, drops the permission dialog's intent and checks that storage and camera
 * access were asked for. The tests then call onRequestPermissionsResult by hand with chosen
 * grants.
 */
package com.raltetec.tatoos;

import static com.raltetec.tatoos.TestSupport.idleFor;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private SplashActivity askedSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Consuming this intent leaves later getNextStartedActivity calls to report only screens
        // the app itself opens.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)));
        return splash;
    }

    @Test
    public void grantedPermissionsOpenTheHomeScreenAfterTheSplash() {
        SplashActivity splash = askedSplash();
        // Three seconds pass with no answer to the request, so no home screen may open yet.
        idleFor(3);
        assertNull("no home screen before the permissions", shadowOf(splash).getNextStartedActivity());

        // Request code 1, with the read-storage permission answered alongside the two that were
        // checked.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{GRANTED, GRANTED, GRANTED});
        // After all three are granted, another three seconds let the splash's delay run out.
        idleFor(3);
        assertEquals(PhotoPickerActivity.class.getName(), startedClass(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedCameraClosesTheApp() {
        SplashActivity splash = askedSplash();
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{GRANTED, DENIED, GRANTED});
        assertTrue(splash.isFinishing());
        // The application's static flag stays false when any permission is refused.
        assertFalse(ChristmasApplication.permissionsGranted);
    }
}
