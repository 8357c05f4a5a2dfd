/*
 * Exercises the background blend screen with a red-and-blue photo and a database of two online
 * backgrounds: g1 with isshowads 0 and g2 with isshowads 1. Before each test, open writes that
 * database, starts the screen with the photo and waits two seconds. layer takes the last child of
 * the save area, and overlay reads the bitmap of that layer's second child, the photo. The tests
 * cover the default background and choosing another, the blur and transparency sliders, one- and
 * two-finger gestures, online backgrounds unlocked by a rewarded video, handing the composed
 * picture to the editor, and the back-button prompt.
 */
package com.raltetec.tatoos.backgroundblend;

import static com.raltetec.tatoos.TestSupport.ASSET;
import static com.raltetec.tatoos.TestSupport.bitmap;
import static com.raltetec.tatoos.TestSupport.database;
import static com.raltetec.tatoos.TestSupport.idle;
import static com.raltetec.tatoos.TestSupport.idleFor;
import static com.raltetec.tatoos.TestSupport.redBluePhoto;
import static com.raltetec.tatoos.TestSupport.shown;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static com.raltetec.tatoos.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.utils.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {

    private BlendActivity blend;
    private ImageView background;

    @Before
    public void open() throws Exception {
        database("{\"ChristmasBlend\":{"
                + "\"g1\":{\"fid\":\"g1\",\"fimgurl\":\"" + ASSET + "bg/background3.jpg\",\"fthumburl\":\"" + ASSET
                + "bg/background3.jpg\",\"isshowads\":0},"
                + "\"g2\":{\"fid\":\"g2\",\"fimgurl\":\"" + ASSET + "bg/background4.jpg\",\"fthumburl\":\"" + ASSET
                + "bg/background4.jpg\",\"isshowads\":1}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendActivity.class)
                .putExtra("imageUri", redBluePhoto().getPath());
        blend = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        // Two seconds of Robolectric time let the screen's posted and delayed work finish before
        // views are read.
        idleFor(2);
        background = blend.findViewById(R.id.frameImage);
    }

    private ViewGroup layer() {
        ViewGroup picture = blend.findViewById(R.id.relSave);
        // The last child is the topmost layer, the one holding the photo.
        return (ViewGroup) picture.getChildAt(picture.getChildCount() - 1);
    }

    private Bitmap overlay() {
        // Child 1 of the layer holds the photo; bitmap() fails the test unless it shows a
        // BitmapDrawable.
        return bitmap((ImageView) layer().getChildAt(1));
    }

    private static int assetColour(String name) throws Exception {
        // One sample at (5, 5) of the decoded asset, compared with the same point of the
        // background view's bitmap.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(name)).getPixel(5, 5);
    }

    @Test
    public void thePhotoLiesOverTheBackgroundWithBlurredEdges() throws Exception {
        // The screen starts on background1.
        assertEquals(assetColour("bg/background1.jpg"), bitmap(background).getPixel(5, 5));
        Bitmap photo = overlay();
        // At the left edge, halfway down, alpha below 32 shows the blur fades the photo out.
        assertTrue("transparent edge", Color.alpha(photo.getPixel(0, photo.getHeight() / 2)) < 32);
        // A third of the way across lies in the photo's red left half, fully opaque.
        assertEquals("opaque inside", Color.RED, photo.getPixel(photo.getWidth() / 3, photo.getHeight() / 2));

        List<View> backgrounds = views(blend.findViewById(R.id.rvControl), R.id.imageView);
        // Seven tiles; tile 0 opens the online panel (see the online test) and tile 3 sets
        // background2.
        assertEquals(7, backgrounds.size());
        ((View) backgrounds.get(3).getParent()).performClick();
        assertEquals(assetColour("bg/background2.jpg"), bitmap(background).getPixel(5, 5));
    }

    @Test
    public void theBlurAndTransparencySliders() {
        ImageView overlay = (ImageView) layer().getChildAt(1);
        // x = 8 lies inside the faded edge, so a change in blur width shows up there.
        int edge = Color.alpha(overlay().getPixel(8, overlay().getHeight() / 2));
        ((SeekBar) blend.findViewById(R.id.opacitySeekbar)).setProgress(2);
        // Progress 2 narrows the blur, so the same point becomes more opaque.
        assertTrue("a thinner blur", Color.alpha(overlay().getPixel(8, overlay().getHeight() / 2)) > edge);
        // The overlay's content description holds the blur slider's value.
        assertEquals("2", overlay.getContentDescription());

        ((SeekBar) blend.findViewById(R.id.borderSeekbar)).setProgress(100);
        // Progress 100 gives alpha 155, that is 255 - 100.
        assertEquals(155, overlay.getImageAlpha());
    }

    /**
     * Builds one pointer per x,y pair, with ids 0, 1 and so on, and dispatches the event through
     * the view, returning whether it was handled.
     */
    private boolean touch(View view, int action, float... points) {
        // An odd trailing coordinate is dropped by the integer division.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates: meta state 0, button state 0, x and y precision 1, device 0, edge
        // flags 0, source 0, flags 0.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerMovesTheLayerAndTwoScaleAndTurnIt() {
        View layer = layer();
        touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        touch(layer, MotionEvent.ACTION_MOVE, 80, 70);
        touch(layer, MotionEvent.ACTION_UP, 80, 70);
        // The finger moved from (50, 50) to (80, 70), so the layer shifts by 30 and 20.
        assertEquals(30, layer.getTranslationX(), 0.5);
        assertEquals(20, layer.getTranslationY(), 0.5);

        // Marks the second pointer, index 1, going down, with its index packed into the action
        // bits.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(layer, MotionEvent.ACTION_DOWN, 100, 100);
        touch(layer, pointerDown, 100, 100, 140, 100);
        // The second finger goes from 40 px right of the first to 80 px below it: the distance
        // doubles (scale 2) and the angle turns from 0 to 90 degrees.
        touch(layer, MotionEvent.ACTION_MOVE, 100, 100, 100, 180);
        assertEquals(2, layer.getScaleX(), 0.01);
        assertEquals(90, layer.getRotation(), 0.5);
    }

    @Test
    public void onlineFramesFreeAndLockedBehindAVideo() throws Exception {
        ((View) views(blend.findViewById(R.id.rvControl), R.id.imageView).get(0).getParent()).performClick();
        // Tile 0 opens the online backgrounds panel.
        assertTrue(shown(blend.findViewById(R.id.ll_newframes)));
        idle();
        // After idle() the rewarded video has failed to load, and this message says so.
        assertEquals("Video Load Failed! Please Try Again", ShadowToast.getTextOfLatestToast());
        View online = blend.findViewById(R.id.onlinemRecycleview);
        List<View> frames = views(online, R.id.ivImage);
        assertEquals(2, frames.size());
        // Only one lock indicator: g2, the newest, listed first, is locked and g1 is free.
        assertEquals("the newest, g2, is locked", 1, views(online, R.id.progressbar).size());

        // Tile 1 is g1, the free one, and it is applied at once; its bitmap is kept for the check
        // below.
        frames.get(1).performClick();
        Bitmap free = bitmap(background);
        frames.get(0).performClick();
        // Tapping the locked g2 opens the dialog offering a video.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.txtwatchads).performClick();
        assertEquals("Please Wait Video is loading..", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Video Load Failed! Please Try Again", ShadowToast.getTextOfLatestToast());
        // The failed video leaves the free background in place.
        assertEquals("no video, no frame", free, bitmap(background));

        // Calls the reward callback directly, with no reward item, as if the video had finished;
        // that applies g2 and removes its lock.
        blend.onRewarded(null);
        assertEquals(assetColour("bg/background4.jpg"), bitmap(background).getPixel(5, 5));
        assertEquals("unlocked", 0, views(online, R.id.progressbar).size());
    }

    @Test
    public void nextHandsTheComposedPictureToTheEditor() {
        shadowOf(blend).clickMenuItem(R.id.txtNext);
        Intent editor = shadowOf(blend).getNextStartedActivity();
        assertEquals(BlendEditorActivity.class.getName(), startedClass(editor));
        Bitmap picture = AppConfig.editorBitmap;
        // The longer side of the composed picture is 1000 px.
        assertEquals(1000, Math.max(picture.getWidth(), picture.getHeight()));
        View saved = blend.findViewById(R.id.relSave);
        // Its aspect ratio matches the on-screen save area to within 0.01.
        assertEquals((float) saved.getWidth() / saved.getHeight(), (float) picture.getWidth() / picture.getHeight(), 0.01);
        int red = 0;
        // Samples every tenth pixel along the middle row and counts the strongly red ones, which
        // can only come from the photo.
        for (int x = 0; x < picture.getWidth(); x += 10) {
            int colour = picture.getPixel(x, picture.getHeight() / 2);
            red += Color.red(colour) > 200 && Color.green(colour) < 60 ? 1 : 0;
        }
        assertTrue("the photo is in the picture", red > 0);
    }

    @Test
    public void backAsksBeforeLeaving() {
        blend.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the screen open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(blend.isFinishing());
        blend.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(blend.isFinishing());
        assertNull(BlendActivity.sourceBitmap);
    }
}
