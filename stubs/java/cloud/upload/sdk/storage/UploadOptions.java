// Stand-in for the upload SDK's per-upload options (cloud.upload.sdk, shaped like Qiniu's
// UploadOptions), which no registry serves under this package.
package cloud.upload.sdk.storage;

public class UploadOptions {
    /** Content type sent with the bytes; null = application/octet-stream. */
    public final String mimeType;

    public UploadOptions(String mimeType) {
        this.mimeType = mimeType;
    }
}
