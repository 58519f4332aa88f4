/*
 * Bridge object whose @JavascriptInterface methods are called from page script. Most methods parse
 * a JSON string for one key, fall back to a default when the key is missing or the JSON is
 * invalid, and then start an activity, call JsCallBack or act on the WebView. The constructor
 * chosen decides which of mJsCallBack and webView are set: the callback methods need mJsCallBack
 * and toFailAndr needs webView, while the rest use only mContext.
 */
package com.velralio.jywh.common.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.velralio.jywh.widgets.ImageViewpagerView.ImageViewPagerShowActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与JS交互的接口
 */
public class JSInterface {
    /**
     * 回调类
     */
    public JsCallBack mJsCallBack;
    /**
     * 上下文实例
     */
    public Activity mContext;
    /**
     * 常量 “AppExternal”
     */
    public static final String JS_INTERFACE_NAME = "AppExternal";

    /**
     * Static, so one value is shared by every instance; getStatus returns it.
     */
    public static String mStatus;
    public WebView webView;

    /**
     * Sets neither mJsCallBack nor webView, so it suits pages that call only the methods using
     * mContext alone.
     */
    public JSInterface(Activity context) {
        mContext = context;
    }

    public JSInterface(Activity context,  JsCallBack callBack) {
        mContext = context;
        mJsCallBack = callBack;
    }

    public JSInterface(Activity context, WebView webView) {
        mContext = context;
        this.webView = webView;
    }

    public String getStatus() {
        return mStatus;
    }

    @JavascriptInterface
    public void toFailAndr() {
        // The page calls this on the bridge thread; the view is changed on the UI thread.
        mContext.runOnUiThread(() -> {
            // Needs the WebView constructor; stops the load and hides the view when it is visible.
            webView.stopLoading();
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void toFinish() {
        mContext.finish();
    }

    @JavascriptInterface
    public void toShareDetailAndr(String params) {

        int shareType = 0; //0-微信，1-朋友圈，2-新浪
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("shareType")) {
                // {"shareType":1} calls shareWeixinCircle; a missing key or invalid JSON keeps 0
                // and calls shareWeixin; a value such as 3 calls nothing.
                shareType = json.getInt("shareType");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (shareType == 0) {
            mJsCallBack.shareWeixin();
        } else if (shareType == 1){
            mJsCallBack.shareWeixinCircle();
        } else if (shareType == 2) {
            mJsCallBack.shareSina();
        }
    }

    @JavascriptInterface
    public void toHiddenAndr() {

    }

    /*跳转某篇文章*/
    @JavascriptInterface
    public void toRecommendAndr(String params) {
        String articleId = "";
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("recommendId")) {
                // A missing key or invalid JSON leaves "" and ArticleActivity still opens with an
                // empty id.
                articleId = json.getString("recommendId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("article_id", articleId);
        mContext.startActivity(intent);
        // The current activity finishes, so the article replaces this page instead of stacking on
        // it.
        mContext.finish();

    }

    /*查看评论列表*/
    @JavascriptInterface
    public void toCommentListAndr(String params) {
        String articleId = "";
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("articleId")) {
                articleId = json.getString("articleId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(mContext, CommentListActivity.class);
        intent.putExtra("article_id", articleId);
        // The result comes back to mContext's onActivityResult with request code 100.
        mContext.startActivityForResult(intent, 100);
    }

    /*回复某个用户*/
    @JavascriptInterface
    public void toCommentReplyAndr(String params) {
        // The parameter string goes to the callback as is, without parsing.
        mJsCallBack.onClickCommentReply(params);
    }

    @JavascriptInterface
    public void toComment251Andr(String params) {
        mJsCallBack.onClickSofaNew(params);
    }

    /*评论一个*/
    @JavascriptInterface
    public void toCommentAndr() {
        mJsCallBack.onClickSofa();
    }

    /*删除评论*/
    @JavascriptInterface
    public void toCommentDelAndr() {
        mJsCallBack.onClickCommentDelete();
    }

    /**
     * 评论回复列表
     */
    @JavascriptInterface
    public void toCommentReplyListAndr(String params) {
        CommentReplyListCallback callback = null;
        try {
            // Works only when the host activity implements CommentReplyListCallback; a failed cast
            // is caught and the call is skipped.
            callback = (CommentReplyListCallback) mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != callback) {
            String commentId = "";
            try {
                JSONObject json = new JSONObject(params);
                if (json.has("commentId")) {
                    commentId = json.getString("commentId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // commentId is "" when the key is missing or the JSON is invalid.
            callback.toCommentReplyListAndr(commentId);
        }
    }

    /**
     * 点击展开大图
     */
    @JavascriptInterface
    public void toImgSwitchAnd(String params) {
        Intent intent = new Intent(mContext, ImageViewPagerShowActivity.class);
        // The raw parameter string becomes the "imageList" extra; it is not parsed here.
        intent.putExtra("imageList", params);
        intent.putExtra("image_source", "from_article");
        mContext.startActivity(intent);
    }

    /**
     * 复制
     */
    @JavascriptInterface
    public void toConCopyAndr(String params) {
        String content = "";
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("contentCopy")) {
                content = json.getString("contentCopy");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies plain text; an empty string is copied when the key is missing, and the success
        // toast shows either way.
        manager.setText(content);
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host activity itself, found by casting mContext rather than passed in.
     */
    public interface CommentReplyListCallback {
        void toCommentReplyListAndr(String commentId);
    }

    /**
     * Supplied by the host through the two-argument constructor; each method corresponds to one
     * page call above.
     */
    public interface JsCallBack {
        void onClickSofa();

        void onClickSofaNew(String content);

        void onClickCommentReply(String commentId);

        void onClickCommentDelete();

        void shareWeixin();

        void shareWeixinCircle();

        void shareSina();

    }

}
