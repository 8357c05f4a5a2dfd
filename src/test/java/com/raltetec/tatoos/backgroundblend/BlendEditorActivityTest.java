/*
 * Drives the blend editor, opened either straight from a photo path or from a composed picture
 * left in AppConfig.editorBitmap. The tests cover effects, overlays and flipping, adding a sticker
 * and a text, saving through to the result screen, and a save into a blocked folder. Saving
 * finishes on a background task, so those tests use awaitNextStarted and awaitToast, which run the
 * main looper until the result appears.
 */
package com.raltetec.tatoos.backgroundblend;

import static com.raltetec.tatoos.TestSupport.awaitNextStarted;
import static com.raltetec.tatoos.TestSupport.awaitToast;
import static com.raltetec.tatoos.TestSupport.blockSaveFolder;
import static com.raltetec.tatoos.TestSupport.bitmap;
import static com.raltetec.tatoos.TestSupport.idle;
import static com.raltetec.tatoos.TestSupport.redBluePhoto;
import static com.raltetec.tatoos.TestSupport.shown;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static com.raltetec.tatoos.TestSupport.views;
import static com.raltetec.tatoos.TestSupport.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.ViewCreatedImage;
import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tatoos.utils.AppConfig;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlendEditorActivityTest {

    private BlendEditorActivity editor;

    private void open(Intent intent) {
        editor = Robolectric.buildActivity(BlendEditorActivity.class, intent).setup().get();
        // Runs whatever the screen posted while starting, so the picture is in place before the
        // tests read it.
        idle();
    }

    private void openWithComposedPicture() throws Exception {
        // The static editorBitmap must be set before the screen starts, because the screen is
        // opened with no extras at all.
        AppConfig.editorBitmap = BitmapFactory.decodeFile(redBluePhoto().getPath());
        open(new Intent(RuntimeEnvironment.getApplication(), BlendEditorActivity.class));
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private Bitmap picture() {
        // ivFrame shows the picture being edited.
        return bitmap((ImageView) view(R.id.ivFrame));
    }

    @Test
    public void theSkipTileOpensThePhotoItself() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), BlendEditorActivity.class)
                .putExtra("imageUri", redBluePhoto().getPath()).putExtra("isfromBlend", false));
        assertEquals(200, picture().getWidth());
        // The photo keeps its own 200 px width, and (150, 75) lies in its blue right half.
        assertEquals(Color.BLUE, picture().getPixel(150, 75));
    }

    @Test
    public void anEffectOverlaysAndFlip() throws Exception {
        openWithComposedPicture();
        Bitmap composed = picture();
        // Without an effect the editor shows the shared bitmap itself, not a copy.
        assertSame(AppConfig.editorBitmap, composed);
        view(R.id.ivEffects).performClick();
        assertTrue(shown(view(R.id.scrollEffects)));
        view(R.id.e_vintage).performClick();
        assertNotSame(composed, picture());
        view(R.id.effect_none).performClick();
        // Choosing no effect brings back the very same original bitmap.
        assertSame(composed, picture());

        view(R.id.ivOverlay).performClick();
        List<View> overlays = views(view(R.id.mRecycleview), R.id.ivImage);
        // Six overlay tiles; tile 2 shows an overlay and tile 0 removes it.
        assertEquals(6, overlays.size());
        overlays.get(2).performClick();
        assertTrue(shown(view(R.id.bgOverlay)));
        overlays.get(0).performClick();
        assertFalse(shown(view(R.id.bgOverlay)));

        view(R.id.ivFlip).performClick();
        // (10, 75) was red in the left half; after a horizontal flip it is blue.
        assertEquals(Color.BLUE, picture().getPixel(10, 75));
    }

    @Test
    public void aStickerATextAndSaving() throws Exception {
        openWithComposedPicture();
        view(R.id.ivSticker).performClick();
        // Opens sticker category 11, whose pager then holds 26 stickers.
        views(view(R.id.rv_sticker), R.id.img_display).get(11).performClick();
        List<View> trees = views(view(R.id.pager), R.id.stickerimage);
        assertEquals(26, trees.size());
        trees.get(0).performClick();

        view(R.id.ivText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the text dialog finish its setup before its field is filled.
        idle();
        ((EditText) dialog.findViewById(R.id.tatootext)).setText("Noel");
        dialog.findViewById(R.id.llokbutton).performClick();
        // Two sticker views: the chosen sticker and the text.
        assertEquals(2, viewsOf(view(R.id.rlMain), StickerView.class).size());

        shadowOf(editor).clickMenuItem(R.id.save);
        // Polls up to 500 times, sleeping 10 ms between tries, before failing.
        Intent result = awaitNextStarted(editor);
        assertEquals(ViewCreatedImage.class.getName(), startedClass(result));
        assertTrue(new File(result.getStringExtra("imageUri")).getName().startsWith("BlendChristmas"));

        ViewCreatedImage shown = Robolectric.buildActivity(ViewCreatedImage.class, result).setup().get();
        Bitmap saved = bitmap((ImageView) shown.findViewById(R.id.ivCreatedImage));
        // The saved image has the same width as the on-screen picture area.
        assertEquals(view(R.id.rlMain).getWidth(), saved.getWidth());
    }

    @Test
    public void aSaveThatFailsSaysSoAndOpensNoResult() throws Exception {
        openWithComposedPicture();
        // A plain file now sits where the save folder goes, so the folder can't hold the picture.
        blockSaveFolder();
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals("Image not saved, please try again", awaitToast());
        // A failed save starts no result screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
