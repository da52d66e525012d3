package com.solrevel.photoframe.belndphoto;

import android.content.DialogInterface;

class ListDialogListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final BlendEditorActivity.TextEditDialog styleEditor;

    ListDialogListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // Only the selected colour reaches applyTextColor; the array of all colours is ignored.
        styleEditor.applyTextColor(selectedColor);
    }
}
