package com.velralio.jywh.upgrade.download;

/**
 * 下载状态回调，都在主线程调用。
 */
public interface DownloadListener {
    void onDownloadComplete(DownloadRequest downloadRequest);

    /**
     * @param errorCode DownloadQueueApi.ERROR_*
     */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /**
     * @param totalBytes 总大小，未知时为 -1
     * @param progress 百分比 0..100
     */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
