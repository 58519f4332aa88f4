// Stand-in for StarrySky's image-loader callback (com.lzx:StarrySkyJava), which no registry serves
// under this package.
package com.lzx.starrysky.utils.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallBack {
    void onBitmapLoaded(Bitmap bitmap);
}
