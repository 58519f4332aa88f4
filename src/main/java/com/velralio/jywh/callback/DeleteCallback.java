package com.velralio.jywh.callback;

/**
 * Called after a comment was deleted on the server, so the host can update its comment count.
 */
public interface DeleteCallback {
    void onDelSuccess();
}
