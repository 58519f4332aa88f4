// Stand-in for the upload SDK's response info (cloud.upload.sdk, shaped like Qiniu's ResponseInfo),
// which no registry serves under this package: the outcome of one upload.
package cloud.upload.sdk.http;

public class UploadResponseInfo {
    /** HTTP status of the reply, or -1 when no reply came (network or file error). */
    public final int statusCode;
    /** What went wrong, or null on success. */
    public final String error;

    public UploadResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "UploadResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
