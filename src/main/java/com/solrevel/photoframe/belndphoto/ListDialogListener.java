package com.solrevel.photoframe.belndphoto;

import android.content.DialogInterface;

class ListDialogListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final BlendEditorActivity.TextEditDialog styleEditor;

    ListDialogListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, Integer[] position) {
        // Only which is forwarded to applyTextColor; the position array is ignored.
        styleEditor.applyTextColor(which);
    }
}
