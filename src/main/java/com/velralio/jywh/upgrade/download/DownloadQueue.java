/*
 * add gives each request an increasing id and records it in a map and a priority queue. It starts
 * one worker thread if none is running. The worker polls until the queue is empty, then clears
 * worker under the same lock, so a later add starts a new thread. download checks destination and
 * URL, then repeats transfer with the policy's timeout. transfer reports HTTP, file and cancel
 * failures itself and throws IOException for network faults, which download turns into a retry or
 * a final failure. Public methods lock on the queue; the worker reads request state without the
 * lock.
 */
package com.velralio.jywh.upgrade.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载队列：任务在一个后台线程上依次用 HttpURLConnection 下载，队列空了线程就退出；
 * 状态回调（进度、完成、失败）都发到主线程。网络出错或超时按任务的 RetryPolicy 重试。
 */
public class DownloadQueue implements DownloadQueueApi {
    /**
     * Bytes read per loop; progress is recomputed after each chunk.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * With no comparator, the queue orders requests by DownloadRequest's natural ordering, which
     * it must provide.
     */
    private final PriorityBlockingQueue<DownloadRequest> pendingRequests = new PriorityBlockingQueue<>();
    /** 加入过的任务，供 query / cancel 按 id 查找 */
    private final Map<Integer, DownloadRequest> requests = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so the first id is 1; ids are never reused, even after release.
     */
    private int lastDownloadId;
    /** 正在执行下载的线程，没有时为 null */
    private Thread worker;

    /**
     * 加入队列并开始下载
     * @return 任务 id
     */
    @Override
    public synchronized int add(DownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        // Pre-increment: the first add returns 1, the second 2.
        int downloadId = ++lastDownloadId;
        downloadRequest.setDownloadId(downloadId);
        downloadRequest.setDownloadState(STATE_PENDING);
        requests.put(downloadId, downloadRequest);
        pendingRequests.add(downloadRequest);
        // worker is set and cleared only under this lock, so at most one thread runs the queue at
        // a time.
        if (worker == null) {
            worker = new Thread(this::runPendingRequests, "DownloadQueue");
            worker.start();
        }
        return downloadId;
    }

    /**
     * @return 任务状态 STATE_*，没有这个 id 时为 -1
     */
    @Override
    public synchronized int query(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? -1 : request.getDownloadState();
    }

    /**
     * 取消任务，回调 onDownloadFailed(ERROR_CANCELLED)
     * @return 1 已取消，0 没有这个 id 或已结束
     */
    @Override
    public synchronized int cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        // Returns 0 for an unknown id and for a request already finished or cancelled.
        return request != null && cancelRequest(request) ? 1 : 0;
    }

    @Override
    public synchronized void cancelAll() {
        for (DownloadRequest request : requests.values()) {
            cancelRequest(request);
        }
    }

    /**
     * 取消全部任务并清空记录
     */
    @Override
    public synchronized void release() {
        cancelAll();
        // After this, query returns -1 for every earlier id.
        requests.clear();
    }

    private boolean cancelRequest(DownloadRequest request) {
        int state = request.getDownloadState();
        // Finished or already-cancelled requests are left alone and report false.
        if (state == STATE_SUCCESSFUL || state == STATE_FAILED || state == STATE_CANCELLED
                || request.isCancelled()) {
            return false;
        }
        // The flag is set first, so a worker already on this request stops at its next isCancelled
        // check.
        request.cancel();
        // 还在排队的直接结束；正在下载的由下载线程发现后结束
        if (pendingRequests.remove(request)) {
            fail(request, ERROR_CANCELLED, "Download cancelled");
        }
        return true;
    }

    private void runPendingRequests() {
        while (true) {
            DownloadRequest request;
            synchronized (this) {
                // poll does not block. An empty queue ends the thread and clears worker under the
                // lock add also takes, so a new request is either polled here or starts a fresh
                // thread.
                request = pendingRequests.poll();
                if (request == null) {
                    worker = null;
                    return;
                }
            }
            // Runs outside the lock, so add, query and cancel do not wait for a transfer.
            download(request);
        }
    }

    private void download(DownloadRequest request) {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // A request without its own policy gets a DefaultRetryPolicy with that class's limits.
        if (retryPolicy == null) {
            retryPolicy = new DefaultRetryPolicy();
        }
        Uri destination = request.getDestinationURI();
        if (destination == null || TextUtils.isEmpty(destination.getPath())) {
            fail(request, ERROR_FILE_IO, "No destination");
            return;
        }
        File file = new File(destination.getPath());
        URL url;
        try {
            String scheme = request.getUri().getScheme();
            // Only http and https pass. Other or null schemes, such as ftp, become
            // ERROR_INVALID_URL through the same catch as a malformed URL.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                throw new MalformedURLException("Unsupported scheme: " + scheme);
            }
            url = new URL(request.getUri().toString());
        } catch (MalformedURLException e) {
            fail(request, ERROR_INVALID_URL, e.getMessage());
            return;
        }

        request.setDownloadState(STATE_RUNNING);
        while (true) {
            // Checked before every attempt, so a cancel during a failed attempt is reported here.
            if (request.isCancelled()) {
                fail(request, ERROR_CANCELLED, "Download cancelled");
                return;
            }
            int errorCode;
            String errorMessage;
            try {
                // The timeout is read on every attempt, so any change retry() makes applies to the
                // next try.
                if (transfer(request, url, file, retryPolicy.getCurrentTimeout())) {
                    request.setDownloadState(STATE_SUCCESSFUL);
                    DownloadListener listener = request.getStatusListener();
                    if (listener != null) {
                        mainHandler.post(() -> listener.onDownloadComplete(request));
                    }
                } else {
                    // 失败已回调，不留下不完整的文件
                    file.delete();
                }
                return;
            } catch (SocketTimeoutException e) {
                errorCode = ERROR_TIMEOUT;
                errorMessage = "Timeout: " + e.getMessage();
            } catch (IOException e) {
                errorCode = ERROR_NETWORK;
                errorMessage = "Network error: " + e.getMessage();
            }
            // The partial file is removed before retrying or failing, so each attempt writes from
            // byte 0.
            file.delete();
            // Goes back to the top, which reports ERROR_CANCELLED instead of the network error.
            if (request.isCancelled()) {
                continue;
            }
            try {
                // retry() throws RetryException once attempts run out; the last network error code
                // and message are then reported.
                retryPolicy.retry();
                request.setDownloadState(STATE_RETRYING);
            } catch (RetryException e) {
                fail(request, errorCode, errorMessage);
                return;
            }
        }
    }

    /**
     * 下载一次。网络出错时抛出 IOException 由调用方决定是否重试；
     * HTTP 状态码不对、写文件出错和取消在这里回调 onDownloadFailed。
     * @return 是否下载完成
     */
    private boolean transfer(DownloadRequest request, URL url, File file, int timeout) throws IOException {
        // Opening does not connect; getResponseCode below does, so the timeouts set first apply to
        // it.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(true);
            int responseCode = connection.getResponseCode();
            // After redirects, only 200 counts; any other code, such as 206 or 404, fails with
            // ERROR_HTTP and is not retried.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                fail(request, ERROR_HTTP, "HTTP " + responseCode);
                return false;
            }
            // -1 when the header is missing or not a number.
            long totalBytes = getContentLength(connection);
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                // FileOutputStream truncates an existing file at this path.
                out = new FileOutputStream(file);
            } catch (IOException e) {
                fail(request, ERROR_FILE_IO, e.getMessage());
                return false;
            }
            long downloadedBytes = 0;
            int lastProgress = -1;
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked once per chunk, so a cancel takes effect within one read.
                    if (request.isCancelled()) {
                        fail(request, ERROR_CANCELLED, "Download cancelled");
                        return false;
                    }
                    try {
                        out.write(buffer, 0, count);
                    } catch (IOException e) {
                        fail(request, ERROR_FILE_IO, e.getMessage());
                        return false;
                    }
                    downloadedBytes += count;
                    if (totalBytes > 0) {
                        // Multiplies in long before dividing: 2048 of 8192 bytes gives
                        // 2048*100/8192 = 25.
                        int progress = (int) (downloadedBytes * 100 / totalBytes);
                        // 百分比变了才回调
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(request, totalBytes, downloadedBytes, progress);
                        }
                    }
                }
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                in.close();
            }
            // A stream shorter than Content-Length becomes an IOException, so download deletes the
            // file and retries.
            if (totalBytes > 0 && downloadedBytes < totalBytes) {
                throw new IOException("Unexpected end of stream: " + downloadedBytes + "/" + totalBytes);
            }
            // 长度未知时完成前补一次 100%
            if (lastProgress != 100) {
                // When the known length already reached 100 nothing repeats; with unknown length,
                // totalBytes is passed as -1.
                postProgress(request, totalBytes, downloadedBytes, 100);
            }
            return true;
        } finally {
            // Runs on every path, including a thrown IOException.
            connection.disconnect();
        }
    }

    private static long getContentLength(HttpURLConnection connection) {
        String contentLength = connection.getHeaderField("Content-Length");
        if (TextUtils.isEmpty(contentLength)) {
            return -1;
        }
        try {
            // trim accepts surrounding spaces: " 1024" gives 1024.
            return Long.parseLong(contentLength.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void postProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
        DownloadListener listener = request.getStatusListener();
        if (listener != null) {
            // The values are captured per call, so each posted callback sees the counts of its own
            // moment.
            mainHandler.post(() -> listener.onProgress(request, totalBytes, downloadedBytes, progress));
        }
    }

    private void fail(DownloadRequest request, int errorCode, String errorMessage) {
        // ERROR_CANCELLED maps to STATE_CANCELLED and every other code to STATE_FAILED. The state
        // is set before the callback is posted, so query sees it first.
        request.setDownloadState(errorCode == ERROR_CANCELLED ? STATE_CANCELLED : STATE_FAILED);
        DownloadListener listener = request.getStatusListener();
        if (listener != null) {
            mainHandler.post(() -> listener.onDownloadFailed(request, errorCode, errorMessage));
        }
    }
}
