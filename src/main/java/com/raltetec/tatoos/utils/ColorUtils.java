package com.raltetec.tatoos.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

    // adds the value to the red, green and blue of each pixel
    public static ColorFilter getBrightnessFilter(int value) {
        // Example: value 60 turns pure red (255, 0, 0) into (255, 60, 60). Channels clamp to
        // 0..255 and alpha is untouched.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
