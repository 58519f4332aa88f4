/*
 * Tunes Glide for the app: memory cache and bitmap pool are 1.2 times Glide's device-based
 * defaults, a 100 MB disk cache sits on external storage when mounted or in internal cache
 * otherwise, manifest scanning is off, and URL loads use OkHttp.
 */
package com.velralio.jywh.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class GlideConfigModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        MemorySizeCalculator.Builder builder_caculator = new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator calculator = builder_caculator.build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        // Each size is scaled and then truncated by the int cast; for example, a computed memory
        // cache of 40,000,000 bytes becomes 48,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));//扩容1.2倍
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));//扩容1.2倍

        // Computed in int arithmetic as 104,857,600, which fits in an int before it is widened to
        // long.
        long diskCacheSizeBytes = 1024 * 1024 * 100; // 100 MB
        //SD卡是否可用
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "imgCache", diskCacheSizeBytes));
        // Whichever branch runs replaces the factory set just above: an imgCache folder at the
        // external storage root when mounted, or imgCache in internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String downloadCacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgCache";
            builder.setDiskCache(new DiskLruCacheFactory(downloadCacheDirectory, diskCacheSizeBytes));
        } else {
            //使用内部存储
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "imgCache", diskCacheSizeBytes));
        }

    }
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning AndroidManifest.xml for older module
        // declarations.
        return false;
    }
    /**
     * replace drops the loaders already registered for GlideUrl to InputStream, so network images
     * load through OkHttp alone.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 用 OkHttp 加载网络图片
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
   }

}
