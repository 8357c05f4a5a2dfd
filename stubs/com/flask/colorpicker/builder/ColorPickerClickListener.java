// Stand-in for the colour picker's ColorPickerClickListener: given the chosen colour when the dialog is confirmed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
