/*
 * Sets the text dialog's input size to the seek bar's progress on every change, whether made by
 * the user or not.
 */
package com.solrevel.photoframe.belndphoto;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BlendEditorActivity.TextEditDialog styleEditor;

    TextSizeSeekListener(BlendEditorActivity.TextEditDialog styleEditor) {
        this.styleEditor = styleEditor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The one-argument setTextSize uses scaled-pixel units, so a progress of 24 gives 24sp
        // text.
        styleEditor.textInput.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
