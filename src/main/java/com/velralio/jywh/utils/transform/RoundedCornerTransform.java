/*
 * Glide transformation that center-crops to the target size and then rounds all four corners with
 * a 4dp radius, converted to pixels once in the constructor. Because the pixel radius depends on
 * screen density, it is part of equality, hashing and the disk cache key alongside the ID.
 */
package com.velralio.jywh.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片：按目标尺寸居中裁剪（调用方的centerCrop会被本变换替换），四个角切成4dp的圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.velralio.jywh.utils.transform.RoundedCornerTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private static final float RADIUS_DP = 4f;

    private final int radius;

    public RoundedCornerTransform(Context context) {
        // Rounds to the nearest pixel. For example, density 2.75 gives 4*2.75+0.5 = 11.5, which
        // truncates to 11.
        radius = (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // The crop goes back to the pool only when it is an intermediate made by centerCrop, not
        // the input and not the final bitmap returned.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances match only when they were built at the same density, since their radii
        // would otherwise differ.
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four big-endian bytes, so different densities get separate disk
        // cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
