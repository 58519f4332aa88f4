/*
 * Maps a route string to an Intent for one of several content screens and sets a comment-count
 * badge on a TextView. getintent accepts both word keys such as "art" and numeric codes such as
 * "0", and falls back to the article screen when nothing matches. The class keeps no state, so
 * both methods can be called in any order.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.FriendsActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;

public class ActivityRouter {
    /**
     * 大分类路由
     */
    public static Intent getintent(Context mContext, String router) {
        Intent intent = null;
        //资讯
        if (router.equals("art")) {
            intent = new Intent(mContext, ArticleActivity.class);
        }
        //交友
        if (router.equals("dating")) {
            intent = new Intent(mContext, FriendsActivity.class);
        }
        //视频
        if (router.equals("video")) {
            intent = new Intent(mContext, VideoActivity.class);
        }
        //音频
        if (router.equals("audio")) {
            intent = new Intent(mContext, AudioActivity.class);
        }
        //专题
        if (router.equals("special")) {
            intent = new Intent(mContext, ProjectDetailActivity.class);
        }
        //快讯
        if (router.equals("newsbroke")) {
            intent = new Intent(mContext, CoffeeActivity.class);
        }
        //资讯
        if (router.equals("0")) {
            intent = new Intent(mContext, ArticleActivity.class);
        }
        //交友
        if (router.equals("5")) {
            intent = new Intent(mContext, FriendsActivity.class);
        }
        //音频
        if (router.equals("2")) {
            intent = new Intent(mContext, AudioActivity.class);
        }
        //视频
        if (router.equals("3")) {
            intent = new Intent(mContext, VideoActivity.class);
        }
        //快讯
        if (router.equals("6")) {
            intent = new Intent(mContext, CoffeeActivity.class);
        }
        // Any unmatched value, such as "1" or "", falls back to ArticleActivity, so the caller
        // never receives null.
        if (intent == null) {
            intent = new Intent(mContext, ArticleActivity.class);
        }
        return intent;
    }

    /**
     * A null view is ignored. Counts of 999 and above are capped: 1500 shows "999", while 42 shows
     * "42". A count of zero or less hides the badge with GONE, so it takes no layout space.
     */
    public static void setArticleComment(TextView explainIcon, int n) {
        if (explainIcon == null) {
            return;
        }
        if (n > 0) {
            explainIcon.setText(n < 999 ? n + "" : "999");
            explainIcon.setVisibility(View.VISIBLE);
        } else {
            explainIcon.setVisibility(View.GONE);
        }
    }

}
