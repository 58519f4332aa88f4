/*
 * Glide transformation that delegates to TransformationUtils.circleCrop to turn the image into a
 * circle of the target size. It has no parameters, so its fixed ID alone defines equality, hashing
 * and the disk cache key.
 */
package com.velralio.jywh.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆形头像：按目标尺寸居中裁成圆形（调用方的circleCrop会被本变换替换）
 */
public class HeadTransformation extends BitmapTransformation {

    private static final String ID = "com.velralio.jywh.utils.transform.HeadTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public HeadTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance produces the same output, so type alone decides equality. This lets Glide
        // reuse memory-cache entries across instances.
        return o instanceof HeadTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must stay in step with equals and hashCode. All three depend only on the ID.
        messageDigest.update(ID_BYTES);
    }
}
