/*
 * Checks BitmapUtils' sizing rule for photos and the null result of createBlurredFrame when it has
 * no picture or no size.
 */
package com.raltetec.tatoos.backgroundblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aPhotoFillsTheWidthUnlessItIsTooTall() {
        // 200x150 scaled to 320 wide keeps 4:3, giving 320x240, which fits under the height of
        // 470.
        Bitmap wide = BitmapUtils.scaleToFit(bitmap(200, 150), 320, 470);
        assertEquals(320, wide.getWidth());
        assertEquals(240, wide.getHeight());

        // At 320 wide this photo would be 2240 tall, so the height is capped at 470 - 120 = 350
        // and the width follows: 100 * 350 / 700 = 50.
        Bitmap tall = BitmapUtils.scaleToFit(bitmap(100, 700), 320, 470);
        assertEquals("the screen's height less 120", 350, tall.getHeight());
        assertEquals(50, tall.getWidth());
    }

    @Test
    public void noBlurredFrameWithoutAPictureOrASize() {
        // No source bitmap gives null.
        assertNull(BitmapUtils.createBlurredFrame(null, 10, 100, 100));
        // A zero width gives null even with a picture.
        assertNull(BitmapUtils.createBlurredFrame(bitmap(10, 10), 10, 0, 100));
    }
}
