package com.solrevel.photoframe;

/**
 * Keeps the activity; a() only defers to the superclass.
 */
class SelectImageAdListener extends com.google.android.gms.ads.l.a_2 {

    final SelectImageActivity activity;

    SelectImageAdListener(SelectImageActivity selectImageActivity) {
        activity = selectImageActivity;
    }

    @Override
    public void a() {
        super.a();
    }

}
