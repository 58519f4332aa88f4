/*
 * Full-screen picture viewer built on MGPreviewActivity, with a translucent black toolbar, a share
 * button and a caption under the pictures. The caption reads "n/total", then the picture's text,
 * then the source, which is a tappable link to the origin URL in H5Activity. The page-change
 * listener rewrites the caption on each page change, and a delayed updatePageIndicator fills it
 * for the starting page. Views are bound inside the overridden setContentView, and applyTitle in
 * onCreate relies on that binding already being done. The static atlasNewsRequest is used by list
 * screens to fetch a set before opening this activity.
 */
package com.velralio.jywh.hot.atlas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.hot.entity.AtlasDetail;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.utils.WeakContextHandler;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.previewlibrary.view.BasePhotoFragment;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CustomActivity extends MGPreviewActivity{

    private Unbinder unbinder;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.rl_no_article_alert)
    RelativeLayout mLytEmptyView;

    @BindView(R.id.ll_toolbar)
    public RelativeLayout ll_toolbar;

    @Nullable
    @BindView(R.id.title_image)
    public ImageView title_image;

    @Nullable
    @BindView(R.id.toolbar_back_image)
    public ImageView toolbar_back_image;

    @Nullable
    @BindView(R.id.toolbar_search_image)
    public ImageView toolbar_search_image;

    @Nullable
    @BindView(R.id.v_line)
    public View v_line;

    @Nullable
    @BindView(R.id.widget_toolbar)
    public Toolbar widget_toolbar;

    @Nullable
    @BindView(R.id.tv_Logo)
    public TextView tv_Logo;

    /**
     * For each emission or error, the callback runs once on the main thread. An error or a retCode
     * of 505 gives it a fresh empty AtlasNewsInfo; otherwise it gets the response body, which may
     * be null.
     */
    public static void atlasNewsRequest(String atlasId,final AtlasNewsCallback callback){
        MainApplication
                .apiService
                .getAtlasNews(atlasId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity<AtlasNewsInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onNext(new AtlasNewsInfo());
                    }

                    @Override
                    public void onNext(ResponseEntity<AtlasNewsInfo> newsInfoResponseEntity) {
                        if (newsInfoResponseEntity.getRetCode() == 505) {
                            callback.onNext(new AtlasNewsInfo());
                        } else {
                            callback.onNext(newsInfoResponseEntity.getBody());
                        }
                    }
                });
    }

    public interface AtlasNewsCallback{
        void onNext(AtlasNewsInfo bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitle("晨星资讯-图集");
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // 1-based page number shown in the caption and reported to analytics.
                int realPosition = pos + 1;
                AnalyticsEvents.sendEvent("PhotosList",String.valueOf(realPosition));
                // With N pictures, pages 0 to N-1 are pictures, so pos == N can only be the extra
                // page after them; for N = 5 that is pos 5.
                if (pos == getFragments().size()) {
                    // past the last picture: remember and hide the caption, show the toolbar
                    mTvContent.setTag(mTvContent.getMaxLines());
                    mTvContent.setMaxLines(0);
                    ll_toolbar.setTag(ll_toolbar.getVisibility());
                    ll_toolbar.setVisibility(View.VISIBLE);
                    return;
                }
                if (mTvContent == null) return;
                // Restores the line limit and toolbar visibility saved on the extra page; clearing
                // each tag makes sure the restore happens only once.
                if (mTvContent.getTag() != null) {
                    mTvContent.setMaxLines((int) mTvContent.getTag());
                    mTvContent.setTag(null);
                }
                if (ll_toolbar.getTag() != null) {
                    ll_toolbar.setVisibility((int) ll_toolbar.getTag());
                    ll_toolbar.setTag(null);
                }
                // Every page below the picture count is assumed to be a BasePhotoFragment whose
                // info is an AtlasDetail.Contents.
                AtlasDetail.Contents bean = (AtlasDetail.Contents) ((BasePhotoFragment) getFragments().get(pos)).getBeanViewInfo();
                if (bean != null) {
                    // The number is enlarged to 20dp, and the click span applies only to the last
                    // appended part, the source. Page 3 of 8 reads "3/8   text" followed by the
                    // source.
                    mTvContent.setText(new SpanUtils().append("" + realPosition).setFontSize(SizeUtils.dp2px(20))
                            .append("/" + getFragments().size() + "   " + bean.getContent())
                            .append(newsInfo.getDetail().getSource()).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // With an empty origin URL, tapping the source does nothing.
                            if (!TextUtils.isEmpty(newsInfo.getDetail().getOriginUrl())) {
                                Intent mIntent = new Intent(CustomActivity.this, H5Activity.class);
                                mIntent.putExtra("messageUrl", newsInfo.getDetail().getOriginUrl());
                                startActivity(mIntent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in white, without underline or shadow, so it matches
                            // the caption.
                            ds.setColor(Color.WHITE);
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }).create());
                    // LinkMovementMethod is what delivers taps to the ClickableSpan; the
                    // transparent highlight removes the colored flash on press.
                    mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener only reports later page changes, so the starting page's caption is filled
        // after a 400 ms delay.
        WeakContextHandler.getInstance(this).postDelayed(() -> updatePageIndicator(), 400);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets UMShareAPI receive the result of the share screen started by shareDetail.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews(){
        unbinder = ButterKnife.bind(this);
        initToolbar();
    }

    /**
     * Besides setting up the toolbar, it gives the toolbar and caption black backgrounds at alpha
     * 30 and 20 out of 255. mutate() keeps these alpha changes from reaching other views that
     * share the same drawable.
     */
    private void applyTitle(String title){
        toolbar_back_image.setVisibility(View.VISIBLE);
        toolbar_back_image.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        title_image.setVisibility(View.GONE);
        toolbar_search_image.setVisibility(View.VISIBLE);
        toolbar_search_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_top_white));
        toolbar_search_image.setOnClickListener(v->{
            shareDetail(v);
        });
        tv_Logo.setText(title);
        tv_Logo.setTextColor(getResources().getColor(R.color.white));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.black));

        ll_toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        mTvContent.setBackgroundColor(getResources().getColor(R.color.black));

        ll_toolbar.getBackground().mutate().setAlpha(30);
        widget_toolbar.getBackground().mutate().setAlpha(30);
        mTvContent.getBackground().mutate().setAlpha(20);
    }
    private void shareDetail(View v) {
        AnalyticsEvents.sendEvent("Photos_ShareIcon");
        // Shares using the title, description, image and id from the loaded set's details.
        ShareHelper.sharePhotos(CustomActivity.this, newsInfo.getDetail().getTitle(), newsInfo.getDetail().getShareDesc(), newsInfo.getDetail().getShareImgUrl(), newsInfo.getDetail().getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No pictures: the empty-article view is shown and sharing is hidden.
        if (getFragments().size() == 0) {
            mLytEmptyView.setVisibility(View.VISIBLE);
            toolbar_search_image.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if setContentView never ran.
        if(unbinder!=null) unbinder.unbind();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding right after the layout is set means every caller of setContentView gets its
        // fields bound.
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_custom_preview;
    }

    private void updatePageIndicator() {
        if (getViewPager() == null) return;
        int pos = getViewPager().getCurrentItem();
        // With no pictures the caption is left unchanged.
        if (getFragments().size() > 0) {
            AtlasDetail.Contents bean = (AtlasDetail.Contents) ((BasePhotoFragment) getFragments().get(pos)).getBeanViewInfo();
            if (bean != null) {
                int realPosition = pos + 1;
                mTvContent.setText(new SpanUtils().append("" + realPosition).setFontSize(SizeUtils.dp2px(20))
                        .append("/" + getFragments().size() + "   " + bean.getContent())
                        .append(newsInfo.getDetail().getSource()).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(newsInfo.getDetail().getOriginUrl())) {
                            Intent mIntent = new Intent(CustomActivity.this, H5Activity.class);
                            mIntent.putExtra("messageUrl", newsInfo.getDetail().getOriginUrl());
                            startActivity(mIntent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.WHITE);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }).create());
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
                // Raises the caption background's alpha to 60 out of 255, up from the 20 set in
                // applyTitle.
                mTvContent.getBackground().setAlpha(60);
            }
        }
    }

    @Optional
    @OnClick(R.id.toolbar_back_image)
    public void back(){
        AnalyticsEvents.sendEvent("Photos_Back");
        mTvContent.setVisibility(View.GONE);
        ll_toolbar.setVisibility(View.GONE);
        transformOut();
    }

    public RelativeLayout getLlToolbar() {
        return ll_toolbar;
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    /**
     * Both views are optional bindings, so each is null-checked; this clears the toolbar's own
     * title and hides the divider line.
     */
    protected void initToolbar() {
        if (widget_toolbar!=null){
            widget_toolbar.setTitle("");
            if (v_line!=null){
                v_line.setVisibility(View.GONE);
            }
        }
    }
}
