/*
 * Takes the selected sticker, if any, out of edit mode on every touch, then returns false so the
 * touch is not consumed.
 */
package com.solrevel.photoframe.belndphoto;

import android.view.MotionEvent;
import android.view.View;

class EditorTouchListener implements View.OnTouchListener {
    final BlendEditorActivity activity;

    EditorTouchListener(BlendEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.selectedSticker != null) {
            activity.selectedSticker.setInEdit(false);
        }
        return false;
    }
}
