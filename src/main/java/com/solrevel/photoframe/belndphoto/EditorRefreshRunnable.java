/*
 * Runnable whose only action is to dismiss the editor activity's progress display when it runs.
 */
package com.solrevel.photoframe.belndphoto;

class EditorRefreshRunnable implements Runnable {
    final BlendEditorActivity activity;

    EditorRefreshRunnable(BlendEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
