/*
 * Applies a sticker's own actions to the editor activity. Delete removes the sticker from both the
 * activity's sticker list and the main layout. Bring-to-front reorders both. Select moves edit
 * mode from the currently selected sticker to the chosen one.
 */
package com.solrevel.photoframe.belndphoto;

import com.solrevel.photoframe.sticker.EditableStickerView;

class EditableStickerActionListener implements EditableStickerView.EditableStickerListener {
    final BlendEditorActivity activity;
    final EditableStickerView layer;

    EditableStickerActionListener(BlendEditorActivity activity, EditableStickerView layer) {
        this.activity = activity;
        this.layer = layer;
    }

    @Override
    public void onDelete() {
        // Removes the layer given to the constructor, not a sticker passed in by the caller.
        activity.stickerViews.remove(layer);
        activity.mainLayout.removeView(layer);
    }

    @Override
    public void onBringToFront(EditableStickerView stickerView) {
        int sourceIndex = activity.stickerViews.indexOf(stickerView);
        // Moves the sticker to the end of stickerViews and its view to the front of mainLayout; if
        // already last, nothing changes.
        if (sourceIndex != activity.stickerViews.size() - 1) {
            EditableStickerView removed = activity.stickerViews.remove(sourceIndex);
            activity.stickerViews.add(activity.stickerViews.size(), removed);
            activity.mainLayout.bringChildToFront(stickerView);
        }
    }

    @Override
    public void onSelect(EditableStickerView stickerView) {
        // selectedSticker must be non-null here; the old sticker leaves edit mode before the new
        // one enters it.
        activity.selectedSticker.setInEdit(false);
        activity.selectedSticker = stickerView;
        activity.selectedSticker.setInEdit(true);
    }
}
