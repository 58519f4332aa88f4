/*
 * Shows the hot feed: a banner carousel, a vertical newsflash strip and a list of manuscripts
 * fetched from the API, all rendered in one RecyclerView through HotPageAdapter, plus an optional
 * ad overlay. refreshHotData runs when the activity is created and on every pull-to-refresh. It
 * starts the banner request, whose success or error then starts the newsflash request, while the
 * list request runs alongside. Load-more asks for the next page using the last item's pubTime and
 * a shared page counter that refresh resets to 1. Taps route by manuscript type to detail screens,
 * MusicManager playback, ShareHelper or the atlas viewer, and article URLs from each loaded page
 * are handed to PreloadWebViewClient.
 */
package com.velralio.jywh.hot.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.BlockChainActivity;
import com.velralio.jywh.hot.activity.OriginalActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.adapter.HotPageAdapter;
import com.velralio.jywh.hot.atlas.AllPictureActivity;
import com.velralio.jywh.hot.atlas.AtlasNavigator;
import com.velralio.jywh.hot.atlas.AtlasUserFragment;
import com.velralio.jywh.hot.atlas.CustomActivity;
import com.velralio.jywh.hot.entity.AdDetail;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.hot.entity.HotBanner;
import com.velralio.jywh.hot.entity.HotNewsflashInfo;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.hot.view.SlideShowView;
import com.velralio.jywh.hot.view.verticalView.VerticalSlideShowView;
import com.velralio.jywh.search.activity.SearchActivity;
import com.velralio.jywh.starrySky.base.BaseMusicFragment;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.PreloadWebViewClient;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself implements the view click, refresh/load-more and adapter item listeners, so
 * one instance serves the toolbar, the refresh layout and every list row.
 */
public class HotpushFragment extends BaseMusicFragment implements View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.webviewerror)
    RelativeLayout mLytError;
    @BindView(R.id.advertising)
    RelativeLayout advertising;
    @BindView(R.id.advertisingImage)
    ImageView advertisingImage;

    /**
     * Page counter sent with load-more requests. onRefresh resets it to 1 and loadMoreList
     * post-increments it, so the first load-more after a refresh sends 1 and leaves 2 stored.
     */
    private int page = 1;
    private HotPageAdapter hotPageAdapter;
    /**
     * Banner header view. It is null until the first banner response and is replaced only when the
     * banner count changes.
     */
    private SlideShowView slideShowView;
    /**
     * Newsflash header view. It is removed and rebuilt on every newsflash response.
     */
    private VerticalSlideShowView verticalSlideShowView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both requests start here, after onViewCreated has created hotPageAdapter and bound the
        // views that their callbacks touch.
        refreshHotData();
        loadAd();
    }

    @Override
    @OnClick(R.id.tv_refresh)
    public void onClick(View v) {
        // ButterKnife binds this method to tv_refresh, and onViewCreated attaches it to the
        // toolbar and the search icon, so the id decides which action runs.
        int id = v.getId();
        if (id == R.id.toolbar_search_image) {
            startActivity(new Intent(getContext(), SearchActivity.class));
            AnalyticsEvents.sendEvent("HomePage_SearchEntry");
        } else if (id == R.id.tv_refresh) {
            // With no connection the retry is refused and the error layout stays visible.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getResources().getString(R.string.network_exception));
                return;
            }
            // Reuses the pull-to-refresh path, which resets the page and reloads banner, newsflash
            // and list. The error layout is hidden at once, before any result, and the list
            // callbacks show it again if the reload fails.
            onRefresh(mRefreshLayout);
            mLytError.setVisibility(View.GONE);
        } else if (id == R.id.widget_toolbar) {
            // Tapping the toolbar scrolls the list back to the top.
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only while mRootView is still null, so later calls reuse the first hierarchy
        // before delegating to the base implementation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_hotpush, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // The carousels pause while the fragment is hidden and resume in onVisible. Either one may
        // still be null if its request has not returned yet.
        if (slideShowView != null) {
            slideShowView.stopPlay();
        }

        if (verticalSlideShowView != null) {
            verticalSlideShowView.stopPlay();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The row item is looked up once for every case, including the header targets below that
        // don't use it.
        Manuscript manuscript = (Manuscript) adapter.getItem(position);

        switch (view.getId()) {
            // Switches HomeActivity to tab index 2. This cast requires the hosting activity to be
            // a HomeActivity.
            case R.id.chashuijian_top_view:
                ((HomeActivity)mActivity).tabSelector(2);

                AnalyticsEvents.sendEvent("HomeGossip_Banner");
                break;

            case R.id.top_view:
                startActivity(new Intent(getContext(), AllPictureActivity.class));
                break;

            case R.id.control:
                // Storage read permission is only checked here, never requested, so without a
                // grant the tap just shows a toast and stops.
                RxPermissions rxPermission = new RxPermissions(this);
                if (!rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("请打开储存权限");
                    return;
                }

                // Toggle. If this manuscript's id is the current playing track, it is paused.
                // Otherwise a SongInfo is built from the manuscript and played. The analytics
                // value is the 1-based position, so a tap on position 0 sends "1".
                if (MusicManager.getInstance().isCurrMusicIsPlaying(manuscript.getId())) {
                    AnalyticsEvents.sendEvent("HomeAudio_Suspend", String.valueOf(position + 1));

                    MusicManager.getInstance().pauseMusic();

                } else {
                    ((HomeActivity) mActivity).showQuickControl(true);

                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(manuscript.getId());
                    songInfo.setSongName(manuscript.getTopicName());
                    songInfo.setArtist(manuscript.getTitle());
                    // The audio URL goes through CommonUtils.encodeUrl before it is handed to the
                    // player. The topic name and title fill the song-name and artist fields.
                    songInfo.setSongUrl(CommonUtils.encodeUrl(manuscript.getUrl()));

                    MusicManager.getInstance().playMusicByInfo(songInfo);
                    // Records a play for this id with kind "2", the same value as the audio
                    // manuscript type in onItemClick.
                    ArticleHelper.incri_play(getClass().getName(), "2", manuscript.getId());

                    AnalyticsEvents.sendEvent("HomeAudio_Play", String.valueOf(position + 1));
                }
                break;
            case R.id.iv_share:
            case R.id.ll_share:
            case R.id.tv_share:
                // All three share targets read the same four fields. The manuscript type then
                // picks the ShareHelper method and analytics event, and types without a case, such
                // as 0, share nothing.
                String image = manuscript.getShareThumbnail();
                String topic = manuscript.getSummary();
                String title = manuscript.getTitle();
                String articleId = manuscript.getId();

                switch (manuscript.getType()) {
                    case 2:
                        AnalyticsEvents.sendEvent("HomeAudio_ShareIcon");
                        ShareHelper.shareAudio(getActivity(), title, topic, image, articleId);
                        break;
                    case 3:
                        AnalyticsEvents.sendEvent("HomeVideo_ShareIcon");
                        ShareHelper.shareVideo(getActivity(), title, topic, image, articleId);
                        break;
                    case 6:
                        AnalyticsEvents.sendEvent("HomeGossip_ShareIcon");
                        ShareHelper.shareDisclose(getActivity(), title, topic, image, articleId);
                        break;
                    case 7:
                        AnalyticsEvents.sendEvent("HomePhoto_ShareIcon");
                        ShareHelper.sharePhotos(getActivity(), title, topic, image, articleId);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // intent stays null for type 7, which opens asynchronously, and for any type without a
        // case. The read-count update below is skipped for those, but the list analytics event is
        // still sent for every tap.
        Intent intent = null;
        Manuscript manuscript = (Manuscript) adapter.getItem(position);
        switch (manuscript.getType()) {
            case 0:
                // article
                intent = new Intent(mActivity, ArticleActivity.class);
                intent.putExtra("article_id", manuscript.getId());
                intent.putExtra("article_updateTime", manuscript.getUpdateTime());

                // Makes sure the CDN URL carries the ?v=0 suffix exactly once, matching the form
                // preloadManuscripts caches. For example "a.html" becomes "a.html?v=0", and a URL
                // already containing the suffix passes unchanged.
                if (manuscript.getUrl().contains("?v=0")) {
                    intent.putExtra("article_cdn_url", manuscript.getUrl());
                } else {
                    intent.putExtra("article_cdn_url", manuscript.getUrl() + "?v=0");
                }
                break;

            case 2:
                // audio
                intent = new Intent(mActivity, AudioActivity.class);
                // The audio and project screens take the id as an integer, so a non-numeric id
                // throws NumberFormatException here.
                intent.putExtra("audio_id", Integer.parseInt(manuscript.getId()));
                break;

            case 3:
                // video
                intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("video_id", manuscript.getId());
                intent.putExtra("video_url", manuscript.getUrl());

                // Only the first image is passed as the video cover. get(0) runs without a size
                // check, so the image list needs at least one element.
                if (!TextUtils.isEmpty(manuscript.getImg().get(0)))  {
                    intent.putExtra("video_image", manuscript.getImg().get(0));
                }

                break;

            case 4:
                // project
                intent = new Intent(mActivity, ProjectDetailActivity.class);
                intent.putExtra("project_id", Integer.valueOf(manuscript.getId()));
                break;

            case 5:
                // block chain
                intent = ActivityRouter.getintent(mActivity, manuscript.getType() + "");
                intent.putExtra("article_id", manuscript.getId());
                break;

            case 7:
                // atlas
                CustomActivity.atlasNewsRequest(manuscript.getId(), atlasNewsInfo -> openAtlas(manuscript, atlasNewsInfo));
                break;

            case 8:
                // Original content opens its screen with no extras.
                intent = new Intent(mActivity, OriginalActivity.class);
                break;

            case 11:
                intent = new Intent(mActivity, BlockChainActivity.class);
                // Column screens are keyed by mainId, not by the manuscript id, and also get the
                // title.
                intent.putExtra("column_id", manuscript.getMainId());
                intent.putExtra("column_title", manuscript.getTitle());
                break;
        }

        if (intent != null) {
            startActivity(intent);

            // The read count is incremented locally and the row is rebound at the same position,
            // so the list shows the new count without refetching.
            manuscript.setReadCount(manuscript.getReadCount() + 1);
            hotPageAdapter.setData(position, manuscript);
        }

        // The label pairs the 1-based position with a type name. For example, position 4 with type
        // 3 gives the fifth-item video label.
        AnalyticsEvents.sendEvent("HomeList", buildPositionLabel(position, manuscript.getType()));

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With an empty list there is no last item to take pubTime from, so no request is made and
        // the footer is finished at once.
        if (!hotPageAdapter.getData().isEmpty()) {
            // Paging is keyed on the pubTime of the last loaded item, which can be a header-free
            // data item only because getData holds rows alone.
            Manuscript lastManuscript = hotPageAdapter.getItem(hotPageAdapter.getData().size() - 1);
            loadMoreList(lastManuscript.getPubTime());
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 释放掉所有的视频
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPlayerStart() {
        // Any music start shows HomeActivity's quick control bar.
        super.onPlayerStart();

        ((HomeActivity) mActivity).showQuickControl(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page here means the next load-more starts again from page 1.
        page = 1;
        refreshHotData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every row on return, so rows reflect state that may have changed while paused,
        // such as which track is playing.
        hotPageAdapter.notifyDataSetChanged();

        // The quick control bar is shown again whenever music is still playing on return.
        if (musicManager.isPlaying()) {
            ((HomeActivity) mActivity).showQuickControl(true);
        }
    }

    @Override
    public void onStateChange() {
        // Rebinds every row whenever the music state changes, so rows that depend on the current
        // track are redrawn.
        hotPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // widget_toolbar and toolbar_search_image come from the base class and share onClick
            // with the retry button.
            widget_toolbar.setOnClickListener(this);

            mRefreshLayout.setOnRefreshLoadMoreListener(this);
            // Auto load-more calls onLoadMore when the list is scrolled to its end.
            mRefreshLayout.setEnableAutoLoadMore(true);

            // The adapter is created here, so every method that uses hotPageAdapter depends on
            // onViewCreated having run first.
            hotPageAdapter = new HotPageAdapter();
            hotPageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            hotPageAdapter.setOnItemChildClickListener(this);
            hotPageAdapter.setOnItemClickListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(hotPageAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setAddDuration(0);


            toolbar_search_image.setVisibility(View.VISIBLE);
            toolbar_search_image.setOnClickListener(this);

            setScrollListener(mRecyclerView);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // banner
        if (slideShowView != null) {
            slideShowView.startPlay();
        }

        // newsflash
        if (verticalSlideShowView != null) {
            verticalSlideShowView.startPlay();
        }
    }

    /**
     * 加载“热点”列表
     */
    public void refreshHotData() {
        // 加载banner图
        loadHotBanner();

        // The list request runs in parallel with the banner chain. showErrorIfEmpty sits after
        // observeOn, on the main thread, and drops null responses, so onNext always gets a body.
        // bindToLifecycle disposes the request when the fragment's lifecycle ends.
        MainApplication.apiService.getHotList3().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::showErrorIfEmpty)
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ListResponseEntity<Manuscript>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The views may already be unbound when the error arrives. When they are
                        // bound, the refresh is finished as failed and the error layout is shown.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(false);
                            mLytError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(ListResponseEntity<Manuscript> entity) {
                        // All rows are replaced with the filtered list, even when the refresh
                        // layout is no longer bound.
                        hotPageAdapter.setNewData(filterManuscripts(entity));

                        if (mRefreshLayout == null) {
                            return;
                        }

                        mRefreshLayout.finishRefresh();

                        // Preloading runs only while the refresh layout is still bound, and it is
                        // given the unfiltered body.
                        preloadManuscripts(entity.getBody());
                    }
                });
    }

    /**
     * 热点广告
     */
    private void loadAd() {
        // isAdValid hides the ad and drops the response when the body or its image URL is missing,
        // so onNext only sees an AdDetail with an image.
        MainApplication.apiService.getAd().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isAdValid)
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ResponseEntity<AdDetail>>() {
                    @Override
                    public void onNext(ResponseEntity<AdDetail> entity) {
                        AdDetail data = entity.getBody();

                        // Only status 0 shows the ad. The container is made visible only in
                        // onResourceReady, so it appears only once the image has loaded.
                        if (data.getStatus() == 0) {
                            GlideWrapper.with(mActivity).asDrawable()
                                    .load(data.getImg())
                                    .transition(new DrawableTransitionOptions().crossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            advertisingImage.setImageDrawable(resource);
                                            advertising.setVisibility(View.VISIBLE);
                                        }
                                    });

                            // The click listener is set right away, before the image arrives, and
                            // captures this response.
                            advertising.setOnClickListener(v -> handleAdClick(data, entity, v));
                        } else {
                            advertising.setVisibility(View.GONE);
                        }
                    }

                    // Ad errors are ignored, and the container keeps whatever visibility it had.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Routes an ad tap. Jump type 1 opens the ad URL in H5Activity. Type 2 opens an in-app target
     * picked by appSubJumpType: 0 for an article by jumpId, 1 for CoffeeActivity. Any other value
     * only records the click event.
     */
    private void handleAdClick(AdDetail data, ResponseEntity<AdDetail> entity, View v) {
        AnalyticsEvents.sendEvent("AdvertisingClick");

        switch (data.getJumpType()) {
            case 1:
                Intent intent = new Intent(mActivity, H5Activity.class);
                // entity.getBody() is the same object passed in as data, so this is the ad's own
                // URL.
                intent.putExtra("messageUrl", entity.getBody().getUrl());
                startActivity(intent);
                break;
            case 2:
                switch (data.getAppSubJumpType()) {
                    case 0:
                        Intent intent1 = new Intent(mActivity, ArticleActivity.class);
                        // ArticleActivity reads article_id as a string, so jumpId is converted
                        // with String.valueOf.
                        intent1.putExtra("article_id", String.valueOf(data.getJumpId()));
                        startActivity(intent1);
                        break;

                    case 1:
                        CoffeeActivity.start(mActivity, data.getJumpId());
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.advertisingClose)
    public void advertisingClose() {
        // Hides the ad for the current view only. Nothing is stored, so a later loadAd call can
        // show it again.
        advertising.setVisibility(View.GONE);
        AnalyticsEvents.sendEvent("AdvertisingClose");
    }

    private void loadMoreList(String pubTime) {
        // page++ sends the current value and advances the counter when the request is made,
        // whatever its outcome. The hasBody filter finishes the footer as failed when the response
        // is null.
        MainApplication.apiService.getHotListMore(pubTime, page++).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::hasBody)
                .subscribe(new BaseObserver<ListResponseEntity<Manuscript>>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(getClass().getName(), "loadMore", e);
                        // A request error finishes the footer as unsuccessful.
                        mRefreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onNext(ListResponseEntity<Manuscript> entity) {
                        // Filtered rows are appended after the existing data, keeping the earlier
                        // pages in place.
                        hotPageAdapter.addData(filterManuscripts(entity));

                        // The footer finishes as successful for a non-empty page and as failed for
                        // an empty one. It checks the unfiltered body, so a page whose items are
                        // all filtered out still counts as a success.
                        mRefreshLayout.finishLoadMore(!entity.getBody().isEmpty());

                        preloadManuscripts(entity.getBody());
                    }
                });
        // The event is sent when the request is made, not when it completes.
        AnalyticsEvents.sendEvent("HomePage_PullUptoLoad");
    }

    private void loadHotBanner() {
        // The banner and newsflash requests run one after the other. Both onNext and onError start
        // loadNewsflash, but a null response dropped by the filter reaches neither callback.
        MainApplication.apiService.getHotBanner().subscribeOn(Schedulers.io())
                .filter(entity -> entity != null && entity.getBody() != null)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListResponseEntity<HotBanner>>() {
                    @Override
                    public void onError(Throwable e) {
                        loadNewsflash();
                        Logger.e(getClass().getName(), "requestBanner", e);
                    }

                    @Override
                    public void onNext(ListResponseEntity<HotBanner> entity) {
                        loadNewsflash();

                        if (slideShowView != null) {
                            // An existing carousel is kept when the new list has the same size,
                            // even if its content differs. Otherwise it is removed from the
                            // adapter headers and released before a new one is built.
                            if (slideShowView.banners.size() == entity.getBody().size()) {
                                return;
                            }

                            hotPageAdapter.removeHeaderView(slideShowView);
                            slideShowView.release();
                            slideShowView = null;
                        }

                        slideShowView = new SlideShowView(mActivity, null, 0, entity.getBody());
                        if (slideShowView.getParent() == null) {
                            // Added at header index 0, so the banner stays above the newsflash
                            // strip, which is appended after it.
                            hotPageAdapter.addHeaderView(slideShowView, 0);
                        }
                    }
                });
    }

    private void loadNewsflash() {
        // Same pipeline as the banner: null responses are filtered out, the request is bound to
        // the lifecycle, and results arrive on the main thread.
        MainApplication.apiService.getHotNewsflashs().subscribeOn(Schedulers.io())
                .filter(entity -> entity != null && entity.getBody() != null)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HotNewsflashInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(getClass().getName(), "requestNews", e);
                    }

                    @Override
                    public void onNext(HotNewsflashInfo entity) {
                        // 如果已经存在快讯就全部删掉重新生成
                        if (verticalSlideShowView != null) {
                            hotPageAdapter.removeHeaderView(verticalSlideShowView);
                            verticalSlideShowView.release();
                            verticalSlideShowView = null;
                        }
                        // initData runs before the body is read. Only a non-empty body produces a
                        // new view, so an empty response leaves the strip removed.
                        entity.initData();

                        if (entity.getBody() != null && entity.getBody().size() > 0) {
                            verticalSlideShowView = new VerticalSlideShowView(mActivity, null, 0, entity.getBody(), entity.getImgUrl());
                            if (verticalSlideShowView.getParent() == null) {
                                // Appended without an index, so it follows the banner header.
                                hotPageAdapter.addHeaderView(verticalSlideShowView);
                            }
                        }
                    }
                });
    }

    /**
     * 过滤掉不需要的文章
     *
     * @param entity
     */
    private List<Manuscript> filterManuscripts(ListResponseEntity<Manuscript> entity) {
        List<Manuscript> result = new ArrayList<>();
        List<Manuscript> list = entity.getBody();
        // Allowed types are 0 through 8 and 11. Matching items keep their original order, and a
        // null or empty body gives an empty list, never null.
        List<Integer> typeList = new ArrayList<>();
        typeList.add(0);
        typeList.add(1);
        typeList.add(2);
        typeList.add(3);
        typeList.add(4);
        typeList.add(5);
        typeList.add(6);
        typeList.add(7);
        typeList.add(8);
        typeList.add(11);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (typeList.contains(list.get(i).getType())) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }

    /**
     * 预加载轮播图的文章
     *
     * @param bannerList
     */
    private void cacheBanners(List<HotBanner> bannerList) {
        // Collects the CDN URLs of banners whose type equals "art" (any case) and whose URL is
        // non-empty. Each URL missing ?v=0 gets the suffix, the banners are changed in place, and
        // the whole list goes to PreloadWebViewClient in one call.
        List<String> urlList = new ArrayList<>();

        for (HotBanner banner : bannerList) {
            if ("art".equalsIgnoreCase(banner.getType())
                    && !TextUtils.isEmpty(banner.getCdnUrl())) {

                if (!banner.getCdnUrl().contains("?v=0")) {
                    banner.setCdnUrl(String.format("%s?v=0", banner.getCdnUrl()));
                }

                urlList.add(banner.getCdnUrl());
            }
        }

        PreloadWebViewClient.getInstance().addChaChe(mActivity, urlList);
    }

    /**
     * 预加载加载列表的文章
     *
     * @param manuscriptList
     */
    private void preloadManuscripts(List<Manuscript> manuscriptList) {
        // Manuscripts are edited in place. Type 0 URLs get the ?v=0 suffix here, so the rows and
        // onItemClick later see the same URL form that was cached.
        List<String> urlList = new ArrayList<>();
        for (Manuscript manuscript : manuscriptList) {
            // Null entries in the body are skipped.
            if (manuscript == null) {
                continue;
            }

            if (manuscript.getType() == 0
                    && !TextUtils.isEmpty(manuscript.getUrl())) {

                if (!manuscript.getUrl().contains("?v=0")) {
                    manuscript.setUrl(String.format("%s?v=0", manuscript.getUrl()));
                }

                // Prefetches the first image into Glide's cache at 200x200, only while the
                // activity still exists. getImg() must have at least one element for type 0 items
                // that have a URL.
                if (CommonUtils.isActivityExist(mActivity)
                        && !TextUtils.isEmpty(manuscript.getImg().get(0))) {
                    // 预加载图片
                    Glide.with(mActivity).load(manuscript.getImg().get(0)).submit(200, 200);
                }

                urlList.add(manuscript.getUrl());
            }

            // Type 4 items carry a sub-list whose type 0 entries get the same suffix, image
            // prefetch and caching. The sub-list is iterated without a null check, so type 4 items
            // need one.
            if (manuscript.getType() == 4) {// 专题
                List<Manuscript> subList = manuscript.getSubList();
                for (Manuscript subManuscript : subList) {
                    if (subManuscript.getType() == 0
                            && !TextUtils.isEmpty(subManuscript.getUrl())) {

                        if (!subManuscript.getUrl().contains("?v=0")) {
                            subManuscript.setUrl(String.format("%s?v=0", subManuscript.getUrl()));
                        }

                        if (CommonUtils.isActivityExist(mActivity)
                                && !TextUtils.isEmpty(subManuscript.getImg().get(0))) {
                            // 预加载图片
                            Glide.with(mActivity).load(subManuscript.getImg().get(0)).submit(200, 200);
                        }

                        urlList.add(subManuscript.getUrl());
                    }
                }
            }
        }

        // All collected URLs, top-level and nested, go to PreloadWebViewClient in one batch, even
        // when the list is empty.
        PreloadWebViewClient.getInstance().addChaChe(mActivity, urlList);
    }

    /**
     * Builds the label from the 1-based position and a per-type name. Types 0 through 8 each have
     * their own name, and any other type, such as 11, falls to the default.
     */
    private String buildPositionLabel(int position, int type) {
        String labelName;
        switch (type) {
            case 0:
                labelName = String.format("第%s条--文章", position + 1);
                break;

            case 1:
                labelName = String.format("第%s条--快讯", position + 1);
                break;

            case 2:
                labelName = String.format("第%s条--语音", position + 1);
                break;

            case 3:
                labelName = String.format("第%s条--视频", position + 1);
                break;

            case 4:
                labelName = String.format("第%s条--专题", position + 1);
                break;

            case 5:
                labelName = String.format("第%s条--华尔街", position + 1);
                break;

            case 6:
                labelName = String.format("第%s条--茶水间", position + 1);
                break;

            case 7:
                labelName = String.format("第%s条--图集", position + 1);
                break;

            case 8:
                labelName = String.format("第%s条--原创", position + 1);
                break;

            default:
                labelName = String.format("第%s条--其他", position + 1);
                break;
        }
        return labelName;
    }

    /**
     * Load-more filter: a null response or body finishes the footer as failed and drops the item,
     * so onNext always has a body.
     */
    private boolean hasBody(ListResponseEntity entity) throws Exception {
        if (entity == null || entity.getBody() == null) {
            mRefreshLayout.finishLoadMore(false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing when the detail request returned null. Otherwise it reports history for the
     * numeric id with code 5 and opens CustomActivity at image 0, with drag and single fling
     * enabled.
     */
    private void openAtlas(Manuscript manuscript, AtlasNewsInfo atlasNewsInfo) {
        if (atlasNewsInfo != null) {
            HistoryReporter.newInstance().report(Integer.valueOf(manuscript.getId()), 5);
            AtlasNavigator.from(mActivity).setBean(atlasNewsInfo)
                    .to(CustomActivity.class)
                    .setUserFragment(AtlasUserFragment.class)
                    .setDrag(true)
                    .setSingleShowType(false)
                    .setSingleFling(true)
                    .setCurrentIndex(0)
                    .start();
        }
    }

    /**
     * A null response or body shows the error layout, ends the refresh and stops the item. It
     * touches a view, so it runs after observeOn, on the main thread.
     */
    private boolean showErrorIfEmpty(ListResponseEntity entity) throws Exception {
        // Runs on the main thread, and unlike the error path in refreshHotData it touches the
        // views without a null check.
        if (entity == null || entity.getBody() == null) {
            mLytError.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 广告
     */
    private boolean isAdValid(ResponseEntity entity) throws Exception {
        // The body is cast to AdDetail to read its image URL. A null or empty URL hides the ad
        // just as a missing body does.
        if (entity == null || entity.getBody() == null || TextUtils.isEmpty(((AdDetail) entity.getBody()).getImg())) {
            advertising.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }
}
