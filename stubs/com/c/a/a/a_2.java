// Stand-in for the obfuscated multi-touch helper: one finger drags the touched view, two fingers pinch-zoom it.
package com.c.a.a;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class a_2 implements View.OnTouchListener {
    private ScaleGestureDetector scaleDetector;
    private View view;
    private float lastX, lastY;
    private boolean dragging;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            // raw (screen) coordinates, so moving the view does not shift them
            if (dragging) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            dragging = true;
        } else if (action != MotionEvent.ACTION_MOVE) {
            // a finger went down or up: anchor again on the next one-finger move
            dragging = false;
        }
        return true;
    }
}
