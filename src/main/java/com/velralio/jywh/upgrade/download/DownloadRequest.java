/*
 * Holds one download's source, destination, retry policy, priority and listener, all set through
 * chained setters, plus an id, a state and a cancel flag that only classes in the same package can
 * change. compareTo ranks requests by priority first and by id second, so a sorted collection of
 * requests puts higher priority first and equal priorities in id order.
 */
package com.velralio.jywh.upgrade.download;

import android.net.Uri;

/**
 * 一个下载任务：从 uri 下载到 destinationURI 的路径（文件已存在时覆盖）。
 * 交给 DownloadQueue.add 后开始；先按优先级，同优先级按加入顺序执行。
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Required and final: the constructor rejects null with a NullPointerException, while
     * destination, retry policy and listener may stay null.
     */
    private final Uri uri;
    private Uri destinationURI;
    private RetryPolicy retryPolicy;
    private Priority priority = Priority.NORMAL;
    private DownloadListener statusListener;

    /** 由 DownloadQueue 赋值 */
    private int downloadId;
    /**
     * Volatile so a state or cancel flag written on one thread is seen by reads on another without
     * locking.
     */
    private volatile int downloadState;
    private volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationURI;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Priority getPriority() {
        return priority;
    }

    public DownloadListener getStatusListener() {
        return statusListener;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * DownloadQueueApi.STATE_*
     */
    public int getDownloadState() {
        return downloadState;
    }

    void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only raises the flag read by isCancelled; nothing in this class clears it again.
     */
    void cancel() {
        cancelled = true;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        // 优先级高的先下载，同优先级先加入的先下载
        if (priority != other.priority) {
            // Ordinals run LOW 0, NORMAL 1, HIGH 2, so HIGH against LOW gives 0 - 2 = -2 and HIGH
            // sorts first; priority must not have been set to null.
            return other.priority.ordinal() - priority.ordinal();
        }
        // Equal priority: ids 3 and 7 give -4, so the lower id goes first.
        return downloadId - other.downloadId;
    }
}
