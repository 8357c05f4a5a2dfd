/*
 * Runs the app from the launcher intent through the splash to the photo picker and renders the
 * picker's window into a PNG. The three permissions are granted before launch, the main looper is
 * advanced three seconds for the splash's delay, and the intent the splash started is used to
 * build the picker. save works for any activity.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start command: launches the app as Android's launcher would, waits out the splash,
// and saves a picture of the home screen to target/home.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances Robolectric's clock, not real time, so the wait costs nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails if the splash started anything other than the picker.
        assertEquals(PhotoPickerActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent so any extras it set reach the picker.
        Activity home = Robolectric.buildActivity(PhotoPickerActivity.class, next).setup().get();
        File picture = save(home, "home");
        System.out.println("Home screen opened: " + home.getClass().getSimpleName() + ", picture: " + picture);
    }

    /**
     * The bitmap takes the decor view's laid-out size; a view of zero width or height would make
     * createBitmap throw.
     */
    static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory; the target folder must exist, or opening the
        // stream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Absolute, so the printed path can be found from any directory.
        return file.getAbsoluteFile();
    }
}
