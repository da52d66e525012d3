/*
 * Dialog click listener whose onClick does nothing, leaving any behaviour of the clicked button to
 * the dialog itself.
 */
package com.solrevel.photoframe.belndphoto;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
    final BlendEditorActivity.TextEditDialog styleEditor;

    DialogNoopListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
