// Stand-in for the same upload SDK under the second name the app imports it by
// (external.upload.storage.client), which no registry serves: the uploader of cloud.upload.sdk.
package external.upload.storage.client;

public class FileUploader extends cloud.upload.sdk.storage.FileUploader {
}
