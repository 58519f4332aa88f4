/*
 * Shows a paged list of one column's articles, with a banner image as the list header,
 * pull-to-refresh and load-more. Audio items play through the inherited playerManager. onCreate
 * reads the column id and title from the intent, sets up the adapter and header, then starts the
 * first article load and the banner load. loadArticles serves both gestures: a null publish time
 * replaces the list, while a non-null one appends the page that follows that item. Row taps open
 * an article screen, child taps share an item or toggle its playback, and resume or a player state
 * change rebinds every row.
 */
package com.velralio.jywh.hot.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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

/**
 * The activity is its own click, refresh/load-more and adapter item listener, so the handlers
 * below run for the widgets registered in onCreate.
 */
public class BlockChainActivity extends BaseMusicActivity implements View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private ArticleAdapter articleAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.webviewerror)
    RelativeLayout mLytError;
    @BindView(R.id.tv_tool_bar_title)
    TextView mTvToolBarTitle;

    /**
     * The column whose articles and banner are requested. It defaults to 1 when the intent has no
     * column_id.
     */
    private int columnId;
    /**
     * The image inside the list header. loadBanner fills it once its response arrives.
     */
    private ImageView bannerImage;

    /**
     * Reached through the view binding for the back and refresh views, and through the banner's
     * own listener. Only the two ids in the switch have an effect.
     */
    @OnClick({R.id.img_back, R.id.tv_refresh})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_refresh:
                // Takes the same path as a pull-to-refresh: the first page is reloaded and
                // replaces the list.
                onRefresh(mRefreshLayout);
                break;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_chain);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // With no column_id extra the screen falls back to column 1.
        columnId=intent.getIntExtra("column_id",1);
        String title=intent.getStringExtra("column_title");
        mTvToolBarTitle.setText(title);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        articleAdapter = new ArticleAdapter();
        articleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        articleAdapter.setOnItemChildClickListener(this);
        articleAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(articleAdapter);
        // The header is inflated with no parent and then added to the adapter. As a result, the
        // adapter positions of data rows are one higher than their data index.
        View header=LayoutInflater.from(this).inflate(R.layout.originalbanner,null);
        bannerImage=header.findViewById(R.id.iv_disclose);
        bannerImage.setOnClickListener(this);
        articleAdapter.addHeaderView(header);
        // A null publish time means a first-page load that replaces the adapter's data.
        loadArticles(null);
        loadBanner();
    }

    private void loadArticles(String pubTime) {
        // Each request is tied to the activity's lifecycle, runs on the io scheduler and delivers
        // on the main thread, where the adapter and the refresh layout can be touched. The filter
        // stops null responses before onNext.
        MainApplication.apiService.getColumns(columnId,pubTime)
                .compose(this.<ListResponseEntity<Manuscript>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(entity -> checkEntity(entity))
                .subscribe(new BaseObserver<ListResponseEntity<Manuscript>>() {

                    @Override
                    public void onError(Throwable t) {
                        Logger.e(this.getClass().getName(), "loadData", t);
                        // The publish time shows which gesture started the request, so only that
                        // gesture's indicator is ended as failed.
                        if (TextUtils.isEmpty(pubTime)) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }
                        // The error layout appears only when nothing is listed. A failed load-more
                        // over existing rows keeps those rows on screen.
                        mLytError.setVisibility(articleAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(ListResponseEntity<Manuscript> entity) {
                        // The first page replaces the rows, and any later page is appended after
                        // them.
                        if (TextUtils.isEmpty(pubTime)) {
                            articleAdapter.setNewData(entity.getBody());
                            mRefreshLayout.finishRefresh();
                        } else {
                            articleAdapter.addData(entity.getBody());
                            mRefreshLayout.finishLoadMore();
                        }
                        // A successful but empty first page also shows the error layout.
                        mLytError.setVisibility(articleAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from clickable views inside a row. The item's type decides how sharing
        // is done.
        Manuscript manuscript = (Manuscript) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_share: {
                String image = manuscript.getShareThumbnail();
                String summary = manuscript.getSummary();
                String title = manuscript.getTitle();
                String id = manuscript.getId();
                // Type 2 is shared as audio and type 3 as video. Any other type does nothing when
                // the share view is tapped.
                switch (manuscript.getType()) {
                    case 2:
                        AnalyticsEvents.sendEvent("HomeAudio_ShareIcon");
                        ShareHelper.shareAudio(this, title, summary, image, id);
                        break;
                    case 3:
                        AnalyticsEvents.sendEvent("HomeVideo_ShareIcon");
                        ShareHelper.shareVideo(this, title, summary, image, id);
                        break;
                }
            }
            break;
            case R.id.control:
                // This only checks the storage permission and never requests it. Without the
                // permission the tap just shows a toast and stops.
                RxPermissions r=new RxPermissions(this);
                if ( !r.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    ToastUtils.showShort("请打开储存权限");
                    return;
                }
                // If this item is the one currently playing, the tap pauses it. Otherwise a
                // SongInfo is built from the item and played.
                if (playerManager.isCurrMusicIsPlaying(manuscript.getId())) {
                    // Analytics receives the 1-based position: the first row (position 0) reports
                    // "1".
                    AnalyticsEvents.sendEvent("OriginaAudio_Suspend",String.valueOf(position+1));//音频稿件暂停
                    playerManager.pauseMusic();
                } else {
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(manuscript.getId());
                    songInfo.setSongName(manuscript.getTopicName());
                    songInfo.setArtist(manuscript.getTitle());
                    songInfo.setSongUrl(CommonUtils.encodeUrl(manuscript.getUrl()));
                    playerManager.playMusicByInfo(songInfo);
                    // The play is recorded for this manuscript id, tagged with this class name,
                    // after playback is started.
                    ArticleHelper.incri_play(getClass().getName(), "2", manuscript.getId());
                    AnalyticsEvents.sendEvent("OriginalAudio_Play",String.valueOf(position+1));//音频稿件播放
                }
                break;
        }
    }

    private void loadImage(final String id, final String url, final ImageView view) {
        // Every list image gets a random placeholder and error image, is center-cropped, and then
        // gets 5-pixel rounded corners, in that order.
        GlideWrapper.with(this).load(url).placeholder(BitmapUtils.getRandomImg()).error(BitmapUtils.getRandomImg()).transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(5)).into(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the screen returns, so a read count raised in onItemClick shows
        // up.
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Manuscript manuscript = (Manuscript) adapter.getItem(position);
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("article_id", manuscript.getId());
        intent.putExtra("article_updateTime", manuscript.getUpdateTime());
        // Makes sure the URL carries "?v=0": "a.html" becomes "a.html?v=0", while a URL that
        // already contains it is passed unchanged.
        if (manuscript.getUrl().contains("?v=0")){
            intent.putExtra("article_cdn_url", manuscript.getUrl());
        }else {
            intent.putExtra("article_cdn_url", manuscript.getUrl()+"?v=0");
        }
        startActivity(intent);
        // The read count is raised locally after the article opens. setData rebinds that row to
        // show the new count without reloading.
        manuscript.setReadCount(manuscript.getReadCount() + 1);
        articleAdapter.setData(position, manuscript);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
       // Pull-to-refresh always starts again from the first page.
       loadArticles(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more uses the last listed item's publish time as the cursor for the next page. With
        // no items there is no cursor, so the gesture is simply ended.
        if(!articleAdapter.getData().isEmpty()){
            loadArticles(articleAdapter.getItem(articleAdapter.getData().size()-1).getPubTime());
        } else {
            mRefreshLayout.finishLoadMore();
        }

    }

    /**
     * Drops a response with a null entity or null body before onNext and marks refresh and
     * load-more as failed.
     */
    private boolean checkEntity(ListResponseEntity entity) throws Exception {
        if (entity == null || entity.getBody() == null) {
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            return false;
        }
        return true;
    }

    private void loadBanner(){
        // Requests the column's banner list. The filter drops null or empty responses, leaving the
        // header image as it was.
        MainApplication.apiService.getColumnBanner(columnId).compose(this.<ListResponseEntity<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(entity ->entity !=null&&entity.getBody()!=null&&!entity.getBody().isEmpty())
                .subscribe(new BaseObserver<ListResponseEntity<String>>() {
                    @Override
                    public void onError(Throwable t) {
                        Logger.e(t, "loadBanner");
                    }

                    @Override
                    public void onNext(ListResponseEntity<String> entity) {
                        // Only the first URL is shown. A failed load falls back to the local
                        // banner drawable, and thumbnail(0.5f) shows a half-size version first
                        // while the full image loads.
                        GlideWrapper.with(BlockChainActivity.this)
                                .load(entity.getBody().get(0))
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(R.drawable.disclose_banner)
                                .centerCrop()
                                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                                .thumbnail(0.5f)
                                .into(bannerImage);
                    }
                });
    }
    /**
     * Binds one Manuscript per row into item_original_article. Each row gets either a strip of
     * several images or a single image, and its divider and top padding depend on the previous
     * item.
     */
    private class ArticleAdapter extends BaseQuickAdapter<Manuscript, BaseViewHolder> {
        BlockChainActivity activity;

        public ArticleAdapter() {
            super(R.layout.item_original_article);
            // context for the image views created in convert()
            activity = BlockChainActivity.this;
        }

        @Override
        protected void convert(BaseViewHolder helper, Manuscript manuscript) {
            // a recycled row keeps only img_one: drop the images added by an earlier bind
            LinearLayout images = helper.getView(R.id.lyt_images);
            images.removeViews(1, images.getChildCount() - 1);

            // With two or more images, one ImageView per URL is appended after img_one and img_one
            // is hidden. With one image, img_one is shown and loaded instead.
            if (manuscript.getImg().size() > 1) {
                LinearLayout lytImages = (LinearLayout) helper.getView(R.id.lyt_images);
                for (int i = 0; i < manuscript.getImg().size(); i++) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each added view copies the strip's own width and height params and gets
                    // weight 1, so spare space is split evenly among the images.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lytImages.getLayoutParams().width, lytImages.getLayoutParams().height);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    // Every image gets a 5dp right gap except index 2, so a three-image row has no
                    // gap after its last image.
                    params.rightMargin = i == 2 ? 0 : SizeUtils.dp2px(5);
                    lytImages.addView(imageView, params);
                    loadImage(manuscript.getId(), manuscript.getImg().get(i), imageView);
                }
                helper.setGone(R.id.img_one, false);
            } else {
                helper.setGone(R.id.img_one, true);
                loadImage(manuscript.getId(), manuscript.getImg().get(0), helper.getView(R.id.img_one));
            }
            ArticleHelper.setAudioOrVideo(helper.itemView, manuscript.getVideoAndAudioFlag());
            helper.setText(R.id.tv_title, manuscript.getTitle());
            helper.setText(R.id.tv_read_num, String.valueOf(manuscript.getReadCount()));
            // setGone(id, visible) shows the view when the flag is true, so the topic label
            // appears only when the topic name is non-empty. The label text wraps the name in '#'
            // on both sides.
            helper.setGone(R.id.type_lable, !TextUtils.isEmpty(manuscript.getTopicName()));
            TextView textView = helper.getView(R.id.type_lable);
            textView.setText(String.format("#%s#", manuscript.getTopicName()));
            textView.setTextColor(Color.parseColor("#999999"));

            // Adapter positions count the header, so subtracting one gives the data index. For
            // example, the row at adapter position 3 is data item 2 and is compared with item 1.
            int position =helper.getAdapterPosition() -1;
            // The first data row never shows the divider and has no top padding.
            if (position==0) {
                helper.setGone(R.id.v_line, false);
                helper.itemView.setPadding(0, 0, 0, 0);
            } else if (position > 0 && position < getData().size()) {
                // If the previous item has type 0 or 1, this row shows the divider with no
                // padding. Any other type hides the divider and adds 10dp of top padding.
                if (getItem(position - 1).getType() == 0 || getItem(position- 1).getType() == 1) {
                    helper.setGone(R.id.v_line, true);
                    helper.itemView.setPadding(0, 0, 0, 0);
                } else {
                    helper.setGone(R.id.v_line, false);
                    helper.itemView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
                }
            }

        }


    }

    @Override
    public void onStateChange() {
        articleAdapter.notifyDataSetChanged();
    }
}
