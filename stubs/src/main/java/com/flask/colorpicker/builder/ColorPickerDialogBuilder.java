/** Stand-in (stubs/) for QuadFlask's ColorPickerDialogBuilder: an AlertDialog of `density` hue swatches. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private int titleRes, initialColor = Color.WHITE, density = 10, positiveRes, negativeRes, lastSelected;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private OnColorSelectedListener selectedListener;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) { this.context = context; }

    public static ColorPickerDialogBuilder with(Context context) { return new ColorPickerDialogBuilder(context); }

    public ColorPickerDialogBuilder setTitle(int titleRes) { this.titleRes = titleRes; return this; }
    public ColorPickerDialogBuilder initialColor(int color) { initialColor = color; return this; }
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) { wheelType = type; return this; }
    public ColorPickerDialogBuilder density(int density) { this.density = density; return this; }
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) { selectedListener = l; return this; }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener l) {
        positiveRes = textRes; positiveListener = l; return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener l) {
        negativeRes = textRes; negativeListener = l; return this;
    }

    /** FLOWER: swatches in a near-square grid; CIRCLE: one row. */
    public AlertDialog build() {
        int n = Math.max(1, density);
        Integer[] colors = new Integer[n];
        GradientDrawable[] swatches = new GradientDrawable[n];
        lastSelected = initialColor;
        // wheelType only changes the layout in this stub: a grid with ceil(√n) swatches per row (n
        // = 10 gives rows of 4, 4 and 2) or a single row. The library's picker draws a colour
        // wheel instead.
        int perRow = wheelType == ColorPickerView.WHEEL_TYPE.CIRCLE ? n : (int) Math.ceil(Math.sqrt(n));
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context), row = null;
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(size / 2, size / 2, size / 2, size / 2);
        for (int i = 0; i < n; i++) {
            // Only full-saturation, full-brightness hues spaced 360/n degrees apart are offered,
            // so swatch 3 of 10 has hue 108. The library's wheel also shows paler shades.
            int color = colors[i] = Color.HSVToColor(new float[]{360f * i / n, 1f, 1f});
            if (i % perRow == 0) grid.addView(row = new LinearLayout(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            View swatch = new View(context);
            swatch.setBackground(swatches[i] = new GradientDrawable());
            swatches[i].setColor(color);
            swatch.setOnClickListener(v -> {
                lastSelected = color;
                mark(swatches, colors);
                if (selectedListener != null) selectedListener.onColorSelected(color);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1f);
            lp.setMargins(4, 4, 4, 4);
            row.addView(swatch, lp);
        }
        mark(swatches, colors);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setView(grid);
        if (titleRes != 0) b.setTitle(titleRes);
        if (positiveListener != null) b.setPositiveButton(positiveRes, (d, w) -> positiveListener.onClick(d, lastSelected, colors));
        if (negativeListener != null) b.setNegativeButton(negativeRes, negativeListener);
        return b.create();
    }

    /** Outlines the swatch of the current colour. */
    private void mark(GradientDrawable[] swatches, Integer[] colors) {
        for (int i = 0; i < swatches.length; i++) swatches[i].setStroke(colors[i] == lastSelected ? 6 : 0, Color.BLACK);
    }
}
