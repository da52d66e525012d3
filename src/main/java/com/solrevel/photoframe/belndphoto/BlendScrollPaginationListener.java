/*
 * Drives paging for the frame list. On each scroll it reads the activity's layout manager and,
 * once the last item is in view, asks the activity to load more online frames. forceReload blocks
 * new requests until a page listener clears it, and a false firstLoad stops paging.
 */
package com.solrevel.photoframe.belndphoto;

import android.support.v7.widget.RecyclerView;

class BlendScrollPaginationListener extends RecyclerView.OnScrollListener {
    final BlendActivity activity;

    BlendScrollPaginationListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = activity.layoutManager.getChildCount();
        int totalItemCount = activity.layoutManager.getItemCount();
        int firstVisibleItemPosition = activity.layoutManager.findFirstVisibleItemPosition();

        // Request the next page once the end of the list is reached
        if (!activity.forceReload && activity.firstLoad) {
            // With 15 items, first visible 9 and 6 on screen, 9 + 6 = 15 reaches the total and a
            // load starts; lists of 12 or fewer items never page.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount > 12) {
                // Set before the load call, so later scroll events cannot start a second request.
                activity.forceReload = true;
                activity.loadOnlineFrames();
            }
        }
    }
}
