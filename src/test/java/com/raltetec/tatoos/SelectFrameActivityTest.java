/*
 * Drives the frame picker under Robolectric against a database of twenty frames, which setUp
 * writes before each test. open starts the screen with a photo path and lets the main thread
 * settle. tiles reads the list's image views in layout order, and click taps one and returns the
 * intent it started. The tests check three things: the first tile skips to the blend editor and
 * later tiles carry the newest frames to the photo editor; scrolling to the bottom appends the
 * older frames once; and the retry button recovers from a start without a network.
 */
package com.raltetec.tatoos;

import static com.raltetec.tatoos.TestSupport.database;
import static com.raltetec.tatoos.TestSupport.frameUrl;
import static com.raltetec.tatoos.TestSupport.frames;
import static com.raltetec.tatoos.TestSupport.idle;
import static com.raltetec.tatoos.TestSupport.shown;
import static com.raltetec.tatoos.TestSupport.startedClass;
import static com.raltetec.tatoos.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.backgroundblend.BlendEditorActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {

    private SelectFrameActivity picker;

    @Before
    public void setUp() throws Exception {
        // Frames f01 to f20, so frame 20 is the newest and frame 1 the oldest.
        database(frames(20));
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFrameActivity.class)
                .putExtra("imageUri", "/photo.png");
        // setup() takes the screen through create, start and resume, and idle() then runs what the
        // screen posted to the main looper so the first page of tiles is laid out.
        picker = Robolectric.buildActivity(SelectFrameActivity.class, intent).setup().get();
        idle();
    }

    private List<View> tiles() {
        // Layout order matches screen order, so index 0 is the skip tile and index n is the nth
        // frame shown.
        return views(picker.findViewById(R.id.mRecycleview), R.id.ivImage);
    }

    private Intent click(View tile) {
        ((View) tile.getParent()).performClick();
        // Returns and consumes the next started intent, so each click reads only the screen that
        // its own tap opened.
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void theNewestFramesFollowTheSkipTile() {
        open();
        List<View> tiles = tiles();
        // 15 tiles are the skip tile plus the first page of 14 frames, frames 20 down to 7.
        assertEquals(15, tiles.size());

        Intent editor = click(tiles.get(1));
        assertEquals(PhotoEditorActivity.class.getName(), startedClass(editor));
        // Tile 1 is the newest frame, f20, so frames are listed newest first.
        assertEquals(frameUrl(20), editor.getStringExtra("frameUri"));
        assertEquals("/photo.png", editor.getStringExtra("imageUri"));

        Intent skip = click(tiles.get(0));
        assertEquals(BlendEditorActivity.class.getName(), startedClass(skip));
        assertEquals("/photo.png", skip.getStringExtra("imageUri"));
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(skip.getBooleanExtra("isfromBlend", true));
    }

    @Test
    public void reachingTheBottomLoadsTheOlderFramesOnce() {
        open();
        View list = picker.findViewById(R.id.mRecycleview);
        // A 200 px scroll stays short of the bottom, so the older page must not load yet.
        list.scrollBy(0, 200);
        idle();
        assertEquals("no loading before the bottom", 15, tiles().size());

        list.scrollBy(0, 100000);
        idle();
        List<View> tiles = tiles();
        // 21 tiles are the skip tile plus all 20 frames: the second page added the 6 left, frames
        // 6 down to 1.
        assertEquals(21, tiles.size());
        // Tile 15 is the first of the older page (frame 6) and tile 20 the last (frame 1),
        // continuing the descending order.
        assertEquals(frameUrl(6), click(tiles.get(15)).getStringExtra("frameUri"));
        assertEquals(frameUrl(1), click(tiles.get(20)).getStringExtra("frameUri"));

        list.scrollBy(0, 100000);
        idle();
        // A third scroll to the bottom finds nothing left, shows this message and adds no tiles.
        assertEquals("No more item available", ShadowToast.getTextOfLatestToast());
        assertEquals(21, tiles().size());
    }

    @Test
    public void withoutNetworkRetryShowsTheFrames() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the retry step can put the same network back.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline when the screen starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertTrue(shown(picker.findViewById(R.id.lldisplaymessage)));
        assertEquals(0, tiles().size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry runs only after the network is restored, and idle() lets it fill the list.
        picker.findViewById(R.id.buttonretry).performClick();
        idle();
        assertFalse(shown(picker.findViewById(R.id.lldisplaymessage)));
        assertEquals(15, tiles().size());
    }
}
