// Stand-in for the colour picker's wheel view: a grid of `density` swatches built in code, the first one the
// initial colour and the rest spread across the hue circle; tapping a swatch selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    private static final int COLUMNS = 6;
    private final OnColorSelectedListener listener;
    private int selected;

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        setColumnCount(COLUMNS);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < density; i++) {
            // Every swatch after the first is fully saturated and fully bright, with hues spaced
            // evenly (density 12 gives 0°, about 32.7°, about 65.5° and so on). The library's
            // wheel also offers paler colours toward its centre.
            int color = i == 0 ? initialColor : Color.HSVToColor(new float[] {360f * (i - 1) / (density - 1), 1f, 1f});
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            View view = new View(context);
            view.setBackground(swatch);
            view.setTag(color);
            final int index = i;
            view.setOnClickListener(v -> select(index));
            LayoutParams params = new LayoutParams();
            params.width = params.height = (int) (40 * dp);
            params.setMargins((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
            addView(view, params);
        }
        mark();
    }

    public int getSelectedColor() {
        return (Integer) getChildAt(selected).getTag();
    }

    private void select(int index) {
        selected = index;
        mark();
        if (listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
    }

    private void mark() {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable swatch = (GradientDrawable) getChildAt(i).getBackground();
            swatch.setStroke((int) ((i == selected ? 4 : 1) * dp), i == selected ? Color.BLACK : Color.GRAY);
        }
    }
}
