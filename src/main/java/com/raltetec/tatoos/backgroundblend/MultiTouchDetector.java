/*
 * Tracks a two-finger gesture from raw MotionEvents. update() stores the span between pointers 0
 * and 1 and its midpoint. The first two-pointer event sets the base span length and asks
 * onScaleBegin whether to start. Later moves report to onScale, and a true return moves the base
 * to the current span. Lifting any pointer, or cancelling, ends the gesture.
 */
package com.raltetec.tatoos.backgroundblend;

import android.view.MotionEvent;
import android.view.View;

/** Follows the first two pointers of a touch to report pinch scale, span vector and focus point. */
public class MultiTouchDetector {

    /**
     * These defaults start every gesture and keep the base span. Subclasses override only what
     * they need.
     */
    public static class ScaleListener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }
    }

    private final ScaleListener listener;
    /**
     * The same vector object is returned by getCurrentSpanVector and overwritten on each update.
     * Callers that keep it see later values.
     */
    private final Vector2D currentSpan = new Vector2D(0, 0);
    private float previousSpanLength, focusX, focusY;
    private boolean inProgress;

    public MultiTouchDetector(ScaleListener listener) {
        this.listener = listener;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }

    /**
     * This is the ratio of the current span to the base span. For example, a base of 100 px and a
     * current span of 150 px gives 1.5. It returns 1 while the base is 0, such as when both
     * pointers share one spot.
     */
    public float getScaleFactor() {
        float length = currentSpan.length();
        return previousSpanLength > 0 ? length / previousSpanLength : 1f;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * The return value is true while a gesture is in progress. A third finger is ignored, because
     * only pointer indexes 0 and 1 are read.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A MOVE with one finger left does not end the gesture. Only the up and cancel
                // actions below reset inProgress.
                if (event.getPointerCount() < 2) {
                    break;
                }
                update(event);
                if (!inProgress) {
                    // The base span is recorded before onScaleBegin runs, so getScaleFactor
                    // returns 1 inside that callback.
                    previousSpanLength = currentSpan.length();
                    inProgress = listener.onScaleBegin(view, this);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && listener.onScale(view, this)) {
                    // false keeps the start span as base: events come in the view's own transformed coordinates, so that factor is exactly the change still missing
                    previousSpanLength = currentSpan.length();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one of three fingers also ends the gesture. The next two-pointer MOVE
                // then starts a new one with a new base span.
                inProgress = false;
                break;
        }
        return inProgress;
    }

    private void update(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        currentSpan.set(x1 - x0, y1 - y0);
        // The focus is the midpoint of the two pointers. For example, (0, 0) and (100, 40) give
        // (50, 20).
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
    }
}
