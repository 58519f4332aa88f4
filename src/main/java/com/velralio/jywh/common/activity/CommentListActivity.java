/*
 * Shows a paged list of comments for one article or disclosure post and lets a signed-in user post
 * a new top-level comment. onCreate reads the comment type and article id from the intent, builds
 * the views and listeners, and requests page 1. Scrolling to the bottom while idle requests the
 * next page through the same loadComments, which numbers each item, appends it to comments and
 * re-sorts. The share-comment bar opens the input, restores any saved draft and enables one send;
 * sendComment inserts the posted comment at the top. totalCount is shared by loading, sending,
 * deleting and the result handed back to the caller.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.DeleteCallback;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentListInfo;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.CommentMenuPopup;
import com.velralio.jywh.comment.CommentListAdapter;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.utils.sort.ShowIndexComparator;
import com.velralio.jywh.widgets.swipelistview.SwipeListView;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.orhanobut.logger.Logger;
import retrofit2.Call;

public class CommentListActivity extends BaseActivity {

    private RelativeLayout todoLayout;
    private RelativeLayout shareCommentLayout;
    private TextView commentCountText;
    /**
     * Server total from the latest page, moved by one on each local add or delete; shown in the
     * count text and returned by finishWithResult.
     */
    private int totalCount;
    private TextView sendButton;
    private EditText commentInput;
    /**
     * Set by the text watcher to the sequence it is given, so afterTextChanged can compare its
     * length with MAX_COMMENT_LENGTH.
     */
    private CharSequence lastText;
    private TextView inputStatusText;
    private RelativeLayout commentInputLayout;
    private View layerView;
    private SwipeListView commentListView;
    /**
     * Inflated once in initView and added to the list; removed when the total fits on one page or
     * page 1 comes back empty.
     */
    private View footerView;
    private LinearLayout footerLayout;
    private SoftKeyboardWatcher keyboardWatcher;
    private String commentType;
    private String articleId;
    private CommentListAdapter commentAdapter;
    /**
     * Backing list given to the adapter; each page is appended and re-sorted by show index, and
     * new comments go in at position 0.
     */
    private List<CommentListInfo.BodyBean.DatasBean> comments;
    private static int MAX_COMMENT_LENGTH = 200;
    private int selectionStart;
    private int selectionEnd;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Replaced by the page size the server reports in each response.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent with each list request; incremented before a load-more request and
     * rolled back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Cleared while a load-more request is in flight so further scroll stops don't start another;
     * set again when it returns, whether it succeeds or fails.
     */
    private boolean canLoadMore = true;
    /**
     * Set once a page returns no items; stops further load-more requests.
     */
    private boolean loadedAll;
    /**
     * True once a saved draft has been put into the input, so posting or clearing it also deletes
     * the stored draft.
     */
    private boolean hasUnsendComment = false;
    /**
     * Allows one send per opening of the input: set by the share-comment click and by a failed
     * send, cleared as soon as a send starts.
     */
    private boolean canSend;
    /**
     * Load types passed to loadComments; only refreshLoad (load more) touches paging state.
     * initialLoad also keys the sending dialog and refreshLoad the list-loading dialog.
     */
    private final int initialLoad = 0;
    private final int refreshLoad = 1;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        MainApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            commentType = intent.getStringExtra("comment_type");
            parseArticleId(intent.getStringExtra("article_id"));
        }
        initView();
        registerListener();
        keyboardWatcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        keyboardWatcher.addSoftKeyboardStateListener(new SoftKeyboardListener());
        // The response callback uses comments and commentAdapter, which are created below, so this
        // relies on the response arriving after onCreate has returned.
        loadComments("", initialLoad);
        comments = new ArrayList<>();
        diffStatePopup = new CommentMenuPopup(this, "user_diff_state");
        sameStatePopup = new CommentMenuPopup(this, "user_same_state");
        // The adapter gets the list, the two menu popups and a delete callback that lowers
        // totalCount by one and rewrites the count text.
        commentAdapter = new CommentListAdapter(this, "article_tag", todoLayout, comments,
                new DeleteCallback() {
                    @Override
                    public void onDelSuccess() {
                        totalCount -= 1;
                        commentCountText.setText(totalCount + "条评论");
                    }
                }, 1, diffStatePopup, sameStatePopup);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Requests page pageIndex from the disclosure or the article comment endpoint, chosen by
     * commentType, behind a loading dialog.
     */
    private void loadComments(String refreshMode, int loadType) {
        Call<CommentListInfo> call;
        if (TextUtils.equals(commentType, "comment_type_disclose")) {    //披露评论列表
            call = MainApplication.apiService.comment_newsbroke(articleId, pageIndex + "");
        } else {    //文章评论列表
            call = MainApplication.apiService.comment_article(articleId, pageIndex + "");
        }
        // Dialog and request are both keyed by refreshLoad whatever the load type, so each
        // response dismisses the dialog with that same key.
        LoadingDialog.showDialog(this, activityName, refreshLoad, getString(R.string.dialog_loading_msg));
        NetWorkRequest.getInstance().asyncNetWork(activityName, refreshLoad, call, new NetworkResponse<CommentListInfo>() {
            @Override
            public void onDataError(int errorCode, int errorHTTPCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                LoadingDialog.dismissDialog(activityName, refreshLoad);
                // Only a failed load-more undoes its page step, so the next scroll to the bottom
                // asks for the same page again.
                if (loadType == refreshLoad) {
                    canLoadMore = true;
                    pageIndex--;
                    footerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataReady(CommentListInfo response) {
                LoadingDialog.dismissDialog(activityName, refreshLoad);
                if (loadType == refreshLoad) {
                    canLoadMore = true;
                    footerLayout.setVisibility(View.GONE);
                }
                if (response.getBody() != null) {
                    String totalCountStr = response.getBody().getTotalCount();
                    totalCount = Integer.valueOf(totalCountStr);
                    // A total under 11 fits on one page at the default size of 10, so the footer
                    // that shows load-more progress is taken out.
                    if (totalCount < 11) {
                        commentListView.removeFooterView(footerView);
                    }
                    commentCountText.setText(totalCountStr + "条评论");
                    pageSize = response.getBody().getPageSize();
                    // Items are numbered down from the highest number on this page; with
                    // totalCount 25, pageIndex 2 and pageSize 10, index is 15 and the items get
                    // 15, 14, … 6.
                    int index = totalCount - (pageIndex - 1) * pageSize;
                    List<CommentListInfo.BodyBean.DatasBean> datas = response.getBody().getDatas();
                    if (null != datas && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            CommentListInfo.BodyBean.DatasBean datasBean = datas.get(i);
                            // Marks items the user has already agreed with, looked up by comment
                            // id.
                            boolean isAgreement = CommonUtils.isAgreementComment(CommentListActivity.this, datasBean.getId());
                            datasBean.setAgreement(isAgreement);
                            datasBean.setShowIndex(String.valueOf(index - i));
                        }
                        comments.addAll(datas);
                        ShowIndexComparator showIndexComparator = new ShowIndexComparator();
                        // Sorting after each append keeps the merged pages ordered by the show
                        // index the comparator reads.
                        Collections.sort(comments, showIndexComparator);
                        if (comments.size() > 0) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty later page only shows a notice; an empty first page also
                        // removes the footer. Either way loadedAll stops further paging.
                        if (pageIndex > 1) {
                            ToastUtils.showShort("没有更多啦~");
                        } else {
                            commentListView.removeFooterView(footerView);
                            footerLayout.setVisibility(View.GONE);
                        }
                        loadedAll = true;
                    }
                }
            }
        });
    }

    /**
     * Shows the back arrow, which returns the count through finishWithResult, hides the title
     * image and sets the title text and bar colour.
     */
    private void initCommentListToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        toolbar_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("全部评论");
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    /**
     * Used as the send stream's filter: a response with no body is dropped, so onNext never runs
     * for it, and the sending dialog is dismissed here instead.
     */
    private boolean isAddSuccess(CommentAddInfo info) throws Exception {
        boolean res = false;
        if (null != info && null != info.getBody()) {
            res = true;
        } else {
            LoadingDialog.dismissDialog(activityName, initialLoad);
        }
        return res;
    }

    /**
     * Returns totalCount as a string extra under "mCommentTotalCount" with result code 100, so the
     * caller can update its own count.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("mCommentTotalCount", totalCount + "");
        setResult(100, intent);
        finish();
    }

    /**
     * Posts commentContent for articleId with the area name matching commentType; the request runs
     * on the IO scheduler, is bound to the activity lifecycle and delivers on the main thread.
     */
    private void sendComment(final String commentContent, final String token) {
        final String showArea;
        if (TextUtils.equals(commentType, "comment_type_disclose")) {   //披露评论
            showArea = "NEWS_BROKE";
        } else {    //文章评论
            showArea = "ARTICLE";
        }
        LoadingDialog.showDialog(this, activityName, initialLoad, getString(R.string.comment_sending));
        // The last two fields are parentId and rootId; null leaves them out, so this is a
        // top-level comment.
        MainApplication.apiService.ArticleCommentAdd(token, articleId,
                showArea, commentContent, null, null)
                .subscribeOn(Schedulers.io())
                .filter(info -> isAddSuccess(info))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentAddInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog(activityName, initialLoad);
                        // Re-enables send so the user can retry without reopening the input.
                        canSend = true;
                        ToastUtils.showShort("评论发送失败");
                    }

                    @Override
                    public void onNext(CommentAddInfo addInfo) {
                        LoadingDialog.dismissDialog(activityName, initialLoad);
                        ToastUtils.showShort(addInfo.getMessage());
                        commentInput.setText("");
                        setInputVisible(false);
                        KeyboardUtils2.hideSoftInput(CommentListActivity.this);
                        // A restored draft has now been posted, so its stored copy is deleted.
                        if (hasUnsendComment) {
                            AppPrefs.deleteComment(CommentListActivity.this, "article_tag", articleId);
                        }
                        String commentId = addInfo.getBody().getCommentId();
                        String nickName = addInfo.getBody().getNickName();
                        // Builds the list item locally from the response's id and nickname plus
                        // the stored user id, avatar and current time, so the list isn't reloaded.
                        CommentListInfo.BodyBean.DatasBean datasBean = new CommentListInfo.BodyBean.DatasBean();
                        datasBean.setId(commentId);
                        datasBean.setCreateTime(CommonUtils.getCurrentTimeStr());
                        datasBean.setUserId(AppPrefs.getUserId(CommentListActivity.this));
                        datasBean.setContent(commentContent);
                        CommentListInfo.BodyBean.DatasBean.UserInfoBean userInfoBean = new CommentListInfo.BodyBean.DatasBean.UserInfoBean();
                        userInfoBean.setNickName(nickName);
                        userInfoBean.setHeadImgurl(AppPrefs.getHeadImgurl(CommentListActivity.this));
                        datasBean.setUserInfo(userInfoBean);
                        // The new comment takes the next number; with a total of 25 it becomes 26
                        // and is shown first.
                        totalCount += 1;
                        datasBean.setShowIndex(totalCount + "");
                        comments.add(0, datasBean);
                        commentAdapter.notifyDataSetChanged();
                        commentCountText.setText(totalCount + "条评论");
                    }
                });
    }

    /**
     * 解析文章id
     */
    private void parseArticleId(String orginalArticleId) {
        // With a colon, keeps the six characters starting two after the first colon: for "k:
        // 123456" the colon is at 1 and substring(3, 9) gives "123456". Without one, the id is
        // used as given.
        if (orginalArticleId.contains(":")) {
            int colonIndex;
            if ((colonIndex = orginalArticleId.indexOf(":")) >= 0) {
                articleId = orginalArticleId.substring(colonIndex + 2, colonIndex + 8);
            }
        } else {
            articleId = orginalArticleId;
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 设置输入框，页面展示
     */
    private void setInputVisible(boolean isVisible) {
        if (isVisible) {
            commentInputLayout.setVisibility(View.VISIBLE);
            layerView.setVisibility(View.VISIBLE);
            todoLayout.setVisibility(View.GONE);
            commentInput.setVisibility(View.VISIBLE);
        } else {
            commentInputLayout.setVisibility(View.GONE);
            layerView.setVisibility(View.GONE);
            todoLayout.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initCommentListToolbar();
        todoLayout = (RelativeLayout) findViewById(R.id.rl_todo);
        shareCommentLayout = (RelativeLayout) findViewById(R.id.rl_share_comment);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        commentInput = (EditText) findViewById(R.id.et_comment_content);
        inputStatusText = (TextView) findViewById(R.id.tv_show_input_status);
        sendButton = (TextView) findViewById(R.id.tv_comment_send);
        commentInputLayout = (RelativeLayout) findViewById(R.id.rl_comment_input);
        layerView = findViewById(R.id.view_layer);
        // Inflated with no parent and kept hidden until a load-more request starts; footer
        // dividers are turned off.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_swiplistview_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.rl_footer_layout);
        footerLayout.setVisibility(View.GONE);
        commentListView = (SwipeListView) findViewById(R.id.slv_comment_list);
        commentListView.addFooterView(footerView);
        commentListView.setFooterDividersEnabled(false);
    }

    /**
     * Clicks on the share-comment bar, overlay and send button all go to onClickEvent through the
     * activity.
     */
    private void registerListener() {
        shareCommentLayout.setOnClickListener(this);
        layerView.setOnClickListener(this);
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // Non-empty text is stored under "article_tag" and articleId on losing focus; an
                // emptied input deletes a draft that was restored earlier.
                if (!isFocused) {
                    //失去焦点，保存当前用户评论内容,防止用户输入一半回撤的情况
                    if (!commentInput.getText().toString().equals("")) {
                        AppPrefs.saveUnsendComment(CommentListActivity.this, "article_tag", articleId, commentInput.getText().toString());
                    } else {
                        //如果没有了文字评论且已保存了未发出草稿
                        if (commentInput.getText().toString().equals("") && hasUnsendComment)
                            AppPrefs.deleteComment(CommentListActivity.this, "article_tag", articleId);
                    }

                }
            }
        });
        commentInput.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(this);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当前状态为停止滑动并且最后部的Item可见时则加载下一页
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    Logger.d("dev", "已经停止：到底部");
                    // Paging starts only if no request is in flight, no page has come back empty
                    // and the total is more than one page; a total of 8 with page size 10 never
                    // pages.
                    if (canLoadMore && !loadedAll && totalCount > pageSize) {   //后台数据还没请求完毕不能再进行请求,总数不超过一页时不再加载
                        footerLayout.setVisibility(View.VISIBLE);
                        canLoadMore = false;
                        pageIndex++;
                        loadComments("", refreshLoad);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(100);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_share_comment:
                // Without a token the login screen opens instead of the input.
                if (TextUtils.isEmpty(CommonPreference.getUserToken(this))) {  //未登录
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                canSend = true; //限制只有点击评论按钮才能发送评论
                setInputVisible(true);
                commentInput.requestFocus();
                // A saved draft for this article is put back into the input, and hasUnsendComment
                // marks it for deletion once sent or cleared.
                if (AppPrefs.getUnsendComment(this, "article_tag", articleId) != null) {
                    hasUnsendComment = true;
                    commentInput.setText(AppPrefs.getUnsendComment(this, "article_tag", articleId));
                    commentInput.setSelection(commentInput.getText().toString().length());    //光标移动至最后
                }
                KeyboardUtils2.showSoftInput(this, commentInput);
                break;
            case R.id.tv_comment_send:
                // Ignores taps unless the input was opened from the share-comment bar or the last
                // send failed.
                if (!canSend) return;
                String commentContent = commentInput.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtils.showShort("评论不能为空");
                    return;
                }
                // Checked again at send time; an empty token opens login instead of sending.
                String userToken = CommonPreference.getUserToken(CommentListActivity.this);
                if (TextUtils.isEmpty(userToken)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                sendComment(commentContent, userToken);
                // Cleared right after the request starts so repeated taps don't post twice; a
                // success leaves it cleared until the bar is clicked again.
                canSend = false;
                break;
            case R.id.view_layer:
                // Tapping the overlay closes the input and keyboard without sending.
                setInputVisible(false);
                KeyboardUtils2.hideSoftInput(this);
                break;
        }
    }

    private CommentMenuPopup diffStatePopup;
    private CommentMenuPopup sameStatePopup;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes whichever comment menu popup is showing and only finishes,
        // with the count result, when neither is; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (diffStatePopup.isShowing()) {//收缩
                diffStatePopup.dismiss();
            } else if (sameStatePopup.isShowing()) {
                sameStatePopup.dismiss();
            } else {
                finishWithResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case initialLoad:
                    loadComments("", initialLoad);
                    break;
            }
        }
    }

    MessageHandler handler = new MessageHandler();

    /**
     * Keeps the input bar in step with the soft keyboard: shown while it is open, hidden when it
     * closes.
     */
    private class SoftKeyboardListener implements SoftKeyboardWatcher.SoftKeyboardStateListener {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            setInputVisible(true);
        }

        @Override
        public void onSoftKeyboardClosed() {
            setInputVisible(false);
        }
    }

    private DeleteCallback deleteListener = new DeleteCallback() {

        @Override
        public void onDelSuccess() {
            totalCount -= 1;
            commentCountText.setText("" + totalCount);
        }
    };

    /**
     * Updates the length counter on each change and trims input that runs past MAX_COMMENT_LENGTH.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            // Counter reads current length over the limit, for example "12/200".
            inputStatusText.setText(s.length() + "/" + MAX_COMMENT_LENGTH);
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = commentInput.getSelectionStart();
            selectionEnd = commentInput.getSelectionEnd();
            // Past the limit, the characters from just before the cursor to the selection end are
            // removed, then the text and cursor are set again.
            if (lastText.length() > MAX_COMMENT_LENGTH) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                commentInput.setText(s);
                commentInput.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, such as coming back from login, starts with the input and
        // keyboard hidden.
        setInputVisible(false);
        KeyboardUtils2.hideSoftInput(CommentListActivity.this);
    }

}
