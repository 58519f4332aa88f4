/*
 * Glide transformation that center-crops to the target size, shrinks the result by four, and blurs
 * it with three rounds of separable box blur. Each round runs a horizontal pass into a scratch
 * array and a vertical pass back. Each pass keeps a running per-channel sum over a sliding window
 * instead of re-adding the whole window for every pixel. The ID string drives equality, hashing
 * and the disk cache key, so all instances are interchangeable.
 */
package com.velralio.jywh.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 高斯模糊效果（用作封面背景）：先按目标尺寸居中裁剪（调用方的centerCrop会被本变换替换），
 * 再缩小到1/4后做三遍盒式模糊，显示时由控件放大。
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.velralio.jywh.utils.transform.BlurTransformation.1";
    /**
     * Encoded once with Glide's CHARSET and fed to the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /** 缩小倍数 */
    private static final int SAMPLING = 4;
    /** 缩小后图片上的模糊半径（像素） */
    private static final int RADIUS = 8;
    private static final int PASSES = 3;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // TransformationUtils.centerCrop may return the input itself when no crop is needed. That
        // is why the check below is needed before pooling.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

        // For example, a 1080x608 crop becomes 270x152. Max with 1 keeps at least one pixel for
        // sources under 4 px.
        int width = Math.max(1, cropped.getWidth() / SAMPLING);
        int height = Math.max(1, cropped.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets drawBitmap shrink the crop in one filtered draw.
        canvas.scale((float) width / cropped.getWidth(), (float) height / cropped.getHeight());
        canvas.drawBitmap(cropped, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the canvas from the pooled bitmap before it is read and returned.
        canvas.setBitmap(null);
        if (cropped != toTransform) {
            // The crop is only an intermediate step, so a crop made by centerCrop goes back to the
            // pool. The input bitmap is left to Glide.
            pool.put(cropped);
        }

        int[] pixels = new int[width * height];
        // Scratch buffer for the horizontal pass. Each round ends with the result back in pixels.
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Repeated box blurs approach a Gaussian. Three rounds of radius 8 on the quarter-size
        // image blur over a much wider area at display size.
        for (int i = 0; i < PASSES; i++) {
            blurHorizontal(pixels, temp, width, height, RADIUS);
            blurVertical(temp, pixels, width, height, RADIUS);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 每个像素取左右各r个像素的平均值，越界处取边缘像素
     */
    private static void blurHorizontal(int[] in, int[] out, int w, int h, int r) {
        // With RADIUS 8 the window is 17 pixels. Each channel sum is at most 17*255 = 4335, so int
        // never overflows.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Fills the window for x = 0. Indices -8 to -1 clamp to 0, so the edge pixel counts
            // nine times, which repeats the border instead of darkening it.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                // The unsigned shift keeps alpha in 0..255 even when the top bit of the ARGB int
                // is set.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Integer division truncates each channel average toward zero.
                out[row + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[row + clamp(x - r, w)];
                // Sliding the window: drop the pixel at x-r and add x+r+1, so the sums now cover
                // x+1-r through x+1+r for the next column.
                int pIn = in[row + clamp(x + r + 1, w)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * 每个像素取上下各r个像素的平均值，越界处取边缘像素
     */
    private static void blurVertical(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int x = 0; x < w; x++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                // The same windowing as blurHorizontal, but it walks down each column. Rows are w
                // apart in the array.
                int p = in[clamp(i, h) * w + x];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[clamp(y - r, h) * w + x];
                // Drops the pixel at y-r and adds y+r+1, with clamping at the top and bottom rows.
                int pIn = in[clamp(y + r + 1, h) * w + x];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        // Maps an out-of-range index to the nearest valid one. For example, -3 becomes 0, and
        // size+2 becomes size-1.
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        // No fields differ between instances, so any two BlurTransformations count as the same for
        // Glide's memory cache.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the ID goes into the key, so changing SAMPLING, RADIUS or PASSES leaves cached
        // results under the same key unless ID changes too.
        messageDigest.update(ID_BYTES);
    }
}
