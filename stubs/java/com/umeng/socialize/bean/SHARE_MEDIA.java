// Stand-in for Umeng share's platform list (com.umeng.socialize), which no registry serves under this
// package (only Umeng analytics and push are served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
