// Stand-in for StarrySky's image request (com.lzx:StarrySkyJava), which no registry serves under
// this package: what to load, at which size, and where to deliver the bitmap.
package com.lzx.starrysky.utils.imageloader;

import android.content.Context;

public class LoaderOptions {
    public Context mContext;
    /** 0 = no placeholder given. */
    public int placeholderResId;
    public int targetWidth;
    public int targetHeight;
    public BitmapCallBack bitmapCallBack;
    public String url;
}
