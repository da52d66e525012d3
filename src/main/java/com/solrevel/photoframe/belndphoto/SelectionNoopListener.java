package com.solrevel.photoframe.belndphoto;

class SelectionNoopListener implements b.c.a.g {
    final BlendEditorActivity.TextEditDialog styleEditor;

    SelectionNoopListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    /**
     * Empty body: a reported position causes no change.
     */
    @Override
    public void a(int position) {
    }
}
