/** Stand-in (stubs/) for QuadFlask's ColorPickerView: only holds the wheel types. */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
