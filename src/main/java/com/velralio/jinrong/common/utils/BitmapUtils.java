package com.velralio.jinrong.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velralio.jinrong.common.R;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Bitmap helpers: scaling, compressing, and the random placeholder images shown while a picture
 * or an avatar loads.
 */
public class BitmapUtils {
    /**
     * Longest side, in pixels, of a picture decoded from a file.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG size a compressed bitmap is brought under, lowering the quality in steps of 10.
     */
    private static final int MAX_BYTES = 200 * 1024;

    private static final int[] RANDOM_IMGS = {R.drawable.random_img_1, R.drawable.random_img_2, R.drawable.random_img_3};
    private static final int[] RANDOM_HEADS = {R.drawable.random_head_1, R.drawable.random_head_2, R.drawable.random_head_3};
    private static final Random RANDOM = new Random();

    /**
     * 随机占位图：返回 random_img_1..3 之一的 drawable id
     */
    public static int getRandomImg() {
        return RANDOM_IMGS[RANDOM.nextInt(RANDOM_IMGS.length)];
    }

    /**
     * 随机默认头像：返回 random_head_1..3 之一的 drawable id
     */
    public static int getRandomHead() {
        return RANDOM_HEADS[RANDOM.nextInt(RANDOM_HEADS.length)];
    }

    /**
     * 缩放到指定宽高；returns a new bitmap, the source is left as it is.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 压缩图片. With a bitmap, it is JPEG-compressed until it is under MAX_BYTES and decoded again
     * into a new bitmap; recycleSource then recycles the source. Without one, the file at path is
     * decoded down-sampled so its longest side is at most MAX_SIDE. Returns null when nothing can
     * be decoded.
     */
    public static Bitmap getCompressBitmap(Bitmap bitmap, String path, boolean recycleSource) {
        if (bitmap == null) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            return decodeSampled(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (recycleSource && result != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Halves until the longer side fits: a 4000 x 3000 photo is read at 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
