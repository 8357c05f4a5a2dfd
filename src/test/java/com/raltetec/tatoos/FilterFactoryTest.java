/*
 * Checks that every FilterType maps to the GPUImage filter of the same name, for example
 * HIGHLIGHT_SHADOW to GPUImageHighlightShadowFilter. The filters are built under Robolectric with
 * the application as context.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;

import com.raltetec.tatoos.FilterFactory.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

    @Test
    public void eachEffectGetsTheFilterOfItsName() {
        String[][] expected = {
                {"LOOKUP_AMATORKA", "Lookup"}, {"COLOR_BALANCE", "ColorBalance"}, {"CONTRAST", "Contrast"},
                {"EMBOSS", "Emboss"}, {"EXPOSURE", "Exposure"}, {"FALSE_COLOR", "FalseColor"}, {"GAMMA", "Gamma"},
                {"HAZE", "Haze"}, {"HIGHLIGHT_SHADOW", "HighlightShadow"}, {"HUE", "Hue"}, {"KUWAHARA", "Kuwahara"},
                {"MONOCHROME", "Monochrome"}, {"POSTERIZE", "Posterize"}, {"SATURATION", "Saturation"},
                {"SEPIA", "Sepia"}, {"SHARPEN", "Sharpen"}, {"TONE_CURVE", "ToneCurve"}, {"VIGNETTE", "Vignette"}};
        // When a type is added to the enum without a row here, this count check fails. valueOf
        // throws if a row names a type that does not exist.
        assertEquals(expected.length, FilterType.values().length);
        for (String[] pair : expected) {
            Object filter = FilterFactory.createFilter(RuntimeEnvironment.getApplication(), FilterType.valueOf(pair[0]));
            // The enum name serves as the failure message, so a mismatch shows which effect is
            // wrong.
            assertEquals(pair[0], "GPUImage" + pair[1] + "Filter", filter.getClass().getSimpleName());
        }
    }
}
