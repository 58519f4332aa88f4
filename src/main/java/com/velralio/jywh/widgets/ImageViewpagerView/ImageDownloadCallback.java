/*
 * Callback for an image download that reports a failure, or a success with either the saved file
 * or the decoded bitmap.
 */
package com.velralio.jywh.widgets.ImageViewpagerView;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownloadCallback {
	void onDownLoadFailed();
	
	void onDownLoadSuccess(File file);

	void onDownLoadSuccess(Bitmap bitmap);
}
