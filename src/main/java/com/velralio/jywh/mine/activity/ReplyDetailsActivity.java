/*
 * Shows a comment thread for one message and lets the user reply. messageId and commentId come
 * from the intent, and requestHotData loads pages into ReplyDetailsAdapter, whose first item is
 * used as the root comment that supplies objectId, the input hint and the default reply target. A
 * keyboard watcher calls boardOpened and boardClosed, which swap the input bar in and out and
 * restore or save an unsent draft under replyKey. Sending passes login and phone checks, then
 * postComment inserts a local copy of the new reply just below the root. The change flag decides
 * whether closing the screen reports RESULT_OK.
 */
package com.velralio.jywh.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.callback.SuccessCallback;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.mine.adapter.ReplyDetailsAdapter;
import com.velralio.jywh.mine.entity.ReplyDetailsnfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReplyDetailsActivity extends BaseActivity {

    /**
     * Once change is true, both back() and onBackPressed report RESULT_OK to the caller.
     */
    public void setChange(Boolean change) {
        this.change = change;
    }

    private Boolean change = false;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.comment_input)
    RelativeLayout comment_input;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    ReplyDetailsAdapter commentAdapter;
    @BindView(R.id.webviewerror)
    RelativeLayout webviewerror;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_error)
    TextView tv_error;
    /**
     * 1-based page number: refresh resets it to 1, load-more increments it, and a failed load-more
     * rolls the increment back.
     */
    private int pageIndex;
    @BindView(R.id.view_layer)
    View view_layer;
    @BindView(R.id.rl_botton)
    PercentRelativeLayout rl_botton;
    @BindView(R.id.tv_show_input_status)
    TextView tv_show_input_status;
    @BindView(R.id.et_comment_content)
    EditText et_comment_content;

    String messageId, commentId; //消息ID，评论ID
    /**
     * Overwritten with the root item's object id after each successful load, but only when that
     * object is present.
     */
    String objectId = "0";       //评论所属对象ID
    /**
     * Changes only when showInput is called without a target; replies to a specific person keep
     * using the previous key, so they share its draft slot.
     */
    String replyKey = "0";       //未发送评论的存储键
    /**
     * null means the reply goes to the root comment; reset to null after a successful post.
     */
    ReplyDetailsnfo.BodyBean.DatasBean replyTarget;  //回复的目标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reply_detail);
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageId");
        commentId = intent.getStringExtra("commentId");
        initToolbar();
        initView();
        requestHotData(true);
        // The keyboard watcher is what calls boardOpened and boardClosed; without it the input bar
        // is never shown.
        listenSoftKeyboard();
        watchCommentLength();
    }

    private void initToolbar() {
        // These toolbar views are inherited fields, not bound in this class.
        v_line.setVisibility(View.VISIBLE);
        toolbar_back_image.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setVisibility(View.VISIBLE);
        tv_Logo.setText("评论详情");
        tv_Logo.setTextColor(Color.BLACK);
    }

    @Override
    @Optional
    @OnClick(R.id.toolbar_back_image)
    public void back() {
     // Without change the caller receives the default result.
     if (change){
         setResult(RESULT_OK);
     }
        finish();
    }

    private void initView() {
        commentAdapter = new ReplyDetailsAdapter(this);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(commentAdapter);
        // The adapter gets the same commentId that is sent with each page request.
        commentAdapter.setCommentId(commentId);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestHotData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestHotData(false);
            }
        });
    }

    public void requestHotData(final boolean isRefresh) {
        // Example: after two load-mores pageIndex is 3; a refresh sets it back to 1 and the list
        // is replaced instead of appended.
        if (!isRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.message_detail(messageId, commentId, pageIndex), new NetworkResponse<ReplyDetailsnfo>() {
            @Override
            public void onDataError(int serviceCode, int subCode, String errMsg) {
                // Each error closes the indicator that was started; load-more also undoes its
                // increment so the same page is asked for next time.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    pageIndex--;
                    mRefreshLayout.finishLoadMore(false);
                }
                // With an empty list the full error layout shows the message with the refresh
                // button hidden; when data is already shown only a toast appears.
                if (commentAdapter.getData().size() == 0) {
                    webviewerror.setVisibility(View.VISIBLE);
                    tv_error.setText(errMsg);
                    tv_refresh.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort(errMsg);
                }
            }

            @Override
            public void onDataReady(ReplyDetailsnfo reply) {
                // A null body adds nothing. The header or footer is stopped and marked as
                // failed.
                if (reply.getBody() == null) {
                    if (!isRefresh) {
                        pageIndex--;
                        mRefreshLayout.finishLoadMore(false);
                    } else {
                        mRefreshLayout.finishRefresh(false);
                    }
                    return;
                }
                if (isRefresh) {
                    commentAdapter.setNewData(reply.getBody().getDatas());
                    mRefreshLayout.finishRefresh();
                } else {
                    commentAdapter.addData(reply.getBody().getDatas());
                    mRefreshLayout.finishLoadMore();
                }
                // An empty list stops here, so get(0) below never runs on an empty list.
                if (commentAdapter.getData().isEmpty()) {
                    return;
                }
                // The root item at index 0 supplies objectId and the hint; objectId keeps its old
                // value if the root has no object.
                if (commentAdapter.getData().get(0).getObject() != null)
                    objectId = commentAdapter.getData().get(0).getObject().getId();
                et_comment_content.setHint(commentAdapter.getData().get(0).getNickName());
            }
        });
    }


    @OnClick(R.id.tv_refresh)
    public void tv_refresh() {
        // Retry only runs when connected; the error layout is hidden at once while the request is
        // in flight.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.network_exception));
        } else {
            requestHotData(true);
            webviewerror.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_share_comment)
    public void rl_share_comment() {
        // A thread that did not load has no root comment to reply to.
        if (commentAdapter.getData().isEmpty()) return;
        // Passing null as target makes this a reply to the root and points replyKey at objectId.
        showInput(objectId, null);
    }

    @OnClick(R.id.tv_comment_send)
    public void tv_comment_send() {
        // The raw text is checked, so only a completely empty field is rejected here.
        if (TextUtils.isEmpty(et_comment_content.getText().toString())) {
            ToastUtils.showShort("评论不能为空");
        } else {
            checkLoginAndSend();
        }

    }

    @OnClick(R.id.view_layer)
    public void view_layer() {
        // Hiding the keyboard makes the watcher call boardClosed, which saves the draft.
        KeyboardUtils2.hideSoftInput(this);
    }

    public void showInput(String objectId, ReplyDetailsnfo.BodyBean.DatasBean commentItemEntity) {
        replyTarget = commentItemEntity;
        if (replyTarget == null) {
            replyKey = objectId;
        }
        // The hint names the root author when there is no target, otherwise the chosen comment's
        // author; the root case reads index 0, so the list must hold at least one item.
        if (commentItemEntity == null)
            et_comment_content.setHint("回复" + commentAdapter.getData().get(0).getNickName());
        else
            et_comment_content.setHint("回复" + commentItemEntity.getNickName());
        et_comment_content.requestFocus();
        KeyboardUtils2.showSoftInput(this, et_comment_content);
    }

    //键盘关闭时回调
    public void boardClosed() {
        // Closing hides the input bar and overlay and restores the bottom bar; the trimmed draft
        // is stored under replyKey, or the stored one is deleted if the field is blank.
        comment_input.setVisibility(View.GONE);
        view_layer.setVisibility(View.GONE);
        rl_botton.setVisibility(View.VISIBLE);
        if (et_comment_content.getText().toString().trim().length() > 0) {  //保存未发送的内容，为空则删除
            AppPrefs.saveUnsendComment(this, "article_tag", replyKey, et_comment_content.getText().toString().trim());
        } else {
            AppPrefs.deleteComment(this, "article_tag", replyKey);
        }
    }

    //键盘显示时回调
    public void boardOpened() {
        comment_input.setVisibility(View.VISIBLE);
        view_layer.setVisibility(View.VISIBLE);
        rl_botton.setVisibility(View.GONE);
        et_comment_content.requestFocus();
        // Opening loads whatever draft is stored under the current replyKey and puts the cursor at
        // its end.
        et_comment_content.setText(AppPrefs.getUnsendComment(this, "article_tag", replyKey));
        et_comment_content.setSelection(et_comment_content.getText().toString().length());
    }

    /**
     * 发送评论
     */
    final void checkLoginAndSend() {
        // The text is captured before the asynchronous checks, so edits made while they run do not
        // change what is sent.
        final String content = et_comment_content.getText().toString();
        LoginActivity.loginCheck(this, new SuccessCallback() {
            @Override
            public void onSuccess() {
                // The phone check only starts after login succeeds; both must succeed before the
                // token is read.
                BindPhoneActivity.mobileCheck(ReplyDetailsActivity.this, activityName,
                        new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                String token = CommonPreference.getUserToken(ReplyDetailsActivity.this);
                                // With no target the reply goes to the root item, whose id is used
                                // as both reply id and root id; otherwise the target's own id and
                                // root id are sent.
                                if (replyTarget == null && commentAdapter.getData().get(0) != null) { //回复给评论
                                    postComment(content, token, objectId, commentAdapter.getData().get(0).getId(), commentAdapter.getData().get(0).getId());
                                } else {
                                    postComment(content, token, objectId, replyTarget.getId(), replyTarget.getRootId());  //回复某个人
                                }
                            }
                            @Override
                            public void onFail() {
                                // On phone-check failure the stored prefs are cleared and the
                                // whole check starts again from the login step.
                                AppPrefs.removeAll(ReplyDetailsActivity.this);
                                checkLoginAndSend();
                            }
                        });
            }
        });
    }


    //监听键盘开关
    private void listenSoftKeyboard() {
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        softKeyboardWatcher.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardSize) {
                boardOpened();
            }

            @Override
            public void onSoftKeyboardClosed() {
                boardClosed();
            }
        });
    }


    //监听输入框中文本长度
    private void watchCommentLength() {
        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 140, e.g. 25 characters gives "25/140"; this
                // listener only displays the count.
                tv_show_input_status.setText(s.length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    void postComment(final String content, String token, String objectId, String replyId, String rootId) {
        // Dialog id 4 under activityName is the one that each outcome below dismisses.
        LoadingDialog.showDialog(this, activityName, 4, getString(R.string.comment_sending));
        // The root item's object type name, or null if it has none, is sent with the request; it
        // runs on the io scheduler, results come back on the main thread, and bindToLifecycle ties
        // the subscription to this activity.
        MainApplication.apiService.commentAddAll(token, objectId,
                commentAdapter.getData().get(0).getObject() == null ? null : commentAdapter.getData().get(0).getObject().getTypeName(),
                content, replyId, rootId)
                .subscribeOn(Schedulers.io())
                .compose(this.<CommentAddInfo>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentAddInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading dialog closes and a message is shown. The text and
                        // keyboard stay, so the user can resend.
                        LoadingDialog.dismissDialog(activityName, 4);
                        ToastUtils.showShort("回复发送失败，请重试");
                    }

                    @Override
                    public void onNext(CommentAddInfo commentAddInfo) {
                        CommentAddInfo.BodyBean body = commentAddInfo.getBody();

                        // A null body is handled as a failure: the server message is toasted and
                        // the typed text is kept.
                        if (body == null) {
                            LoadingDialog.dismissDialog(activityName, 4);
                            ToastUtils.showShort(commentAddInfo.getMessage());
                            return;
                        }
                        // The new reply is built locally instead of reloading the page, using the
                        // stored nickname and avatar, "刚刚" as its time and deleteFlag set to true.
                        ReplyDetailsnfo.BodyBean.DatasBean news = new ReplyDetailsnfo.BodyBean.DatasBean();
                        news.setId(commentAddInfo.getBody().getCommentId());
                        news.setNickName(AppPrefs.getUserNickName(ReplyDetailsActivity.this));
                        news.setHeadImage(AppPrefs.getHeadImgurl(ReplyDetailsActivity.this));
                        news.setCreateTime("刚刚");
                        news.setRootId(rootId);
                        news.setDeleteFlag(true);
                        if (replyTarget != null) {
                            // A reply to a person appends the quoted target as font markup:
                            // content "ok" to nickname "A" who wrote "hi" becomes ok//<font
                            // color="#999999">@A</font>hi.
                            String linkTarget = "//<font color=\"#999999\">" + "@" + replyTarget.getNickName() + "</font>" + replyTarget.getContent();
                            news.setContent(content + linkTarget);
                        } else {
                            news.setContent(content);
                        }
                        // Inserted at position 1, right after the root, so it appears first among
                        // the replies.
                        commentAdapter.addData(1, news);
                        // The target and text are cleared before boardClosed is called directly,
                        // so the blank field deletes the stored draft for replyKey.
                        replyTarget = null;
                        ToastUtils.showShort(commentAddInfo.getMessage());
                        et_comment_content.setText("");
                        boardClosed();
                        KeyboardUtils2.hideSoftInput(ReplyDetailsActivity.this);
                        LoadingDialog.dismissDialog(activityName, 4);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The system back key reports RESULT_OK under the same condition as back().
        if (change) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
