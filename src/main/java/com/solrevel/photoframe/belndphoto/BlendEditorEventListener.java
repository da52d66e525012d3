/*
 * Reacts to the editor reporting it has finished by flagging the activity to open the saved result
 * and then showing its save screen.
 */
package com.solrevel.photoframe.belndphoto;

import com.solrevel.photoframe.listener.EditorEventListener;

class BlendEditorEventListener implements EditorEventListener {
    final BlendEditorActivity activity;

    BlendEditorEventListener(BlendEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.openAfterSave = true;
        activity.openSaveScreen();
    }
}
