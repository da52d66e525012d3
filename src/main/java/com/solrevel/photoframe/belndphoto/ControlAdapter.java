package com.solrevel.photoframe.belndphoto;

import android.support.v7.widget.RecyclerView;

/**
 * Only ImageLoadNoopListener names this adapter; nothing in the app creates either of them.
 */
abstract class ControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
