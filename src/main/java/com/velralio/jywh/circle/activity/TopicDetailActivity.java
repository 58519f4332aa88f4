/*
 * Shows one debate topic with its title, two sides, vote counts and a paged list of notes, and
 * reloads the topic and the first page on every resume. A vote can come with the launch intent or
 * from tapping a side button. It is sent to the server and shown locally by leaving only the
 * chosen side's button enabled, and that enabled state is later read to tell whether the user has
 * voted and which side to preset when publishing a note. Note pages pass through
 * handleListResponse, which tracks the last non-empty page in currentPage, then through the
 * like-state mapper into showNoteList. Like taps change the item and the liked-id cache at once,
 * then go to the server without waiting for the reply.
 */
package com.velralio.jywh.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.circle.adapter.TopicDetailAdapter;
import com.velralio.jywh.circle.dialog.VoteDialog;
import com.velralio.jywh.circle.entity.NoteInfo;
import com.velralio.jywh.circle.entity.TopicDetailInfo;
import com.velralio.jywh.circle.helper.CustomLinearLayoutManager;
import com.velralio.jywh.common.entity.ListInfoResponse;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.utils.StringSetCache;
import com.velralio.jywh.widgets.SpaceItemDecoration;
import com.velralio.jywh.widgets.VoteView;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */

public class TopicDetailActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Intent extra keys; the vote extra holds POSITIVE, NEGATIVE, or -1 when the screen is opened
     * without a vote.
     */
    private static final String TOPIC_ID_KEY = "TOPIC_ID";
    private static final String VOTE_STATUS_KEY = "VOTE_STATUS";
    /**
     * Side codes sent to addIdea and compared with the topic's idea value; after a vote, the
     * button of the matching side is the one left enabled.
     */
    public static final int POSITIVE = 0;
    public static final int NEGATIVE = 1;

    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.rcy_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.lyt_toolbar)
    Toolbar mLytToolbar;
    @BindView(R.id.lyt_appBar)
    AppBarLayout mLytAppBar;
    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.tv_positive_num)
    TextView mTvPositiveNum;
    @BindView(R.id.tv_negative_num)
    TextView mTvNegativeNum;
    @BindView(R.id.btn_positive)
    TextView mBtnPositive;
    @BindView(R.id.btn_negative)
    TextView mBtnNegative;
    @BindView(R.id.lyt_vote)
    VoteView mVoteView;
    private int topicId;
    private TopicDetailAdapter adapter;
    /**
     * Number of the last page that returned notes. It is set only in handleListResponse, so an
     * empty page leaves it unchanged, and load-more requests the page after it.
     */
    private int currentPage = 1;
    /**
     * Last topic shown; it stays null until the first detail response arrives, so sharing does
     * nothing before then.
     */
    private TopicDetailInfo topicInfo;

    public static void start(Context context, int topicId) {
        // Opens the topic with no vote attached (-1).
        start(context, topicId, -1);
    }

    /**
     * An ideaType of POSITIVE or NEGATIVE makes onCreate submit that vote at once; any other value
     * opens the screen without voting.
     */
    public static void start(Context context, int topicId, int ideaType) {
        Intent starter = new Intent(context, TopicDetailActivity.class);
        starter.putExtra(TOPIC_ID_KEY, topicId);
        starter.putExtra(VOTE_STATUS_KEY, ideaType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        topicId = getIntent().getIntExtra(TOPIC_ID_KEY, 100000);
        adapter = new TopicDetailAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemChildClickListener(this);
        // Load-more is tied to the RecyclerView, which calls onLoadMoreRequested as the list nears
        // its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // The custom layout manager lets showNoteList turn scrolling off when the first page is
        // empty.
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, ConvertUtils.dp2px(10)));
        // The toolbar fades in as the app bar collapses; see onOffsetChanged.
        mLytAppBar.addOnOffsetChangedListener(this);
        //拦截子View交互：网络内容是空时，AppBarLayout拦截Touch事件
        ((ViewGroup) mLytAppBar.getParent()).setOnTouchListener(this::onListTouch);
        int ideaType = getIntent().getIntExtra(VOTE_STATUS_KEY, -1);
        if (ideaType == POSITIVE || ideaType == NEGATIVE) {//已经投票
            // A vote passed at launch is submitted, the opposite button is locked, and a dialog
            // offers to publish a note for that side.
            submitIdea(ideaType);
            mBtnPositive.setEnabled(ideaType == POSITIVE);
            mBtnNegative.setEnabled(ideaType == NEGATIVE);
            new VoteDialog(this).content(ideaType == POSITIVE ? "已选择正方观点" : "已选择反方观点")
                    .negativeClick(() -> publishFromVoteDialog(ideaType))
                    .show();
        }
    }

    /**
     * 提交用户投票意见
     *
     * @param ideaType 0正方，1反方
     */
    private void submitIdea(int ideaType) {
        // On success the topic is reloaded, so counts and button states come from the server; a
        // failure is only logged, and the buttons keep their locally set state.
        MainApplication.apiService.addIdea(topicId, ideaType)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "addIdea");
                    }

                    @Override
                    public void onNext(ResponseEntity result) {
                        loadTopicDetail();
                    }
                });
    }

    /**
     * Returns true, consuming the touch, only while the adapter holds no notes; once notes are
     * present it returns false and the touch is not consumed here.
     */
    private boolean onListTouch(View view, MotionEvent event) {
        return adapter.getData().isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so returning from another screen shows fresh counts, and
        // page 1 replaces the list.
        loadTopicDetail();
        loadNoteList(1);
    }

    @SuppressLint("CheckResult")
    private void loadTopicDetail() {
        // Responses without a body are dropped by the filter, so showTopicDetail always gets a
        // non-null topic; errors are only logged and the screen keeps its previous content.
        MainApplication.apiService.getTopicDetail(topicId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> response != null && response.getBody() != null)
                .subscribe(new BaseObserver<ResponseEntity<TopicDetailInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "loadData");
                    }

                    @Override
                    public void onNext(ResponseEntity<TopicDetailInfo> result) {
                        showTopicDetail(result.getBody());
                    }
                });
    }

    /**
     * 加载笔记列表
     *
     * @param pageNum 第几页
     */
    @SuppressLint("CheckResult")
    private void loadNoteList(int pageNum) {
        // handleListResponse decides whether the page counts, flatMap splits the body into single
        // notes, the mapper sets each liked flag, and toList gathers them back into one list. When
        // the filter rejects a response the stream still completes, so toList emits an empty list
        // and showNoteList runs with it.
        MainApplication.apiService.getTopicList(pageNum, topicId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(result -> handleListResponse(pageNum, result))
                .flatMap(responses -> Observable.fromIterable(responses.getBody().getDatas()))
                .map(NoteLikeStateMapper.instance)
                .toList()
                .subscribe(noteList -> showNoteList(pageNum, noteList), error -> Logger.e(error, "loadData"));
    }

    /**
     * Returns false only for a missing response or body, after ending load-more. A null or empty
     * note list is replaced with an empty list so the later flatMap can iterate it, and load-more
     * is ended. A non-empty page stores its number: page 3 with notes sets currentPage to 3, so
     * the next load-more asks for 4.
     */
    private boolean handleListResponse(int pageNum, ResponseEntity<ListInfoResponse<NoteInfo>> result) throws Exception {
        if (result != null && result.getBody() != null) {
            if (result.getBody().getDatas() == null || result.getBody().getDatas().isEmpty()) {
                result.getBody().setDatas(new ArrayList<>());
                adapter.loadMoreEnd(true);
            } else { //注意已加载完成和加载错误都要调用adapter.loadMoreEnd()，要不然会无限显示“正在加载中...”
                this.currentPage = pageNum;
            }
        } else {
            adapter.loadMoreEnd(true);
            return false;

        }
        return true;
    }

    /**
     * Button states follow the server's idea value. POSITIVE keeps only the positive button
     * enabled and NEGATIVE only the negative one. A value of 2 enables both, and any other value
     * disables both.
     */
    private void showTopicDetail(TopicDetailInfo topicInfo) {
        this.topicInfo = topicInfo;
        mTvTopic.setText(topicInfo.getTitle());
        mTvDescribe.setText(topicInfo.getDescription());
        mBtnPositive.setText(topicInfo.getPositive());
        mBtnNegative.setText(topicInfo.getNegative());
        mTvPositiveNum.setText(String.format("%s人支持", topicInfo.getPositiveCount()));
        mTvNegativeNum.setText(String.format("%s人反对", topicInfo.getNegativeCount()));
        // A random placeholder image is shown until the cover loads.
        GlideWrapper.with(this).load(topicInfo.getImgUrl()).placeholder(BitmapUtils.getRandomImg()).into(mImgCover);
        mBtnPositive.setEnabled(topicInfo.getIdea() == POSITIVE || topicInfo.getIdea() == 2);
        mBtnNegative.setEnabled(topicInfo.getIdea() == NEGATIVE || topicInfo.getIdea() == 2);
        // The doubled percent sign prints a literal %, so a value of 60 shows as 60%.
        mVoteView.setPositiveTextFormat("%s%%").setNegativeTextFormat("%s%%")
                .setVoteNum(topicInfo.getPositiveCount(), topicInfo.getNegativeCount(), true);
    }

    private void showNoteList(int pageNum, List<NoteInfo> noteList) {
        // Page 1 replaces the data, re-expands the header and scrolls to the top, and scrolling is
        // turned off when the page has no notes. Later pages are appended.
        if (pageNum == 1) {
            adapter.setNewData(noteList);
            mLytAppBar.setExpanded(true, true);
            mRecyclerView.smoothScrollToPosition(0);
            ((CustomLinearLayoutManager) mRecyclerView.getLayoutManager()).setScrollEnabled(!noteList.isEmpty());
        } else {
            adapter.addData(noteList);
        }
        // Clears the loading footer so the next load-more can fire.
        adapter.loadMoreComplete();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter positions exclude header rows while RecyclerView positions include them, so the
        // header count is added when looking up the holder.
        NoteInfo noteInfo = this.adapter.getItem(position);
        BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + this.adapter.getHeaderLayoutCount());
        // Only a row on screen has a holder; otherwise the tap is ignored and the like is not
        // changed.
        if (viewHolder == null || noteInfo == null) {
            return;
        }
        // The item, the cache and the row change before the server call, and the call's result
        // does not touch them. Unliking floors the count at 0: 5 becomes 4, and 0 stays 0.
        noteInfo.setLiked(!noteInfo.isLiked());
        if (noteInfo.isLiked()) {
            noteInfo.setAgreementCount(noteInfo.getAgreementCount() + 1);
            // NoteLikeStateMapper reads this cache, so the like stays marked when the list is
            // reloaded.
            StringSetCache.newInstance().put(String.valueOf(noteInfo.getId()));
            likeNote(noteInfo.getId());
        } else {
            noteInfo.setAgreementCount(Math.max(noteInfo.getAgreementCount() - 1, 0));
            StringSetCache.newInstance().remove(String.valueOf(noteInfo.getId()));
            unlikeNote(noteInfo.getId());
        }
        // Only this row's views are updated; the adapter is not notified.
        viewHolder.getView(R.id.tv_like).setSelected(noteInfo.isLiked());
        viewHolder.setText(R.id.tv_like, String.valueOf(noteInfo.getAgreementCount()));
    }

    private void unlikeNote(int noteId) {
        // Success does nothing and errors are only logged.
        MainApplication.apiService.unlikeMessage(noteId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "unlikeMessage");
                    }

                    @Override
                    public void onNext(ResponseEntity result) {

                    }
                });
    }

    private void likeNote(int noteId) {
        // Success does nothing and errors are only logged.
        MainApplication.apiService.likeMessage(noteId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "likeMessage");
                    }

                    @Override
                    public void onNext(ResponseEntity result) {

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The reply goes through handleListResponse like any other page.
        loadNoteList(currentPage + 1);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 down to minus the scroll range. For example, -150 over a
        // range of 300 gives alpha 0.5, and a fully collapsed bar gives 1.
        float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
        mLytToolbar.setAlpha(alpha);
    }

    @OnClick({R.id.btn_negative, R.id.btn_positive, R.id.img_back, R.id.img_share, R.id.img_share_second, R.id.tv_publish_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_negative:
            case R.id.btn_positive:
                // Each side button's tag carries its side code; a tag that does not parse as an
                // int throws NumberFormatException.
                int ideaType = Integer.valueOf(String.valueOf(view.getTag()));
                if (!mBtnPositive.isEnabled() || !mBtnNegative.isEnabled()) {//已投票
                    // A disabled button means a vote was already cast, so instead of voting again
                    // the dialog offers to publish a note for the tapped side.
                    new VoteDialog(this)
                            .coverImageRes(R.drawable.dialog_vote_title_image_success)
                            .content("你已经投过票了噢")
                            .positiveVisibility(View.GONE)
                            .closeVisibility(View.VISIBLE)
                            .canceledOnTouchOutside(true)
                            .negativeClick(() -> publishVoted(ideaType))
                            .show();
                } else {
                    // A first vote is sent to the server and shown at once by leaving only the
                    // chosen side's button enabled.
                    submitIdea(ideaType);
                    mBtnPositive.setEnabled(ideaType == POSITIVE);
                    mBtnNegative.setEnabled(ideaType == NEGATIVE);
                    new VoteDialog(this)
                            .content(ideaType == POSITIVE ? "已选择正方观点" : "已选择反方观点")
                            .negativeClick(() -> publishAfterVote(ideaType))
                            .show();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
            case R.id.img_share_second:
                // Sharing needs the topic detail, so a tap before it loads does nothing.
                if (topicInfo != null)
                    ShareHelper.shareVote(this, topicInfo.getTitle(), topicInfo.getDescription(), topicInfo.getImgUrl(), String.valueOf(topicId));
                break;
            case R.id.tv_publish_note:
                // The side is preset from the button states: a disabled positive button means the
                // vote was negative, and the reverse. With both buttons enabled the note starts
                // with no side.
                if (!mBtnPositive.isEnabled())
                    PublishMessageActivity.start(this, topicId, NEGATIVE);
                else if (!mBtnNegative.isEnabled())
                    PublishMessageActivity.start(this, topicId, POSITIVE);
                else
                    PublishMessageActivity.start(this, topicId);
                break;
        }
    }

    /**
     * 询问是否发表笔记
     *
     * @param ideaType 0正方 1反方
     */
    private void publishAfterVote(int ideaType) {
        // Opens PublishMessageActivity for this topic with ideaType preset; publishFromVoteDialog
        // and publishVoted do the same.
        PublishMessageActivity.start(this, topicId, ideaType);
    }

    private void publishFromVoteDialog(int ideaType) {
        PublishMessageActivity.start(this, topicId, ideaType);
    }

    /**
     * 提示已经投过票了，是否发表阐述
     *
     * @param ideaType 0 正方 1反方
     */
    private void publishVoted(int ideaType) {
        PublishMessageActivity.start(this, topicId, ideaType);
    }
}
