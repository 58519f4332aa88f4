/*
 * Bottom mini player bar showing the current track's name and artist, a circular progress view
 * that doubles as the play/pause button, a close button and a buffering animation. Player
 * callbacks inherited from BaseMusicFragment drive it. A start callback begins a periodic
 * TimerTaskManager task that calls updateProgress, while pause, stop and error halt that task.
 * State changes flip the play icon and the close button's visibility. A tap on the progress view
 * toggles playback after a short delay and reports an analytics event, and the close button hides
 * the bar through the hosting BaseMusicActivity.
 */
package com.velralio.jywh.playbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.starrySky.base.BaseMusicFragment;
import com.velralio.jywh.starrySky.widget.CircleProgressView;
import com.velralio.jywh.utils.WeakContextHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.lzx.starrysky.model.SongInfo;

public class AudioControlBarFragment extends BaseMusicFragment{
    private View rootView;
    private TextView artistView;
    private TextView descriptionView;
    private ImageView closeView;
    private ImageView loadingView;
    /**
     * Created in onCreate, bound to updateProgress in onCreateView and unbound in onDestroy.
     */
    TimerTaskManager playerController; //进度更新任务管理

    CircleProgressView progressView;   //音频进度展示

    public static AudioControlBarFragment newInstance() {
        return new AudioControlBarFragment();
    }

    /**
     * 收到音频缓冲消息
     */
    @Override
    public void onBuffering() {
        super.onBuffering();
        // The loading view is hidden 200 ms later whatever the buffering state, so it only flashes
        // briefly on each buffering callback.
        loadingView.setVisibility(View.VISIBLE);

        Glide.with(mActivity).load(R.drawable.mloding).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fitCenter()).into(loadingView);

        WeakContextHandler.getInstance(mActivity).postDelayed(() -> {
            hideLoading();
        },200);
    }

    /**
     * 初始化进度更新任务
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerController = new TimerTaskManager();
    }

    /**
     * 获取自定义view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_nav, container, false);
        // mutate gives this view its own drawable state, so setting the alpha does not change
        // other views that share the same background drawable.
        rootView.getBackground().mutate().setAlpha(255);
        artistView = rootView.findViewById(R.id.playbar_artist);
        descriptionView = rootView.findViewById(R.id.playbar_description);
        closeView = rootView.findViewById(R.id.close);
        loadingView = rootView.findViewById(R.id.loding);
        progressView = rootView.findViewById(R.id.circleProgressbar);

        closeView.setOnClickListener(view -> onCloseClicked(view));

        progressView.setOnClickListener(view -> onPlayBarClicked(view));

        //定时更新进度条
        playerController.setUpdateProgressTask(() -> updateProgress());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.removeUpdateProgressTask();
    }

    /**
     * 收到播放错误的回调
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        playerController.stopToUpdateProgress();
    }

    /**
     * 播放切换
     */
    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        super.onMusicSwitch(songInfo);
        if (songInfo != null) {
            artistView.setText(songInfo.getSongName());
            descriptionView.setText(songInfo.getArtist());
        }
    }

    /**
     * 收到暂停播放的回调
     */
    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        playerController.stopToUpdateProgress();
    }

    /**
     * 收到开始播放的回调
     */
    @Override
    public void onPlayerStart() {
        super.onPlayerStart();
        playerController.startToUpdateProgress();
    }

    /**
     * 收到播放停止的回调
     */
    @Override
    public void onPlayerStop() {
        super.onPlayerStop();
        playerController.stopToUpdateProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the view is rebuilt while audio keeps playing, no switch callback has filled in the
        // text yet. An empty description is taken as that sign, so the track info is refreshed and
        // progress updates are restarted.
        if (musicManager.isPlaying() && playerController != null && TextUtils.isEmpty(descriptionView.getText())) {
            //音频信息没有显示时，先更新音频信息
            onMusicSwitch(musicManager.getNowPlayingSongInfo());
            //再开始更新播放进度
            onPlayerStart();
        }
    }

    /**
     * 当状态改变时回调
     */
    @Override
    public void onStateChange() {
        super.onStateChange();
        // Close is shown only while nothing is playing, so the bar cannot be dismissed with this
        // button during playback.
        closeView.setVisibility(musicManager.isPlaying() ? View.INVISIBLE : View.VISIBLE);
        progressView.setPaly(musicManager.isPlaying());
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 切换播放
     */
    private void togglePlayback() {
        // Plays when paused or when getState() returns 1, and pauses otherwise. The play branch
        // also records a play count through ArticleHelper before playback starts.
        if (musicManager.isPaused() || musicManager.getState() == 1) {
            ArticleHelper.incri_play(fragmentName,"2",musicManager.getNowPlayingSongId());
            AnalyticsEvents.sendEvent(AnalyticsEvents.AUDIO_CONTROL_BAR_PLAY);
            musicManager.playMusic();
        } else {
            AnalyticsEvents.sendEvent(AnalyticsEvents.AUDIO_CONTROL_BAR_SUSPEND);
            musicManager.pauseMusic();
        }
    }

    /**
     * 关闭播放栏
     */
    private void onCloseClicked(View view) {
        AnalyticsEvents.sendEvent(AnalyticsEvents.AUDIO_CONTROL_BAR_CLOSE);
        closeView.setVisibility(View.INVISIBLE);
        ((BaseMusicActivity)mActivity).showQuickControl(false);
    }

    /**
     * 播放栏点击
     */
    private void onPlayBarClicked(View view) {
        // With an empty play list nothing is toggled and only a toast is shown.
        if (musicManager.getPlayList().isEmpty()) {
            Toast.makeText(MainApplication.getInstance(),getResources().getString(R.string.queue_is_empty),Toast.LENGTH_SHORT).show();
        } else {
            // The toggle runs 60 ms later on a handler obtained with the application context.
            WeakContextHandler.getInstance(MainApplication.getInstance()).postDelayed(() -> {
                togglePlayback();
            },60);
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        long position = musicManager.getPlayingPosition();
        long duration = musicManager.getDuration();
        // The maximum is reset only when the duration differs. For duration 200000 and position
        // 50000, the first tick sets the max to 200000, and later ticks only move the progress
        // from 50000 onward. Both long values are cast to int.
        if (progressView.getmMaxProgress() != duration) {
            progressView.setMaxProgress((int) duration);
        }
        progressView.setProgress((int) position);
    }
}
