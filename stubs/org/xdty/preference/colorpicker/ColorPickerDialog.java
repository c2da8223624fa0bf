/*
 * Replacement for the colour picker library's dialog, which no registry serves: the given title
 * over the given colours as solid swatches in the given number of columns, the selected one
 * checked. A tap hands that colour to the listener and closes the dialog.
 */
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class ColorPickerDialog extends DialogFragment {
    private static final String TITLE = "title", COLORS = "colors", SELECTED = "selected", COLUMNS = "columns";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * size and backwardsOrder only tune how the library draws its swatches; here every swatch has
     * one size and the colours keep their order.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size, boolean backwardsOrder) {
        Bundle args = new Bundle();
        args.putInt(TITLE, titleResId);
        args.putIntArray(COLORS, colors);
        args.putInt(SELECTED, selectedColor);
        args.putInt(COLUMNS, columns);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int[] colors = getArguments().getIntArray(COLORS);
        final int selected = getArguments().getInt(SELECTED);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(getArguments().getInt(COLUMNS));
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return colors.length; }
            public Object getItem(int position) { return colors[position]; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                return new ColorPickerSwatch(getActivity(), colors[position], colors[position] == selected);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onColorSelected(colors[position]);
                }
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt(TITLE))
                .setView(grid)
                .create();
    }
}
