/*
 * Click handler for a sticker list item. The image name at the row's current position is turned
 * into a drawable resource id, which is added to the editor activity as a new sticker.
 */
package com.solrevel.photoframe.belndphoto;

import android.view.View;

class TextOptionClickListener implements View.OnClickListener {
    final BlendEditorActivity.StickerAdapter.StickerViewHolder holder;
    final BlendEditorActivity.StickerAdapter adapter;

    TextOptionClickListener(BlendEditorActivity.StickerAdapter.StickerViewHolder holder, BlendEditorActivity.StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.activity.addSticker(
                holder.adapter.activity.getDrawableResourceId(
                        holder.adapter.imageNames.get(holder.getAdapterPosition())
                ),
                null
        );
    }
}
