package com.velralio.jywh.circle.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：按尺寸缩小解码本地图片，避免大图占满内存
 */
public class ImageHelper {

    /**
     * Decoded images are at most this many pixels on their longer side.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the file at path, halving its size until both sides fit MAX_SIDE. For example, a
     * 4000x3000 photo is decoded at 1000x750 (sample size 4).
     *
     * @throws IOException when the file can't be read or isn't an image
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + path);
        }
        return bitmap;
    }
}
