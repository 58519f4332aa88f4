/*
 * Shows one video's detail page: it plays the video, lists its comments and recommended videos,
 * and handles like, favorite, share and scroll actions. initView reads the id, URL and image from
 * the intent. If a URL is present it builds the player and comment list at once; otherwise it sets
 * commentPending so the detail response builds them. loadVideoDetail then fetches the detail,
 * stores it in videoDetailInfo and the id/URL/image fields, binds the header views and refills the
 * shared recommended list. Tapping a recommended row reloads the page in place through the same
 * request. Most click handlers do nothing until videoDetailInfo has been filled.
 */
package com.velralio.jywh.hot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZUserAction;

import com.velralio.jinrong.common.base.baseRecycleView.BaseRecyclerViewAdapter;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.hot.adapter.VedioAdapter;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.hot.entity.VideoDetailInfo;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.widgets.dialog.ShareDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lyt_comment)
    LinearLayout lyt_comment;

    /**
     * Not bound from the layout. It is created in code, and each player setup puts a new one into
     * lyt_comment; it stays null until then, which onActivityResult checks.
     */
    CommentRecyclerView commentView;

    @BindView(R.id.tv_read_num)
    TextView tv_read_num;
    @BindView(R.id.tv_dianzan)
    TextView tv_dianzan;
    @BindView(R.id.ll_toolbar)
    RelativeLayout ll_toolbar;
    @BindView(R.id.statement_content)
    TextView statement_content;
    @BindView(R.id.iv_statement_uder)
    ImageView iv_statement_uder;
    @BindView(R.id.m_scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.user_head)
    ImageView user_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.project_rv)
    RecyclerView project_rv;


    /**
     * Built on the list from getcommendDatasBeans(), so clearing and refilling that same list and
     * calling notifyDataSetChanged updates the rows.
     */
    VedioAdapter videoAdapter;


    /**
     * Null until the first detail response with a body arrives; the collect and share handlers
     * return early while it is null.
     */
    public VideoDetailInfo videoDetailInfo = null;

    /**
     * Start as intent extras and are overwritten from every detail body; videoId keys the comment
     * list, the like record, favorites and sharing.
     */
    private String videoId, videoUrl, videoImage;
    /**
     * Empty until bindVideoDetail runs, and back() returns it as the "read" extra, so leaving
     * before the detail loads returns "".
     */
    private String readCount = "";

    /**
     * Compared with the body's isFavorite string in ll_collect; any other value, including null,
     * makes the collect tap do nothing.
     */
    private final String favoriteValue = "1"; // 已收藏值
    private final String unfavoriteValue = "0"; // 未收藏值(取消收藏)
    @BindView(R.id.layout_base_comment)
    @Nullable
    RelativeLayout layout_base_comment;
    @BindView(R.id.periscope)
    PeriscopeLayout periscopeLayout;
    @BindView(R.id.rl_no_article_alert)
    RelativeLayout noVideo;
    /**
     * Set to true when the intent has no URL or a recommended row is tapped, and the shown code
     * never clears it, so after that every detail response rebuilds the player and comment list.
     */
    private boolean commentPending = false; // 详情加载完成后再初始化播放器和评论
    /**
     * Read in setupPlayer from the local record keyed videoId + "video"; once true, a like tap
     * only plays the heart animation.
     */
    private Boolean isLiked = false;
    /**
     * Starts true, so the first comment-icon tap jumps to the top and the next one jumps to the
     * comment section, alternating after that.
     */
    private boolean scrollToTop = true;

    // 方向传感器
    SensorManager sensorManager  = null;
    /**
     * Created lazily by getcommendDatasBeans and shared with the adapter, so it must be cleared
     * and refilled, not replaced.
     */
    public List<VideoDetailInfo.BodyBean.CommendDatasBean> commendDatasBeans;

    // 自动全屏的传感器监听
    JZVideoPlayer.JZAutoFullscreenListener orientationListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initToolbar4 and initView, which touch its views.
        setContentView(R.layout.activity_video);
        // 用来管理activity，配合 MainApplication使用
        MainApplication.getInstance().addActivity(this);

        initToolbar4();
        initView();
    }

    @Override
    protected void onDestroy() {
        // JZ player state is global: all players are released, saved progress is cleared for every
        // URL (null), and the static user-action listener from setupPlayer is dropped so it no
        // longer refers to this activity.
        super.onDestroy();

        // 关闭播放
        JZVideoPlayer.releaseAllVideos();
        // 清除保存的播放进度
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.setJzUserAction(null);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the listener only gets sensor data while the
        // page is in the foreground.
        super.onPause();
        // 停止传感器检测
        sensorManager.unregisterListener(orientationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Accelerometer readings feed the auto-fullscreen listener built in initView; onResume
        // follows onCreate, so both the manager and the listener exist here.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(orientationListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Comment results are passed on only when the request code equals
        // BaseCommentListActivity.REPLIES_REQUEST_CODE. The share SDK receives every result first,
        // whatever the code.
        if (commentView != null && requestCode == BaseCommentListActivity.REPLIES_REQUEST_CODE) {
            commentView.onActivityResult(requestCode, resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returning true means the player used the key, for example to leave fullscreen,
        // so the page stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // back() runs before the default handling, so the result intent with the read count is set
        // here as well as from the toolbar button.
        back();
        super.onBackPressed();
    }

    /**
     * Intent keys are "video_id", "video_url" and "video_image"; a missing URL sends the page down
     * the deferred setup path.
     */
    private void initView() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        videoUrl = intent.getStringExtra("video_url");
        videoImage = intent.getStringExtra("video_image");
        ArticleHelper.initAudioRecyclerView(this, project_rv);
        videoAdapter = new VedioAdapter(this, getcommendDatasBeans());
        project_rv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Sends the 1-based slot, so a tap on the third row sends "3".
                AnalyticsEvents.sendEvent("Video_MoreVideos",
                        String.valueOf(position + 1));
                // The page reloads in place for the tapped video, and this flag makes the response
                // rebuild the player and comments for the new id.
                commentPending = true;
                loadVideoDetail(getcommendDatasBeans().get(position).getId());
            }
        });

        //获取传感器管理服务
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Created here because onResume and onPause register and unregister it.
        orientationListener = new JZVideoPlayer.JZAutoFullscreenListener();

        if (!TextUtils.isEmpty(videoUrl)) { // 已有视频地址，直接加载播放器及评论
            setupPlayer();

            // Clearing first keeps exactly one comment view in the container.
            lyt_comment.removeAllViews();
            CommentParams params = new CommentParams(CommentParams.SHIPIN_TYPE, "VIDEO", videoId);
            commentView = new CommentRecyclerView(this, params,
                    layout_base_comment, mScrollview);
            lyt_comment.addView(commentView);
            setupScrollToTop(commentView);
        } else { // 没有视频地址，需先远程加载详情
            commentPending = true;
        }

        // The detail is always requested, even with a URL in hand, because title, counts, favorite
        // state and recommendations come only from it.
        loadVideoDetail(videoId);
        // videoId must be a decimal integer string here, or Integer.valueOf throws
        // NumberFormatException.
        HistoryReporter.newInstance().report(Integer.valueOf(videoId), 2);
    }

    // 新增收藏
    private void addFavorite(String id) {
        // Request id 3, type 2. On success the icon is selected and the cached isFavorite becomes
        // "1", so the next collect tap cancels; on error icon and cache stay as they were.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 3,
                MainApplication.apiService.allFavoriteAdd(id, 2), new
                        NetworkResponse<BaseResponseEntity>() {
                            @Override
                            public void onDataReady(BaseResponseEntity content) {
                                ToastUtils.showShort(content.getMessage());
                                setCollect("1", iv_collect);
                                videoDetailInfo.getBody().setIsFavorite("1");
                            }

                            @Override
                            public void onDataError(int requestId, int code, String error) {
                            }
                        });
    }
    // 取消收藏
    private void removeFavorite(String id) {
        // Mirror of addFavorite with request id 2: success deselects the icon and caches "0", so
        // the next tap adds again.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 2,
                MainApplication.apiService.allFavoriteCancel(id, 2), new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity ret) {
                        ToastUtils.showShort(ret.getMessage());
                        setCollect("0", iv_collect);
                        videoDetailInfo.getBody().setIsFavorite("0");
                    }

                    @Override
                    public void onDataError(int requestId, int code, String error) {

                    }
                });
    }

    // 加载视频详情；commentPending 时同时重新初始化播放器和评论
    private void loadVideoDetail(String id) {
        // The dialog is dismissed on each outcome: a missing body, success, or error.
        LoadingDialog.showDialog(this, activityName, 0, null);
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.apiService.videoDetail(id), new NetworkResponse<VideoDetailInfo>() {
                    @Override
                    public void onDataReady(VideoDetailInfo result) {
                        VideoDetailInfo.BodyBean videoBody = result.getBody();
                        if (videoBody == null) {
                            LoadingDialog.dismissDialog(activityName, null);
                            return;
                        }
                        // The body is checked before anything is stored, so a response without a
                        // body leaves the previous video's state and fields untouched. The loading
                        // dialog is dismissed on that path too.
                        videoDetailInfo = result;
                        // The image URL is read through getImage(), and these fields then feed
                        // setupPlayer, the comment params and later clicks.
                        videoUrl = videoBody.getVideoUrl();
                        videoImage = videoBody.getImage().getUrl();
                        videoId = videoBody.getId();

                        if (commentPending) {
                            setupPlayer();

                            lyt_comment.removeAllViews();
                            CommentParams params = new CommentParams(CommentParams.SHIPIN_TYPE, "VIDEO", videoId);
                            commentView = new CommentRecyclerView(VideoActivity.this,
                                    params, layout_base_comment, mScrollview);
                            lyt_comment.addView(commentView);
                            setupScrollToTop(commentView);
                        }

                        // Runs after videoDetailInfo is assigned, because bindVideoDetail reads
                        // only that field.
                        bindVideoDetail();

                        List<VideoDetailInfo.BodyBean.CommendDatasBean> commendDatasBeans = videoBody.getCommendDatas();
                        // A null or empty recommendation list keeps the rows already shown instead
                        // of blanking them.
                        if (commendDatasBeans != null && commendDatasBeans.size() > 0) {
                            getcommendDatasBeans().clear();
                            getcommendDatasBeans().addAll(commendDatasBeans);
                            videoAdapter.notifyDataSetChanged();
                        }

                        LoadingDialog.dismissDialog(activityName, null);
                    }

                    @Override
                    public void onDataError(int requestId, int code, String error) {
                        LoadingDialog.dismissDialog(activityName, null);
                        // 505 时显示无视频提示
                        if (code == 505) {
                            noVideo.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // 初始化播放器
    private void setupPlayer() {
        // Same key that dianzan records on a successful like, so a like persists across visits.
        // The liked color is only applied, never reset, on a rebuild.
        isLiked = CommonUtils.isAgreementComment(this, videoId + "video");
        tv_dianzan.setSelected(isLiked);
        if (isLiked) {
            tv_dianzan.setTextColor(getResources().getColor(R.color.c_ae));
        }

        // The cover goes into the player's own thumbnail view; the placeholder covers both loading
        // and failure.
        Glide.with(this)
                .load(videoImage)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shipinzhanwei)
                        .error(R.drawable.shipinzhanwei)
                        .centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(videoplayer.thumbImageView);
        // The URL is encoded through CommonUtils.encodeUrl, set in normal window mode with an
        // empty title, and playback starts at once.
        videoplayer.setUp(
                CommonUtils.encodeUrl(videoUrl), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        videoplayer.startVideo();

        // Type "2" reports a play; dianzan uses the same call with "1" to report a like.
        ArticleHelper.incri_video_play(activityName, "2", videoId + "");

        // The listener is static and replaced on every setup. Start taps count another play and
        // pause music playing through MusicManager, so both do not sound together.
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                switch (type) {
                    case JZUserAction.ON_CLICK_START_ICON:
                    case JZUserAction.ON_CLICK_START_AUTO_COMPLETE:
                        // 播放
                        ArticleHelper.incri_video_play(activityName, "2", videoId + "");
                        if (com.lzx.starrysky.manager.MusicManager.getInstance().isPlaying()) {
                            com.lzx.starrysky.manager.MusicManager.getInstance().pauseMusic();
                        }
                        break;
                    case JZUserAction.ON_ENTER_FULLSCREEN:
                        // 进入全屏
                        AnalyticsEvents.sendEvent("Video_FullScreen");
                        // If a comment list page sits on top of the activity stack, it is closed
                        // when the player goes fullscreen.
                        Activity activity = MainApplication.getInstance().getActivityStack().lastElement();
                        if (activity instanceof BaseCommentListActivity) {
                            ((BaseCommentListActivity) activity).back();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /*
    * 初始化ToolBar
    * */

    private void initToolbar4() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.GONE);

    }

    // 点击标题栏滚动到顶部
    private void setupScrollToTop(final CommentRecyclerView commentRecycler) {

        // Each rebuild sets a new listener on the toolbar, replacing the previous one; any
        // exception from the scroll is printed, not thrown.
        widget_toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    mScrollview.fullScroll(View.FOCUS_UP);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs videoDetailInfo and its body to be non-null; without a media topic the previous head
     * image and name remain.
     */
    private void bindVideoDetail() {

        VideoDetailInfo.BodyBean.MediaTopicBean mediaTopic = videoDetailInfo.getBody().getMediaTopic();
        if(mediaTopic != null){
            // The response can arrive after the page is gone, so the Glide load is skipped then;
            // the name is still set.
            if(CommonUtils.isActivityExist(this)){
                Glide.with(this)
                        .load(mediaTopic.getHeadImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.xueyi_head)
                                .error(R.drawable.xueyi_head)
                                .circleCrop())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(user_head);
            }
            tv_name.setText(mediaTopic.getTopicName());
        }

        setCollect(videoDetailInfo.getBody().getIsFavorite(), iv_collect);
        tv_title.setText(videoDetailInfo.getBody().getTitle());

        // The count is turned into a string, so 42 becomes "42", kept for the back() result.
        readCount = videoDetailInfo.getBody().getReadCount() + "";
        tv_read_num.setText(videoDetailInfo.getBody().getReadCount() + "");
        tv_dianzan.setText(videoDetailInfo.getBody().getAgreeCount() + "");
        statement_content.setText(videoDetailInfo.getBody().getDeclaration());
    }

    /**
     * 点击返回到上一个页面
     */
    @Override
    @OnClick(R.id.widget_toolbar_top_left)
    @Optional
    public void back() {

        // 行为分析：视频播放页-返回
        AnalyticsEvents.sendEvent("Video_Back");
        // 栈顶为评论列表页时，一并关闭
        Activity activity = MainApplication.getInstance().getActivityStack().lastElement();
        if (activity instanceof BaseCommentListActivity) {
            ((BaseCommentListActivity) activity).back();
        }

        // Carries readCount, empty if no detail was ever bound. back() runs both from the toolbar
        // button and from onBackPressed.
        Intent intent = new Intent();
        intent.putExtra("read", readCount);

        // 通知上一个页面返回值
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @OnClick(R.id.ll_statement_uder)
    public void click_ll_icon() {

        // 行为分析：视频播放页-免责声明
        AnalyticsEvents.sendEvent("Video_ExemptionDeclaration");

        // Opening rotates the arrow 0 to 180 degrees and closing 180 to 360. Because fillAfter
        // keeps the final angle, the arrow stays flipped while open and returns to its start
        // orientation when closed.
        RotateAnimation rotateAnimation = null;
        if (statement_content.getVisibility() == View.GONE) {
            statement_content.setVisibility(View.VISIBLE);
            // 箭头旋转动画
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            statement_content.setVisibility(View.GONE);
            rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(300);//设置动画持续时间
        rotateAnimation.setRepeatCount(0);//设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);//执行前的等待时间
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv_statement_uder.startAnimation(rotateAnimation);

    }

    //点赞
    @OnClick(R.id.layout_agree)
    public void dianzan() {
        // The heart animation plays on every tap; the like itself is sent at most once while
        // isLiked stays false.
        periscopeLayout.addHeart(tv_dianzan);
        if (!isLiked) {
            // 行为分析：视频播放页-点赞
            AnalyticsEvents.sendEvent("Video_Like");

            // 提交点赞
            ArticleHelper.incri_video_play(activityName, "1", videoId,
                    new NetworkResponse() {

                        @Override
                        public void onDataReady(BaseResponseEntity content) {
                            // The local record is only written on success, so after a failed
                            // request the next setupPlayer reads the video as not liked.
                            AppPrefs.addCommentId(VideoActivity.this, videoId + "video");
                        }

                        @Override
                        public void onDataError(int requestId, int code, String error) {


                        }
                    });

            tv_dianzan.setSelected(true);
            if (videoDetailInfo != null && !isLiked) {
                // The count is raised locally without waiting for the response, so a count of 7
                // shows 8 at once.
                videoDetailInfo.getBody().setAgreeCount(videoDetailInfo.getBody().getAgreeCount() + 1);
                tv_dianzan.setText(videoDetailInfo.getBody().getAgreeCount() + "");
            }
            isLiked = true;
        }
    }

    /**
     * Lazily creates the list once; the adapter and the detail response both use this instance.
     */
    public List<VideoDetailInfo.BodyBean.CommendDatasBean> getcommendDatasBeans() {
        if (commendDatasBeans == null) {
            commendDatasBeans = new ArrayList<>();
        }
        return commendDatasBeans;
    }

    @OnClick(R.id.ll_collect)
    public void ll_collect() {

        // Double taps are ignored; without a user token the login page opens and nothing else
        // happens.
        if (!CommonUtils.isFastDoubleClick()) {
            // 尚未登录，直接转向登录界面
            if (TextUtils.isEmpty(CommonPreference.getUserToken(this))) {
                startActivity(new Intent(this, LoginActivity.class));
                // 已登录状态
            } else {
                if (videoDetailInfo == null) {
                    return;
                }
                // 行为分析：视频播放页-收藏Icon
                AnalyticsEvents.sendEvent("Video_CollectIcon");

                String isFavorite = videoDetailInfo.getBody().getIsFavorite();

                // "1" cancels and "0" adds; the cached value is only changed by the success
                // callbacks.
                if (TextUtils.equals(isFavorite, favoriteValue)) {  // 取消收藏
                    removeFavorite(videoId);
                } else if (TextUtils.equals(isFavorite, unfavoriteValue)) { // 收藏
                    addFavorite(videoId);
                }
            }

        }

    }

    @OnClick(R.id.rl_comment)
    public void rl_comment() {
        // 行为分析：视频播放页-评论Icon
        AnalyticsEvents.sendEvent("Video_CommentIcon");

        if (scrollToTop) {
            mScrollview.scrollTo(0, 0);
            scrollToTop = false;
        } else {
            // 延后滚动到评论区
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollview.scrollTo(0, lyt_comment.getTop());
                }
            });
            scrollToTop = true;
        }
    }


    @OnClick(R.id.ll_share)
    public void ll_share() {

        // Sharing needs the loaded detail for title and image; before that the tap does nothing.
        if (videoDetailInfo != null) {
            // 行为分析：视频播放页-分享Icon
            AnalyticsEvents.sendEvent("Video_ShareIcon");

            // The topic name is empty when the detail has no media topic, as in bindVideoDetail.
            ShareHelper.shareVideo(this,
                    videoDetailInfo.getBody().getTitle(),
                    getShareTopicName(),
                    videoDetailInfo.getBody().getShareImgUrl(),
                    videoId);
        }
    }

    /**
     * Reads videoDetailInfo without a null check, so callers must check it first, as every share
     * handler does.
     */
    private String getShareTopicName() {
        VideoDetailInfo.BodyBean.MediaTopicBean mediaTopic = videoDetailInfo.getBody().getMediaTopic();
        return mediaTopic != null ? mediaTopic.getTopicName() : "";
    }

    @Override
    public void onClickEvent(View v) {

    }

    @OnClick(R.id.rl_share_weixin)
    public void share_weixin() {
        // Same content as ll_share, passed to shareVideoAlone with
        // ShareDialog.SharePlatform.WECHAT; here the analytics event is sent before sharing.
        if (videoDetailInfo != null) {
            // 行为分析：分享-微信
            AnalyticsEvents.sendEvent("Video_ShareDirect", "微信");
            ShareHelper.shareVideoAlone(VideoActivity.this,
                    videoDetailInfo.getBody().getTitle(),
                    getShareTopicName(),
                    videoDetailInfo.getBody().getShareImgUrl(),
                    videoId,
                    ShareDialog.SharePlatform.WECHAT);
        }

    }

    @OnClick(R.id.rl_share_circle)
    public void share_circle() {
        if (videoDetailInfo == null) {
            return;
        }
        // Same share content as share_weixin with the WECHAT_CIRCLE platform; the analytics event
        // follows the share call.
        ShareHelper.shareVideoAlone(VideoActivity.this,
                videoDetailInfo.getBody().getTitle(),
                getShareTopicName(),
                videoDetailInfo.getBody().getShareImgUrl(),
                videoId,
                ShareDialog.SharePlatform.WECHAT_CIRCLE);
        AnalyticsEvents.sendEvent("Video_ShareDirect", "微信朋友圈");
    }

    @OnClick(R.id.rl_share_weibo)
    public void share_weibo() {
        if (videoDetailInfo == null) {
            return;
        }
        // Same share content with the SINA platform, event sent afterwards.
        ShareHelper.shareVideoAlone(VideoActivity.this,
                videoDetailInfo.getBody().getTitle(),
                getShareTopicName(),
                videoDetailInfo.getBody().getShareImgUrl(),
                videoId,
                ShareDialog.SharePlatform.SINA);
        AnalyticsEvents.sendEvent("Video_ShareDirect", "微博");
    }


    public void setCollect(String isFavorite , ImageView iv_collect){
        // Selected only for exactly "1"; "0", null or any other value shows unselected. The
        // parameter shadows the field of the same name.
        iv_collect.setSelected(TextUtils.equals(isFavorite, "1"));
    }


}
