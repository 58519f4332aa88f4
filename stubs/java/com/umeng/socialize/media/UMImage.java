// Stand-in for Umeng share's image media (com.umeng.socialize), which no registry serves under this
// package: the thumbnail of a shared page, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
