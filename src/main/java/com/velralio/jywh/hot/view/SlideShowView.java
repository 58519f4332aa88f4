/*
 * Shows a horizontally paged carousel of HotBanner items inside a frame layout, using
 * MZBannerView. The full constructor inflates the layout, sets up the pager and starts playback
 * only when it gets a non-empty banner list; otherwise no child views exist and startPlay and
 * stopPlay do nothing. SlideBannerHolder fills each page, loading images through Glide and routing
 * taps to onBannerClick, which opens a screen chosen by ActivityRouter and logs an analytics
 * event. release pauses playback and drops the list, after which taps are ignored.
 */
package com.velralio.jywh.hot.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.HotBanner;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.CommonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class SlideShowView extends FrameLayout {

    private MZBannerView bannerView;
    private ViewPager viewPager;
    public List<HotBanner> banners;
    private AppCompatActivity activity;
    // Badge icons indexed by the banner's image type; 0 means no badge.
    int[] bannerIcons = {0,
            R.drawable.zaobao,
            R.drawable.coffee,
            R.drawable.yedu,
            R.drawable.yuanchuang,
            R.drawable.shendu,
            R.drawable.dujia,
            R.drawable.redian,
            R.drawable.tufa,
            R.drawable.wanbao,
            R.drawable.yinpin,
            R.drawable.shipin};

    public SlideShowView(Activity context) {
        this(context, null);
    }

    /**
     * Passes a null banner list, so a view built this way inflates nothing and never plays.
     */
    public SlideShowView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public SlideShowView(Activity context, AttributeSet attrs, int defStyleAttr, List<HotBanner> banners) {
        super(context, attrs, defStyleAttr);
        // The cast fails with a ClassCastException if the Activity passed in is not an
        // AppCompatActivity.
        this.activity = (AppCompatActivity) context;
        this.banners = banners;
        // The null case and the empty case both skip setup, which leaves bannerView null.
        if (banners != null && banners.size() > 0) {

            initView();
            startPlay();

        }

    }

    private void initView() {

        LayoutInflater.from(activity).inflate(R.layout.layout_slideshow, this, true);
        bannerView = (MZBannerView) findViewById(R.id.banner);
        viewPager = bannerView.getViewPager();
        // The cast assumes the pager's parent is a RelativeLayout; the two margins inset the pager
        // by 20dp from each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.leftMargin = SizeUtils.dp2px(20);
        layoutParams.rightMargin = SizeUtils.dp2px(20);
        viewPager.setLayoutParams(layoutParams);
        bannerView.setIndicatorVisible(false);

        // The lambda gives the library a factory, and each call returns a new SlideBannerHolder
        // with its own view references.
        bannerView.setPages(banners, () -> createHolder());

        // Passing null clears any page transformer, so pages slide without a custom effect.
        viewPager.setPageTransformer(true, null);

    }

    private SlideBannerHolder createHolder() {
        return new SlideBannerHolder();
    }

    class SlideBannerHolder implements MZViewHolder<HotBanner> {
        private ImageView slideImage,backgroundImage;
        ImageView gifImage;
        TextView contentText, zaobaoText;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_slide, null);
            slideImage = view.findViewById(R.id.iv_slide);
            backgroundImage = view.findViewById(R.id.iv_bg);

            gifImage = view.findViewById(R.id.iv_gif);
            contentText = view.findViewById(R.id.tv_content);
            zaobaoText = view.findViewById(R.id.tv_zaobao);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HotBanner data) {

            // Image and text setup is skipped when the activity no longer exists, but the click
            // listener at the end is still attached.
            if (CommonUtils.isActivityExist(activity)) {
                // Shows a random local image while loading and on failure; the picture is
                // center-cropped and its corners are rounded with a radius of 22 pixels.
                GlideWrapper.with(activity)
                        .load(data.getImgUrl())
                        .placeholder(BitmapUtils.getRandomImg())
                        .error(BitmapUtils.getRandomImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transforms(new CenterCrop(), new RoundedCorners(22))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(slideImage);


                GlideWrapper.with(activity)
                        .load(Integer.valueOf(R.drawable.bannerwenzi))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transforms(new CenterCrop(), new RoundedCorners(22))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(backgroundImage);

                int imgType = data.getImgType();
                contentText.setText(data.getTitle());
                // Both views are hidden first so that a page without a badge does not keep one
                // left by earlier data; zaobaoText is never shown again in this method.
                gifImage.setVisibility(View.GONE);
                zaobaoText.setVisibility(View.GONE);

                // imgType indexes bannerIcons, so only 1 to 11 show a badge: imgType 2 loads
                // bannerIcons[2], while any value above 11 or below 0 throws
                // ArrayIndexOutOfBoundsException.
                if (imgType != 0) {
                    gifImage.setVisibility(View.VISIBLE);
                    if (CommonUtils.isActivityExist(activity)) {
                        Glide.with(activity)
                                .load(Integer.valueOf(bannerIcons[imgType]))
                                .apply(new RequestOptions().fitCenter())
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(gifImage);
                    }
                }
            }
            slideImage.setOnClickListener(v -> onBannerClick(data, v));
        }
    }


    private void onBannerClick(HotBanner data, View v) {
        // Taps do nothing after release has set banners to null, or when the banner's jumpType is
        // 0.
        if ( banners != null) {
            if (data.getJumpType() != 0) {
                String type = data.getType();
                Intent intent = ActivityRouter.getintent(activity, type);
                // When the router returns null, no screen is started and no event is logged.
                if (intent != null) {
                    int id = data.getJumpId();
                    // The same jump id goes under several keys, as a String for the first two and
                    // as an int for the rest, so the opened screen finds it under whichever key
                    // and type it reads; id 42 is stored as "42" and as 42.
                    intent.putExtra("article_id", String.valueOf(id));
                    intent.putExtra("video_id", String.valueOf(id));
                    intent.putExtra("audio_id", id);
                    intent.putExtra("project_id", id);
                    intent.putExtra("ID", id);
                    intent.putExtra("ID", id);
                    activity.startActivity(intent);
                    // getCurrentItem is 0-based, so the label adds 1: a tap on the first page is
                    // reported as 1, followed by the banner type.
                    AnalyticsEvents.sendEvent("Home_Slide", String.format("第%s条%s", viewPager.getCurrentItem() + 1, data.getType()));
                }
            }
        }
    }

    /**
     * bannerView is kept, so startPlay can still resume paging after this, but taps no longer
     * navigate.
     */
    public void release() {
        stopPlay();
        banners = null;
    }

    public void startPlay() {
        if (bannerView != null) {
            bannerView.start();
        }
    }

    public void stopPlay() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

}
