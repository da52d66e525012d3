/*
 * Colour-picker selection listener tied to a text-edit dialog; unlike the click listener that
 * calls applyTextColor, it passes nothing on.
 */
package com.solrevel.photoframe.belndphoto;

class SelectionNoopListener implements com.flask.colorpicker.OnColorSelectedListener {
    final BlendEditorActivity.TextEditDialog styleEditor;

    SelectionNoopListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    /**
     * Empty body: a reported colour causes no change.
     */
    @Override
    public void onColorSelected(int selectedColor) {
    }
}
