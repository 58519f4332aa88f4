/*
 * Shows a paged list of manuscripts (articles, audio and video cards) under a banner header, with
 * pull-to-refresh and load-more. Each page request sends the pubTime of the last loaded item as a
 * cursor, or null for the first page, and the reply either replaces or extends the adapter data. A
 * row click opens a detail screen chosen by the item's type. A share or play control inside a row
 * is handled in onItemChildClick, which shares the item or drives the inherited playerManager.
 * Rows are rebound on resume and on player state changes, so each play icon is recomputed from the
 * current playback.
 */
package com.velralio.jywh.hot.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.starrysky.model.SongInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OriginalActivity extends BaseMusicActivity implements View.OnClickListener ,OnRefreshLoadMoreListener,
BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener{

    /**
     * Assigned by the binding class when ButterKnife.bind runs in onCreate, so these fields are
     * null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Error panel, shown only when a load ends with no items in the adapter.
     */
    @BindView(R.id.webviewerror)
    RelativeLayout mLytError;

    private ManuscriptAdapter adapter;
    /**
     * Image in the banner header that loadBanner fills; its clicks go to onClick.
     */
    private ImageView bannerImage;

    /**
     * Back closes the screen; the retry button reloads the first page through onRefresh.
     */
    @OnClick({R.id.img_back,
        R.id.tv_refresh})
@Override
public void onClick(View view) {
                switch (view.getId()) {
        case R.id.img_back:
        finish();
        break;
        case R.id.tv_refresh:
        onRefresh(mRefreshLayout);
        break;
default:
        break;
        }
        }

@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original);
        // Must run before mRefreshLayout is used on the next line, because the field is only set
        // by this bind.
        ButterKnife.bind(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new ManuscriptAdapter(this);

        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Inflated with a null parent and then added as the adapter's header, so it sits at
        // adapter position 0 above every data row.
        View view = LayoutInflater.from(this).inflate(R.layout.originalbanner, null);
        bannerImage = view.findViewById(R.id.iv_disclose);

        bannerImage.setOnClickListener(this);
        adapter.addHeaderView(view);

        // The first page and the banner are requested at the same time and complete independently.
        loadData(null);
        loadBanner();
        }



/**
 * Uses the last loaded item's pubTime as the cursor, e.g. with 20 items it sends the pubTime of
 * data index 19; with no items there is no cursor, so only the footer indicator is stopped.
 */
@Override
public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!adapter.getData().isEmpty()) {
        Manuscript manuscript = adapter.getItem(adapter.getData().size() - 1);
        loadData(manuscript.getPubTime());
        } else {
        mRefreshLayout.finishLoadMore();
        }
        }

@Override
public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(null);
        }


// null loads the first page, otherwise the page following the item with this pubTime
private void loadData(final String lastItemPubTime){

        // bindToLifecycle ties the request to the activity lifecycle, the network call runs on the
        // io scheduler, and results arrive on the main thread because both handlers touch views.
        MainApplication.apiService.getOrigin(lastItemPubTime)
        .compose(this.<ListResponseEntity<Manuscript>>bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(this::isResponseValid)
        .subscribe(new BaseObserver<ListResponseEntity<Manuscript>>() {
@Override
public void onError(Throwable e) {
        Logger.e(getClass().getName(), "loadData", e);
        // Both indicators are stopped because the failing call may have come from either a refresh
        // or a load-more.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        mLytError.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }

@Override
public void onNext(ListResponseEntity<Manuscript> entity) {
        // An empty or null cursor means first page, so the body replaces the list; otherwise it is
        // appended after the current items.
        if (TextUtils.isEmpty(lastItemPubTime)) {
        adapter.setNewData(entity.getBody());
        mRefreshLayout.finishRefresh();
        } else {
        adapter.addData(entity.getBody());
        mRefreshLayout.finishLoadMore();
        }

        mLytError.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }
        });


        }
/**
 * A null response or null body drops the emission, so onNext never runs, and the refresh and
 * load-more are marked as failed.
 */
private boolean isResponseValid(ListResponseEntity resp) throws Exception {
        if (resp == null || resp.getBody() == null) {
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        return false;
        } else {
        return true;
        }
        }
/**
 * Requests the banner URLs; an empty or missing list is filtered out, so the header keeps its
 * current image.
 */
private void loadBanner(){

        MainApplication.apiService.getCoffeeBanner(2)
        .compose(this.<ListResponseEntity<String>>bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(responseEntity -> {
        if (responseEntity == null || responseEntity.getBody() == null || responseEntity.getBody().isEmpty()) {
        return false;
        } else {
        return true;
        }})
        .subscribe(new BaseObserver<ListResponseEntity<String>>() {
@Override
public void onError(Throwable e) {
        Logger.e(e, "loadBanner");
        }

@Override
public void onNext(ListResponseEntity<String> entity) {
        // Only the first URL of the list is shown.
        String url = entity.getBody().get(0);
        // Shows a random placeholder while loading and falls back to the local banner drawable on
        // error; thumbnail(0.5f) shows a half-size preview first.
        GlideWrapper.with(OriginalActivity.this).load(url).placeholder(BitmapUtils.getRandomImg())
        .error(R.drawable.disclose_banner).centerCrop().transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
        .thumbnail(0.5f).into(bannerImage);
        }
        });
        }



/**
 * Multi-type adapter: view type 0 uses the article layout, 2 the audio card and 3 the video card,
 * each bound in convert.
 */
private class ManuscriptAdapter extends BaseMultiItemQuickAdapter<Manuscript, BaseViewHolder> {

    OriginalActivity activity;

    public ManuscriptAdapter(OriginalActivity activity) {
        // Starts with no data; loadData supplies it through setNewData and addData.
        super(null);

        this.activity=activity;
        addItemType(0, R.layout.item_original_article);
        addItemType(2, R.layout.item_audioview);
        addItemType(3, R.layout.item_videoview);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Manuscript item) {

        switch (helper.getItemViewType()) {
            case 0:
                // a recycled row keeps only img_one: drop the images added by an earlier bind
                LinearLayout images = helper.getView(R.id.lyt_images);
                images.removeViews(1, images.getChildCount() - 1);
                // With more than one image, one weighted ImageView is created per image and
                // img_one is hidden, e.g. three images give three views sharing the row; with one
                // image only img_one is used. The else branch reads index 0, so the image list
                // must not be empty.
                if(item.getImg().size()>1){
                    LinearLayout layoutParent=helper.getView(R.id.lyt_images);
                    for (int i=0;i<item.getImg().size();i++) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(layoutParent.getLayoutParams().width, layoutParent.getLayoutParams().height);
                        linearLayoutParams.weight = 1.0f;
                        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // A 5dp gap separates the images, except the view at index 2, which gets
                        // no right margin.
                        linearLayoutParams.rightMargin = i == 2 ? 0 : SizeUtils.dp2px(5);
                        layoutParent.addView(imageView, linearLayoutParams);

                        loadImage(item.getId(), item.getImg().get(i), imageView);
                    }
                    // BaseViewHolder.setGone shows the view when passed true and hides it when
                    // passed false.
                    helper.setGone(R.id.img_one,false);
                }

                else {
                    helper.setGone(R.id.img_one,true);
                    loadImage(item.getId(), item.getImg().get(0), helper.<ImageView>getView(R.id.img_one));
                }

                ArticleHelper.setAudioOrVideo(helper.itemView,item.getVideoAndAudioFlag());

                helper.setText(R.id.tv_title,   item.getTitle());
                helper.setText(R.id.tv_read_num,  String.valueOf(item.getReadCount()));
                helper.setGone(R.id.type_lable, !TextUtils.isEmpty( item.getOriginTag()));
                if(!TextUtils.isEmpty( item.getOriginTag())){
                    TextView type_lable=helper.getView(R.id.type_lable);
                    type_lable.setText(item.getOriginTag());
                    GradientDrawable drawable=new GradientDrawable();
                    drawable.setCornerRadius(3);
                    // Color.parseColor throws IllegalArgumentException on a malformed value, so
                    // getColor must hold a valid color string whenever a tag is present.
                    drawable.setStroke(1, Color.parseColor(item.getColor()));
                    type_lable.setBackgroundDrawable(drawable);
                    type_lable.setTextColor(Color.parseColor(item.getColor()));
                }

                // the banner header takes adapter position 0
                int position=helper.getAdapterPosition()-1;
                // The first data row shows no divider and has no top padding.
                if( position== 0){

                    helper.setGone(R.id.v_line, false);
                    helper.itemView.setPadding(0,0,0,0);
                }else if(position>0&&position<getData().size()){
                    // After a row whose type is not 0 or 1 (an audio or video card), the divider
                    // is hidden and 10dp of top padding is added, e.g. an article at data index 3
                    // following an audio card; after another article the divider shows.
                    if(!(getItem(position-1).getType()==0||getItem(position-1).getType()==1)){
                        helper.setGone(R.id.v_line, false);
                        helper.itemView.setPadding(0,SizeUtils.dp2px(10),0,0);
                    }else {
                        helper.setGone(R.id.v_line, true);
                        helper.itemView.setPadding(0,0,0,0);
                    }
                }

                break;
            // Audio card: the share button and play control are registered as child clicks, so
            // taps reach onItemChildClick.
            case 2:
                loadAvatar(item.getId(), item.getTopicHead(), helper.<ImageView>getView(R.id.user_head));
                helper.setText(R.id.tv_title,   item.getTitle());
                helper.setText(R.id.tv_read_num,  String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_name,  String.format("#%s#",item.getTopicName()));
                // The share button is visible only when the item's audio share flag is true.
                helper.setGone(R.id.ll_share, item.isAudioShareSwitch());

                helper.addOnClickListener(R.id.ll_share);
                helper.addOnClickListener(R.id.control);

                // The icon reflects whether this item's id is the one playing now; the full
                // rebinds in onResume and onStateChange keep it current.
                ArticleHelper.setControl2(activity, helper.<ImageView>getView(R.id.control), playerManager.isCurrMusicIsPlaying(item.getId()));
                break;
            // Video card: the cover comes from the first image, so that list must not be empty.
            case 3:
                loadAvatar(item.getId(), item.getTopicHead(), helper.<ImageView>getView(R.id.user_head));

                loadImage(item.getId(), item.getImg().get(0), helper.<ImageView>getView(R.id.videoimageview));
                helper.setText(R.id.tv_title,   item.getTitle());
                helper.setText(R.id.tv_read_num,  String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_name,  String.format("#%s#",item.getTopicName()));
                helper.setGone(R.id.ll_share, item.isVideoShareSwitch());
                helper.addOnClickListener(R.id.ll_share);

                break;
        }
    }
}

/**
 * Rebinds every row so play icons are recomputed after returning to this screen.
 */
@Override
public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        }

/**
 * Loads a circular avatar with random placeholder and error images, caching both source and
 * transformed images on disk.
 */
private void loadAvatar(String id, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
        .placeholder(BitmapUtils.getRandomImg())
        .error(BitmapUtils.getRandomImg())
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
        .load(url)
        .apply(options)
        .into(imageView);
        }
/**
 * Center-crops first and then rounds the corners by 5 pixels, so the corners are cut on the final
 * cropped shape.
 */
private void loadImage(String id, String url, ImageView imageView) {
       GlideWrapper.with(this)
        .load(url)
        .placeholder(BitmapUtils.getRandomImg())
        .error(BitmapUtils.getRandomImg())
        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(5))
        .into(imageView);
        }


@Override
public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Manuscript manuscript = (Manuscript) adapter.getItem(position);

        switch (view.getId()){
        case R.id.ll_share:
        // Sharing is handled only for audio (2) and video (3) items, each sending its own
        // analytics event.
        String imageUrl = manuscript.getShareThumbnail();
        String summary =manuscript.getSummary(), title = manuscript.getTitle(), id = manuscript.getId();
        switch (manuscript.getType()) {
        case 2:
        AnalyticsEvents.sendEvent("HomeAudio_ShareIcon");
        ShareHelper.shareAudio(this, title, summary, imageUrl, id);
        break;
        case 3:
        AnalyticsEvents.sendEvent("HomeVideo_ShareIcon");
        ShareHelper.shareVideo(this, title, summary, imageUrl, id);
        break;
        }
        break;
        // Only checks the storage permission and never requests it; when granted, a tap pauses
        // this item if it is the one playing, otherwise it starts it.
        case R.id.control:
                RxPermissions permissions = new RxPermissions(this);
           if (permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (playerManager.isCurrMusicIsPlaying(manuscript.getId())){
                AnalyticsEvents.sendEvent("OriginaAudio_Suspend",String.valueOf(position+1));
                playerManager.pauseMusic();
            }
            else {
                // Builds the player entry from the item: id as song id, topic name as song name,
                // title as artist and an encoded copy of the URL.
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(manuscript.getId());
                songInfo.setSongName(manuscript.getTopicName());
                songInfo.setArtist(manuscript.getTitle());
                songInfo.setSongUrl(CommonUtils.encodeUrl(manuscript.getUrl()));
                playerManager.playMusicByInfo(songInfo);
                ArticleHelper.incri_play(getClass().getName(),"2",manuscript.getId());
                AnalyticsEvents.sendEvent("OriginalAudio_Play",String.valueOf(position+1));

            }
            // Returning here ends the click handling after playback is toggled; without the
            // permission only a toast is shown.
            return;
           }
            else ToastUtils.showShort("请打开储存权限");

            break;
        }
        }



/**
 * Opens the detail screen for the item's type. The audio id is parsed to an int, so a non-numeric
 * id throws NumberFormatException.
 */
@Override
public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Manuscript manuscript = (Manuscript) adapter.getItem(position);

        Intent intent = null;
        switch (manuscript.getType()) {
        case 2:
        intent = new Intent(this, AudioActivity.class);
        intent.putExtra("audio_id", Integer.parseInt(manuscript.getId()));
        break;
        case 3:
        intent = new Intent(this, VideoActivity.class);
        String url = manuscript.getUrl();
        intent.putExtra("video_id", manuscript.getId());
        intent.putExtra("video_url", url);
        if (!TextUtils.isEmpty(manuscript.getImg().get(0))) {
        intent.putExtra("video_image", manuscript.getImg().get(0));
        }
        break;
        case 0:
        intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("article_id", manuscript.getId());
        intent.putExtra("article_updateTime", manuscript.getUpdateTime());
        // The article URL gets "?v=0" unless it already contains it, e.g. ".../a.html" becomes
        // ".../a.html?v=0".
        if (manuscript.getUrl().contains("?v=0"))
        intent.putExtra("article_cdn_url", manuscript.getUrl());
        else
        intent.putExtra("article_cdn_url", manuscript.getUrl() + "?v=0");
        break;
        }

        // Types without a case leave intent null, so nothing opens and the read count is
        // unchanged, but the analytics event below is still sent with an empty label.
        if (intent != null) {
        startActivity(intent);
        // Increments only the local count and rebinds the row, e.g. 41 reads show as 42.
        manuscript.setReadCount(1 + manuscript.getReadCount());
        this.adapter.setData(position, manuscript);
        }

        AnalyticsEvents.sendEvent("OriginalList",buildTitle(position, manuscript.getType()));
        }

/**
 * Builds an analytics label with the 1-based position and a word for the type, e.g. position 4 of
 * type 3 gives 5 with the video word; types not listed give an empty string.
 */
private String buildTitle(int position,int type) {

        String lab="";
        switch (type){
        case 0:
        lab=String.format("第%s条--文章",position+1);
        break;
        case 3:
        lab=String.format("第%s条--视频",position+1);
        break;
        case 2:
        lab=String.format("第%s条--语音",position+1);
        break;
        }
        return lab;
        }

/**
 * Called on playback state changes; rebinding all rows refreshes every play icon.
 */
@Override
public void onStateChange() {
    adapter.notifyDataSetChanged();
}
}
