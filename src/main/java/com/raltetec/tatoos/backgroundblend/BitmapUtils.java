/*
 * Bitmap helpers: scaleToFit resizes an image to fit a view while keeping its aspect ratio, and
 * createBlurredFrame produces a copy of an image whose edges fade out through a blurred mask.
 */
package com.raltetec.tatoos.backgroundblend;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

    /**
     * 120 px are taken off the view height before fitting. Example: a 1000×500 bitmap in a
     * 1080×1920 view gives a usable height of 1800; 1080 × 0.5 = 540 fits within it, so the result
     * is 1080×540. A relatively taller image takes the height-bound branch instead.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int viewWidth, int viewHeight) {

        float newWidth, newHeight;
        viewHeight = viewHeight - 120;
        float originalWidth = bitmap.getWidth(), originalHeight = bitmap.getHeight();
        float x = originalWidth / originalHeight, y = originalHeight / originalWidth;

        if (viewWidth * y > viewHeight) {
            newWidth = viewHeight * x;
            newHeight = viewHeight;
        } else {
            newWidth = viewWidth;
            newHeight = viewWidth * y;
        }

        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, false);
    }

    /**
     * Returns null for a null source or a non-positive size. A rectangle inset by thickness is
     * drawn with a blur of the same radius. The source is then drawn with SRC_IN, so only pixels
     * under that soft mask survive. The source is drawn at its own size from the top-left, so the
     * target size crops it rather than scaling it.
     */
    public static Bitmap createBlurredFrame(final Bitmap srcBitmap, final int thickness, int newWidth, int newHeight) {
        if (srcBitmap == null || newWidth <= 0 || newHeight <= 0) return null;
        try {

            float x = thickness;
            Bitmap b = Bitmap.createBitmap(newWidth, newHeight, srcBitmap.getConfig());
            Canvas c = new Canvas(b);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setMaskFilter(new BlurMaskFilter(x, BlurMaskFilter.Blur.NORMAL));

            Path path = new Path();
            path.moveTo(x, x);
            path.lineTo(c.getWidth() - thickness, x);
            path.lineTo(c.getWidth() - thickness, c.getHeight() - thickness);
            path.lineTo(x, c.getHeight() - thickness);
            path.lineTo(x, x);
            path.close();
            c.drawPath(path, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(srcBitmap, 0, 0, p);
            return b;
        } catch (OutOfMemoryError e) {
            System.gc();
            float x = thickness;
            Bitmap b = Bitmap.createBitmap(newWidth, newHeight, srcBitmap.getConfig());
            Canvas c = new Canvas(b);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setMaskFilter(new BlurMaskFilter(x, BlurMaskFilter.Blur.NORMAL));

            Path path = new Path();
            path.moveTo(x, x);
            path.lineTo(c.getWidth() - thickness, x);
            path.lineTo(c.getWidth() - thickness, c.getHeight() - thickness);
            path.lineTo(x, c.getHeight() - thickness);
            path.lineTo(x, x);
            path.close();
            c.drawPath(path, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(srcBitmap, 0, 0, p);
            return b;
        }

    }

}
