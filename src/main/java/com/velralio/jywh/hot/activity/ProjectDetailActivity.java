/*
 * Shows one special topic. onCreate reads "project_id" from the intent, wires the subject adapter
 * and comment view, and starts the detail request whose callback fills the header and a flattened
 * content list. A scroll listener on the NestedScrollView sets the toolbar opacity and back icon,
 * and hides or shows the bottom bar through onRollDownState. The `detail` field set in that
 * callback is shared by the share, favorite and item-click handlers; share and favorite do nothing
 * until it is set. Item clicks open another topic or a routed content screen, and audio rows play
 * or pause through the inherited playerManager.
 */
package com.velralio.jywh.hot.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.hot.adapter.SubjectAdapter;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.hot.entity.SpecialIndexInfo;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.model.SongInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both row clicks and row-child clicks of the subject adapter; toolbar_back_image,
 * v_line, title_image, activityName, playerManager and quickControlVisible are used here but
 * declared in a superclass.
 */
public class ProjectDetailActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.ll_toolbar)
    RelativeLayout mLytToolbar;
    @BindView(R.id.root_linearLayout)
    LinearLayout mLytRoot;
    @BindView(R.id.m_scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.top_imageview)
    ImageView mImgCover;
    @BindView(R.id.top_textview)
    TextView mTvSummery;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.project_rv)
    RecyclerView mRcvSubject;
    @BindView(R.id.rl_no_article_alert)
    RelativeLayout mLytEmptyView;
    @BindView(R.id.bottom_container)
    FrameLayout mLytBottomContainer;
    @BindView(R.id.ll_bottom_container)
    LinearLayout mLytBottomContainerParent;
    @BindView(R.id.lyt_comment)
    LinearLayout mLytCommentParent;
    @Nullable
    @BindView(R.id.layout_base_comment)
    RelativeLayout layout_base_comment;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;

    /**
     * Values of detail's isFavorite string: "1" means favorited and "0" means not; any other value
     * matches neither, so a collect click sends no request.
     */
    private static final String FAVORITED_FLAG = "1";
    private static final String NOT_FAVORITED_FLAG = "0";

    private SubjectAdapter subjectAdapter;
    private int projectId;
    /**
     * Holds the last needClose passed to onRollDownState (true after a hide request), not whether
     * the bar is visible.
     */
    private boolean bottomShown;
    /**
     * Starts true, so the first comment click scrolls to the top; each click flips it.
     */
    private boolean commentScrollToTop = true;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Stays null until a detail response arrives with both a body and a detail.
     */
    private SpecialIndexInfo.Detail detail;

    /**
     * Created in initCommentView; onActivityResult forwards reply results to it.
     */
    CommentRecyclerView commentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        // A missing extra gives 0, which is still sent in the detail request and the history
        // report.
        projectId = getIntent().getIntExtra("project_id", 0);
        // The adapter must exist before loadProjectDetail, whose callback calls setNewData;
        // initCommentView must follow the read of projectId because it builds its params from it.
        ArticleHelper.initAudioRecyclerView(this, mRcvSubject);
        subjectAdapter = new SubjectAdapter(this);
        mRcvSubject.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(this);
        subjectAdapter.setOnItemChildClickListener(this);
        initDetailToolbar();
        loadProjectDetail();
        initAnimations();
        initCommentView();
        MainApplication.getInstance().addActivity(this);
        HistoryReporter.newInstance().report(projectId, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code equals BaseCommentListActivity.REPLIES_REQUEST_CODE reach
        // the comment view. Any other code is handled by super alone.
        if (commentView != null && requestCode == BaseCommentListActivity.REPLIES_REQUEST_CODE) {
            commentView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initCommentView() {
        // Clearing first leaves the new comment view as the only child of the parent.
        mLytCommentParent.removeAllViews();
        // The topic id becomes a string by concatenation; the possibly null base comment layout
        // and the scroll view are handed to the comment view.
        commentView = new CommentRecyclerView(this, new CommentParams(CommentParams.ZHUANTI_TYPE, "SPECIALTOPIC", projectId + ""), layout_base_comment, mScrollview);
        mLytCommentParent.addView(commentView);
    }

    private void initDetailToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.GONE);
        title_image.setVisibility(View.GONE);
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other users of the same background; the toolbar starts fully transparent.
        mLytToolbar.getBackground().mutate().setAlpha(0);
        toolbar_back_image.setImageResource(R.drawable.icon_back_bg);
        mScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha follows the scroll offset: scrollY 3 gives alpha 0 and hides the title,
                // 120 gives alpha 120, and 400 is clamped to 255.
                if (scrollY < 5) {
                    mLytToolbar.getBackground().mutate().setAlpha(0);
                    title_image.setVisibility(View.GONE);
                } else {
                    title_image.setVisibility(View.VISIBLE);
                    if (scrollY <= 255) {
                        mLytToolbar.getBackground().mutate().setAlpha(scrollY);
                    } else {
                        mLytToolbar.getBackground().mutate().setAlpha(255);
                    }
                }
                // The back icon switches at 100 pixels of scroll, independently of the alpha
                // thresholds.
                if (scrollY < 100) {
                    toolbar_back_image.setImageResource(R.drawable.icon_back_bg);
                } else {
                    toolbar_back_image.setImageResource(R.drawable.icon_back);
                }
                // A move must exceed 5 pixels to count: old 100 to new 106 gives 106 - 105 = 1, so
                // hide; 100 to 105 gives 0 and nothing happens; 100 to 94 gives 100 - 99 = 1, so
                // show.
                if (scrollY - (oldScrollY + 5) > 0) {
                    onRollDownState(true);
                } else if (oldScrollY - (scrollY + 5) > 0) {
                    onRollDownState(false);
                }
                int vHeight = v.getChildAt(0).getMeasuredHeight();
                int svHeight = v.getMeasuredHeight();
            }
        });
    }

    private void addFavorite(String id) {
        // Request code 3; on success the message is toasted, the icon is selected and detail's
        // flag becomes "1", so the next collect click cancels. onDataError leaves the icon and
        // flag as they were.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 3,
                MainApplication.apiService.allFavoriteAdd(id, 1),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity fromJson) {
                        ToastUtils.showShort(fromJson.getMessage());
                        setCollect(String.valueOf(FAVORITED_FLAG), iv_collect);
                        detail.setIsFavorite(String.valueOf(FAVORITED_FLAG));
                    }

                    @Override
                    public void onDataError(int requestCode, int retError, String errMsg) {
                    }
                });
    }


    /**
     * 取消收藏
     */
    private void cancelFavorite(String id) {
        // Mirror of addFavorite with request code 2: on success the icon is deselected and the
        // flag becomes "0", so the next click adds again.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 2,
                MainApplication.apiService.allFavoriteCancel(id, 1),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity fromJson) {
                        ToastUtils.showShort(fromJson.getMessage());
                        setCollect(String.valueOf(NOT_FAVORITED_FLAG), iv_collect);
                        detail.setIsFavorite(String.valueOf(NOT_FAVORITED_FLAG));
                    }

                    @Override
                    public void onDataError(int requestCode, int retError, String errMsg) {
                    }
                });

    }

    private void loadProjectDetail() {
        // The dialog is dismissed in onDataError and on every path of onDataReady.
        LoadingDialog.showDialog(this, activityName, 0, null);
        // Request code 0 fetches the topic by its id as a string.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.apiService.specialDetail(String.valueOf(projectId)), new NetworkResponse<SpecialIndexInfo>() {
                    @Override
                    public void onDataError(int requestCode, int retError, String errMsg) {
                        LoadingDialog.dismissDialog(activityName, null);
                        // Only error code 505 switches to the empty state: the scroll view and
                        // comment layout are hidden, the empty view shown and the toolbar given a
                        // solid background. Other errors only dismiss the dialog.
                        if (retError == 505) {
                            mLytEmptyView.setVisibility(View.VISIBLE);
                            layout_base_comment.setVisibility(View.GONE);
                            mScrollview.setVisibility(View.GONE);
                            mLytToolbar.setBackgroundResource(R.color.c_bg);
                        }
                    }

                    @Override
                    public void onDataReady(SpecialIndexInfo specialIndexInfo) {
                        // Without a body or detail the dialog is dismissed and detail stays null,
                        // so share and favorite keep doing nothing.
                        if (specialIndexInfo.getBody() == null || specialIndexInfo.getBody().getDetail() == null) {
                            LoadingDialog.dismissDialog(activityName, null);
                            return;
                        }
                        // The header is filled before the columns check, so a topic without
                        // columns still shows title, summary, favorite state and cover.
                        detail = specialIndexInfo.getBody().getDetail();
                        mTvSummery.setText(detail.getSummary());
                        mTvTitle.setText(detail.getTitle());
                        setCollect(detail.getIsFavorite(), iv_collect);
                        // 封面图
                        ArticleHelper.setArticleImageView(ProjectDetailActivity.this, detail.getId() + "", mImgCover, detail.getTopicHeadImageUrl(), false);

                        // With no columns the method returns before setNewData, so the adapter
                        // keeps whatever data it held.
                        if (specialIndexInfo.getBody().getDetail().getSpecialColumns() == null) {
                            LoadingDialog.dismissDialog(activityName, null);
                            return;
                        }
                        // Flattens every column's contents in order, skipping null or empty ones,
                        // then appends the recommends. Example: columns holding 2, none and 3
                        // items plus 2 recommends give 7 rows, the recommends at positions 5 and
                        // 6.
                        List<SpecialIndexInfo.ItemContent> list = new ArrayList<>();
                        List<SpecialIndexInfo.Subject> subjectList = detail.getSpecialColumns();
                        int subListSize = subjectList.size();
                        for (int j = 0; j < subListSize; j++) {
                            if (subjectList.get(j).getContents() != null && subjectList.get(j).getContents().size() > 0)
                                list.addAll(subjectList.get(j).getContents());
                        }
                        List<SpecialIndexInfo.ItemContent> recommendList = specialIndexInfo.getBody().getRecommend();
                        for (int i = 0; i < recommendList.size(); i++) {
                            // Recommend rows get a fixed title and type 4; onItemClick uses type 4
                            // to open another ProjectDetailActivity.
                            recommendList.get(i).setMainTitle("更多专题");
                            recommendList.get(i).setType(4);
                            list.add(recommendList.get(i));
                        }

                        // setNewData replaces any earlier list; the dialog is dismissed only after
                        // it.
                        subjectAdapter.setNewData(list);
                        LoadingDialog.dismissDialog(activityName, null);
                    }
                });
    }

    @Override
    @OnClick({R.id.ll_share, R.id.ll_collect, R.id.rl_comment, R.id.toolbar_back_image})
    public void onClick(View view) {
        // Called by the ButterKnife binding for the four ids listed in @OnClick.
        switch (view.getId()) {
            case R.id.ll_share:
                // Sharing is ignored until detail has loaded.
                if (detail != null) {
                    AnalyticsEvents.sendEvent("Special_ShareIcon");
                    ShareHelper.shareProject(this, detail.getTitle(), detail.getSummary(), detail.getShareThumbnail(), String.valueOf(projectId));
                }
                break;
            case R.id.ll_collect:
                // A fast repeated tap returns early so a second toggle request is not sent.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // With no stored user token the login screen opens instead of toggling.
                if (TextUtils.isEmpty(CommonPreference.getUserToken(this))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (detail != null) {
                        AnalyticsEvents.sendEvent("Special_CollectIcon");
                        final String isFavourite = detail.getIsFavorite();
                        // The request is chosen from the current flag, which the success callbacks
                        // update.
                        if (TextUtils.equals(isFavourite, FAVORITED_FLAG)) {
                            cancelFavorite(projectId + "");
                        } else if (TextUtils.equals(isFavourite, NOT_FAVORITED_FLAG)) {
                            addFavorite(projectId + "");
                        }
                    }

                }
                break;
            case R.id.rl_comment:
                AnalyticsEvents.sendEvent("Special_CommentIcon");
                // Alternates between jumping to the top and jumping to the comments
                if (commentScrollToTop) {
                    mScrollview.scrollTo(0, 0);
                    commentScrollToTop = false;
                } else {
                    // Scrolling to the comments is posted to the main looper, so it runs after the
                    // click returns and reads the comment parent's top at that time.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollview.scrollTo(0, mLytCommentParent.getTop());
                        }
                    });
                    commentScrollToTop = true;
                }
                break;
            case R.id.toolbar_back_image:
                onBackPressed();
                break;

        }

    }


    private void initAnimations() {
        // At the end of the hide animation both containers become GONE, so the bar takes no space;
        // the show path in onRollDownState makes them VISIBLE before animating.
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.tab_exit);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.tab_enter);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLytBottomContainerParent.setVisibility(View.GONE);
                mLytBottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every video player is released when the screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Hides the bottom bar while scrolling down and shows it again when scrolling up
    public void onRollDownState(boolean needClose) {
        // While quickControlVisible is false nothing animates and bottomShown is not updated.
        if (!quickControlVisible) {
            return;
        }
        // An animation starts only when needClose differs from the stored value: two scroll-down
        // events in a row start hideAnimation once.
        if (needClose) {
            if (bottomShown != needClose) {
                mLytBottomContainer.startAnimation(hideAnimation);
            }
        } else {
            if (bottomShown != needClose) {
                mLytBottomContainerParent.setVisibility(View.VISIBLE);
                mLytBottomContainer.setVisibility(View.VISIBLE);
                mLytBottomContainer.startAnimation(showAnimation);
            }

        }
        bottomShown = needClose;
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true the press is consumed: no analytics event
        // and the activity stays.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        AnalyticsEvents.sendEvent("Special_Back");
        super.onBackPressed();
    }

    /**
     * Only the exact string "1" selects the icon; "0", null or anything else deselects it.
     */
    public void setCollect(String isFavourite, ImageView iv_collect) {

        boolean collected = TextUtils.equals(isFavourite, FAVORITED_FLAG);
        if (collected) {
            iv_collect.setSelected(true);
        } else {
            iv_collect.setSelected(false);
        }

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Read before the switch; the more-subjects case does not use it.
        SpecialIndexInfo.ItemContent itemContent = (SpecialIndexInfo.ItemContent) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_more_subject:
                AnalyticsEvents.sendEvent("Special_More_Click");
                Intent intent = new Intent(this, SubjectActivity.class);
                startActivity(intent);
                break;
            case R.id.control:
                RxPermissions rxPermission = new RxPermissions(this);
                // The permission is only checked, not requested: without it a toast is shown and
                // nothing plays.
                if (!rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("请打开储存权限");
                    return;
                }
                // Tapping the row whose id is playing pauses it; otherwise a SongInfo is built
                // from the row, with the URL passed through CommonUtils.encodeUrl, and handed to
                // playerManager.
                if (playerManager.isCurrMusicIsPlaying(itemContent.getId())) {
                    playerManager.pauseMusic();
                } else {
                    SongInfo mSongInfo = new SongInfo();
                    mSongInfo.setSongId(itemContent.getId());
                    mSongInfo.setSongName(itemContent.getTopicName());
                    mSongInfo.setArtist(itemContent.getTitle());
                    mSongInfo.setSongUrl(CommonUtils.encodeUrl(itemContent.getUrl()));

                    playerManager.playMusicByInfo(mSongInfo);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SpecialIndexInfo.ItemContent itemContent = (SpecialIndexInfo.ItemContent) adapter.getItem(position);
        // Type 4 marks recommend rows; the analytics index is the position minus the column item
        // count, so with 5 column items a click at position 6 sends "1".
        if (itemContent.getType() == 4) {
            AnalyticsEvents.sendEvent("Special_MoreSpecials", String.valueOf(position - getColumnContentCount()));
            Intent intent = new Intent(this, ProjectDetailActivity.class);
            intent.putExtra("project_id", Integer.valueOf(itemContent.getId()));
            startActivity(intent);
        } else {
            // Other types are routed by their type string; the same id goes under several keys so
            // whichever screen the router picks finds it, and the read count sent is already
            // incremented.
            Intent intent = ActivityRouter.getintent(this, String.valueOf(itemContent.getType()));
            intent.putExtra("article_id", itemContent.getId());
            intent.putExtra("video_id", itemContent.getId());
            intent.putExtra("audio_id", Integer.valueOf(itemContent.getId()));
            intent.putExtra("ID", Integer.valueOf(itemContent.getId()));
            intent.putExtra("article_read_count", String.valueOf(itemContent.getReadCount() + 1));
            intent.putExtra("article_cdn_url", itemContent.getUrl());
            startActivity(intent);
        }
        // The row's own count is raised to the value passed to the opened screen.
        itemContent.setReadCount(itemContent.getReadCount() + 1);
    }

    /**
     * Sums the sizes of all non-null column contents, matching the number of column rows placed
     * before the recommends by onDataReady.
     */
    private int getColumnContentCount() {
        int count = 0;
        for (SpecialIndexInfo.Subject subject : detail.getSpecialColumns()) {
            if (subject.getContents() != null) {
                count += subject.getContents().size();
            }
        }
        return count;
    }

    @Override
    public void onStateChange() {
        // Returns early with no rows; otherwise only rows of type 2 are rebound, the rest are left
        // alone.
        if (subjectAdapter.getData().isEmpty()) {
            return;
        }
        for (int i = 0; i < subjectAdapter.getData().size(); i++) {
            if (subjectAdapter.getData().get(i).getType() == 2) {
                subjectAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears saved video progress for this context, the rows' play listener, and releases the
        // adapter through removeBack.
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.setJzUserAction(null);
        subjectAdapter.removeBack();
    }
}
