/*
 * Static helpers for article screens: two pairs of methods send play-count increment requests
 * through the shared NetWorkRequest singleton, and the rest set up RecyclerView layouts,
 * media-type badge icons, blurred cover images and play/pause control images. The network helpers
 * differ only in which apiService call they wrap and in the request code they pass: 0 for
 * incri_play and 1 for incri_video_play. setArticleImageView and the three control setters check
 * CommonUtils.isActivityExist before touching views or Glide. When that check fails, they do
 * nothing.
 */
package com.velralio.jywh.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.base.baseRecycleView.RecycleViewDivider;
import com.velralio.jinrong.common.base.baseRecycleView.ViewHolder;
import com.velralio.jinrong.common.base.baseRecycleView.WrapContentLinearLayoutManager;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.transform.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ArticleHelper {

    /**
     * Public and not final, so any code can reassign it and every later reader sees the new value.
     */
    public static String defaultType = "0";


    /**
     * Sends an asynchronous increment request tagged with tag and request code 0, and hands the
     * raw response to callback on success. onDataError is empty, so callback hears nothing on
     * failure. callback must be non-null, or onDataReady throws.
     */
    public static void incri_play(String tag, String type, String id, final NetworkResponse callback)
    {
        NetWorkRequest.getInstance().asyncNetWork(tag, 0,
                MainApplication.apiService.incri_play(type, id),
                new NetworkResponse<BaseResponseEntity>() {


                    @Override
                    public void onDataError(int requestCode, int errCode, String errMsg) {

                    }

                    @Override
                    public void onDataReady(BaseResponseEntity response) {
                        callback.onDataReady(response);
                    }
                });
    }

    /**
     * Same flow as the callback form of incri_play, but it wraps the API's incri_video_play and
     * uses request code 1 instead of 0.
     */
    public static void incri_video_play(String tag, String type, String id, final NetworkResponse callback)
    {
        NetWorkRequest.getInstance().asyncNetWork(tag, 1,
                MainApplication.apiService.incri_video_play(type, id),
                new NetworkResponse<BaseResponseEntity>() {


                    @Override
                    public void onDataError(int requestCode, int errCode, String errMsg) {

                    }

                    @Override
                    public void onDataReady(BaseResponseEntity response) {
                        callback.onDataReady(response);
                    }
                });
    }

    /**
     * Fire-and-forget form: the request goes out with request code 0, and both the success and the
     * error result are discarded.
     */
    public static void incri_play(String tag, String type, String id)
    {
        NetWorkRequest.getInstance().asyncNetWork(tag, 0,
                MainApplication.apiService.incri_play(type, id),
                new NetworkResponse<BaseResponseEntity>() {


                    @Override
                    public void onDataError(int requestCode, int errCode, String errMsg) {

                    }

                    @Override
                    public void onDataReady(BaseResponseEntity response) {

                    }
                });
    }

    /**
     * Fire-and-forget video form with request code 1; every result is dropped.
     */
    public static void incri_video_play(String tag, String type, String id)
    {
        NetWorkRequest.getInstance().asyncNetWork(tag, 1,
                MainApplication.apiService.incri_video_play(type, id),
                new NetworkResponse<BaseResponseEntity>() {


                    @Override
                    public void onDataError(int requestCode, int errCode, String errMsg) {

                    }

                    @Override
                    public void onDataReady(BaseResponseEntity response) {

                    }
                });
    }

    /**
     * Sets the visibility of audio_icon and video_icon from a type code. "0" hides both, "1" shows
     * only video, "2" shows only audio and "3" shows both. Any other string leaves both as they
     * were, and a null type throws NullPointerException from the string switch.
     */
    public static void setAudioOrVideo(View view, String type) {
        ImageView audioImageView = (ImageView) ViewHolder.get(view, R.id.audio_icon);
        ImageView videoImageView = (ImageView) ViewHolder.get(view, R.id.video_icon);
        switch (type) {
            case "0":
                audioImageView.setVisibility(View.GONE);
                videoImageView.setVisibility(View.GONE);
                break;
            case "1":
                audioImageView.setVisibility(View.GONE);
                videoImageView.setVisibility(View.VISIBLE);
                break;
            case "2":
                audioImageView.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.GONE);
                break;
            case "3":
                audioImageView.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Vertical list for use inside another scrolling parent. The fixed-size flag tells
     * RecyclerView that its own size does not depend on adapter contents. Nested scrolling is
     * turned off so the list does not take part in a parent's nested scroll.
     */
    public static void initAudioRecyclerView(Activity activity, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Configures a manager the caller supplies instead of creating one. Auto-measure lets the
     * RecyclerView size itself to its content, and unlike the other vertical helpers this one sets
     * no fixed-size flag.
     */
    public static void initNestedScrollViewRecyclerView(LinearLayoutManager layoutManager, RecyclerView mRecyclerView) {
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Horizontal row with a RecycleViewDivider in divider_color between items. Nested scrolling is
     * left enabled here.
     */
    public static void initRecyclerView(Activity activity, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 0, R.color.divider_color));
    }

    /**
     * Same as initAudioRecyclerView, except that the manager is a WrapContentLinearLayoutManager.
     */
    public static void initWrapRecyclerView(Activity activity, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * Loads a blurred, centre-cropped cover through Glide, with a random placeholder and a random
     * error image. The local kuaixun drawable replaces imageUrl when the URL is empty or isVideo
     * is true, so isVideo true with a valid URL still shows kuaixun. id must be non-null because
     * id.equals runs first. A null isVideo throws on unboxing only when imageUrl is non-empty.
     */
    public static void setArticleImageView(Activity activity, String id, ImageView imageView, String imageUrl, Boolean isVideo) {
        // Skip reloading when the view already shows the image for this id
        if (!id.equals(imageView.getTag(R.id.image_tag)) && CommonUtils.isActivityExist(activity)) {
            Glide.with(activity)
                    .load(TextUtils.isEmpty(imageUrl) || isVideo ? R.drawable.kuaixun : imageUrl)
                    .apply(new RequestOptions().placeholder(BitmapUtils.getRandomImg()).error(BitmapUtils.getRandomImg())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .transform(new BlurTransformation(activity))
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
            // Only a non-empty id is stored as the tag, so a later call with the same id skips the
            // load; an empty id gets no tag from here.
            if (!TextUtils.isEmpty(id)) {
                imageView.setTag(R.id.image_tag, id);
            }
        }
    }


    /**
     * Uses the pause selector as background while isPlay is true and the play selector otherwise.
     * It does nothing if the activity is gone or the view is null.
     */
    public static void setControl2(Activity activity, ImageView imageView, boolean isPlay) {
        if (CommonUtils.isActivityExist(activity) && imageView != null) {
            if(isPlay)
                imageView.setBackgroundResource(R.drawable.selector_pause);
            else
                imageView.setBackgroundResource(R.drawable.selector_paly);
        }
    }

    /**
     * Same rule as setControl2, but with the jz_click pause and play selectors.
     */
    public static void setProjecControl(Activity activity, ImageView imageView, boolean isPlay) {
        if (CommonUtils.isActivityExist(activity) && imageView != null) {
            if(isPlay)
                imageView.setBackgroundResource(R.drawable.jz_click_pause_selector);
            else
                imageView.setBackgroundResource(R.drawable.jz_click_play_selector);
        }
    }
    /**
     * Asks the StarrySky MusicManager whether songId is the current track and is playing, then
     * loads the pause or play playbar image with fit-centre and cross-fade. The image reflects
     * player state only at call time, so it must be called again when playback changes. Unlike the
     * two setters above, it sets the image content, not the background.
     */
    public static void setAudioControl(Activity activity, String songId, ImageView playerControlView) {
        if (CommonUtils.isActivityExist(activity) && playerControlView != null) {
            boolean isPlay = com.lzx.starrysky.manager.MusicManager.getInstance().isCurrMusicIsPlaying(songId);

            if (isPlay) {
                Glide.with(activity)
                        .load(R.drawable.playbar_btn_pause)
                        .apply(new RequestOptions().fitCenter())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(playerControlView);
            } else {
                Glide.with(activity)
                        .load(R.drawable.playbar_btn_play)
                        .apply(new RequestOptions().fitCenter())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(playerControlView);
            }

        }
    }

}
