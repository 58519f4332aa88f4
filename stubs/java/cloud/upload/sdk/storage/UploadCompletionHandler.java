// Stand-in for the upload SDK's completion callback (cloud.upload.sdk, shaped like Qiniu's
// UpCompletionHandler), which no registry serves under this package.
package cloud.upload.sdk.storage;

import cloud.upload.sdk.http.UploadResponseInfo;

import org.json.JSONObject;

public interface UploadCompletionHandler {
    /**
     * Called on the main thread. response is the server's reply ({"key":..., "hash":...}) on
     * success, else null.
     */
    void complete(String key, UploadResponseInfo info, JSONObject response);
}
