// Stand-in for Umeng share's settings (com.umeng.socialize), which no registry serves under this
// package.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether fetching the user's info first asks for authorization (so the token comes with it). */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
