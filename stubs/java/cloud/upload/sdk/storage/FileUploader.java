// Stand-in for the upload SDK's uploader (cloud.upload.sdk, shaped like Qiniu's UploadManager), which
// no registry serves under this package. It sends a file to the app's own server:
// POST <API_BASE_URL>upload?token=T&key=K with the raw bytes as the body; the reply is
// {"key":"K","hash":"..."} (401 on a bad token). Without a key the server names the file by hash.
package cloud.upload.sdk.storage;

import android.os.Handler;
import android.os.Looper;

import cloud.upload.sdk.http.UploadResponseInfo;

import com.velralio.jywh.config.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUploader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 30_000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uploads the file on a background thread and calls the handler on the main thread.
     *
     * @param key the name to store it under, or null to let the server choose
     */
    public void put(String filePath, String key, String token, UploadCompletionHandler handler,
                    UploadOptions options) {
        EXECUTOR.execute(() -> {
            UploadResponseInfo info;
            JSONObject response = null;
            String resultKey = key;
            try {
                String base = AppConfig.API_BASE_URL.endsWith("/") ? AppConfig.API_BASE_URL : AppConfig.API_BASE_URL + "/";
                String url = base + "upload?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
                        + (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8"));
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    String type = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
                    conn.setRequestProperty("Content-Type", type);
                    File file = new File(filePath);
                    conn.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    int status = conn.getResponseCode();
                    InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String text = "";
                    if (body != null) {
                        try (InputStream in = body) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            copy(in, bytes);
                            text = bytes.toString("UTF-8");
                        }
                    }
                    if (status == 200) {
                        response = new JSONObject(text);
                        resultKey = response.optString("key", key);
                        info = new UploadResponseInfo(status, null);
                    } else {
                        info = new UploadResponseInfo(status, text);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                response = null;
                info = new UploadResponseInfo(-1, String.valueOf(e));
            }
            UploadResponseInfo result = info;
            JSONObject reply = response;
            String doneKey = resultKey;
            if (handler != null) {
                mainHandler.post(() -> handler.complete(doneKey, result, reply));
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
