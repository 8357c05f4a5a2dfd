// Stand-in for the colour picker's dialog builder: builds an AlertDialog holding a ColorPickerView;
// the positive button gives the selected colour to its ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private OnColorSelectedListener selectedListener;
    private ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    // with: a builder for a dialog shown in the given context
    public static ColorPickerDialogBuilder a(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    // title
    public ColorPickerDialogBuilder a(String title) {
        builder.setTitle(title);
        return this;
    }

    // initial colour
    public ColorPickerDialogBuilder a(int color) {
        initialColor = color;
        return this;
    }

    // wheel type: swatches are always laid out in a grid here
    public ColorPickerDialogBuilder a(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    // density: how many colours to offer
    public ColorPickerDialogBuilder b(int density) {
        this.density = density;
        return this;
    }

    // listener told of each colour the user taps
    public ColorPickerDialogBuilder a(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    // positive button
    public ColorPickerDialogBuilder a(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = picker.getSelectedColor();
            // allColors holds only the chosen colour here; the library passes the colours of all
            // its selection slots.
            listener.onClick(dialog, color, new Integer[] {color});
        });
        return this;
    }

    // negative button
    public ColorPickerDialogBuilder a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    // build
    public AlertDialog a() {
        picker = new ColorPickerView(builder.getContext(), initialColor, density, selectedListener);
        builder.setView(picker);
        return builder.create();
    }
}
