/*
 * Robolectric tests that drive PhotoEditorActivity through its own buttons, menu and touches. Each
 * test starts from the same state. The database holds two frames under "frames". The photo is
 * expected to show red in its left half and blue in its right half. The frame is background1.jpg.
 * Colours are checked by drawing the photo view off screen. Stickers are counted as StickerView
 * children of rlMain.
 */
package com.raltetec.tatoos;

import static com.raltetec.tatoos.TestSupport.ASSET;
import static com.raltetec.tatoos.TestSupport.awaitNextStarted;
import static com.raltetec.tatoos.TestSupport.awaitToast;
import static com.raltetec.tatoos.TestSupport.blockSaveFolder;
import static com.raltetec.tatoos.TestSupport.bitmap;
import static com.raltetec.tatoos.TestSupport.database;
import static com.raltetec.tatoos.TestSupport.idle;
import static com.raltetec.tatoos.TestSupport.photo;
import static com.raltetec.tatoos.TestSupport.redBluePhoto;
import static com.raltetec.tatoos.TestSupport.shown;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static com.raltetec.tatoos.TestSupport.views;
import static com.raltetec.tatoos.TestSupport.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    private PhotoEditorActivity editor;
    private ImageView photo;

    @Before
    public void open() throws Exception {
        // f01 is the 320-px-wide background1.jpg and f02 is skipframe.png, which is 100 px wide.
        // The frame test tells them apart by width.
        database("{\"frames\":{\"f01\":\"" + ASSET + "bg/background1.jpg\",\"f02\":\"" + ASSET + "skipframe.png\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("imageUri", redBluePhoto().getPath())
                .putExtra("frameUri", ASSET + "bg/background1.jpg");
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle();
        photo = editor.findViewById(R.id.ivPhto);
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    // the colour the user sees at the middle of the photo's left half
    private int leftColour() {
        // For example, a 400×300 view is sampled at (100, 150), which lies in the left half and
        // away from the edges.
        Bitmap screen = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(screen));
        return screen.getPixel(photo.getWidth() / 4, photo.getHeight() / 2);
    }

    private List<StickerView> stickers() {
        return viewsOf(view(R.id.rlMain), StickerView.class);
    }

    @Test
    public void theBrightnessSliderBrightensThePhoto() {
        assertEquals(Color.RED, leftColour());
        view(R.id.ivBraightness).performClick();
        SeekBar slider = (SeekBar) view(R.id.seekBar1);
        assertTrue(shown(slider));
        // The expected colour shows that progress 60 adds 60 to green and blue, taking red (255,
        // 0, 0) to (255, 60, 60). Red was already at its maximum of 255.
        slider.setProgress(60);
        assertEquals(Color.rgb(255, 60, 60), leftColour());
    }

    @Test
    public void anEffectThenNoneAndFlip() {
        Bitmap loaded = bitmap(photo);
        view(R.id.ivEffeccts).performClick();
        assertTrue(shown(view(R.id.scrollEffects)));
        view(R.id.e_sepia).performClick();
        // Only object identity is checked, so any new bitmap passes regardless of how the sepia
        // looks.
        assertNotSame("the effect's picture is shown", loaded, bitmap(photo));
        view(R.id.effect_none).performClick();
        // "None" is expected to bring back the original, unfiltered red.
        assertEquals(Color.RED, leftColour());

        view(R.id.ivFlip).performClick();
        // After a horizontal flip, the blue right half appears on the left. The effects strip is
        // expected to close.
        assertEquals(Color.BLUE, leftColour());
        assertFalse(shown(view(R.id.scrollEffects)));
    }

    @Test
    public void aStickerFromACategoryAndATextSticker() {
        view(R.id.ivSticker).performClick();
        assertTrue(shown(view(R.id.ll_bottomview)));
        List<View> categories = views(view(R.id.rv_sticker), R.id.img_display);
        // The sticker panel is expected to list 12 categories, and the first is expected to hold
        // 57 stickers.
        assertEquals(12, categories.size());
        categories.get(0).performClick();
        assertTrue(shown(view(R.id.ll_fullview)));
        List<View> caps = views(view(R.id.pager), R.id.stickerimage);
        assertEquals(57, caps.size());
        // Picking a sticker closes the full view and adds exactly one StickerView.
        caps.get(2).performClick();
        assertFalse(shown(view(R.id.ll_fullview)));
        assertEquals(1, stickers().size());

        view(R.id.ivText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        dialog.findViewById(R.id.llokbutton).performClick();
        // An empty text is refused with a toast, and the dialog stays open for another try.
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.tatootext)).setText("Merry Christmas");
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        // A text sticker is counted as a StickerView as well, which makes two.
        assertEquals(2, stickers().size());
    }

    private boolean touch(View view, int action, float x, float y) {
        // This builds a single-pointer event. dispatchTouchEvent returns whatever the view's own
        // handler returned, which lets the test see a declined touch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void aStickerIsMovedAndDeletedWithItsHandle() throws Exception {
        editor.addStickerFromAsset("tatoos/cap/cap1.png", "cap");
        idle();
        StickerView sticker = stickers().get(0);
        // x and y are the centre of the sticker view. place() centres the bitmap there.
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        // Returning false on DOWN is what lets the photo underneath receive the touch.
        assertFalse("a touch beside the sticker goes on to the photo", touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(sticker, MotionEvent.ACTION_UP, x + 40, y);

        // The two probes are 40 px apart, which matches the drag. The assertions expect a handle
        // at (x+8, y-32) after the move and none at the corner's old position (x-32, y-32). They
        // also expect the first touch to have put the sticker in edit, since delete only works in
        // that state.
        touch(sticker, MotionEvent.ACTION_DOWN, x - 32, y - 32);
        touch(sticker, MotionEvent.ACTION_UP, x - 32, y - 32);
        assertEquals("the old corner is no handle now", 1, stickers().size());
        touch(sticker, MotionEvent.ACTION_DOWN, x + 8, y - 32);
        touch(sticker, MotionEvent.ACTION_UP, x + 8, y - 32);
        assertEquals(0, stickers().size());
    }

    @Test
    public void anotherFrameFromTheOnlineListAndAnotherPhoto() throws Exception {
        ImageView frame = (ImageView) view(R.id.ivFrame);
        // The starting frame is background1.jpg, which is 320 px wide.
        assertEquals(320, bitmap(frame).getWidth());
        view(R.id.ivFrameSelect).performClick();
        idle();
        assertTrue(shown(view(R.id.mRecycleview)));
        List<View> frames = views(view(R.id.mRecycleview), R.id.ivImage);
        assertEquals(2, frames.size());
        frames.get(0).performClick();
        // The first entry in the list is f02, the newest key, so the frames are expected in
        // reverse key order.
        assertEquals("the newest frame, skipframe.png", 100, bitmap(frame).getWidth());

        view(R.id.ivGallery).performClick();
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // The editor's gallery button is expected to use request code 27. The result carries the
        // picked Uris under "intent_path".
        assertEquals(27, album.requestCode);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo("green", Color.GREEN, Color.GREEN)));
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("intent_path", picked));
        // The new photo is solid green, so the sampled point changes colour only if the photo was
        // replaced.
        assertEquals(Color.GREEN, leftColour());
    }

    @Test
    public void savingWritesThePictureAndShowsIt() throws Exception {
        shadowOf(editor).clickMenuItem(R.id.save);
        Intent result = awaitNextStarted(editor);
        assertEquals(ViewCreatedImage.class.getName(), startedClass(result));
        File saved = new File(result.getStringExtra("imageUri"));
        // The file is expected in a folder named ChristmasPhotoEditor, the same name as
        // AppConfig.saveFolderName.
        assertEquals("ChristmasPhotoEditor", saved.getParentFile().getName());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        ViewGroup main = (ViewGroup) view(R.id.rlMain);
        // The saved picture has the same size as rlMain, so it captures the photo, frame and
        // stickers as they are laid out.
        assertEquals(main.getWidth(), picture.getWidth());
        assertEquals(main.getHeight(), picture.getHeight());
    }

    @Test
    public void aSaveThatFailsSaysSoAndOpensNoResult() throws Exception {
        blockSaveFolder();
        shadowOf(editor).clickMenuItem(R.id.save);
        // When a save fails, the user sees the error toast and no viewer screen opens.
        assertEquals("Image not saved, please try again", awaitToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
