/*
 * Shows manuscript cards as pages of a ViewPager: each page is inflated fresh when the pager asks
 * for a position, filled from that position's Manuscript, added to the container and returned as
 * the page key. Because the key is the page view itself, isViewFromObject is an equality check and
 * destroyItem simply removes that view. Tapping a page opens CoffeeActivity for the manuscript and
 * sends an analytics event with the 1-based position.
 */
package com.velralio.jywh.hot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.widgets.RoundedCornerTransform;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

/**
 * 茶水间
 */
public class ManuscriptPagerAdapter extends PagerAdapter {

    /**
     * Kept as the caller's reference; a null list yields zero pages.
     */
    private List<Manuscript> manuscripts;

    private Context context;

    public ManuscriptPagerAdapter(Context context, List<Manuscript> manuscripts) {
        this.manuscripts = manuscripts;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view, so it can be cast back and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return manuscripts == null ? 0 : manuscripts.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // just before returning.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_page_list_coffee, container, false);
        Manuscript manuscript = manuscripts.get(position);

        // Only the first image is used, so getImg() must be a non-empty list; the cover is
        // center-cropped and rounded on its top corners only, by 5dp converted to pixels.
        GlideWrapper.with(context).load(manuscript.getImg().get(0))
                .placeholder(BitmapUtils.getRandomImg()) /*占位图*/
                .error(BitmapUtils.getRandomImg())/*报错时显示图片*/
                .transforms(new CenterCrop(), new RoundedCornerTransform(SizeUtils.dp2px(5), 0, RoundedCornerTransform.Corner.TOP))
                .into((ImageView) view.findViewById(R.id.img_cover));
        // The author avatar is cropped to a circle and cached on disk in both original and
        // transformed form.
        Glide.with(context).load(manuscript.getTopicHead())
                .apply(new RequestOptions()
                        .placeholder(BitmapUtils.getRandomImg()) /*占位图*/
                        .error(BitmapUtils.getRandomImg())/*报错时显示图片*/
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into((ImageView) view.findViewById(R.id.img_avatar));
        // An empty or null title hides the content line instead of leaving blank space.
        view.findViewById(R.id.tv_content).setVisibility(TextUtils.isEmpty(manuscript.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(manuscript.getTitle());
        ((TextView) view.findViewById(R.id.tv_name)).setText(manuscript.getAuthorName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(manuscript.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_read_num)).setText(String.valueOf(manuscript.getReadCount()));
        // The lambda captures this page's manuscript and position, so each page reports its own
        // index.
        view.setOnClickListener(view1 -> openManuscript(manuscript, position, view1));
        container.addView(view);
        return view;
    }

    private void openManuscript(Manuscript manuscript, int position, View view1) {
        // The id is parsed with Integer.valueOf, so it must be a decimal integer string or a
        // NumberFormatException is thrown.
        CoffeeActivity.start(context, Integer.valueOf(manuscript.getId()));
        // The index is shown 1-based: position 0 fills %s with 1.
        AnalyticsEvents.sendEvent("HomeGossip_List", String.format("第%s条--首页茶水间", position + 1));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

}
