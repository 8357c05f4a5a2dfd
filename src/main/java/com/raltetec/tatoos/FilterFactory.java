/*
 * Builds a GPUImage filter for each effect the editor offers, using fixed settings for each
 * effect. createFilter switches on the FilterType, and every call returns a new filter instance.
 * VIGNETTE is reached through the default branch. FilterFactoryTest checks that each type gets the
 * filter class of the same name.
 */
package com.raltetec.tatoos;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class FilterFactory {

    /**
     * The constant names line up with GPUImage filter class names. For example, HIGHLIGHT_SHADOW
     * maps to GPUImageHighlightShadowFilter, and FilterFactoryTest relies on this pairing.
     */
    public enum FilterType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE, HIGHLIGHT_SHADOW,
        HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN, TONE_CURVE, VIGNETTE
    }

    /**
     * Passing a null type throws NullPointerException, because Java's switch on an enum calls
     * ordinal(). Any constant without its own case falls through to the vignette.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                return new GPUImageLookupFilter();
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter(1.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                // The arguments are two RGB colours with channels from 0 to 1: the first is dark
                // blue (0, 0, 0.5) and the second is pure red (1, 0, 0).
                return new GPUImageFalseColorFilter(0.0f, 0.0f, 0.5f, 1.0f, 0.0f, 0.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter(0.2f, 0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.5f, 0.5f);
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case KUWAHARA:
                // The Kuwahara radius is given in pixels. Larger values give a stronger painted
                // look and cost more GPU work.
                return new GPUImageKuwaharaFilter(3);
            case MONOCHROME:
                // The first argument is the intensity, where 1.0 means full strength. The second
                // is the tint colour as RGBA.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case POSTERIZE:
                return new GPUImagePosterizeFilter(4);
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaFilter(1.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                return new GPUImageToneCurveFilter();
            default:
                // The vignette is centred at (0.5, 0.5) in texture coordinates and fades to black.
                // It starts at 0.3 and is fully dark from 0.75 of the distance from the centre.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        }
    }
}
