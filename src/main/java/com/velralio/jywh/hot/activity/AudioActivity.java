/*
 * Shows the detail screen for one audio item and plays it through the playerManager that
 * BaseMusicActivity provides. onCreate reads the audio id from the intent and builds the lists and
 * the comment view. It then fires two independent requests: one fills the header and the related
 * list, the other fills the recommended list. Player callbacks and onResume start and stop a
 * TimerTaskManager that redraws the seek bar and times. The audioDetail returned by the server is
 * the shared state that favorite, share, like and "all audio" handlers read. Those handlers do
 * nothing until the detail request has succeeded.
 */
package com.velralio.jywh.hot.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.hot.adapter.AudioAboutAdapter;
import com.velralio.jywh.hot.adapter.AudioAdapter;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.hot.entity.AudioDetailInfo;
import com.velralio.jywh.hot.entity.RecommendsInfo;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.starrySky.widget.PlayerSeekBar;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.WeakContextHandler;
import com.velralio.jywh.utils.transform.BlurTransformation;
import com.velralio.jywh.widgets.dialog.ShareDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lzx.starrysky.model.SongInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频详情界面
 */
public class AudioActivity extends BaseMusicActivity {

    /**
     * 缓冲加载动画
     */
    @BindView(R.id.loding)
    ImageView loding;

    /**
     * Filled in onCreate with the WeakContextHandler instance for this activity; rl_comment posts
     * through a fresh Handler instead.
     */
    private Handler handler;

    @BindView(R.id.iv_head)
    ImageView iv_head;//头像

    @BindView(R.id.top_title)
    TextView top_title;//顶部标题

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;//用户名

    @BindView(R.id.tv_create_time)
    TextView tv_create_time;//创建时间

    @BindView(R.id.tv_read_num)
    TextView tv_read_num;//阅读人数

    /**
     * 控制播放按钮
     */
    @BindView(R.id.control)
    ImageView control;

    @BindView(R.id.iv_photo)
    ImageView iv_photo;


    /**
     * 免责声明
     */
    @BindView(R.id.iv_statement_uder)
    ImageView iv_statement_uder;

    /**
     * 免责申明内容
     */
    @BindView(R.id.statement_content)
    TextView statement_content;

    @BindView(R.id.tv_dianzan)
    TextView tv_dianzan;

    /**
     * 收藏
     */
    @BindView(R.id.iv_collect)
    ImageView iv_collect;


    /**
     * -1 means no int extra was found, which sends onCreate to the string-extra fallback; every
     * request and player call keys on this id as a string.
     */
    private int audioId = -1;//音频id

    /**
     * Set from the "created_by_splash" extra; back() and onBackPressed open HomeActivity first
     * when it is true.
     */
    private Boolean createdBySplash;

    /**
     * 推荐音频内容
     */
    @BindView(R.id.rvComments)
    RecyclerView rvComments;

    /**
     * 相关音频内容
     */
    @BindView(R.id.rv_adout)
    RecyclerView rv_adout;

    /**
     * 点赞动画
     */
    @BindView(R.id.periscope)
    PeriscopeLayout periscopeLayout;

    /**
     * 评论列表
     */
    @BindView(R.id.lyt_comment)
    LinearLayout lyt_comment;

    /**
     * 评论组件
     */
    @BindView(R.id.layout_base_comment)
    @Nullable
    RelativeLayout layout_base_comment;

    /**
     * 滑动到评论
     */
    @BindView(R.id.m_scrollview)
    NestedScrollView mScrollview;

    /**
     * Stays empty until the detail request succeeds, and control() refuses to play while it is
     * empty.
     */
    private String audioUrl = "";//音频url

    /**
     * Both lists are handed by reference to their adapters in initView, so the request callbacks
     * append here and only need to call notifyDataSetChanged.
     */
    List<RecommendsInfo.BodyBean> recommends = new ArrayList<>();//音频推荐
    List<AudioDetailInfo.BodyBean.RelativeDatasBean> relativeDatas = new ArrayList<>();//相关推荐

    AudioAdapter audioAdapter;//热点推荐
    AudioAboutAdapter aboutAdapter;//相关音频

    /**
     * 进度条
     */
    @BindView(R.id.play_seek)
    PlayerSeekBar mSeekBar;
    //播放的时间
    @BindView(R.id.music_duration_played)
    TextView mTimePlayed;
    //总时长
    @BindView(R.id.music_duration)
    TextView mDuration;

    /**
     * Built in initView and added into lyt_comment; onActivityResult forwards reply results to it.
     */
    CommentRecyclerView commentView;

    //进度监听
    com.lzx.starrysky.utils.TimerTaskManager progressUpdater;

    //判断当前是否点赞
    private Boolean agreed = false;

    /**
     * Null until loadAudioDetail gets a non-null body; every handler that reads it checks for null
     * first.
     */
    public AudioDetailInfo audioDetail = null;

    @BindView(R.id.rl_no_article_alert)
    RelativeLayout noAudio;

    /**
     * 相关推荐
     */
    @BindView(R.id.rLRecommended)
    RelativeLayout rLRecommended;

    /**
     * The server's favorite flag values; setCollect compares against the literal "1", which
     * matches favoriteValue.
     */
    private final String favoriteValue = "1";
    private final String unfavoriteValue = "0";

    /**
     * Starts true, so the first tap on rl_comment scrolls to the top and the next tap scrolls down
     * to the comments.
     */
    private boolean commentExpanded = true;

    /**
     * Asks the server to add this audio to favorites. On success it updates the icon and also the
     * cached audioDetail flag, so the next toggleFavorite call takes the remove branch. The error
     * callback is empty, so a failed request leaves both the icon and the flag unchanged.
     */
    private void addFavorite(String id) {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 3, MainApplication.apiService.allFavoriteAdd(id, 3), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity obj) {
                ToastUtils.showShort(obj.getMessage());
                setCollect(favoriteValue, iv_collect);
                // Safe to dereference here because toggleFavorite only calls this after checking
                // that audioDetail and its body are non-null.
                audioDetail.getBody().setIsFavorite(favoriteValue);
            }

            @Override
            public void onDataError(int type, int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Mirror of addFavorite. On success it flips the icon and the cached flag to "0", so the
     * following toggle adds the favorite again.
     */
    private void removeFavorite(String id) {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 2, MainApplication.apiService.allFavoriteCancel(id, 3), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity obj) {
                ToastUtils.showShort(obj.getMessage());
                setCollect(unfavoriteValue, iv_collect);
                audioDetail.getBody().setIsFavorite(unfavoriteValue);
            }

            @Override
            public void onDataError(int type, int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Fetches the detail for audioId and binds it into the header, the artwork, the favorite icon
     * and the related list. It also stores audioUrl, which control() needs before it will play
     * anything.
     */
    private void loadAudioDetail() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.audioDetail(audioId + ""), new NetworkResponse<AudioDetailInfo>() {

            @Override
            public void onDataError(int type, int errorCode, String errorMessage) {
                // Only error code 505 shows the no-audio alert; every other failure leaves the
                // screen as it is.
                if (errorCode == 505) {
                    noAudio.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDataReady(AudioDetailInfo o) {
                // A missing body returns before audioDetail is assigned, so the handlers that
                // check it stay inert.
                if (o.getBody() == null) {
                    return;
                }

                audioDetail = o;

                /**
                 * 标题
                 */
                top_title.setText(o.getBody().getTitle());

                /**
                 * 媒体头像，音频名字
                 */
                AudioDetailInfo.BodyBean.MediaTopicBean mediaTopic = o.getBody().getMediaTopic();
                tv_user_name.setText(mediaTopic.getTopicName());

                tv_create_time.setText(o.getBody().getPubTime());//发布时间

                // The same read count is also written into the static ArticleHelper.defaultType
                // below, which is shared outside this activity.
                tv_read_num.setText(o.getBody().getReadCount());//播放次数
                mDuration.setText(o.getBody().getDuration());

                //播放次数
                ArticleHelper.defaultType = o.getBody().getReadCount();//记录播放次数
                statement_content.setText(o.getBody().getDeclaration());//免责申明

                tv_dianzan.setText(audioDetail.getBody().getAgreeCount() + "");

                // The response may arrive after the activity is gone, so image loads with this
                // activity as the Glide context only run while it still exists.
                if (CommonUtils.isActivityExist(AudioActivity.this)) {

                    // The cover is blurred and center-cropped as a backdrop; the same placeholder
                    // is used while loading and on error.
                    Glide.with(AudioActivity.this)
                            .load(o.getBody().getImage().getUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_photo_audio)
                                    .error(R.drawable.default_photo_audio)
                                    .centerCrop()
                                    .transform(new BlurTransformation(AudioActivity.this)))
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(iv_photo);


                    Glide.with(AudioActivity.this)
                            .load(mediaTopic.getHeadImg())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.xueyi_head)
                                    .error(R.drawable.xueyi_head)
                                    .circleCrop()
                            )
                            .into(iv_head);
                }

                //判断是否收藏
                setCollect(audioDetail.getBody().getIsFavorite(), iv_collect);

                //赋值url
                audioUrl = o.getBody().getAudioUrl();

                //判断，如果相关推荐的数据是空的，就不显示
                List<AudioDetailInfo.BodyBean.RelativeDatasBean> relativeDatas = o.getBody().getRelativeDatas();
                // The local list shadows the field, which is why the append targets
                // AudioActivity.this.relativeDatas. Items are appended, not replaced; this is safe
                // because initView triggers the request only once.
                if (relativeDatas != null && relativeDatas.size() > 0) {
                    rLRecommended.setVisibility(View.VISIBLE);
                    AudioActivity.this.relativeDatas.addAll(relativeDatas);
                    aboutAdapter.notifyDataSetChanged();
                } else {
                    rLRecommended.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Fetches recommendations for this id and appends them to the list backing audioAdapter.
     * Failures are ignored, which leaves that list empty.
     */
    private void loadRecommends() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.apiService.recommends_topicId(audioId + ""), new NetworkResponse<RecommendsInfo>() {
            @Override
            public void onDataReady(RecommendsInfo o) {
                recommends.addAll(o.getBody());
                audioAdapter.notifyDataSetChanged();

            }

            @Override
            public void onDataError(int type, int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Shows the back arrow and the title image, and tints the toolbar; these toolbar views come
     * from the base class.
     */
    private void initToolbar3() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        title_image.setImageResource(R.drawable.sign);
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    /**
     * Runs only after the login check in ll_collect. It sends the remove or add request based on
     * the cached flag. A flag that is neither "1" nor "0" sends nothing, and the analytics event
     * has already been sent by then.
     */
    private void toggleFavorite() {
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }

        AnalyticsEvents.sendEvent("Audio_CollectIcon");
        String isFavorite = audioDetail.getBody().getIsFavorite();
        if (TextUtils.equals(isFavorite, favoriteValue)) {
            removeFavorite(audioId + "");
        } else if (TextUtils.equals(isFavorite, unfavoriteValue)) {
            addFavorite(audioId + "");
        }
    }

    /**
     * Order matters here: adapters are attached before the two requests start, so their callbacks
     * only have to notify. The seek bar's progress task is installed before any player callback
     * can start the updater.
     */
    private void initView() {
        initSeekBar();
        ArticleHelper.initAudioRecyclerView(this, rvComments);//初始化音频热点推荐
        ArticleHelper.initAudioRecyclerView(this, rv_adout);//初始化专辑相关音频
        audioAdapter = new AudioAdapter(this, recommends);
        aboutAdapter = new AudioAboutAdapter(this, relativeDatas);
        rvComments.setAdapter(audioAdapter);
        rv_adout.setAdapter(aboutAdapter);
        loadAudioDetail();
        loadRecommends();

        //        初始化评论组件
        lyt_comment.removeAllViews();

        CommentParams params = new CommentParams(CommentParams.YINPIN_TYPE, "AUDIO", String.valueOf(audioId));
        commentView = new CommentRecyclerView(this, params, layout_base_comment, mScrollview);

        lyt_comment.addView(commentView);

    }

    private void hideLoading() {
        loding.setVisibility(View.GONE);
    }


    /**
     * Called repeatedly by progressUpdater while updates run. It copies the player's position,
     * total and buffered values into the seek bar and both time labels. For example, a total of
     * 185000 with a position of 60000 sets max to 185000 and progress to 60000. The max is only
     * reset when the total changes.
     */
    private void updateProgress() {
        long duration = playerManager.getPlayingPosition();//当前播放的位置
        long total = playerManager.getDuration();//音频总时长
        long buffer = playerManager.getBufferedPosition();//缓冲中的时间

        if (mSeekBar.getMax() != total)
            mSeekBar.setMax((int) total);
        // The long values are cast to int because SeekBar works in ints; the seek listener later
        // passes the progress back to seekTo in the same units.
        mSeekBar.setProgress((int) duration);
        mSeekBar.setSecondaryProgress((int) buffer);

        // 更新时间
        mTimePlayed.setText(formatMusicTime(duration));
        mDuration.setText(formatMusicTime(total));
    }

    //如果切换播放，界面需要同步状态
    private void syncPlayerState() {
        mSeekBar.setIndeterminate(false);
        mSeekBar.setProgress(0);


        // For paused audio it runs updates only until the countdown ends, so the paused position
        // gets drawn and refreshing then stops.
        if (playerManager.isCurrMusicIsPaused(String.valueOf(audioId))) {
            progressUpdater.startToUpdateProgress();
            progressUpdater.startCountDownTask(1000L, new com.lzx.starrysky.utils.TimerTaskManager.OnCountDownFinishListener() {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    progressUpdater.stopToUpdateProgress();
                }
            });
        }

        if (playerManager.isCurrMusicIsPlaying(String.valueOf(audioId))) {
            progressUpdater.startToUpdateProgress();

        }

        // If this id is not the player's current track, updates stop, which overrides either start
        // above.
        if (!playerManager.isCurrMusicIsPlayingMusic(String.valueOf(audioId))) {
            progressUpdater.stopToUpdateProgress();

        }
    }


    /**
     * Creates the updater and wires it to updateProgress; if the seek bar is not bound, the
     * updater is left without a task.
     */
    private void initSeekBar() {
        progressUpdater = new com.lzx.starrysky.utils.TimerTaskManager();//进度监听
        if (mSeekBar != null) {
            progressUpdater.setUpdateProgressTask(() -> updateProgress());
            //播放进度监听
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // 更新滑到的时间
                    if (playerManager.isCurrMusicIsPlayingMusic(String.valueOf(audioId))) {
                        playerManager.seekTo(seekBar.getProgress());
                    }

                }
            });
        }
    }

    @Override
    @OnClick(R.id.toolbar_back_image)
    public void back() {
        AnalyticsEvents.sendEvent("Audio_Back");

        // When launched from the splash screen, HomeActivity is started before finishing so the
        // user does not leave the app.
        if (createdBySplash) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Opens AllAudioActivity for the topic this audio belongs to; it does nothing until the detail
     * has loaded.
     */
    @OnClick(R.id.rl_all_audio)
    public void clickAllAudio() {
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }
        Intent intent = new Intent(this, AllAudioActivity.class);
        intent.putExtra(AllAudioActivity.topicIdKey, audioDetail.getBody().getBelongTopicId());
        startActivity(intent);
    }

    /**
     * 点击是否开启免责申明
     */
    @OnClick(R.id.ll_icon)
    public void click_ll_icon() {
        AnalyticsEvents.sendEvent("Video_ExemptionDeclaration");
        RotateAnimation ra = null;

        // Visibility decides the direction: opening rotates the arrow 0 to 180 and closing rotates
        // 180 to 360. fillAfter keeps the arrow at its end angle, so 360 returns it to its
        // original orientation.
        if (statement_content.getVisibility() == View.GONE) {
            statement_content.setVisibility(View.VISIBLE);
            ra = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        } else {
            statement_content.setVisibility(View.GONE);
            ra = new RotateAnimation(180.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        }
        ra.setDuration(300L);
        ra.setRepeatCount(0);
        ra.setFillAfter(true);
        ra.setStartOffset(0L);
        ra.setInterpolator(new LinearInterpolator());
        iv_statement_uder.startAnimation(ra);
    }

    //播放或暂停
    @OnClick(R.id.control)
    public void control() {
        // Playback is refused with a toast unless READ_EXTERNAL_STORAGE is already granted; no
        // permission request is made here.
        if (!new RxPermissions(this).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("请打开储存权限");
            return;
        }
        //判断音频url为空
        if (TextUtils.isEmpty(audioUrl)) return;

        // Pauses if this id is currently playing. Otherwise it reports the play with type "2" and
        // starts playback from a SongInfo keyed by audioId, which the player-state checks
        // elsewhere compare against.
        if (playerManager.isCurrMusicIsPlaying(String.valueOf(audioId))) {
            playerManager.pauseMusic();
        } else {
            ArticleHelper.incri_play(activityName, "2", String.valueOf(audioId));
            SongInfo songInfo = new SongInfo();//音频播放
            songInfo.setSongId(String.valueOf(audioId));
            // Without a loaded detail the song still plays, but without a name or artist.
            if (audioDetail != null) {
                songInfo.setSongName(audioDetail.getBody().getMediaTopic().getTopicName());
                songInfo.setArtist(audioDetail.getBody().getTitle());
            }
            songInfo.setSongUrl(CommonUtils.encodeUrl(audioUrl));

            //传入数据
            playerManager.playMusicByInfo(songInfo);
        }
    }

    /**
     * 收藏
     */
    @OnClick(R.id.ll_collect)
    public void ll_collect() {
        // isFastDoubleClick drops rapid repeat taps, so one burst of taps cannot send several
        // toggle requests.
        if (!CommonUtils.isFastDoubleClick()) {

            LoginActivity.loginCheck(this, () -> toggleFavorite());

        }
    }

    /**
     * Any value other than "1", including null, shows the icon as not selected.
     */
    public void setCollect(String collect, ImageView iv) {
        boolean favorited = TextUtils.equals(collect, "1");
        iv.setSelected(favorited);
    }

    /**
     * 点击分享
     **/
    @OnClick(R.id.ll_share)
    public void ll_share() {
        if(audioDetail == null) return;
        AnalyticsEvents.sendEvent("Audio_ShareIcon");

        // Share data comes from the loaded body, so sharing does nothing until the detail request
        // has returned one.
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }
        ShareHelper.shareAudio(AudioActivity.this,
                audioDetail.getBody().getTitle(),
                audioDetail.getBody().getMediaTopic().getTopicName(),
                audioDetail.getBody().getShareImgUrl(),
                String.valueOf(audioId)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are always handed to UMShareAPI, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (commentView != null) {
            // Results are forwarded to the comment view only when the request code equals
            // BaseCommentListActivity.REPLIES_REQUEST_CODE. Share results always go to UMShareAPI
            // first.
            if (requestCode == BaseCommentListActivity.REPLIES_REQUEST_CODE) {
                commentView.onActivityResult(requestCode, resultCode, data);//获取返回数据
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Whichever way this branch goes, the activity finishes; the splash case also opens
        // HomeActivity, as back() does.
        if (createdBySplash) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Shows an animated loader on each buffering callback and always hides it 400 later via the
     * weak handler, whether or not buffering has ended.
     */
    @Override
    public void onBuffering() {
        loding.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(R.drawable.mloding)
                .apply(new RequestOptions().fitCenter())

                .transition(new DrawableTransitionOptions().crossFade())
                .into(loding);

        WeakContextHandler.getInstance(this).postDelayed(this::hideLoading, 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        Intent intent = getIntent();
        handler = WeakContextHandler.getInstance(this);
        // The id may arrive as an int extra or as a string extra under the same "audio_id" key.
        // The fallback expects a numeric string there.
        audioId = intent.getIntExtra("audio_id", -1);
        if (audioId == -1) {
            audioId = Integer.valueOf(intent.getStringExtra("audio_id"));
        }

        //判断是否点赞过
        agreed = CommonUtils.isAgreementComment(this, audioId + "audio");
        //是否由Splash页面启动
        createdBySplash = intent.getBooleanExtra("created_by_splash", false);
        tv_dianzan.setSelected(agreed);
        if (agreed) tv_dianzan.setTextColor(getResources().getColor(R.color.c_ae));
        initToolbar3();
        initView();
        MainApplication.getInstance().addActivity(this);

        //记录历史记录
        HistoryReporter.newInstance().report(audioId, 3);//播放音频传递的是3


    }

    /**
     * Removes the progress task so the updater stops calling updateProgress on views of a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressUpdater.removeUpdateProgressTask();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        progressUpdater.stopToUpdateProgress();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMusicSwitch(SongInfo songInfo) {
    }

    /**
     * Completion and stop both stop updates and reset the bar and the played time to zero.
     */
    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        super.onPlayCompletion(songInfo);
        progressUpdater.stopToUpdateProgress();
        mSeekBar.setProgress(0);
        mTimePlayed.setText("00:00");
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        progressUpdater.stopToUpdateProgress();
    }

    @Override
    public void onPlayerStart() {
        super.onPlayerStart();
        progressUpdater.startToUpdateProgress();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPlayerStop() {
        super.onPlayerStop();
        progressUpdater.stopToUpdateProgress();
        mSeekBar.setProgress(0);
        mTimePlayed.setText("00:00");
    }

    @Override
    public void onResume() {
        super.onResume();
        syncPlayerState();
        onStateChange();
    }

    /**
     * Redraws the play/pause button for this id whenever the player state changes, and also on
     * resume.
     */
    @Override
    public void onStateChange() {
        ArticleHelper.setAudioControl(this, String.valueOf(audioId), control);
    }

    /**
     * The heart animation plays on every tap, but the request, the count and the color change only
     * happen on the first like. The count is updated locally before the server answers.
     * Preferences are written only on success, so a failed like shows as liked for this visit but
     * not on a later launch.
     */
    @OnClick(R.id.ll_dianzan)
    public void praise() {
        periscopeLayout.addHeart(tv_dianzan);//添加心形
        //判断是否点过赞
        if (!agreed) {
            ArticleHelper.incri_play(activityName, "1", audioId + "", new NetworkResponse() {

                @Override
                public void onDataReady(BaseResponseEntity response) {
                    AppPrefs.addCommentId(AudioActivity.this, audioId + "audio");
                }

                @Override
                public void onDataError(int pageType, int errorCode, String errorMessage) {

                }
            });
            tv_dianzan.setSelected(true);

            // The count is only bumped once the detail has loaded; before that, the label keeps
            // its layout text.
            if (audioDetail != null && audioDetail.getBody() != null) {
                audioDetail.getBody().setAgreeCount(audioDetail.getBody().getAgreeCount() + 1);
                tv_dianzan.setText(audioDetail.getBody().getAgreeCount() + "");
            }
            tv_dianzan.setTextColor(getResources().getColor(R.color.c_ae));
            agreed = true;
            AnalyticsEvents.sendEvent("Audio_Like");
        }
    }

    @OnClick(R.id.rl_comment)
    public void rl_comment() {
        AnalyticsEvents.sendEvent("Audio_CommentIcon");
        if (commentExpanded) {
            mScrollview.scrollTo(0, 0);
            commentExpanded = false;
        } else {
            // The scroll is posted so it runs after pending layout passes, when
            // lyt_comment.getTop() has its laid-out position.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollview.scrollTo(0, lyt_comment.getTop());

                }
            });
            commentExpanded = true;
        }

    }

    /**
     * 分享朋友圈
     */
    @OnClick(R.id.alone_ck_circle)
    public void share_circle() {
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }

        AnalyticsEvents.sendEvent("Audio_ShareDirect", "微信朋友圈");
        ShareHelper.shareAudioAlone(AudioActivity.this,
                audioDetail.getBody().getTitle(),
                audioDetail.getBody().getMediaTopic().getTopicName(),
                audioDetail.getBody().getShareImgUrl(),
                String.valueOf(audioId),
                ShareDialog.SharePlatform.WECHAT_CIRCLE);
    }


    /**
     * 分享微信
     */
    @OnClick(R.id.alone_ck_weixin)
    public void share_weixin() {
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }

        AnalyticsEvents.sendEvent("Audio_ShareDirect", "微信");
        ShareHelper.shareAudioAlone(AudioActivity.this,
                audioDetail.getBody().getTitle(),
                audioDetail.getBody().getMediaTopic().getTopicName(),
                audioDetail.getBody().getShareImgUrl(),
                String.valueOf(audioId),
                ShareDialog.SharePlatform.WECHAT);
    }

    /**
     * 分享微博
     */
    @OnClick(R.id.alone_ck_weibo)
    public void share_weibo() {
        if (audioDetail == null || audioDetail.getBody() == null) {
            return;
        }

        AnalyticsEvents.sendEvent("Audio_ShareDirect", "微博");
        ShareHelper.shareAudioAlone(AudioActivity.this,
                audioDetail.getBody().getTitle(),
                audioDetail.getBody().getMediaTopic().getTopicName(),
                audioDetail.getBody().getShareImgUrl(),
                String.valueOf(audioId),
                ShareDialog.SharePlatform.SINA);
    }
}
