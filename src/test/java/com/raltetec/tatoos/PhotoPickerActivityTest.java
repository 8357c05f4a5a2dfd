/*
 * Covers the home screen's two routes. Each test clicks one button, answers the picker that was
 * started with a fake result, and checks which screen opens next and what "imageUri" it receives.
 */
package com.raltetec.tatoos;

import static com.raltetec.tatoos.TestSupport.idle;
import static com.raltetec.tatoos.TestSupport.redBluePhoto;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.backgroundblend.BlendActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * No activity is registered for ACTION_PICK here. The frames button is expected to open the
     * album screen, and its "intent_path" result is expected to open SelectFrameActivity.
     */
    @Test
    public void aPhotoPickedInTheAlbumForAFrameOpensTheFramePicker() throws Exception {
        PhotoPickerActivity home = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        home.findViewById(R.id.btnFrames).performClick();
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.sangcomz.fishbun.AlbumActivity", startedClass(album.intent));

        Uri photo = Uri.fromFile(redBluePhoto());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(photo);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("intent_path", picked));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectFrameActivity.class.getName(), startedClass(next));
        // The album's Uri is passed on unchanged, as its string form.
        assertEquals(photo.toString(), next.getStringExtra("imageUri"));
    }

    @Test
    public void aPhotoPickedInTheGalleryForABlendOpensTheBlendScreen() throws Exception {
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataType("image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        packages.addIntentFilterForActivity(gallery, pick);

        PhotoPickerActivity home = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        home.findViewById(R.id.btnBlend).performClick();
        ShadowActivity.IntentForResult galleryPick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galleryPick.intent.getAction());

        File photo = redBluePhoto();
        shadowOf(home).receiveResult(galleryPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The returned image is processed before the next screen opens, so the test waits before
        // reading the started intent.
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), startedClass(next));
        // For the blend route, "imageUri" is a plain file path. The file is expected to be a
        // separate copy with the same byte length as the picked photo.
        File copy = new File(next.getStringExtra("imageUri"));
        assertTrue(copy.isFile());
        assertEquals(photo.length(), copy.length());
    }
}
