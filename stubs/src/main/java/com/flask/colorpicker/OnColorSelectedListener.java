/** Stand-in (stubs/) for QuadFlask's OnColorSelectedListener: told of each tapped colour. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
