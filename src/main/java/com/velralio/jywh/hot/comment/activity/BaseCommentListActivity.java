/*
 * Shows one comment's replies page by page, lets the user post a reply or delete one, and hands
 * the changed reply count and the loaded list back to the caller. onCreate reads the CommentParams
 * extra and picks video or normal mode. It then starts the first page load, the input counter and
 * the keyboard watcher. A send passes the login and phone checks, then sendReply fills
 * pendingComment, submitComment posts it, and on success appendNewComment puts the new reply into
 * the adapter. Keyboard open and close events swap between the input panel and the bottom bar, and
 * save or restore a draft keyed by comment type and draftId.
 */
package com.velralio.jywh.hot.comment.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.article.comment.popup.CommentActionPopup;
import com.velralio.jywh.base.BaseSwipeBackActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.callback.SuccessCallback;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.common.entity.ReplyCommentDetailInfo;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.comment.adapter.BaseCommentListAdapter;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.widgets.BetterRecyclerView;
import com.velralio.jywh.widgets.LoadMoreFooterView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class BaseCommentListActivity extends BaseSwipeBackActivity implements BaseQuickAdapter.OnItemChildLongClickListener {
    CommentParams commentInfo;
    CommentReply pendingComment;
    /**
     * True only when the extra's type equals CommentParams.SHIPIN_TYPE; it turns on the top
     * margin, the touch forwarding to VideoActivity and the panel hiding in boardOpened and
     * boardClosed.
     */
    Boolean videoMode = false;
    /**
     * Height in dp of the band kept at the top in video mode; touches whose Y is above this line
     * are also forwarded to VideoActivity.
     */
    int inputHeightDp = 249;
    /**
     * Key for the saved draft; it stays "0" until showInput sets it to the comment id.
     */
    String draftId = "0";
    /**
     * initialCount holds the server total from page 1, and currentCount follows local sends and
     * deletes, so back() can report their difference.
     */
    int initialCount = 0;
    int currentCount = 0;
    public static int REPLIES_REQUEST_CODE = 8;
    @BindView(R.id.recyclerview)
    BetterRecyclerView recyclerView;
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.ll_toolbar)
    RelativeLayout ll_toolbar;
    @BindView(R.id.et_comment_content)
    EditText et_comment_content;
    @BindView(R.id.tv_show_input_status)
    TextView tv_show_input_status;
    @BindView(R.id.comment_input)
    RelativeLayout comment_input;
    @BindView(R.id.view_layer)
    View view_layer;
    @BindView(R.id.rl_botton)
    PercentRelativeLayout rl_botton;
    @BindView(R.id.rl_share_comment)
    RelativeLayout rl_share_comment;
    @BindView(R.id.tv_comment_send)
    TextView tv_comment_send;

    /**
     * Next page to request; starts at 1 and is raised only after a response that has a body.
     */
    private int pageIndex = 1;
    private BaseCommentListAdapter adapter;

    /**
     * Builds the adapter on first use and reuses it afterwards, so every path that calls this
     * works on one list. Load-more requests wait 500 ms on the recycler view before calling
     * loadComments.
     */
    private BaseCommentListAdapter getCommentAdapter() {
        if (null == adapter) {
            ArticleHelper.initAudioRecyclerView(this, recyclerView);

            adapter = new BaseCommentListAdapter(this, commentInfo);
            adapter.setLoadMoreView(new LoadMoreFooterView());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildLongClickListener(this);

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadComments();
                        }
                    }, 500L);

                }
            });
        }
        return adapter;
    }

    /**
     * Requests page pageIndex of replies for the comment id. A null body leaves the load-more
     * state untouched, an error marks the load as failed, an empty page ends loading, and
     * otherwise the rows are appended.
     */
    private void loadComments() {
        NetWorkRequest.getInstance().asyncNetWork(getLocalClassName(),
                0,
                MainApplication.apiService.commentListDetail(commentInfo.getId(), pageIndex),
                new NetworkResponse<ReplyCommentDetailInfo>() {
                    @Override
                    public void onDataError(int error_code, int msg_code, String message) {
                        getCommentAdapter().loadMoreFail();
                    }

                    @Override
                    public void onDataReady(ReplyCommentDetailInfo info) {
                        if (null == info.getBody()) {
                            return;
                        }
                        // Only the first page sets both counters, so later pages don't overwrite
                        // counts changed by local sends or deletes.
                        if (pageIndex == 1) {
                            currentCount = info.getBody().getTotalCount();
                            initialCount = info.getBody().getTotalCount();
                        }
                        pageIndex++;
                        List<CommentSystemListInfo.SubList> now_datas = info.getBody().getDatas();
                        if (null == now_datas || now_datas.size() <= 0) {
                            getCommentAdapter().loadMoreEnd();
                        } else {
                            getCommentAdapter().addData(now_datas);
                            getCommentAdapter().loadMoreComplete();
                        }

                    }
                });
    }

    private void configureSwipeBack() {
        mSwipeBackLayout.setSwipeMode(4);
        mSwipeBackLayout.setEdgeTrackingEnabled(4);

    }

    @Override
    @OnClick({R.id.toolbar_back_image})
    @Optional
    public void back() {
        // Returns ChangeCount as currentCount minus initialCount, plus the adapter's current list
        // as subLists. Example: page 1 reported 10, then the user sent two replies and deleted
        // one, so currentCount is 11 and ChangeCount is 1.
        Intent intent = new Intent();
        int changeCount = currentCount - initialCount;
        intent.putExtra("ChangeCount", changeCount);
        List<CommentSystemListInfo.SubList> datas = getCommentAdapter().getData();
        intent.putExtra("subLists", (Serializable) datas);
        setResult(RESULT_OK, intent);
        scrollToFinishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads commentInfo, so the activity needs the "info" extra to be a
        // CommentParams.
        commentInfo = (CommentParams) getIntent().getSerializableExtra("info");

        MainApplication.getInstance().addActivity(this);
        // Both branches use the same layout. Video mode also makes the swipe scrim transparent and
        // pushes the root view down by the band height, after setContentView so the layout is in
        // place.
        if (commentInfo.getType().equals(CommentParams.SHIPIN_TYPE)) {
            setContentView(R.layout.activity_reply_commentlist);
            mSwipeBackLayout.setScrim(false);
            mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
            setRootHeight(false);
            videoMode = true;
        } else {
            videoMode = false;
            setContentView(R.layout.activity_reply_commentlist);
        }

        setupToolbar();
        configureSwipeBack();
        loadComments();
        bindInputCounter();
        listenSoftKeyboard();

    }

    private void setupToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        toolbar_back_image.setImageResource(R.drawable.icon_comment_close);
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("回复详情");
        tv_Logo.setTextColor(getResources().getColor(R.color.black));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }


    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils2.hideSoftInput(this);
    }

    @OnClick(R.id.rl_share_comment)
    public void rl_share_comment() {
        // Replying from the bottom bar targets the comment itself, so its id is passed twice and
        // the level is sendReplySubLevel1.
        CommentReply commentReply = new CommentReply(CommentReply.ReplyLevel.sendReplySubLevel1, commentInfo.getId(), commentInfo.getId(), "", "", 0);
        showInput(commentReply);
    }

    /**
     * Stores the reply target for sendReply and sets draftId so the draft is kept per comment.
     * Focus is requested before the keyboard is shown so that typing goes to the input field.
     */
    public void showInput(CommentReply commentReply) {
        draftId = commentInfo.getId();
        pendingComment = commentReply;
        et_comment_content.requestFocus();
        KeyboardUtils2.showSoftInput(this, et_comment_content);
    }

    @OnClick(R.id.tv_comment_send)
    public void tv_comment_send() {
        // Only an empty text is rejected here; text made of spaces passes on to the login checks.
        if (TextUtils.isEmpty(et_comment_content.getText().toString())) {
            ToastUtils.showShort("评论不能为空");
            return;
        }
        verifyLoginAndBind();

    }

    /**
     * Calls sendReply only after the login check and then the phone check both succeed. If the
     * phone check fails, stored preferences are cleared and the whole chain starts again from the
     * login check.
     */
    private void verifyLoginAndBind() {
        LoginActivity.loginCheck(this, new SuccessCallback() {
            @Override
            public void onSuccess() {
                BindPhoneActivity.mobileCheck(BaseCommentListActivity.this, activityName, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        sendReply();
                    }

                    @Override
                    public void onFail() {
                        AppPrefs.removeAll(BaseCommentListActivity.this);
                        verifyLoginAndBind();
                    }
                });

            }
        });
    }

    public void sendReply() {
        // pendingComment is set only by showInput, so a send before any showInput call does
        // nothing.
        if (null == pendingComment) return;
        String commentContent = et_comment_content.getText().toString();
        String token = CommonPreference.getUserToken(this);
        pendingComment.setToken(token);
        pendingComment.setCommentType(commentInfo.getCommentType());
        pendingComment.setComment(commentContent);
        pendingComment.setObjectId(commentInfo.getObjectId());
        // appendNewComment runs only when the server response arrives through onNext.
        submitComment(this::appendNewComment);
    }

    @OnClick(R.id.view_layer)
    public void view_layer() {
        KeyboardUtils2.hideSoftInput(this);
    }

    /**
     * New replies go in at position 1, so whatever is at position 0 stays on top. Levels other
     * than the two handled add nothing to the list.
     */
    private void appendNewComment(CommentAddInfo body) {
        switch (pendingComment.getLevelType()) {
            case sendReplySubLevel1:
                CommentSystemListInfo.SubList subs = new CommentSystemListInfo.SubList();
                subs.setDeleteFlag(true);
                subs.setId(body.getBody().getCommentId());
                subs.setNickName(AppPrefs.getUserNickName(this));
                subs.setHeadImage(AppPrefs.getHeadImgurl(this));
                subs.setContent(pendingComment.getComment());
                adapter.getData().add(1, subs);
                adapter.notifyDataSetChanged();
                break;

            case sendReplySubLeve2:
                CommentSystemListInfo.SubList ss = new CommentSystemListInfo.SubList();
                ss.setDeleteFlag(true);
                ss.setId(body.getBody().getCommentId());
                ss.setNickName(AppPrefs.getUserNickName(this));
                ss.setHeadImage(AppPrefs.getHeadImgurl(this));
                // Example: comment "ok", sub name user1 and sub content "hi" give ok//<font
                // color="#999999">@user1</font>hi, with the name shown in grey.
                String fluidContent = pendingComment.getComment() + "//<font color=\"#999999\">@" + pendingComment.getSubName() + "</font>" + pendingComment.getSubContent();
                ss.setContent(fluidContent);
                adapter.getData().add(1, ss);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 键盘打开时根布局顶边距为0，否则留出视频区域的高度
     *
     * @param keyboardOpen 键盘是否打开
     */
    public void setRootHeight(boolean keyboardOpen) {
        // dp2px scales by screen density, so at density 2.0 the 249 dp band becomes 498 px. The
        // cast assumes root_view sits inside a FrameLayout.
        int inputHeight = SizeUtils.dp2px(inputHeightDp);
        int topMargin;
        if (keyboardOpen) {
            topMargin = 0;
        } else {
            topMargin = inputHeight;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root_view.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        root_view.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In video mode, touches in the top band are also handed to the open VideoActivity so it
        // can react while this screen covers it. The event still goes on to this activity's normal
        // dispatch.
        if (videoMode && ev.getY() < SizeUtils.dp2px(inputHeightDp)) {
            AppCompatActivity originActivity = (AppCompatActivity) MainApplication.getInstance().getActivity(VideoActivity.class);
            originActivity.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 长按回复内容弹出复制/举报菜单
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only long presses on the reply text open the menu. The reply action is hidden and the
        // popup opens below the pressed view at fixed offsets; returning false leaves the long
        // click unconsumed.
        if (view.getId() == R.id.tv_reply_content) {
            CommentSystemListInfo.SubList subList = (CommentSystemListInfo.SubList) adapter.getItem(position);
            CommentActionPopup popup = new CommentActionPopup(this, new CommentActionPopup.CommentActionListener() {
                @Override
                public void onCopy() {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text as a plain text clip.
                    ClipData clipData = ClipData.newPlainText("label", subList.getContent());
                    clipboardManager.setPrimaryClip(clipData);
                    // The toast shows only if the clipboard then reports a primary clip.
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null) {
                        ToastUtils.showShort(getString(R.string.copy_done));
                    }
                }

                @Override
                public void onJvbao() {
                    ToastUtils.showLong("举报成功，等待管理员审核…");
                }

                @Override
                public void onHuifu() {
                }
            });
            popup.getHuifu().setVisibility(View.GONE);
            popup.setTop(false);
            popup.showAsDropDown(view, 260, -120);

        }
        return false;
    }

    private void bindInputCounter() {
        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length over 140 on every change, for example 12/140; this
                // watcher only updates the counter text.
                tv_show_input_status.setText(charSequence.length() + "/140");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Posts pendingComment's fields on an IO thread and handles the result on the main thread, and
     * bindToLifecycle ties the subscription to this activity. Dialog id 4 pairs the show here with
     * the dismiss in both outcomes.
     */
    private void submitComment(CommentFinishListener finishListener) {
        LoadingDialog.showDialog(this, activityName, 4, getString(R.string.comment_sending));

        MainApplication.apiService.commentAddAll(pendingComment.getToken(),
                pendingComment.getObjectId(),
                pendingComment.getCommentType(), pendingComment.getComment(),
                pendingComment.getParentId(), pendingComment.getRootId())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentAddInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed and a message is shown. The text and
                        // the pending reply stay so the user can resend.
                        LoadingDialog.dismissDialog(activityName, 4);
                        ToastUtils.showShort("回复发送失败，请重试");
                    }

                    @Override
                    public void onNext(CommentAddInfo info) {
                        // The listener runs first, while pendingComment still holds the sent text.
                        // The field is cleared before boardClosed, so boardClosed deletes the
                        // stored draft instead of saving the sent text again.
                        finishListener.onFinishComment(info);
                        ToastUtils.showShort(info.getMessage());
                        et_comment_content.setText("");
                        boardClosed();
                        KeyboardUtils2.hideSoftInput(BaseCommentListActivity.this);
                        LoadingDialog.dismissDialog(activityName, 4);
                        // Counts the new reply so back() includes it in ChangeCount.
                        currentCount++;
                    }
                });
    }

    /**
     * 监听键盘
     */
    private void listenSoftKeyboard() {
        // The watcher is built on the decor view and drives boardOpened and boardClosed.
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        watcher.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                boardOpened();

            }

            @Override
            public void onSoftKeyboardClosed() {
                //收起键盘
                boardClosed();
            }
        });

    }

    /**
     * In video mode the list and toolbar come back and the root view returns below the band. In
     * both modes the input panel and layer hide and the bottom bar shows. Non-blank trimmed text
     * is saved as the draft for the comment type and draftId, and blank text deletes that draft.
     */
    public void boardClosed() {
        if (videoMode) {
            setRootHeight(false);
            ll_toolbar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            root_view.setBackgroundColor(getResources().getColor(R.color.white));
        }
        comment_input.setVisibility(View.GONE);
        view_layer.setVisibility(View.GONE);
        rl_botton.setVisibility(View.VISIBLE);
        if (et_comment_content.getText().toString().trim().length() > 0) {
            AppPrefs.saveUnsendComment(this, commentInfo.getCommentType(), draftId, et_comment_content.getText().toString().trim());
        } else {
            AppPrefs.deleteComment(this, commentInfo.getCommentType(), draftId);
        }
    }

    //键盘打开
    public void boardOpened() {
        // In video mode shows the input panel over a transparent root, then refills the field from
        // the saved draft and puts the cursor at the end. The field is overwritten, so text not
        // saved by boardClosed is replaced when the keyboard opens.
        if (videoMode) {
            setRootHeight(true);
            recyclerView.setVisibility(View.INVISIBLE);
            ll_toolbar.setVisibility(View.INVISIBLE);
            root_view.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        comment_input.setVisibility(View.VISIBLE);
        view_layer.setVisibility(View.VISIBLE);
        rl_botton.setVisibility(View.GONE);
        et_comment_content.requestFocus();
        et_comment_content.setText(AppPrefs.getUnsendComment(this, commentInfo.getCommentType(), draftId));
        et_comment_content.setSelection(et_comment_content.getText().toString().length());
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the toolbar close, so the result is set
        // either way.
        back();
    }

    /**
     * Deletes a reply on the server and, on success, removes position index from the adapter.
     * Removing position 0 clears the whole list, sets currentCount to 0 and closes the screen
     * through back(). Other positions just lower currentCount by one. Dialog id 2 pairs the show
     * with both dismisses.
     */
    public void delComment(String commentId, final int index) {
        LoadingDialog.showDialog(this, getActivityName(), 2, "删除中……");
        NetWorkRequest.getInstance().asyncNetWork(getActivityName(),
                2,
                MainApplication.apiService.delComment(commentId),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int error_code, int msg_code, String message) {
                        ToastUtils.showShort(message);
                        LoadingDialog.dismissDialog(getActivityName(), 2);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity info) {
                        LoadingDialog.dismissDialog(getActivityName(), 2);
                        ToastUtils.showShort(info.getMessage());
                        getCommentAdapter().remove(index);
                        if (index == 0) {
                            getCommentAdapter().setNewData(null);
                            currentCount = 0;
                            back();
                        } else {
                            getCommentAdapter().notifyDataSetChanged();
                            currentCount--;
                        }
                    }
                });
    }

    @Override
    public void onClickEvent(View view) {
    }

    /**
     * Callback given to submitComment; it receives the server response after a successful post.
     */
    public interface CommentFinishListener {
        void onFinishComment(CommentAddInfo body);
    }
}
