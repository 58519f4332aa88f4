/*
 * Image-loading strategy for the StarrySky player. It loads the artwork URL with Glide as a Bitmap
 * at the requested size and hands it to the request's BitmapCallBack.
 */
package com.velralio.jywh.playbar.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velralio.jywh.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.starrysky.utils.imageloader.BitmapCallBack;
import com.lzx.starrysky.utils.imageloader.ILoaderStrategy;
import com.lzx.starrysky.utils.imageloader.LoaderOptions;

public class ArtworkLoader implements ILoaderStrategy {
    @Override public void loadImage(LoaderOptions requestBuilder) {
        Context context = (requestBuilder.mContext);

        // Skips the load when the context's activity is finishing or destroyed, because Glide.with
        // rejects a destroyed activity.
        if (!ActivityUtils.activityIsAlive(context)) {
            return;
        }
        String artUrl = requestBuilder.url;

        if (TextUtils.isEmpty(artUrl)) {
            return;
        }

        // A placeholderResId of 0 means none was set, so default_art is used as the fallback.
        // DiskCacheStrategy.RESOURCE caches the decoded, resized result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .fallback(requestBuilder.placeholderResId == 0 ? R.drawable.default_art : requestBuilder.placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(artUrl)
                .into(new SimpleTarget<Bitmap>(requestBuilder.targetWidth, requestBuilder.targetHeight) {
                    @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The callback is read only when the bitmap arrives, and with no callback
                        // set the result is dropped. A failed load reaches no callback.
                        BitmapCallBack callback = requestBuilder.bitmapCallBack;
                        if (callback != null) {
                            callback.onBitmapLoaded(resource);
                        }
                    }
                });
    }
}
