/*
 * Draws a bitmap through a single Matrix that holds its position, scale and rotation. place() sets
 * that matrix once, after both a bitmap and a view size exist. Touches then change it: a drag
 * translates it, and the bottom-right handle scales and rotates it about the bitmap's centre. The
 * top-left handle asks the listener to remove the sticker. Handles exist only while inEdit is
 * true. A touch on a sticker that is not in edit calls onSelect and onMoveToFront. The listener
 * must be set before the first touch, because the callbacks are called without a null check.
 */
package com.raltetec.tatoos.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker laid over the photo: it can be dragged, scaled and rotated with the corner handle,
 * and removed with the delete handle while it is in edit.
 */
public class StickerView extends View {

    public interface StickerListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onMoveToFront(StickerView stickerView);
    }

    /**
     * NONE is the idle state. MOVE drags the sticker. SCALE_ROTATE follows the bottom-right
     * handle.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 dp in pixels. At a density of 2 it is 24 px, which gives a handle touch area of
     * 48 px (twice the radius) and a frame stroke of 4 px.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private StickerListener listener;
    /**
     * placed stops onSizeChanged from re-centring the sticker after the user has moved it.
     * setBitmap clears it.
     */
    private boolean inEdit, placed;
    private int mode = NONE;
    /**
     * lastX and lastY hold the previous event's position for drags. lastDistance and lastAngle
     * hold the handle's distance and angle from the centre.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(handleRadius / 6);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(handleRadius / 5);
        markPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A new bitmap discards the old transform, because place() resets the matrix with setScale.
     * The bitmap is centred again right away if the view already has a size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // centres the bitmap, shrunk to at most half the view's width and height, once the view has a size
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, with an 800×600 view and a 400×400 bitmap: min(1, min(400/400, 300/400)) =
        // 0.75. The bitmap is drawn 300×300 and shifted by (250, 150) to centre it. Small bitmaps
        // are never enlarged.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    // the bitmap's corners (top-left, top-right, bottom-right, bottom-left) and centre in view coordinates
    private float[] mappedPoints() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The bitmap is always drawn through the matrix. The frame and handles below are added
        // only in edit mode.
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        // The frame joins the four mapped corners, so it turns with the sticker rather than
        // staying axis-aligned.
        float[] p = mappedPoints();
        Path frame = new Path();
        frame.moveTo(p[0], p[1]);
        frame.lineTo(p[2], p[3]);
        frame.lineTo(p[4], p[5]);
        frame.lineTo(p[6], p[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        // m is half the radius. It is the half-length of the X drawn on the delete handle and the
        // radius of the ring on the scale handle.
        float r = handleRadius, m = r / 2;
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], r, handlePaint);
        canvas.drawLine(p[0] - m, p[1] - m, p[0] + m, p[1] + m, markPaint);
        canvas.drawLine(p[0] - m, p[1] + m, p[0] + m, p[1] - m, markPaint);
        handlePaint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(p[4], p[5], r, handlePaint);
        canvas.drawCircle(p[4], p[5], m, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // The points are mapped before this event changes the matrix. The scale and rotation below
        // therefore pivot on the centre as it was before this event.
        float[] p = mappedPoints();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked before scale. On a sticker so small that both handles fall
                // within reach, a touch removes it.
                if (inEdit && near(x, y, p[0], p[1])) {
                    listener.onRemove();
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = SCALE_ROTATE;
                    // The start distance and angle are measured from the bitmap's centre (p[8],
                    // p[9]), not from the handle.
                    lastDistance = (float) Math.hypot(x - p[8], y - p[9]);
                    lastAngle = angle(x, y, p[8], p[9]);
                    return true;
                }
                // Returning false on DOWN declines the whole gesture, so the touch reaches views
                // underneath, such as the photo.
                if (!insideBitmap(x, y)) {
                    return false;
                }
                // A sticker that is not in edit is selected and brought to the front on its first
                // touch. The same touch also starts a drag.
                if (!inEdit) {
                    listener.onSelect(this);
                    listener.onMoveToFront(this);
                }
                mode = MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // This is the delta since the previous event. lastX and lastY were stored at
                    // the end of the DOWN event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // For example, a start distance of 100 px with the finger now at 120 px gives
                    // a scale of 1.2. The floor of 1 avoids dividing by zero when the handle was
                    // pressed exactly at the centre.
                    float scale = (float) Math.hypot(x - p[8], y - p[9]) / Math.max(lastDistance, 1f);
                    float size = (float) Math.hypot(p[4] - p[0], p[5] - p[1]);
                    // For example, with handleRadius 24 and a current diagonal of 60 px, the scale
                    // is at least 72/60 = 1.2, so further shrinking stops.
                    scale = Math.max(scale, 3 * handleRadius / size); // keep the diagonal at least 3 handle radii
                    float newAngle = angle(x, y, p[8], p[9]);
                    matrix.postScale(scale, scale, p[8], p[9]);
                    // atan2 jumps by 360° at the ±180° seam. The resulting full-turn rotation
                    // leaves the sticker's orientation unchanged.
                    matrix.postRotate(newAngle - lastAngle, p[8], p[9]);
                    // The base grows by the scale actually applied. When the minimum-size clamp
                    // raised the scale, the base ends up ahead of the finger's distance, and the
                    // finger must move outwards again before the sticker grows.
                    lastDistance *= scale;
                    lastAngle = newAngle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_POINTER events are not handled, so a second finger does not change mode.
                mode = NONE;
                break;
        }
        // This runs for every handled event, including DOWN. It does not run for the early returns
        // on the handles, because SCALE_ROTATE does not use lastX and lastY.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean near(float x, float y, float hx, float hy) {
        // A touch counts as on a handle within twice the drawn radius of its centre.
        return Math.hypot(x - hx, y - hy) <= 2 * handleRadius;
    }

    private static float angle(float x, float y, float cx, float cy) {
        // Screen y points down, so a positive change in angle turns the sticker clockwise.
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    private boolean insideBitmap(float x, float y) {
        // The touch is mapped back into bitmap pixels. This makes the test exact for a rotated or
        // scaled sticker. Edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }
}
