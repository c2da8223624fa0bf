/*
 * Replacement for the colour picker library's swatch, which no registry serves: one solid square
 * of a colour in ColorPickerDialog's grid, marked with a check when it is the selected colour.
 */
package org.xdty.preference.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

public class ColorPickerSwatch extends TextView {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerSwatch(Context context, int color, boolean checked) {
        super(context);
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new AbsListView.LayoutParams(side, side));
        setGravity(Gravity.CENTER);
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setText(checked ? "\u2713" : "");
    }
}
