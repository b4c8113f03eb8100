package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the Color Picker library's com.flask.colorpicker.builder.ColorPickerClickListener.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
