/*
 * Downloads one image and saves it as a JPEG in a "PhotoAlbum" folder under
 * AppConfig.PICTURES_DIR, then asks the media scanner to index the new file. run() blocks on Glide
 * until the bitmap is ready, so it has to run off the main thread. It reports the result to the
 * ImageDownloadCallback from its finally block, so every run ends in exactly one success or
 * failure call. saveImageToGallery writes an already-decoded bitmap itself and reuses the same
 * albumDir, fileName and imageFile fields.
 */
package com.velralio.jywh.widgets.ImageViewpagerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveTask implements Runnable {

    private String imageUrl;

    private ImageDownloadCallback callback;

    private File imageFile;
    private String fileName;
    private Context context;
    private File albumDir;

    public ImageSaveTask(Context context, String imageUrl, ImageDownloadCallback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap resource = null;
        try {
            // get() blocks this thread until Glide finishes or throws. Integer.MIN_VALUE for both
            // sizes is Glide's request for the original size.
            resource = Glide.with(context).asBitmap().load(imageUrl).into(
                    Integer.MIN_VALUE, Integer.MIN_VALUE).get();

            //保存相册特定文件夹
            if (null != resource) {
                // 保存图片到SD卡上
                albumDir = new File(AppConfig.PICTURES_DIR,"PhotoAlbum");
                // The name comes from the current time in milliseconds, for example
                // "1700000000000.jpg".
                fileName = System.currentTimeMillis() + ".jpg";
                imageFile = new File(albumDir, fileName);

                //将图片保存到系统相册
                CommonUtils.saveImageToGallery(resource, albumDir, imageFile);
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The null check comes first, so imageFile is only read when a bitmap was loaded.
            // Success also needs the file to exist on disk.
            if (null != resource && imageFile.exists()) {
                callback.onDownLoadSuccess(resource);
            } else {
                callback.onDownLoadFailed();
            }
        }
    }


    /**
     * Makes the folder if it is missing, writes the bitmap as a JPEG at quality 100, closes the
     * stream, then broadcasts the media scan.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        albumDir = new File(AppConfig.PICTURES_DIR,"PhotoAlbum");
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(albumDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // fos stays null if opening the file failed, so close is skipped.
                if (fos != null) {
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
    }
}
