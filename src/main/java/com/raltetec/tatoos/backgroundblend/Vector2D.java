package com.raltetec.tatoos.backgroundblend;

import android.graphics.PointF;

/** A 2D vector (x, y); PointF's set(PointF) copies another vector. */
public class Vector2D extends PointF {

    public Vector2D(float x, float y) {
        super(x, y);
    }

    // signed angle in degrees, in (-180, 180], that turns v1 onto v2 (atan2 ignores length, so no normalising is needed)
    public static float getAngle(Vector2D v1, Vector2D v2) {
        // Example: v1 at 170° and v2 at -170° give a raw difference of -340, which wraps to 20.
        double angle = Math.toDegrees(Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x));
        if (angle > 180) {
            angle -= 360;
        } else if (angle <= -180) {
            angle += 360;
        }
        return (float) angle;
    }
}
