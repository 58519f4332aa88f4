/*
 * Embeds a comment list in a host activity's scrolling page and drives the comment input bar found
 * inside containerLayout. The constructor inflates the list, wires the input views and asks
 * CommentPresenterImpl for the first page at once. Later pages load when the outer
 * NestedScrollView reaches its bottom, and that listener is installed only after the adapter first
 * asks for more. Sending, deleting and the reply-detail result all edit the adapter's data list in
 * place. onCommentSizeChangne then recounts parent and child comments to toggle the empty view and
 * the count label. Unsent text is saved per comment type and objectId when the keyboard closes and
 * restored when it opens.
 */
package com.velralio.jywh.hot.comment.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.adapter.BaseCommentAdapter;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.widgets.LoadMoreFooterView;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class CommentRecyclerView extends FrameLayout implements View.OnClickListener,
        CommentView {
    private BaseCommentAdapter adapter;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    CommentParams info;
    private RelativeLayout emptyView;
    private BaseActivity activity;
    public CommentPresenterImpl presenter;
    RelativeLayout containerLayout;

    EditText commentEditText;
    TextView inputStatusText;
    RelativeLayout commentInputLayout;
    View layerView;
    LinearLayout bottomLayout;
    RelativeLayout shareCommentLayout;
    TextView sendButton;
    /**
     * Reply being composed. showInput replaces it, and sendComment fills in token, type, text and
     * object id just before handing it to the presenter, so showInput must have run before a send.
     */
    CommentReply replyRequest;
    /**
     * Key used for the saved draft. It stays "0" until showInput copies info's objectId into it.
     */
    String objectId = "0";
    NestedScrollView scrollView;

    TextView commentCountText;

    /**
     * The presenter is created before getData, and both layout steps run before it. Its callbacks
     * use recyclerView, emptyView and commentCountText, which must already be found.
     */
    public CommentRecyclerView(@NonNull BaseActivity context, CommentParams info,
                               RelativeLayout containerLayout,
                               NestedScrollView scrollView) {
        super(context);
        this.activity = context;
        this.scrollView = scrollView;
        this.info = info;
        this.containerLayout = containerLayout;
        presenter = new CommentPresenterImpl(activity, this);
        initLayout();
        initViews();
        presenter.getData();
    }

    private void initViews() {
        commentEditText = containerLayout.findViewById(R.id.et_comment_content);
        inputStatusText = containerLayout.findViewById(R.id.tv_show_input_status);
        commentInputLayout = containerLayout.findViewById(R.id.comment_input);
        layerView = containerLayout.findViewById(R.id.view_layer);
        bottomLayout = containerLayout.findViewById(R.id.rl_botton);
        shareCommentLayout = containerLayout.findViewById(R.id.rl_share_comment);
        sendButton = containerLayout.findViewById(R.id.tv_comment_send);
        commentCountText = containerLayout.findViewById(R.id.tv_comment);


        shareCommentLayout.setOnClickListener(this);
        layerView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addTextWatcher();
        setKeyboardListener();
    }

    private void initLayout() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_comment_system_list, this,
                true);
        // inflate with attachToRoot true returns this view itself, so findViewById and
        // view.findViewById search the same tree.
        emptyView = findViewById(R.id.ll_shafa);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView.setOnClickListener(this);
    }

    private void postScrollListener() {
        // The scroll listener is armed 500 ms after the adapter asks for more. NestedScrollView
        // keeps a single OnScrollChangeListener, so repeated requests replace the listener rather
        // than stacking new ones.
        recyclerView.postDelayed(() -> {
            setScrollListener();
        }, 500);
    }

    /**
     * setScroll监听
     */
    private void setScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX
                    , int oldScrollY) {

                //判断滑动到底部
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    presenter.getData();
                }

            }
        });
    }

    private BaseCommentAdapter getAdapter() {
        // Created lazily on first use, and every method reaches the adapter through here. The
        // RecyclerView is therefore configured whichever callback arrives first.
        if (adapter == null) {
            ArticleHelper.initNestedScrollViewRecyclerView(new LinearLayoutManager(activity), recyclerView);
            adapter = new BaseCommentAdapter(activity, this);
            adapter.setHasStableIds(true);
            adapter.setLoadMoreView(new LoadMoreFooterView());
            // The load-more callback does not fetch anything itself; it only arms the outer scroll
            // listener, which then calls presenter.getData.
            adapter.setOnLoadMoreListener(() -> postScrollListener(), recyclerView);
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * 执行发送评论，接口请求
     */
    private void sendComment() {
        // On success the pending reply is completed from the current text and token and sent. On
        // failure the stored prefs are cleared and the login check runs, which calls sendComment
        // again after login and so repeats this phone check.
        BindPhoneActivity.mobileCheck(activity, activity.activityName, new ResultCallback() {
            @Override
            public void onFail() {
                AppPrefs.removeAll(activity);

                checkLoginAndSend();
            }

            @Override
            public void onSuccess() {
                String replyContent = commentEditText.getText().toString();
                String token = CommonPreference.getUserToken(activity);
                replyRequest.setToken(token);
                replyRequest.setCommentType(info.getCommentType());
                replyRequest.setComment(replyContent);
                replyRequest.setObjectId(info.getObjectId());
                presenter.sendReply(replyRequest);
            }
        });
    }

    private void checkLoginAndSend() {
        LoginActivity.loginCheck(activity, () -> {
            sendComment();
        });
    }

    /**
     * 添加文本输入监听，显示已输入字数
     */
    private void addTextWatcher() {
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 140. Nothing here stops input beyond 140
                // characters.
                inputStatusText.setText(s.length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 收起输入版，关闭键盘时调用
     */
    public void boardClosed() {
        commentInputLayout.setVisibility(View.GONE);
        layerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        // Trimmed text is stored as the draft for this comment type and objectId. Whitespace-only
        // text deletes the draft instead.
        if(commentEditText.getText().toString().trim().length() > 0) {
            AppPrefs.saveUnsendComment(activity, info.getCommentType(), objectId,
                    commentEditText.getText().toString().trim());
        } else {
            AppPrefs.deleteComment(activity, info.getCommentType(), objectId);
        }

    }

    /**
     * 调起输入版，打开键盘时调用
     */
    public void boardOpened() {
        commentInputLayout.setVisibility(View.VISIBLE);
        layerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        commentEditText.requestFocus();
        // Replaces whatever the field held with the saved draft, then moves the cursor to its end.
        commentEditText.setText(AppPrefs.getUnsendComment(activity,info.getCommentType(),objectId));
        commentEditText.setSelection(commentEditText.getText().toString().length());
    }

    /**
     * 键盘收起、展出以及输入版收起、展出监听接口注册
     */
    private void setKeyboardListener() {
        new SoftKeyboardWatcher(activity.getWindow().getDecorView())
                .addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardClosed() {
                        // Reacts only when the activity at the top of the application's activity
                        // stack is a BaseActivity.
                        AppCompatActivity lastActivity =
                                (AppCompatActivity) MainApplication.getInstance().getActivityStack().lastElement();
                        if(lastActivity instanceof  BaseActivity) {
                            boardClosed();
                        }

                    }

                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        AppCompatActivity lastActivity =
                                (AppCompatActivity) MainApplication.getInstance().getActivityStack().lastElement();
                        if(lastActivity instanceof BaseActivity) {
                            boardOpened();
                        }
                    }
                });
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return activity.bindToLife();
    }

    @Override
    public void delCommentFinish(boolean isFinish, CommentSystemListInfo.SubList subList,
                                 int position) {
        // A false result changes nothing. A non-null subList means a child comment was removed
        // from the parent at position, and the parent's count drops by one. Otherwise the whole
        // parent row at position is removed.
        if (isFinish) {
            if (subList != null) {
                CommentSystemListInfo.DatasBean datasBean =
                        getAdapter().getData().get(position);
                datasBean.getSubList().remove(subList);
                datasBean.setSubCommentCount(datasBean.getSubCommentCount() - 1);
                getAdapter().notifyItemChanged(position);
            } else {
                getAdapter().remove(position);
                getAdapter().notifyDataSetChanged();
            }
            onCommentSizeChangne();
        }

    }

    @Override
    public CommentParams getCommentRecyclerViewInfo() {
        return info;
    }

    @Override
    public void loadData(List<CommentSystemListInfo.DatasBean> evaList) {
        // Each page is appended to the existing rows. Fewer than 10 items ends paging. Example: a
        // page of 7 calls loadMoreEnd, while exactly 10 calls loadMoreComplete, and if the next
        // page is empty, loadNoData(false) ends paging then.
        getAdapter().getData().addAll(evaList);
        getAdapter().notifyDataSetChanged();
        if (evaList.size() < 10) {
            getAdapter().loadMoreEnd();
        } else {
            getAdapter().loadMoreComplete();
        }
        onCommentSizeChangne();
    }


    @Override
    public void loadNetError() {
        getAdapter().loadMoreFail();
    }

    @Override
    public void loadNoData(boolean isFirst) {
        // An empty first page turns off load-more, and the recount then shows the empty view.
        if (isFirst) {
            getAdapter().setEnableLoadMore(false);
            onCommentSizeChangne();
        } else {
            getAdapter().loadMoreEnd();
        }
    }

    @Override
    public void loadMoreData(List<CommentSystemListInfo.DatasBean> evaList) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result from the replies screen. getSubAllClickPosition gives the
        // parent row that opened it.
        if (resultCode == Activity.RESULT_OK && requestCode == BaseCommentListActivity.REPLIES_REQUEST_CODE) {
            int count = data.getIntExtra("ChangeCount", 0);

            int clickPositon = getAdapter().getSubAllClickPosition();

            ArrayList<CommentSystemListInfo.SubList> subLists = (ArrayList<CommentSystemListInfo.SubList>) data.getSerializableExtra("subLists");

            // A null list leaves the row unchanged. For a non-empty list, the first element is
            // dropped and the rest replace the parent's children. An empty list removes the parent
            // row.
            if (subLists != null) {
                if (subLists.size() > 0) {
                    subLists.remove(0);
                    CommentSystemListInfo.DatasBean datasBean = getAdapter().getData().get(clickPositon);
                    datasBean.getSubList().clear();
                    datasBean.getSubList().addAll(subLists);
                    // Example: a parent showing 5 children with ChangeCount 2 now reports 7.
                    datasBean.setSubCommentCount(datasBean.getSubCommentCount() + count);
                    onCommentSizeChangne();
                    getAdapter().notifyItemChanged(clickPositon);
                } else {
                    getAdapter().remove(clickPositon);
                    onCommentSizeChangne();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The share bar and the empty view both start a new top-level reply. Send checks only that
        // the text is not empty, without trimming. Tapping the layer hides the keyboard, and the
        // keyboard watcher then calls boardClosed.
        switch (view.getId()) {
            case R.id.rl_share_comment:
                showInput(new CommentReply(CommentReply.ReplyLevel.sendReplyLevel1));
                break;
            case R.id.tv_comment_send:
                if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
                    checkLoginAndSend();
                } else {
                    ToastUtils.showShort("评论不能为空");
                }
                break;
            case R.id.ll_shafa:
                showInput(new CommentReply(CommentReply.ReplyLevel.sendReplyLevel1));
                break;
            case R.id.view_layer:
                KeyboardUtils2.hideSoftInput(activity);
                break;
        }
    }

    /**
     * 统计评论总量
     */
    public void onCommentSizeChangne() {
        // Each parent counts as one, plus its getSubCommentCount. Example: three parents with 0, 2
        // and 5 children give 10.
        int commentSize = 0;
        List<CommentSystemListInfo.DatasBean> allDatas = getAdapter().getData();
        for (int i = 0; i < allDatas.size(); i++) {
            CommentSystemListInfo.DatasBean fatherComment = allDatas.get(i);
            commentSize++;
            commentSize += fatherComment.getSubCommentCount();
        }
        emptyView.setVisibility(commentSize == 0 ? VISIBLE : GONE);

        commentCountText.setVisibility(commentSize > 0 ? VISIBLE : GONE);
        commentCountText.setText(String.valueOf(commentSize));

    }

    @Override
    public void sendReplyFinish(CommentAddInfo commentAddInfo, CommentReply reply) {
        // The new comment is inserted locally from the server's comment id and the stored
        // nickname, with no reload. A top-level reply goes to the top of the list. Child replies
        // go to the top of the child list of the parent at reply.getPosition(), and that parent's
        // count rises by one.
        switch (reply.getLevelType()) {
            case sendReplyLevel1:
                //刚刚发送的父评论
                CommentSystemListInfo.DatasBean datasBean = new CommentSystemListInfo.DatasBean();
                datasBean.setId(commentAddInfo.getBody().getCommentId());
                datasBean.setNickName(AppPrefs.getUserNickName(activity));
                datasBean.setHeadImage(AppPrefs.getHeadImgurl(activity));
                datasBean.setCreateTime("刚刚");
                datasBean.setDeleteFlag(true);
                datasBean.setContent(reply.getComment());
                getAdapter().getData().add(0, datasBean);
                getAdapter().notifyDataSetChanged();
                break;
            case sendReplySubLevel1:
                //一级子评论
                CommentSystemListInfo.SubList sub1 = new CommentSystemListInfo.SubList();
                sub1.setDeleteFlag(true);
                sub1.setId(commentAddInfo.getBody().getCommentId());
                sub1.setNickName(AppPrefs.getUserNickName(activity));
                sub1.setContent(reply.getComment());
                CommentSystemListInfo.DatasBean father1sub = getAdapter().getData().get(reply.getPosition());
                father1sub.setSubCommentCount(father1sub.getSubCommentCount() + 1);
                father1sub.getSubList().add(0, sub1);
                getAdapter().notifyItemChanged(reply.getPosition());
                break;
            case sendReplySubLeve2:
                //二级子评论
                CommentSystemListInfo.SubList sub2 = new CommentSystemListInfo.SubList();
                sub2.setDeleteFlag(true);
                sub2.setId(commentAddInfo.getBody().getCommentId());
                sub2.setNickName(AppPrefs.getUserNickName(activity));
                // A second-level reply embeds the replied-to name in a font tag, followed by the
                // replied-to content.
                sub2.setContent(reply.getComment() + "//<font color=\"#999999\">@" + reply.getSubName() + "</font>" + reply.getSubContent());
                CommentSystemListInfo.DatasBean father2sub = getAdapter().getData().get(reply.getPosition());
                father2sub.setSubCommentCount(father2sub.getSubCommentCount() + 1);
                father2sub.getSubList().add(0, sub2);
                getAdapter().notifyItemChanged(reply.getPosition());
                break;
        }
        // The field is cleared before boardClosed, so the saved draft is deleted rather than
        // saved. The page then scrolls to the top of lyt_comment.
        onCommentSizeChangne();
        ToastUtils.showShort(commentAddInfo.getMessage());
        commentEditText.setText("");
        boardClosed();
        KeyboardUtils2.hideSoftInput(activity);
        scrollView.scrollTo(0, scrollView.findViewById(R.id.lyt_comment).
                getTop());
    }

    public void showInput(CommentReply request) {
        // Opening the keyboard makes the keyboard watcher call boardOpened, which shows the input
        // panel and loads the draft stored under this objectId.
        objectId = info.getObjectId();
        replyRequest = request;
        commentEditText.requestFocus();
        KeyboardUtils2.showSoftInput(activity, commentEditText);
    }


}
