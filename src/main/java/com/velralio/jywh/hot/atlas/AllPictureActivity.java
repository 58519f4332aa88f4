/*
 * Shows a two-column staggered grid of picture sets fetched from the API, loaded one page at a
 * time. onCreate sets up the toolbar, builds the adapter and then requests the first page with a
 * null cursor. After that, the adapter's load-more callback asks for the next page using the last
 * item's publish time. Each response replaces the shared shareInfo used by the toolbar share
 * button, and either replaces the list or appends to it. Tapping an item fetches that set's
 * details through CustomActivity.atlasNewsRequest and opens CustomActivity with the result.
 */
package com.velralio.jywh.hot.atlas;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.AtlasItemNews;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.hot.entity.AtlasNewsListInfo;
import com.velralio.jywh.widgets.LoadMoreFooterView;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AllPictureActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyleView;

    /**
     * Created in initView; loadMore and requestData both use it, so initView has to run before the
     * first request.
     */
    BaseQuickAdapter adapter;
    /**
     * Share data for the whole list; it is overwritten by every list response, including load-more
     * pages.
     */
    private AtlasNewsListInfo.ShareInfoBean shareInfo;


    /**
     * The toolbar views used here are not declared in this class, so they come from BaseActivity;
     * the right-hand search icon is reused as a share button.
     */
    private void setupToolbar(){
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("全部图集");
        tv_Logo.setTextColor(getResources().getColor(R.color.c_33));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
        toolbar_search_image.setVisibility(View.VISIBLE);
        toolbar_search_image.setImageResource(R.drawable.ic_share_further);
        toolbar_search_image.setOnClickListener(v->{shareAtlas(v);});
    }
    private void shareAtlas(View v) {
        AnalyticsEvents.sendEvent("Photos_ListShare");
        // shareInfo comes from the most recent list response, so a tap before the first response
        // arrives shares nothing.
        if (shareInfo == null) {
            return;
        }
        ShareHelper.sharePhotosByUrl(AllPictureActivity.this, shareInfo.getShareTitle(), shareInfo.getShareSummary(), shareInfo.getShareImg(), shareInfo.getUrl());
    }
    /**
     * If the list is empty the cursor is null, and requestData treats a null cursor as a refresh,
     * so the response replaces the data instead of being appended.
     */
    private void loadMore(){
        AnalyticsEvents.sendEvent("PhotosList_PullUptoLoad");
        List<AtlasItemNews> list = adapter.getData();
        // the publish time of the last loaded item is the paging cursor
        String lastPubTime = list.size() == 0 ? null : list.get(list.size() - 1).getPubTime();
        requestData(lastPubTime);
    }
    /**
     * A null info (for example a response with a null body) opens nothing; otherwise
     * CustomActivity opens at the first picture, with AtlasUserFragment and the drag and fling
     * options set.
     */
    private void openPreview(AtlasNewsInfo atlasNewsInfo) {
        if (atlasNewsInfo != null) {
            AtlasNavigator.from(AllPictureActivity.this)
                    .setBean(atlasNewsInfo)
                    .to(CustomActivity.class)
                    .setUserFragment(AtlasUserFragment.class)
                    .setDrag(true)
                    .setSingleShowType(false)
                    .setSingleFling(true)
                    .setCurrentIndex(0)
                    .start();
        }
    }
private void initView(){
    mRecyleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    mRecyleView.setAdapter(adapter = new BaseQuickAdapter<AtlasItemNews, BaseViewHolder>(R.layout.item_all_picture) {
        @Override
        protected void convert(BaseViewHolder helper, AtlasItemNews s) {

            helper.setText(R.id.tvResult, s.getTitle())
                    .setText(R.id.tvTime, s.getShowTime())
                    .setText(R.id.tv_topictitle,s.getTopicName())
                    .setText(R.id.tv_read_num,s.getReadCount());
            ViewGroup.LayoutParams params = helper.getView(R.id.image).getLayoutParams();
            // The column width is the screen width minus 24dp, halved with integer division, then
            // scaled by the cover's height/width ratio. For example, on a 1080px screen at density
            // 3, 24dp is 72px, so the column is 504px; a 600×800 cover then gives 504*800/600 =
            // 672px.
            params.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f)) / 2) * s.getCoverImgHeight() / s.getCoverImgWidth();
            helper.getView(R.id.image).setLayoutParams(params);
            GlideWrapper
                    .with(mContext)
                    .load(s.getImgUrl())
                    .placeholder(BitmapUtils.getRandomImg())
                    .error(BitmapUtils.getRandomImg())
                    .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .into((ImageView) helper.getView(R.id.image));
        }
    });
    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    adapter.setOnItemClickListener(this);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    // Binding to the recycler view lets the adapter call loadMore when the list scrolls to its
    // end; the footer view shows the loading, failed and ended states.
    adapter.setOnLoadMoreListener(()->{loadMore();},mRecyleView);
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_picture);
        setupToolbar();
        initView();
        // A null cursor requests the first page, which replaces any data in the adapter.
        requestData(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The event value is the 1-based position of the tapped item.
        AnalyticsEvents.sendEvent("Photos_List",String.valueOf(position+1));
        // The details are fetched first; the callback runs on the main thread and may receive an
        // empty or null info.
        CustomActivity.atlasNewsRequest(((AtlasItemNews) adapter.getItem(position)).getId(),atlasNewsInfo -> openPreview(atlasNewsInfo));
    }

    /**
     * An empty or null pubTime means refresh; otherwise it asks for the page after that publish
     * time. Responses that are null or have a null body are filtered out and reach no callback,
     * and bindToLifecycle ends the subscription along with the activity.
     */
    public void requestData(final String pubTime){
        MainApplication
                .apiService
                .getAllAtlasNews(pubTime)
                .subscribeOn(Schedulers.io())
                .filter(atlasInfo->atlasInfo != null && atlasInfo.getBody()!=null)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity<AtlasNewsListInfo>>() {

                    @Override
                    public void onNext(ResponseEntity<AtlasNewsListInfo> atlasInfo) {
                        shareInfo = atlasInfo.getBody().getShareInfo();
                        if (TextUtils.isEmpty(pubTime)) {
                            //刷新
                          adapter.setNewData(atlasInfo.getBody().getData());
                        } else {
                            List<AtlasItemNews> loadMoreList = atlasInfo.getBody().getData();
                            // An empty page calls loadMoreEnd, which stops further load-more
                            // triggers; a non-empty page resets the footer first and then appends.
                            if (loadMoreList.size() > 0) {
                                adapter.loadMoreComplete();
                                adapter.addData(loadMoreList);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Also runs when the first-page request fails; the footer switches to its
                        // failed state.
                        adapter.loadMoreFail();
                    }
                });


    }
}
