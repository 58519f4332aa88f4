/*
 * Declares a download queue that adds requests, queries or cancels them by id, cancels all of them
 * and releases itself, together with the shared state values and error codes.
 */
package com.velralio.jywh.upgrade.download;

public interface DownloadQueueApi {
    /**
     * 下载状态
     */
    public int STATE_PENDING       = 1;
    /**
     * Each state is a distinct power of two, so a set of states fits in one int mask.
     */
    public int STATE_RUNNING       = 2;
    public int STATE_PAUSED        = 4;
    public int STATE_CANCELLED     = 8;
    public int STATE_FAILED        = 16;
    public int STATE_SUCCESSFUL    = 32;
    public int STATE_RETRYING = 64;
    public int STATE_TIMEOUT = 128;

    /**
     * 下载错误码
     */
    public int ERROR_NETWORK            = 1001;
    /**
     * Error codes lie in the 1000s, apart from the state values, so the two kinds cannot be
     * confused.
     */
    public int ERROR_TIMEOUT            = 1002;
    public int ERROR_FILE_IO            = 1004;
    public int ERROR_HTTP               = 1005;
    public int ERROR_INVALID_URL        = 1006;
    public int ERROR_STORAGE_FULL       = 1007;
    public int ERROR_CANCELLED = 1008;
    public int ERROR_UNKNOWN = 1009;

    public int add(DownloadRequest downloadRequest) ;

    public int query(int downloadId);

    public int cancel(int downloadId);

    public void cancelAll();

    public void release();

}
