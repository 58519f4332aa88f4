/*
 * Shows one article in a WebView and lets the user comment on it, collect it, share it and change
 * its font size. onCreate reads the article id and CDN address from the intent and loads that page
 * at once. It then asks the server for details, which may replace the page and set the comment
 * count and collect state. Callbacks from JSInterface post messages to ArticleHandler, which opens
 * the comment input, shares the article or removes a comment on the main thread. Sending a comment
 * runs checkLoginBeforeSend, then BindCheckCallback and CommentSendCallback, then sendComment,
 * which pushes the new comment into the page. The input panel is shown and hidden by keyboard open
 * and close events, and unsent text is kept per article in AppPrefs.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.widgets.ObservableWebView;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.bean.CommentToH5Bean;
import com.velralio.jywh.callback.WebViewCallback;
import com.velralio.jywh.common.entity.ArticleV2Info;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.utils.WebViewHelper;
import com.velralio.jywh.utils.WeakContextHandler;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.widgets.dialog.ShareDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：热点文章
 */
public class ArticleActivity extends BaseActivity implements JSInterface.JsCallBack, WebViewCallback, JSInterface.CommentReplyListCallback {

    /**
     * Values of body.getIsFavorite() and of favoriteState. iv_collect sends a request only when
     * favoriteState equals one of these two, so a null state before the article loads makes taps
     * do nothing.
     */
    private static final String NOT_FAVORITE = "0";
    private static final String FAVORITE = "1";
    @BindView(R.id.rl_botton) PercentRelativeLayout rl_botton;
    @BindView(R.id.web_html) ObservableWebView mWebView;
    @BindView(R.id.comment_input) RelativeLayout comment_input;
    @BindView(R.id.rl_no_article_alert) RelativeLayout rl_no_article_alert;
    @BindView(R.id.tv_comment) TextView tv_comment;
    @BindView(R.id.view_layer) View view_layer;
    @BindView(R.id.tv_error) TextView tv_error;
    @BindView(R.id.iv_size) ImageView iv_size;
    @BindView(R.id.iv_collect) ImageView iv_collect;
    @BindView(R.id.v_line) View v_line;
    @BindView(R.id.ll_toolbar) RelativeLayout ll_toolbar;
    @BindView(R.id.tv_show_input_status) TextView tv_show_input_status;
    @BindView(R.id.et_comment_content) EditText et_comment_content;

    /*无网络提示*/
    @BindView(R.id.webviewerror) RelativeLayout webviewerror;

    /**
     * Set to 1 by a reply tap, and to 0 by a new-sofa tap or the comment icon; MSG_SOFA leaves it
     * unchanged. It goes to the page in pushCommentToWebView and returns to 0 after each sent
     * comment.
     */
    private int commentType; //评论的类型     0 沙发 1 评论
    private String articleId;
    private String articleCdnUrl;
    private String favoriteState;

    /**
     * Set when a collect or uncollect request starts, and cleared by setCollect or by that
     * request's onError, so only one such request runs at a time.
     */
    private boolean collectBusy = false;

    /**
     * Compared case-insensitively with the server's update time in loadArticle. It defaults to an
     * empty string so that comparison never runs on null.
     */
    private String updateTime;
    private Boolean createdBySplash;

    /**
     * Set from the loaded article, lowered by a delete, raised by a send and changed by results
     * from the reply list; each change is then shown through ActivityRouter.setArticleComment.
     */
    private int commentCount = 0;//评论数量
    private String readCount;

    private boolean scrolledToTop = true;//为 true 时点击评论按钮滚动到底部

    /**
     * Reply target taken from the page in onClickCommentReply and passed with the next
     * ArticleCommentAdd call; null means a top-level comment. Both are cleared after a successful
     * send and by the comment icon.
     */
    private String parentId;
    private String rootId;
    /**
     * Id returned by the last successful ArticleCommentAdd, set just before pushCommentToWebView
     * reads it.
     */
    private String commentId;
    PopupWindow sizePopup;


    /**
     * Message codes for ArticleHandler. Each JS callback posts one, so its UI work runs on the
     * handler's thread.
     */
    private final int MSG_WEIXIN = 2;
    private final int MSG_WEIXIN_CIRCLE = 3;
    private final int MSG_SINA = 4;
    private final int MSG_SOFA = 5;
    private final int MSG_SOFA_NEW = 6;
    private final int MSG_COMMENT_REPLY = 7;
    private final int MSG_COMMENT_DELETE = 8;

    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there.
     */
    ArticleHandler handler = new ArticleHandler();
    /**
     * Placeholder until loadArticle's onNext replaces it with the server body. The share paths
     * read title, summary and images from whichever body is current.
     */
    ArticleV2Info.BodyBean body = new ArticleV2Info.BodyBean();

    // 分享返回的用于判断是否需要用默认分享图的标识
    public boolean noShareImage = true;

    private class ArticleHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SOFA keeps the current commentType, while MSG_SOFA_NEW and MSG_COMMENT_REPLY set
            // it before opening the input, so the later send and pushCommentToWebView use that
            // type.
            switch (msg.what) {
                case MSG_WEIXIN:
                    AnalyticsEvents.sendEvent("Article_ShareDirect", "微信");
                    ShareHelper.shareArticleAlone(ArticleActivity.this, //上下文
                            body.getTitle(), //标题
                            body.getSummary(), //摘要
                            body.getShareThumbnail(), //图片
                            articleId, ShareDialog.SharePlatform.WECHAT);

                    break;
                case MSG_WEIXIN_CIRCLE:
                    AnalyticsEvents.sendEvent("Article_ShareDirect", "微信朋友圈");
                    ShareHelper.shareArticleAlone(ArticleActivity.this,//上下文
                            body.getTitle(), //标题
                            body.getSummary(), //摘要
                            body.getShareThumbnail(), //图片
                            articleId, ShareDialog.SharePlatform.WECHAT_CIRCLE);

                    break;
                case MSG_SINA:
                    AnalyticsEvents.sendEvent("Article_ShareDirect", "微博");
                    ShareHelper.shareArticleAlone(ArticleActivity.this,//上下文
                            body.getTitle(), //标题
                            body.getSummary(), //摘要
                            body.getShareThumbnail(), //图片
                            articleId, ShareDialog.SharePlatform.SINA);
                    break;
                case MSG_SOFA:
                    showCommentInput();
                    break;
                case MSG_SOFA_NEW:
                    commentType = 0;
                    showCommentInput();
                    break;
                case MSG_COMMENT_REPLY:
                    commentType = 1;
                    showCommentInput();
                    break;
                case MSG_COMMENT_DELETE:
                    // The page script handles removal from the page; locally the count drops by
                    // one, and the label is refreshed unless the activity is finishing.
                    mWebView.loadUrl("javascript:details.delComment()");
                    commentCount--;
                    if (!isFinishing()) {
                        ActivityRouter.setArticleComment(tv_comment, commentCount);
                    }
                    break;
            }
        }

    }


    /**
     * Asks the page script to reload its comment list. It runs after a send and when the reply
     * list returns result code 100.
     */
    private void refreshCommentList() {
        mWebView.loadUrl("javascript:details.refreshCommentListAndr()");
    }

    /**
     * 评论成功后动态添加评论
     */
    private void pushCommentToWebView() {

        // Reads the input field, so it must run before onNext clears it, and it must read
        // commentType before onNext resets it to 0. The bean is serialized with fastjson and
        // passed as a JS object literal.
        CommentToH5Bean commentToH5Bean = new CommentToH5Bean();
        commentToH5Bean.setAvatarUrl(AppPrefs.getHeadImgurl(this));
        commentToH5Bean.setCommentId(commentId);
        commentToH5Bean.setContent(et_comment_content.getText().toString());
        commentToH5Bean.setNickName(AppPrefs.getUserNickName(this));
        commentToH5Bean.setCommentType(commentType + "");
        String jsonString = JSON.toJSONString(commentToH5Bean);
        mWebView.loadUrl("javascript:details.addComment(" + jsonString + ")");
    }

    /**
     * Captures the text now. BindCheckCallback carries this copy through the login and phone
     * checks, so later edits to the field don't change what is sent.
     */
    final void checkLoginBeforeSend() {
        String content = et_comment_content.getText().toString();
        LoginActivity.loginCheck(this, new BindCheckCallback(this, content));
    }

    final void sendComment(String content, String token) {
        AnalyticsEvents.sendEvent("Article_WriteComment");

        // Dialog id 4 is shared with isCommentAddValid and with both observer paths, which dismiss
        // it.
        LoadingDialog.showDialog(this, activityName, 4, getString(R.string.comment_sending));

        // The filter sits before observeOn, so isCommentAddValid runs on the io thread. When it
        // rejects a response, nothing reaches onNext or onError.
        MainApplication.apiService.ArticleCommentAdd(token, articleId, "ARTICLE", content, parentId, rootId)
                .subscribeOn(Schedulers.io())
                .filter(commentAddInfo -> isCommentAddValid(commentAddInfo))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentAddInfo>() {
                    @Override public void onError(Throwable e) {
                        LoadingDialog.dismissDialog(activityName, 4);
                    }

                    @Override
                    public void onNext(CommentAddInfo t) {
                        // Set before pushCommentToWebView, which puts this id in the bean for the
                        // page.
                        commentId = t.getBody().getCommentId();
                        pushCommentToWebView();
                        refreshCommentList();
                        // A reply target holds for this one comment only; later comments are
                        // top-level again.
                        parentId = null;
                        rootId = null;
                        commentType = 0;
                        ToastUtils.showShort(t.getMessage());
                        LoadingDialog.dismissDialog(activityName, 4);
                        // Clearing the field before boardClosed makes boardClosed delete the saved
                        // draft rather than store the sent text again. commentCount is raised
                        // first, so boardClosed shows the new count.
                        et_comment_content.setText("");
                        commentCount++;
                        boardClosed();
                        KeyboardUtils2.hideSoftInput(ArticleActivity.this);
                        LoadingDialog.dismissDialog(activityName, 4);
                        // The content height is in CSS pixels, so it is scaled to screen pixels.
                        // Example: content 2000 at scale 1.5 gives 3000. With height 800, the view
                        // scrolls to 2200, whatever it was scrolled to before.
                        float webViewContentHeight = mWebView.getContentHeight() * mWebView.getScale();
                        float webViewCurrentHeight = mWebView.getHeight();
                        mWebView.getView().scrollTo(0, (int) (webViewContentHeight - webViewCurrentHeight));
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_article);
        // Built before any request can finish, because setCollect broadcasts it after each collect
        // change.
        collectRefreshIntent = new Intent("com.velralio.jywh.collectionrefresh");
        hiddenX5();

        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("article_id");
            articleCdnUrl = intent.getStringExtra("article_cdn_url");
            updateTime = intent.getStringExtra("article_updateTime");
            if (TextUtils.isEmpty(updateTime)) {
                updateTime = "";
            }
            createdBySplash = intent.getBooleanExtra("created_by_splash", false);
            readCount = intent.getStringExtra("article_read_count");
            // Stores the list's read count under the raw intent id, before parseArticleId may
            // shorten it. loadArticle later stores the server count under the parsed id.
            AppPrefs.savaReadCount(this, "article_tag", articleId, readCount);
        }

        // Shows the intent's CDN page at once. loadArticle may later swap it for a newer address,
        // and reloads this one on error.
        WebViewHelper.showArticleWebView(this, mWebView, articleCdnUrl, this);
        if (!TextUtils.isEmpty(articleId)) {
            // Parsing must come first, because loadArticle, the history report and initToolbar2's
            // tip key all use the updated field.
            parseArticleId(articleId);
            loadArticle(articleId);
        }
        initToolbar2();
        setupSoftKeyboardListener();
        setupListeners();
        MainApplication.getInstance().addActivity(this);

        if (!TextUtils.isEmpty(articleId)) {
            // Integer.valueOf needs the parsed id to be all digits, optionally signed; anything
            // else throws NumberFormatException here.
            HistoryReporter.newInstance().report(Integer.valueOf(articleId), 0);
        }
    }

    /**
     * 监听评论输入长度
     */

    private void setupListeners() {
        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 200, for example 37/200. This listener does not
                // cut the text at that length.
                tv_show_input_status.setText(s.length() + "/200");
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        // Each scroll of the page updates the toolbar's opacity and icons through
        // updateToolbarAlpha.
        mWebView.setOnScrollChangedCallback((x, y, oldX, oldY) -> updateToolbarAlpha(x, y, oldX, oldY));
    }

    /**
     * Listen AdjustResize.
     */

    private void setupSoftKeyboardListener() {
        // The input panel follows the keyboard. showCommentInput only raises the keyboard, and
        // these open and close events switch between the input panel and the bottom bar.
        SoftKeyboardWatcher mKeyboardWatcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        mKeyboardWatcher.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardStateListener() {
            @Override public void onSoftKeyboardOpened(int keyboardSize) {
                boardOpened();
            }

            @Override public void onSoftKeyboardClosed() {
                boardClosed();
            }
        });
    }

    /**
     * 关闭软键盘事件
     */
    public void boardClosed() {
        // The draft is stored trimmed under the article id, so reopening the panel restores it. An
        // empty or whitespace-only field removes any stored draft.
        comment_input.setVisibility(View.GONE);
        view_layer.setVisibility(View.GONE);
        rl_botton.setVisibility(View.VISIBLE);

        if (!isFinishing()) {
            ActivityRouter.setArticleComment(tv_comment, commentCount);
        }

        if (et_comment_content.getText().toString().trim().length() > 0) {
            AppPrefs.saveUnsendComment(this, "article_tag", articleId, et_comment_content.getText().toString().trim());
        } else {
            AppPrefs.deleteComment(this, "article_tag", articleId);
        }

        et_comment_content.setHint(R.string.share_comment);

    }

    /**
     * 显示输入评论框
     */
    private void showCommentInput() {
        // Focus is requested first so the keyboard opens for this field. The panel itself appears
        // only when the keyboard watcher reports the keyboard open.
        et_comment_content.requestFocus();
        KeyboardUtils2.showSoftInput(this, et_comment_content);
    }

    /**
     * 开启软键盘事件
     */
    public void boardOpened() {
        comment_input.setVisibility(View.VISIBLE);
        view_layer.setVisibility(View.VISIBLE);
        rl_botton.setVisibility(View.GONE);
        et_comment_content.requestFocus();
        et_comment_content.setHint(R.string.share_comment2);
        // Replaces the field with the stored draft, which boardClosed saved trimmed, so "  hi "
        // comes back as "hi". The cursor then goes to the end.
        et_comment_content.setText(AppPrefs.getUnsendComment(this, "article_tag", articleId));
        et_comment_content.setSelection(et_comment_content.getText().toString().length());
    }


    private void parseArticleId(String articleId) {
        // An id with a colon keeps the six characters that start two after the first colon: "abc:
        // 123456" has its colon at 3 and becomes substring(5, 11), "123456". Fewer than eight
        // characters from the colon on make substring throw StringIndexOutOfBoundsException. An id
        // without a colon is kept unchanged.
        if (articleId.contains(":")) {
            if ((articleId.indexOf(":")) >= 0) articleId = articleId.substring(articleId.indexOf(":") + 2, articleId.indexOf(":") + 8);
            this.articleId = articleId;
        } else this.articleId = articleId;
    }


    /**
     * 请求文章详情，文章有更新时重新载入文章；请求失败时载入传入的文章地址。
     */

    private void loadArticle(String articleId) {
        // The filter drops a null response or a null body. Then neither onNext nor onError runs,
        // and the intent's page stays.
        MainApplication.apiService.ArticleV2(articleId).subscribeOn(Schedulers.io())
                .filter(articleV2Info -> (articleV2Info != null && articleV2Info.getBody() != null))
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ArticleV2Info>() {
                    @Override public void onError(Throwable e) {
                        // On failure the intent's address is loaded again, if there is one.
                        if (!TextUtils.isEmpty(articleCdnUrl)) {
                            WebViewHelper.showArticleWebView(ArticleActivity.this, mWebView, articleCdnUrl, ArticleActivity.this);
                        }
                    }

                    @Override
                    public void onNext(ArticleV2Info t) {

                        if (isFinishing()) {
                            return;
                        }
                        // body is replaced for every return code, so the share actions use this
                        // response even when the code is not 200.
                        body = t.getBody();
                        if (t.getRetCode() == 200) {
                            AppPrefs.savaReadCount(ArticleActivity.this, "article_tag", ArticleActivity.this.articleId, body.getReadCount());
                            String strCount = body.getCommentCount();
                            if (!TextUtils.isEmpty(strCount)) {
                                // Integer.valueOf needs a numeric string here; an empty count
                                // keeps the previous value.
                                commentCount = Integer.valueOf(strCount);
                            }

                            if (!isFinishing()) {
                                ActivityRouter.setArticleComment(tv_comment, commentCount);
                            }

                            favoriteState = body.getIsFavorite();
                            if (TextUtils.equals(favoriteState, FAVORITE)) {
                                iv_collect.setSelected(true);
                            } else {
                                iv_collect.setSelected(false);
                            }
                            // The page is reloaded only when the server has an address and its
                            // update time differs from the intent's. Example: intent address
                            // a.html, intent time "" and server time t1. The address becomes
                            // a.html?v=0, which differs from a.html, so it is loaded. With
                            // matching times nothing reloads.
                            if (!TextUtils.isEmpty(body.getArticleCdnUrl()) && !updateTime.equalsIgnoreCase(body.getUpdateTime())) {
                                if (!body.getArticleCdnUrl().contains("?v=0")) {
                                    body.setArticleCdnUrl(body.getArticleCdnUrl() + "?v=0");
                                }
                                if (!body.getArticleCdnUrl().equalsIgnoreCase(articleCdnUrl)) {
                                    WebViewHelper.showArticleWebView(ArticleActivity.this, mWebView, body.getArticleCdnUrl(), ArticleActivity.this);
                                }
                            }
                            noShareImage = TextUtils.isEmpty(body.getShareImgUrl());
                        } else if (t.getRetCode() == 505) {
                            // Code 505 shows the no-article alert, and the toolbar, transparent
                            // since initToolbar2, is made opaque over it.
                            ll_toolbar.getBackground().mutate().setAlpha(255);
                            rl_no_article_alert.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 添加收藏
     *
     * @param articleId 文章ID
     */
    private void addCollect(String articleId) {
        // The articleId parameter shadows the field, and iv_collect passes it the same value. On
        // success setCollect updates the icon, broadcasts and releases collectBusy.
        MainApplication.apiService.ArticleAddCollect(articleId).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponseEntity>() {
                    @Override public void onError(Throwable e) {
                        collectBusy = false;
                    }

                    @Override
                    public void onNext(BaseResponseEntity t) {
                        ToastUtils.showShort(t.getMessage());
                        // The state changes only on success; onError just releases collectBusy.
                        favoriteState = FAVORITE;
                        setCollect();
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param articleId 文章ID
     */
    private void cancelCollect(String articleId) {
        // Mirror of addCollect with the opposite state. setCollect releases collectBusy on
        // success, and onError releases it directly.
        MainApplication.apiService.ArticleCancelCollect(articleId).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponseEntity>() {
                    @Override public void onError(Throwable e) {
                        collectBusy = false;
                    }

                    @Override
                    public void onNext(BaseResponseEntity t) {
                        ToastUtils.showShort(t.getMessage());
                        favoriteState = NOT_FAVORITE;
                        setCollect();
                    }
                });
    }

    @OnClick(R.id.tv_refresh)
    public void tv_refresh() {
        // Offline, the error view stays and only its message changes. Online, the page reloads and
        // the views hidden by onReceivedError come back.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.network_exception));
            tv_error.setText(getResources().getString(R.string.network_webview_nontework));
        } else {
            mWebView.reload();
            mWebView.setVisibility(View.VISIBLE);
            rl_botton.setVisibility(View.VISIBLE);
            webviewerror.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化toolbar
     */

    private void initToolbar2() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.GONE);
        title_image.setVisibility(View.GONE);
        // The toolbar starts transparent over the page, and updateToolbarAlpha raises its opacity
        // as the page scrolls. mutate keeps the alpha change on this drawable rather than on one
        // shared with other views.
        ll_toolbar.getBackground().mutate().setAlpha(0);
        toolbar_back_image.setImageResource(R.drawable.icon_back_bg);
        // The size tip shows once per article id. The flag is written false before the tip is
        // posted 400 ms later, so reopening the same article skips it.
        if (SPUtils.getInstance().getBoolean("showsize" + articleId,true)) {
            SPUtils.getInstance().put("showsize" + articleId, false);
            WeakContextHandler.getInstance(this).postDelayed(ArticleActivity.this::showSizeTip, 400);
        }

        // Here only the icon shows the saved large-font choice; ll_size changes the page's font.
        if (SPUtils.getInstance().getBoolean("bigSize")) {
            iv_size.setSelected(true);
        }
    }


    /**
     * 显示气泡提示
     */
    private void showSizeTip() {
        View listView = LayoutInflater.from(this).inflate(R.layout.window_size, null,false);
        // 179 dp wide and not focusable; a tap outside closes it.
        sizePopup = new PopupWindow(listView, SizeUtils.dp2px(179), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setTouchable(true);
        // The offsets are raw pixels, not dp. The dismiss below is posted even when the popup was
        // not shown, and dismissSizeTip checks isShowing before acting.
        if (iv_size != null && !isFinishing()) sizePopup.showAsDropDown(iv_size, -456, -210);
        WeakContextHandler.getInstance(this).postDelayed(() -> dismissSizeTip(), 5000L);
    }

    private void dismissSizeTip() {
        if (sizePopup != null && sizePopup.isShowing() && !isFinishing()) {
            sizePopup.dismiss();
        }
    }


    /**
     * 评论回调信息
     */

    private boolean isCommentAddValid(CommentAddInfo t) throws Exception {
        // Accepts only a response with a body. Otherwise it shows the server message, if there is
        // a response, and closes the sending dialog, because a filtered-out item reaches neither
        // onNext nor onError.
        if (t != null && t.getBody() != null) {
            return true;
        }
        if (t != null) {
            ToastUtils.showShort(t.getMessage());
        }
        LoadingDialog.dismissDialog(activityName, 4);
        return false;
    }

    /**
     *
     * 设置收藏
     */

    public void setCollect() {
        // Skips all work while finishing. The collect-refresh broadcast goes out only for a
        // logged-in user, and collectBusy is cleared last.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(favoriteState, FAVORITE)) {
            iv_collect.setSelected(true);
        } else {
            iv_collect.setSelected(false);
        }

        if (!TextUtils.isEmpty(CommonPreference.getUserToken(this))) sendBroadcast(collectRefreshIntent);
        collectBusy = false;
    }

    @Override public void onPageFinished(String url) {

    }

    @Override public void onClickCommentReply(String replyInfo) {
        // Example: {"parentId":"12","rootId":"3"} sets both. A missing key keeps the earlier
        // value, and bad JSON leaves both as they were; the reply input opens in every case.
        try {
            JSONObject jsonObject = new JSONObject(replyInfo);
            if (jsonObject.has("parentId")) {
                parentId = jsonObject.getString("parentId");
            }
            if (jsonObject.has("rootId")) {
                rootId = jsonObject.getString("rootId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message msg = new Message();
        msg.what = MSG_COMMENT_REPLY;
        handler.sendMessage(msg);
    }

    @Override public void onClickCommentDelete() {
        Message msg = new Message();
        msg.what = MSG_COMMENT_DELETE;
        handler.sendMessage(msg);
    }

    @Override public void onClickSofa() {
        Message msg = new Message();
        msg.what = MSG_SOFA;
        handler.sendMessage(msg);
    }

    /**
     * commentInfo is not used; the handler sets commentType to 0 before opening the input.
     */
    @Override public void onClickSofaNew(String commentInfo) {
        Message msg = new Message();
        msg.what = MSG_SOFA_NEW;
        handler.sendMessage(msg);
    }

    /**
     * The three share callbacks post to the handler, which logs an event and shares the loaded
     * article's title, summary and thumbnail to one platform.
     */
    @Override public void shareWeixin() {
        Message msg = new Message();
        msg.what = MSG_WEIXIN;
        handler.sendMessage(msg);
    }

    @Override public void shareWeixinCircle() {
        Message msg = new Message();
        msg.what = MSG_WEIXIN_CIRCLE;
        handler.sendMessage(msg);
    }

    @Override public void shareSina() {
        Message msg = new Message();
        msg.what = MSG_SINA;
        handler.sendMessage(msg);
    }

    /**
     * The commentId parameter shadows the field and leaves it unchanged.
     */
    @Override public void toCommentReplyListAndr(String commentId) {
        Intent intent = new Intent(this, BaseCommentListActivity.class);
        CommentParams params = new CommentParams(CommentParams.WENZHANG_TYPE, "ARTICLE", articleId);
        params.setId(commentId);
        intent.putExtra("info", params);
        // onActivityResult matches on BaseCommentListActivity.REPLIES_REQUEST_CODE.
        startActivityForResult(intent, BaseCommentListActivity.REPLIES_REQUEST_CODE);
    }


    //webview上下滑动监听渐变。
    private void updateToolbarAlpha(int x, int y, int oldx, int oldy) {
        if (ll_toolbar == null) {
            return;
        }
        // Opacity follows the scroll offset. Below 5 the toolbar is clear and the title hidden;
        // from 5 to 255 the alpha equals y; beyond that it stays 255. Example: y = 120 gives alpha
        // 120, and because y is at least 100 the plain back icon is used.
        if (y < 5) {
            ll_toolbar.getBackground().mutate().setAlpha(0);
            title_image.setVisibility(View.GONE);
        } else {
            title_image.setVisibility(View.VISIBLE);
            if (y <= 255) {
                ll_toolbar.getBackground().mutate().setAlpha(y);
            } else {
                ll_toolbar.getBackground().mutate().setAlpha(255);
            }
        }

        if (y < 100) {
            toolbar_back_image.setImageResource(R.drawable.icon_back_bg);
        } else {
            toolbar_back_image.setImageResource(R.drawable.icon_back);
        }
    }

    @OnClick(R.id.view_layer)
    public void view_layer() {
        KeyboardUtils2.hideSoftInput(this);
    }

    @OnClick(R.id.tv_comment_send)
    public void tv_comment_send() {
        // Only an empty string is rejected; text made of spaces goes on to the login check.
        if (TextUtils.isEmpty(et_comment_content.getText().toString())) {
            ToastUtils.showShort("评论不能为空");
            return;
        }

        checkLoginBeforeSend();
    }

    @OnClick(R.id.rl_comment) public void rl_comment() {
        // Toggles between the end and the top of the page. The end is content height times scale
        // minus view height: 2000 at scale 1.5 in an 800 view gives 2200. scrolledToTop changes
        // only here, so it does not follow manual scrolling.
        float webViewContentHeight = mWebView.getContentHeight() * mWebView.getScale();
        float webViewCurrentHeight = mWebView.getHeight();
        if (scrolledToTop) {
            mWebView.getView().scrollTo(0, (int) (webViewContentHeight - webViewCurrentHeight));
            scrolledToTop = false;
        } else {
            mWebView.getView().scrollTo(0, 0);
            scrolledToTop = true;
        }
    }

    @OnClick(R.id.rl_share_comment) public void rl_share_comment() {
        AnalyticsEvents.sendEvent("Article_CommentIcon");
        // The comment icon always starts a top-level comment and drops any reply target left from
        // an earlier reply tap.
        parentId = null;
        rootId = null;
        commentType = 0;
        showCommentInput();
    }

    @OnClick(R.id.iv_collect)
    public void iv_collect() {
        // A fast second tap is ignored, and a user without a token is sent to login. A logged-in
        // tap sends nothing while favoriteState is null or collectBusy is set.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(CommonPreference.getUserToken(this))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            AnalyticsEvents.sendEvent("Article_CollectIcon");
            if (!collectBusy && favoriteState != null) {
                collectBusy = true;
                if (TextUtils.equals(favoriteState, FAVORITE)) {
                    cancelCollect(articleId);
                } else if (TextUtils.equals(favoriteState, NOT_FAVORITE)) {
                    addCollect(articleId);
                }
            }
        }
    }

    @OnClick(R.id.iv_share)
    public void iv_share() {
        // Uses body as it stands; before loadArticle succeeds, this is the empty placeholder.
        ShareHelper.shareArticle(ArticleActivity.this, body.getTitle(), body.getSummary(), body.getShareImgUrl(), body.getShareThumbnail(), articleId);
    }

    @OnClick(R.id.ll_size) public void ll_size() {
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
        }
        // Flips the saved large-font flag and the icon together, then tells the page script: '20'
        // when switching to large, '0' when switching back.
        boolean isFontBig = SPUtils.getInstance().getBoolean("bigSize");
        iv_size.setSelected(!isFontBig);
        SPUtils.getInstance().put("bigSize", !isFontBig);
        if (!isFontBig) {
            mWebView.loadUrl("javascript:details.changeFontSize('20')");
        } else {
            mWebView.loadUrl("javascript:details.changeFontSize('0')");
        }
    }

    @Override public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Hides the page and the bottom bar behind the error view; tv_refresh reverses this once
        // the network is back.
        mWebView.setVisibility(View.GONE);
        webviewerror.setVisibility(View.VISIBLE);
        tv_error.setText(getResources().getString(R.string.network_webview_error));
        rl_botton.setVisibility(View.GONE); //发生错误时同时隐藏WebView的底部
    }

    @Override
    @OnClick(R.id.toolbar_back_image)
    public void back() {
        AnalyticsEvents.sendEvent("Article_Back");
        // When the activity was launched with created_by_splash, HomeActivity is started before
        // this activity finishes.
        if (createdBySplash) {
            startActivity(new Intent(ArticleActivity.this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same home handling as back, run after the default back handling.
        super.onBackPressed();
        if (createdBySplash) {
            startActivity(new Intent(ArticleActivity.this, HomeActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 carries the reply list's total, which replaces the count. RESULT_OK from
        // REPLIES_REQUEST_CODE carries a change, which is added: count 10 with ChangeCount -2
        // gives 8, and a change of 0 returns early.
        super.onActivityResult(requestCode, resultCode, data);
        // 评论回复 回传
        if (resultCode == 100) {
            refreshCommentList();
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("mCommentTotalCount"))) {
                // 这里取出评论回复 也就是评论列表的评论总数
                if (!TextUtils.isEmpty(data.getStringExtra("mCommentTotalCount"))) {
                    commentCount = Integer.valueOf(data.getStringExtra("mCommentTotalCount"));
                }
                if (!isFinishing()) {
                    ActivityRouter.setArticleComment(tv_comment, commentCount);
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == BaseCommentListActivity.REPLIES_REQUEST_CODE) {
            // 取出增加的数目
            int ChangeCount = data.getIntExtra("ChangeCount", 0);
            if (ChangeCount == 0) {
                return;
            }
            // 保存新的评论总数
            commentCount = commentCount + ChangeCount;
            if (!isFinishing()) {
                ActivityRouter.setArticleComment(tv_comment, commentCount);
            }
        }
    }


    /**
     * Created in onCreate and broadcast by setCollect after each collect change for a logged-in
     * user.
     */
    private Intent collectRefreshIntent;

    @Override
    protected void onDestroy() {
        // Tears down the WebView and closes the popup, since a popup still showing when the window
        // goes away is reported as a leaked window. The try block lets super.onDestroy run even if
        // teardown throws.
        try {
            mWebView.reload();
            mWebView.removeAllViews();
            mWebView.destroy();

            if (sizePopup != null && sizePopup.isShowing()) {
                sizePopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        super.onDestroy();
    }
}
