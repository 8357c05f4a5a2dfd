package com.raltetec.tatoos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetec.tatoos.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowToast;

// Helpers the screen tests share: photos on the device, the database's data, the main thread, views.
public class TestSupport {

    public static final String ASSET = "file:///android_asset/";

    // a photo in the device's Pictures folder: left half one colour, right half another
    public static File photo(String name, int left, int right) throws Exception {
        // 200 by 150 with the split at x = 100, so a pixel such as (150, 75) has the right-hand
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet. The result is ignored, so a folder that is already there
        // is fine.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File redBluePhoto() throws Exception {
        return photo("photo", Color.RED, Color.BLUE);
    }

    // points the online database's stand-in at this JSON
    public static void database(String json) throws Exception {
        // Each call writes a new file and resets the property, so the last call before a screen
        // opens is the data it gets.
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    // frames f01..fNN, each an image the app ships (the sticker assets tatoos/cap/capN.png)
    public static String frames(int count) {
        StringBuilder json = new StringBuilder("{\"frames\":{");
        for (int i = 1; i <= count; i++) {
            // Two digits keep string order equal to number order up to 99, so f09 comes before
            // f10.
            json.append(i > 1 ? "," : "").append(String.format("\"f%02d\":\"%s\"", i, frameUrl(i)));
        }
        return json.append("}}").toString();
    }

    public static String frameUrl(int i) {
        return ASSET + "tatoos/cap/cap" + i + ".png";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // runs the main thread until a background task (an AsyncTask) has started the next screen
    public static Intent awaitNextStarted(Activity activity) throws Exception {
        return await(() -> shadowOf(activity).getNextStartedActivity(), "no screen was started");
    }

    // runs the main thread until a background task has shown a new message, and returns it
    public static String awaitToast() throws Exception {
        // Counted before waiting, so a message shown earlier is never returned.
        int shown = ShadowToast.shownToastCount();
        return await(() -> ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null,
                "no message was shown");
    }

    // runs the main thread until found gives a value, and returns it
    private static <T> T await(Supplier<T> found, String failure) throws Exception {
        // 500 rounds with a 10 ms sleep allow about five seconds. The sleep lets the background
        // thread run, and idle delivers its result.
        for (int i = 0; i < 500; i++) {
            idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(failure);
    }

    // a file where the editors' save folder should be, so that no picture can be written there
    public static void blockSaveFolder() throws Exception {
        // An empty file under the folder's name leaves no room to create the folder.
        // createNewFile's result is ignored, so an existing file is fine.
        new File(Environment.getExternalStorageDirectory(), AppConfig.saveFolderName).createNewFile();
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // the views with this id under root, in layout order
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static Bitmap bitmap(ImageView view) {
        // Fails the test plainly instead of throwing a ClassCastException.
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown. Parents' visibility is not checked.
        return view.getVisibility() == View.VISIBLE;
    }
}
