/*
 * Runs after the login check passes. It keeps the text captured before login, then starts the
 * phone-binding check with a CommentSendCallback that sends that text.
 */
package com.velralio.jywh.common.activity;

import com.velralio.jywh.callback.SuccessCallback;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;

class BindCheckCallback implements SuccessCallback {
    final ArticleActivity articleActivity;
    final String content;

    BindCheckCallback(ArticleActivity articleActivity, String content) {
        this.articleActivity = articleActivity;
        this.content = content;
    }

    @Override public void onSuccess() {
        BindPhoneActivity.mobileCheck(articleActivity, articleActivity.activityName, new CommentSendCallback(this));
    }
}
