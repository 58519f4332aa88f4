/*
 * Binds the mixed rows of a project detail page: article-style rows (types 0, 1, 4, 6 and any
 * other type through the default branch), an audio row with a play control and seek bar (type 2),
 * and a video row with an inline player (type 3). Only one audio row at a time is wired to the
 * host activity's MusicManager: bindPlayback attaches a timer task and a player listener that
 * drive its seek bar, and removeBack detaches them before rebinding or unbinding. Progress is
 * written back into the item, so a recycled audio row redraws at the right place. After the
 * per-type binding, each row decides whether to show a section header by comparing its main title
 * with the previous row's.
 */
package com.velralio.jywh.hot.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.entity.SpecialIndexInfo;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;

public class SubjectAdapter extends BaseMultiItemQuickAdapter<SpecialIndexInfo.ItemContent, BaseViewHolder> {
    /**
     * Supplies the MusicManager that is queried for play state, position and seeking.
     */
    public ProjectDetailActivity detailActivity;
    /**
     * The listener most recently registered by bindPlayback; removeBack unregisters it.
     */
    OnPlayerEventListener playerListener;
    /**
     * Replaced on every bindPlayback call; the player listener's callbacks act on whichever task
     * this holds at that moment.
     */
    TimerTaskManager progressTask;
    /**
     * The seek bar currently driven by playback, used to detect when its row is rebound to a
     * different item.
     */
    private SeekBar boundSeekBar;

    public SubjectAdapter(ProjectDetailActivity activity) {
        // Starts with no data; the item list is supplied later through the base adapter.
        super(null);
        addItemType(0, R.layout.item_project_article);//专题文章
        addItemType(1, R.layout.item_project_article); //新闻快报
        addItemType(4, R.layout.item_project_article);
        addItemType(2, R.layout.item_project_audioview);
        addItemType(3, R.layout.item_project_videoview);
        addItemType(6, R.layout.item_project_article);
        detailActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialIndexInfo.ItemContent item) {
        switch (helper.getItemViewType()) {
            case 0:
            default:
                // The default label shares this branch, so an unregistered item type is bound as a
                // plain article row.
                ArticleHelper.setAudioOrVideo(helper.itemView, item.getVideoAndAudioFlag());
                // Rows bound here, and in cases 1, 6, 2 and 3, read getImg().get(0), so those
                // items need at least one image.
                loadCover(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.img_one));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_topictitle, String.format("#%s#", item.getTopicName()));
                helper.setGone(R.id.tv_subject_tip, false);
                break;
            case 1:
                // Marks the item as a news flash while binding it; the rest matches the plain
                // article row.
                item.setNewsFlash(true);
                ArticleHelper.setAudioOrVideo(helper.itemView, item.getVideoAndAudioFlag());
                loadCover(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.img_one));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_topictitle, String.format("#%s#", item.getTopicName()));
                helper.setGone(R.id.tv_subject_tip, false);
                break;
            // Same as the plain article row but leaves the topic label unset.
            case 6:
                ArticleHelper.setAudioOrVideo(helper.itemView, item.getVideoAndAudioFlag());
                loadCover(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.img_one));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setGone(R.id.tv_subject_tip, false);
                break;
            case 4:
                ArticleHelper.setAudioOrVideo(helper.itemView, item.getVideoAndAudioFlag());
                // Uses the topic head image instead of the first article image, shows the summary,
                // and makes the subject tip visible.
                loadCover(item.getId(), item.getTopicHeadImageUrl(), (ImageView) helper.getView(R.id.img_one));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_topictitle, item.getTopicName());
                helper.setText(R.id.tv_summery, item.getSummary());
                helper.setGone(R.id.tv_subject_tip, true);
                break;
            case 2:
                helper.setText(R.id.tv_title, item.getTitle());
                loadCover(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.iv_photo));
                helper.addOnClickListener(R.id.control);
                // The play/pause icon reflects whether this item is the one currently playing.
                ArticleHelper.setProjecControl(
                        detailActivity,
                        (ImageView) helper.getView(R.id.control),
                        detailActivity.musicManager.isCurrMusicIsPlaying(item.getId()));
                helper.setText(R.id.music_duration_played, BaseMusicActivity.formatMusicTime(item.getmProgress()));
                helper.setText(R.id.music_duration, BaseMusicActivity.formatMusicTime(item.getDuration()));
                // Restores the progress saved in the item by updateProgress, so a recycled row
                // shows where playback was.
                helper.setProgress(R.id.play_seek, item.getmProgress(), (int) item.getDuration());
                SeekBar seekBar = helper.getView(R.id.play_seek);
                seekBar.setSecondaryProgress(item.getSecondaryProgress());
                // The playing row takes over playback updates: removeBack detaches the timer task
                // and listener from any earlier row before this row's seek bar is wired.
                if (detailActivity.musicManager.isCurrMusicIsPlaying(item.getId())) {
                    removeBack();
                    bindPlayback(helper.getView(R.id.play_seek),
                            helper.getView(R.id.music_duration_played),
                            helper.getView(R.id.music_duration), item);
                } else if (seekBar == boundSeekBar
                        && !detailActivity.musicManager.isCurrMusicIsPlayingMusic(item.getId())) {
                    removeBack();
                    seekBar.setOnSeekBarChangeListener(null);
                    boundSeekBar = null;
                }
                break;
            case 3:
                JZVideoPlayerStandard playerStandard = helper.getView(R.id.videoplayer);
                // 正在准备或播放时不重新设置
                if (playerStandard.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                        || playerStandard.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    // Returning here leaves the whole row untouched, including the section-header
                    // logic below, so a running player is not reset by a rebind.
                    return;
                }
                Glide.with(mContext)
                        .load(item.getImg().get(0))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.shipinzhanwei) /*占位图*/
                                .error(R.drawable.shipinzhanwei)/*报错时显示图片*/
                                .centerCrop())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(playerStandard.thumbImageView);
                // The URL is encoded before setUp, and the same encoding is applied when matching
                // in the user-action hook below.
                playerStandard.setUp(CommonUtils.encodeUrl(item.getUrl())
                        , JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                // The user-action hook is static on the player class, so each bound video row
                // replaces the previous one and the item is looked up by the played URL.
                JZVideoPlayer.setJzUserAction(new JZUserAction() {
                    @Override
                    public void onEvent(int type, Object url, int screen, Object... objects) {
                        // Only start clicks count as plays; other player events are ignored.
                        if (type == JZUserAction.ON_CLICK_START_AUTO_COMPLETE
                                || type == JZUserAction.ON_CLICK_START_ICON) {
                            for (SpecialIndexInfo.ItemContent data : getData()) {
                                // Matches the first video item whose encoded URL equals the one
                                // the player reports, then records one play for it.
                                if (data.getItemType() == 3 && url.equals(CommonUtils.encodeUrl(data.getUrl()))) {
                                    ArticleHelper.incri_video_play("SubjectAdapter", "2", data.getId());
                                    break;
                                }
                            }
                        }
                    }
                });
                helper.setText(R.id.tv_title, item.getTitle());
                break;
        }
        //这里判断主标题是否相同，不同显示
        if (helper.getAdapterPosition() == 0 || !(item.getMainTitle().equalsIgnoreCase((getData().get(helper.getAdapterPosition() - 1).getMainTitle())))) {
            helper.setText(R.id.main_title, item.getMainTitle());
            helper.setGone(R.id.top_view, true);
            helper.setGone(R.id.lyt_more_title, false);
            helper.setGone(R.id.lyt_subject_title, true);
            // The divider above the header is hidden only for the very first row.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.type_line, false);
            } else {
                helper.setGone(R.id.type_line, true);
            }
            // Rows under this fixed main title use the alternate header layout in place of the
            // normal subject header.
            if (TextUtils.equals(item.getMainTitle(), "\u66f4\u591a\u4e13\u9898")) {
                helper.setGone(R.id.lyt_subject_title, false);
                helper.setGone(R.id.lyt_more_title, true);
            }
        } else {
            helper.setGone(R.id.top_view, false);
        }

        // Only the last row of the whole list, and only under that same main title, shows the
        // extra entry and registers it for clicks; every other row hides it.
        if (helper.getAdapterPosition() == getData().size() - 1 && TextUtils.equals(item.getMainTitle(), "\u66f4\u591a\u4e13\u9898")) {
            helper.setGone(R.id.v_line, false);
            helper.setGone(R.id.tv_more_subject, true);
            helper.addOnClickListener(R.id.tv_more_subject);
        } else {
            helper.setGone(R.id.v_line, true);
            helper.setGone(R.id.tv_more_subject, false);
        }
    }

    /**
     * 音频播放控制
     */
    private void bindPlayback(SeekBar seekBar, TextView playedTime, TextView totalTime, SpecialIndexInfo.ItemContent item) {
        // A fresh timer task each time; the seek bar's listener and update task point at this
        // row's views and item.
        progressTask = new TimerTaskManager();
        boundSeekBar = seekBar;
        if (seekBar != null) {
            // Each tick copies the player's position into both the views and the item.
            progressTask.setUpdateProgressTask(() -> updateProgress(seekBar, item, playedTime, totalTime));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //seek时设置进度
                    detailActivity.musicManager.seekTo(seekBar.getProgress());
                }
            });
            progressTask.startToUpdateProgress();
        }
        //添加播放监听
        detailActivity.musicManager.addPlayerEventListener(playerListener = new OnPlayerEventListener() {

            @Override
            public void onPlayerStart() {
                if (progressTask != null) {
                    progressTask.startToUpdateProgress();
                }
            }

            @Override
            public void onPlayerPause() {
                if (progressTask != null) {
                    progressTask.stopToUpdateProgress();
                }
            }

            @Override
            public void onPlayerStop() {
                if (progressTask != null) {
                    progressTask.stopToUpdateProgress();
                }
                // Stop and completion both reset the captured seek bar and played-time text to
                // zero; pause and error only stop the updates.
                seekBar.setProgress(0);
                playedTime.setText("00:00");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (progressTask != null) {
                    progressTask.stopToUpdateProgress();
                }
            }

            @Override
            public void onPlayCompletion(SongInfo songInfo) {
                if (progressTask != null) {
                    progressTask.stopToUpdateProgress();
                }
                seekBar.setProgress(0);
                playedTime.setText("00:00");
            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onMusicSwitch(SongInfo songInfo) {

            }


        });
    }

    /**
     * 更新进度
     */
    private void updateProgress(SeekBar seekBar, SpecialIndexInfo.ItemContent item, TextView playedTime, TextView totalTime) {
        long currPlayPosition = detailActivity.musicManager.getPlayingPosition();
        long totalDuration = detailActivity.musicManager.getDuration();
        long bufferedPosition = detailActivity.musicManager.getBufferedPosition();
        // The bar's range follows the player's duration, e.g. a max of 100 becomes 240000 when the
        // player reports 240000, so position and buffer values fit the same scale.
        if (seekBar.getMax() != totalDuration) {
            seekBar.setMax((int) totalDuration);
        }
        // Saved into the item so that convert can restore the bar after the row is recycled.
        item.setmProgress((int) currPlayPosition);
        seekBar.setProgress((int) currPlayPosition);
        seekBar.setSecondaryProgress((int) bufferedPosition);
        item.setSecondaryProgress((int) bufferedPosition );
        playedTime.setText(BaseMusicActivity.formatMusicTime(currPlayPosition));
        totalTime.setText(BaseMusicActivity.formatMusicTime(totalDuration));

    }


    /**
     * Called before a new row is bound and when a row is unbound; it removes the timer's update
     * task and unregisters the last player listener from the MusicManager singleton.
     */
    public void removeBack() {
        if (progressTask != null) {
            progressTask.removeUpdateProgressTask();
        }
        if (playerListener != null) {
            MusicManager.getInstance().removePlayerEventListener(playerListener);
        }
    }

    /**
     * Covers are center-cropped and then rounded with an 8-pixel radius; the id parameter does not
     * affect the request.
     */
    private void loadCover(String id, String coverUrl, ImageView photo) {
        GlideWrapper.with(mContext)
                .load(coverUrl)
                .placeholder(BitmapUtils.getRandomImg()) /*占位图*/
                .error(BitmapUtils.getRandomImg())/*报错时显示图片*/
                .transforms(new CenterCrop(), new RoundedCorners(8))
                .into(photo);
    }


}
