package com.solrevel.photoframe.belndphoto;

import android.content.DialogInterface;

class ListDialogListener implements b.c.a.a.a_2 {
    final BlendEditorActivity.TextEditDialog styleEditor;

    ListDialogListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    @Override
    public void a(DialogInterface dialog, int which, Integer[] position) {
        // Only which is forwarded to applyTextColor; the position array is ignored.
        styleEditor.applyTextColor(which);
    }
}
