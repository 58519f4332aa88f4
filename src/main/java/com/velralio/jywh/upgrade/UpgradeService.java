/*
 * Downloads an update APK in a background IntentService, shows its progress in a notification and
 * then opens the system installer. An ACTION_DOWNLOAD intent carrying a "downloadUrl" extra
 * reaches onHandleIntent on the service's worker thread. That method calls downloadApk with the
 * service itself as listener, so progress, completion and failure come back through the
 * DownloadListener callbacks. Each callback only posts a message to UpgradeHandler, which updates
 * notification 0, forwards progress to the upgrade dialog and, on completion, runs installApk.
 * downloadApk and installApk build the same path under the app's files directory, so they must be
 * kept in step.
 */
package com.velralio.jywh.upgrade;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.upgrade.download.DefaultRetryPolicy;
import com.velralio.jywh.upgrade.download.DownloadListener;
import com.velralio.jywh.upgrade.download.DownloadQueue;
import com.velralio.jywh.upgrade.download.DownloadRequest;
import com.velralio.jywh.utils.dialog.UpgradeInfoDialog;
import com.blankj.utilcode.util.ToastUtils;

import com.orhanobut.logger.Logger;

import java.io.File;

/**
 *描述：升级后台下载服务
 */
public class UpgradeService extends IntentService implements DownloadListener {
    /**
     * Built once in createNotification and reused, so each progress message only changes the bar
     * and the text before notify is called again.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private UpgradeHandler handler;

    /**
     * Returns without queueing anything when external storage is not reported as mounted.
     * Otherwise a new DownloadQueue receives a HIGH priority request that writes to filesDir +
     * "/Jinba" + "/jinba.apk".
     */
    public static void downloadApk(String url, DownloadListener downloadListener) {
        Uri uri = Uri.parse(url);

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String path = MainApplication.getApplication().getFilesDir().getAbsolutePath() + UpgradeConstants.DIR_NAME;// app-private path
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String filePath = path + UpgradeConstants.APK_FILE_NAME;
        File apkFile = new File(filePath);
        Logger.d("apkFile:" + apkFile.getAbsolutePath());
        // Any APK left from an earlier run is deleted first, so the new request writes to an empty
        // destination.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The destination is a plain path parsed as a Uri with no file scheme, and it names the
        // same file as filePath.
        Uri file = Uri.parse(dirFile.getAbsolutePath() + UpgradeConstants.APK_FILE_NAME);
        DownloadRequest downloadRequest = new DownloadRequest(uri).setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(file).setPriority(DownloadRequest.Priority.HIGH);
        // A null listener still queues the download, just with no callbacks.
        if (downloadListener != null) {
            downloadRequest.setStatusListener(downloadListener);
        }
        DownloadQueue downloadQueue = new DownloadQueue();
        downloadQueue.add(downloadRequest);
    }

    /**
     * Takes no path argument; it rebuilds the same files-directory path that downloadApk writes
     * to.
     */
    public static void installApk() {
        //准备intent
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0及以上
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(MainApplication.getApplication(), MainApplication.getApplication().getPackageName() + ".fileprovider", new File(MainApplication.getApplication().getFilesDir().getAbsolutePath() + UpgradeConstants.DIR_NAME, UpgradeConstants.APK_FILE_NAME));
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Below 7.0 the installer opens the file itself: others may enter the folder and read it, not write it.
            File apk = new File(MainApplication.getApplication().getFilesDir().getAbsolutePath() + UpgradeConstants.DIR_NAME, UpgradeConstants.APK_FILE_NAME);
            apk.getParentFile().setExecutable(true, false);
            apk.setReadable(true, false);
            data = Uri.fromFile(apk);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //执行intent
        installIntent.setDataAndType(data, "application/vnd.android.package-archive");
        MainApplication.getApplication().startActivity(installIntent);
    }

    /**
     * Codes that onHandleIntent and the download callbacks post to UpgradeHandler, read from
     * msg.what.
     */
    private static final int MSG_COMPLETE = 0;
    private static final int MSG_FAILED = 1;
    private static final int MSG_START = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_INSTALL = 0;

    /**
     * The name given to IntentService names its worker thread.
     */
    public UpgradeService() {
        super("upgradeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
        // Created in onCreate, which runs on the main thread, so the handler binds to the main
        // looper and notification and toast work leaves the worker thread.
        handler = new UpgradeHandler();
    }

    private void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setTicker(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
        ;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        handler.obtainMessage(MSG_COMPLETE).sendToTarget();
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        handler.obtainMessage(MSG_FAILED).sendToTarget();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        String url = intent.getStringExtra("downloadUrl");
        if (action.equals(UpgradeConstants.ACTION_DOWNLOAD)) {
            //下载
            downloadApk(url, this);
            // Repeats the storage check that downloadApk makes, so the start notification appears
            // only when a request was actually queued.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                handler.obtainMessage(MSG_START).sendToTarget();
            }
        }
    }

    @Override
    public void onProgress(DownloadRequest request, long totalSize, long downloadedSize,
                           int progress) {
        // Only the percentage travels, in arg1; totalSize and downloadedSize are dropped.
        handler.obtainMessage(MSG_PROGRESS, progress, 0, null).sendToTarget();
    }

    private class UpgradeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COMPLETE:
                    // The progress notification uses id 0, so cancelling 0 removes it before the
                    // installer opens.
                    notificationManager.cancel(0);
                    installApk();
                    break;
                case MSG_FAILED:
                    notificationManager.cancel(0);
                    ToastUtils.showShort(getString(R.string.notif_download_failed));
                    break;
                case MSG_START:
                    // Starts the bar at 0 of 100; the text is notif_contenttext formatted with 0,
                    // followed by "%".
                    notificationBuilder.setProgress(100, 0, false).setContentText(String
                            .format(getString(R.string.notif_contenttext), 0) + "%");
                    notificationManager.notify(0, notificationBuilder.build());
                    break;
                case MSG_PROGRESS:
                    // arg1 is the bar position out of 100. For example, progress 42 shows a bar
                    // 42% full, with text formatted with 42 followed by "%".
                    notificationBuilder.setProgress(100, msg.arg1, false).setContentText(String
                            .format(getString(R.string.notif_contenttext), msg.arg1) + "%");
                    notificationManager.notify(0, notificationBuilder.build());

                    //通知dialog
                    Message msgDialog = new Message();
                    msgDialog.what = 1;
                    msgDialog.getData().putInt("size", msg.arg1);
                    UpgradeInfoDialog.loadingDialog.handler.sendMessage(msgDialog);
                    break;

            }
        }
    }
}
