package com.solrevel.photoframe.listener;

/**
 * Told when an ad that was asked for has closed, or at once when none was shown.
 */
public interface EditorEventListener {
    void onFinished();
}
