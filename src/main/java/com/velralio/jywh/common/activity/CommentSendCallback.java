/*
 * Finishes the send chain after the phone check. On success it reads the stored user token and
 * sends the captured text. On failure it calls AppPrefs.removeAll and restarts at
 * checkLoginBeforeSend, which reads the input field again.
 */
package com.velralio.jywh.common.activity;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.utils.AppPrefs;

class CommentSendCallback implements ResultCallback {
    final BindCheckCallback bindCheckCallback;

    CommentSendCallback(BindCheckCallback bindCheckCallback) {
        this.bindCheckCallback = bindCheckCallback;
    }

    @Override public void onFail() {
        AppPrefs.removeAll(bindCheckCallback.articleActivity);
        bindCheckCallback.articleActivity.checkLoginBeforeSend();
    }

    @Override public void onSuccess() {
        String token = CommonPreference.getUserToken(bindCheckCallback.articleActivity);
        bindCheckCallback.articleActivity.sendComment(bindCheckCallback.content, token);
    }
}
