/*
 * Binds each Manuscript in the hot feed to a row layout chosen by its item type, using the
 * type-to-layout table that BaseMultiItemQuickAdapter holds and the constructor fills in. convert
 * switches on the holder's view type. Article rows build their image strip at bind time and choose
 * a divider from the previous row's type; audio, video and photo rows fill in text and register
 * child clicks; types 4, 8 and 11 each put a fresh nested BaseQuickAdapter over the item's
 * sub-list onto a horizontal RecyclerView. A tap in a nested list builds an Intent through
 * ActivityRouter from the sub-item's type, starts it, and sends an analytics event with the
 * 1-based position. Every image goes through loadImage or loadCircleAvatar except the type 5
 * photo, which calls Glide directly.
 */
package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.transform.RoundedCornerTransform;
import com.velralio.jywh.widgets.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.starrysky.manager.MusicManager;

import java.util.List;
import java.util.Locale;

/**
 * mContext is cast to Activity in several binds, so the adapter must be attached where its context
 * is an Activity, or those casts throw ClassCastException.
 */
public class HotPageAdapter extends BaseMultiItemQuickAdapter<Manuscript, BaseViewHolder> {

    // view ids given to the three images of a multi-photo item
    int[] id = new int[]{R.id.view1, R.id.view3, R.id.view2};

    /**
     * Passing null to super starts the adapter with no data until items are supplied through the
     * base adapter. The ten registered types are the ones convert's switch handles, and any other
     * type reaches the empty default branch.
     */
    public HotPageAdapter() {
        super(null);
        addItemType(0, R.layout.item_hot_push_article);
        addItemType(1, R.layout.item_hot_push_article);
        addItemType(2, R.layout.item_audioview);
        addItemType(3, R.layout.item_videoview);
        addItemType(4, R.layout.horizontalllistview);
        addItemType(5, R.layout.item_hot_push_dating);
        addItemType(6, R.layout.item_hot_page_coffee);
        addItemType(7, R.layout.item_hot_page_photos);
        addItemType(8, R.layout.originalhorizontalllistview);
        addItemType(11, R.layout.block_chain_horizontall_list_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Manuscript item) {
        // Dispatch uses the holder's view type, while the divider logic further down compares the
        // neighbouring items' getType() values.
        switch (helper.getItemViewType()) {
            case 11:
                // get(0) is called without a check, so a type 11 item needs at least one image
                // URL, or IndexOutOfBoundsException is thrown.
                loadImage(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.top_icon));
                // Formatting with %s turns a null title into the text "null" instead of throwing.
                helper.setText(R.id.mainTitle, String.format("%s", item.getTitle()));
                bindSubjectList(helper.getView(R.id.rcv_subject), item);
                break;
            // There is no break here, so after the item is marked, control falls through into case
            // 0.
            case 1:
                // type 1 is a news flash; it shares the article layout with type 0
                item.setNewsFlash(true);
            case 0:
                // lyt_images is cleared first, so a recycled holder does not keep the images from
                // its earlier binding.
                LinearLayout images = helper.getView(R.id.lyt_images);
                images.removeAllViews();
                // With two or more URLs the images sit side by side in lyt_images and img_one is
                // hidden; with exactly one, img_one shows it. An empty list reaches get(0) in the
                // else branch and throws.
                if (item.getImg().size() > 1) {
                    for (int i = 0; i < item.getImg().size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each image gets its own copy of the container's LayoutParams, so weight,
                        // gravity and margin changes stay on the image.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) images.getLayoutParams());
                        linearParams.weight = 1.0f;
                        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Only index 2 gets no right margin. With two images the second keeps its
                        // 5dp margin, and with four images indexes 0, 1 and 3 all keep it.
                        linearParams.rightMargin = i == 2 ? 0 : SizeUtils.dp2px(5);
                        images.addView(imageView, linearParams);
                        loadImage(item.getId(), item.getImg().get(i), imageView);
                    }
                    // BaseViewHolder.setGone takes a visibility flag, so false hides img_one and
                    // true shows it.
                    helper.setGone(R.id.img_one, false);
                } else {
                    helper.setGone(R.id.img_one, true);
                    loadImage(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.img_one));
                }
                ArticleHelper.setAudioOrVideo(helper.itemView, item.getVideoAndAudioFlag());
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_topictitle, String.format("#%s#", item.getTopicName()));
                // The label shows only for a non-empty origin tag, and the same check guards the
                // styling. Whenever the tag is set, getColor() must hold a string that
                // Color.parseColor accepts, such as "#RRGGBB", or parseColor throws.
                helper.setGone(R.id.type_lable, !TextUtils.isEmpty(item.getOriginTag()));
                if (!TextUtils.isEmpty(item.getOriginTag())) {
                    TextView type_lable = helper.getView(R.id.type_lable);
                    type_lable.setText(item.getOriginTag());
                    // A new GradientDrawable on each bind draws a 1px outline in the tag colour,
                    // with 5px corners and no fill.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(5.0f);
                    gradientDrawable.setStroke(1, Color.parseColor(item.getColor()));
                    type_lable.setBackgroundDrawable(gradientDrawable);
                    type_lable.setTextColor(Color.parseColor(item.getColor()));
                }
                // Headers (banner and news flash share one header layout) are taken off, so
                // position indexes getData() directly. Example: with the header, adapter position 3
                // gives data index 2, and the item before it is at index 1.
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                // The first data row hides v_line and has no top padding.
                if (position == 0) {
                    helper.setGone(R.id.v_line, false);
                    helper.itemView.setPadding(0, 0, 0, 0);
                } else if (position > 0 && position < getData().size()) {
                    if (getItem(position - 1).getType() == 0 || getItem(position - 1).getType() == 1) {
                        helper.setGone(R.id.v_line, true);
                        helper.itemView.setPadding(0, 0, 0, 0);
                    } else {
                        helper.setGone(R.id.v_line, false);
                        helper.itemView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
                    }
                }
                break;
            case 2:
                // The avatar is circle-cropped, while every other image in this adapter gets
                // rounded corners.
                loadCircleAvatar(item.getId(), item.getTopicHead(), (ImageView) helper.getView(R.id.user_head));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_name, String.format("#%s#", item.getTopicName()));
                // The share area is shown only while the item's audio share switch is on.
                helper.setGone(R.id.ll_share, item.isAudioShareSwitch());
                // The clicks on share and control go to the base adapter's item-child click
                // listener, which is set outside this class.
                helper.addOnClickListener(R.id.ll_share);
                helper.addOnClickListener(R.id.control);
                // The control's state comes from whether MusicManager reports this item id as the
                // track now playing, so a rebind after a playback change brings it up to date.
                ArticleHelper.setControl2((Activity) mContext, helper.getView(R.id.control),
                        MusicManager.getInstance().isCurrMusicIsPlaying(item.getId()));
                break;
            case 3:
                loadCircleAvatar(item.getId(), item.getTopicHead(), (ImageView) helper.getView(R.id.user_head));
                // The video cover reads get(0) without a check, so a type 3 item needs at least
                // one image URL.
                loadImage(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.videoimageview));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_name, String.format("#%s#", item.getTopicName()));
                helper.setGone(R.id.ll_share, item.isVideoShareSwitch());
                helper.addOnClickListener(R.id.ll_share);
                break;
            case 8:
                // The nested list's rows show the publish time instead of the topic, and a tap in
                // it reports the Home_Original event.
                bindOriginalList(helper.getView(R.id.rcv_original), item);
                break;
            case 4:
                // Types 4 and 11 both fill rcv_subject with the same row layout. Type 4 adds a
                // fixed prefix to the title and has no top icon.
                helper.setText(R.id.mainTitle, String.format("专题 · %s", item.getTitle()));
                bindHorizontalList(helper.getView(R.id.rcv_subject), item);
                break;
            case 5:
                // Unlike loadImage, this uses the fixed dating_photo_bg drawable for both
                // placeholder and error, and fades in. It reads get(0), so a type 5 item needs at
                // least one image URL.
                Glide.with(mContext)
                        .load(item.getImg().get(0))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.dating_photo_bg)
                                .error(R.drawable.dating_photo_bg)
                                .centerCrop()
                                .transform(new RoundedCornerTransform(mContext)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into((ImageView) helper.getView(R.id.dating_photo));
                helper.setText(R.id.dating_title, item.getTitle());
                helper.setText(R.id.dating_location, item.getLocation());
                helper.setText(R.id.dating_cotent, item.getSummary());
                break;
            case 6:
                // The pager's tag holds the sub-list last given to its adapter.
                HorizontalInfiniteCycleViewPager horizontalViewPager = helper.getView(R.id.vp_coffee);
                List<Manuscript> imagUrls = (List<Manuscript>) horizontalViewPager.getTag();
                // The adapter is rebuilt only when there is none yet, or when the new sub-list
                // differs in size or lacks an old entry under containsAll, which depends on
                // Manuscript.equals. Rebinding the same content therefore keeps the pager and its
                // current page. The null-adapter test comes first, so a pager with no tag yet
                // never reaches imagUrls.size().
                if (horizontalViewPager.getAdapter() == null
                        || imagUrls.size() != item.getSubList().size()
                        || !item.getSubList().containsAll(imagUrls)) {
                    horizontalViewPager.setAdapter(new ManuscriptPagerAdapter(mContext, item.getSubList()));
                    horizontalViewPager.setTag(item.getSubList());
                }
                // A tap on the header area goes out as a child click, not as a click on the pager.
                helper.addOnClickListener(R.id.chashuijian_top_view);
                break;
            case 7:
                helper.setText(R.id.tv_content, item.getTitle());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_tip, String.format("#%s#", item.getTopicName()));
                // Exactly one of the two layouts is visible: lyt_big_photo when isBigPhoto() is
                // true, lyt_photos otherwise.
                helper.setGone(R.id.lyt_big_photo, item.isBigPhoto());
                helper.setGone(R.id.lyt_photos, !item.isBigPhoto());
                helper.addOnClickListener(R.id.top_view);
                if (item.isBigPhoto()) {
                    loadImage(item.getId(), item.getImg().get(0), (ImageView) helper.getView(R.id.img_cover));
                    // The cover is tagged with index 0 under view_key, in the same way the
                    // three-image branch tags each of its images with its position.
                    helper.setTag(R.id.img_cover, R.id.view_key, 0);
                    // The photo count is formatted with the default locale, so its digits follow
                    // the device settings.
                    helper.setText(R.id.tv_photo_num, String.format(Locale.getDefault(), "%d张", item.getImageCount()));
                } else {
                    LinearLayout imgs = helper.getView(R.id.lyt_photos);
                    // The strip is emptied first, so a recycled holder doesn't add three more
                    // images and spacers to the ones from its last bind.
                    imgs.removeAllViews();
                    // The loop always adds three images and reads get(0) to get(2), so the list
                    // needs at least three URLs; any extra URLs are not shown.
                    for (int i = 0; i < 3; i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) imgs.getLayoutParams());
                        linearParams.weight = 1.0f;
                        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Each image's height is a third of the screen width less 40dp. For
                        // example, a 1080px screen at density 3 gives (1080 - 120) / 3 = 320px.
                        linearParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40)) / 3;
                        int pos = i;
                        imageView.setTag(R.id.view_key, pos);
                        imageView.setId(id[pos]);
                        imgs.addView(imageView, linearParams);
                        loadImage(item.getId(), item.getImg().get(i), imageView);
                        // A blank 5dp-wide View goes after the first two images only, leaving two
                        // gaps between three images. The spacers carry no weight, so the images
                        // split the remaining width equally.
                        if (i < 2) {
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(SizeUtils.dp2px(5), ViewGroup.LayoutParams.MATCH_PARENT);
                            View view = new View(mContext);
                            imgs.addView(view, params);
                        }
                    }
                }
                helper.addOnClickListener(R.id.tv_share);
                break;
            default:
                break;
        }
    }

    /**
     * Each bind makes a new adapter over the sub-list and runs initRecyclerView again, so a
     * recycled row drops the previous item's list. A sub-item with no images passes null to
     * loadImage, and Glide then shows the error drawable, since no fallback is set.
     */
    private void bindHorizontalList(View view, Manuscript item) {
        RecyclerView recyclerView = (RecyclerView) view;
        ArticleHelper.initRecyclerView((Activity) mContext, recyclerView);
        BaseQuickAdapter<Manuscript, BaseViewHolder> adapter = new BaseQuickAdapter<Manuscript, BaseViewHolder>(R.layout.item_hot_push_horizontall, item.getSubList()) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Manuscript manuscript) {
                loadImage(manuscript.getId(), manuscript.getImg().isEmpty() ? null : manuscript.getImg().get(0), (ImageView) baseViewHolder.getView(R.id.iv_photo));
                baseViewHolder.setText(R.id.tv_info, manuscript.getTitle());
                baseViewHolder.setText(R.id.tv_read_num, String.valueOf(manuscript.getReadCount()));
                baseViewHolder.setText(R.id.tv_topictitle, String.format("#%s#", manuscript.getTopicName()));
            }
        };
        recyclerView.setAdapter(adapter);
        // The position is the index within the nested list, not in the feed.
        adapter.setOnItemClickListener((adapter1, view1, position) -> onSpecialArticleClick(adapter1, view1, position));
    }

    /**
     * Unlike the other two strips, this one reads get(0) with no empty check, so every sub-item
     * needs an image URL.
     */
    private void bindOriginalList(View view, Manuscript item) {
        RecyclerView recyclerView = (RecyclerView) view;
        ArticleHelper.initRecyclerView((Activity) mContext, recyclerView);
        BaseQuickAdapter<Manuscript, BaseViewHolder> adapter = new BaseQuickAdapter<Manuscript, BaseViewHolder>(R.layout.item_hot_original_horizontall, item.getSubList()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Manuscript manuscript) {
                loadImage(manuscript.getId(), manuscript.getImg().get(0), (ImageView) baseViewHolder.getView(R.id.iv_photo));
                baseViewHolder.setText(R.id.tv_info, manuscript.getTitle());
                baseViewHolder.setText(R.id.tv_read_num, String.valueOf(manuscript.getReadCount()));
                // The last three characters of the publish time are cut off; a 19-character value
                // shows its first 16. A value shorter than three characters throws
                // StringIndexOutOfBoundsException.
                baseViewHolder.setText(R.id.tv_topictitle, manuscript.getPubTime().substring(0, manuscript.getPubTime().length() - 3));
                // setVisible hides with INVISIBLE, not GONE, so a missing label still takes up its
                // space in the row.
                baseViewHolder.setVisible(R.id.type_lable, !TextUtils.isEmpty(manuscript.getOriginTag()));
                if (!TextUtils.isEmpty(manuscript.getOriginTag())) {
                    TextView type_lable = baseViewHolder.getView(R.id.type_lable);
                    type_lable.setText(manuscript.getOriginTag());
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(3.0f);
                    gradientDrawable.setStroke(1, Color.parseColor(manuscript.getColor()));
                    type_lable.setBackgroundDrawable(gradientDrawable);
                    type_lable.setTextColor(Color.parseColor(manuscript.getColor()));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> onOriginalArticleClick(adapter1, view1, position));
    }

    /**
     * The row binding matches bindHorizontalList; only the click handler differs, and that handler
     * reports the same Home_SpecialArticle event.
     */
    private void bindSubjectList(View view, Manuscript item) {
        RecyclerView recyclerView = (RecyclerView) view;
        ArticleHelper.initRecyclerView((Activity) mContext, recyclerView);
        BaseQuickAdapter<Manuscript, BaseViewHolder> adapter = new BaseQuickAdapter<Manuscript, BaseViewHolder>(R.layout.item_hot_push_horizontall, item.getSubList()) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Manuscript manuscript) {
                loadImage(manuscript.getId(), manuscript.getImg().isEmpty() ? null : manuscript.getImg().get(0), (ImageView) baseViewHolder.getView(R.id.iv_photo));
                baseViewHolder.setText(R.id.tv_info, manuscript.getTitle());
                baseViewHolder.setText(R.id.tv_read_num, String.valueOf(manuscript.getReadCount()));
                baseViewHolder.setText(R.id.tv_topictitle, String.format("#%s#", manuscript.getTopicName()));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> onSubjectItemClick(adapter1, view1, position));
    }

    /**
     * The route comes from the sub-item's type as a string; for example, type 2 gives "2". The id
     * is put under three keys so the screen that opens finds it under its own key. The event value
     * is 1-based, so position 0 is sent as "1".
     */
    private void onSpecialArticleClick(BaseQuickAdapter<Manuscript, BaseViewHolder> adapter, View view, int position) {
        Manuscript manuscript = adapter.getItem(position);
        Intent intent = ActivityRouter.getintent(mContext, manuscript.getType() + "");
        intent.putExtra("article_id", manuscript.getId());
        // Audio and video rows in a strip read their own id keys; AudioActivity parses a String
        // audio_id when no int is given.
        intent.putExtra("video_id", manuscript.getId());
        intent.putExtra("audio_id", manuscript.getId());
        mContext.startActivity(intent);
        AnalyticsEvents.sendEvent("Home_SpecialArticle", String.valueOf(position + 1));
    }

    /**
     * This works like onSpecialArticleClick but reports the Home_Original event.
     */
    private void onOriginalArticleClick(BaseQuickAdapter<Manuscript, BaseViewHolder> adapter, View view, int position) {
        Manuscript article = adapter.getItem(position);
        Intent intent = ActivityRouter.getintent(mContext, article.getType() + "");
        intent.putExtra("article_id", article.getId());
        // Audio and video rows in a strip read their own id keys; AudioActivity parses a String
        // audio_id when no int is given.
        intent.putExtra("video_id", article.getId());
        intent.putExtra("audio_id", article.getId());
        mContext.startActivity(intent);
        AnalyticsEvents.sendEvent("Home_Original", String.valueOf(position + 1));
    }

    /**
     * This matches onSpecialArticleClick step by step, including its event name.
     */
    private void onSubjectItemClick(BaseQuickAdapter<Manuscript, BaseViewHolder> adapter, View view, int position) {
        Manuscript article = adapter.getItem(position);
        Intent intent = ActivityRouter.getintent(mContext, article.getType() + "");
        intent.putExtra("article_id", article.getId());
        // Audio and video rows in a strip read their own id keys; AudioActivity parses a String
        // audio_id when no int is given.
        intent.putExtra("video_id", article.getId());
        intent.putExtra("audio_id", article.getId());
        mContext.startActivity(intent);
        AnalyticsEvents.sendEvent("Home_SpecialArticle", String.valueOf(position + 1));
    }

    /**
     * With DiskCacheStrategy.ALL, Glide keeps both the source data and the circle-cropped result
     * on disk. Placeholder and error each get their own call to getRandomImg.
     */
    private void loadCircleAvatar(String id, String img, ImageView imageView) {
        Glide.with(mContext)
                .load(img)
                .apply(new RequestOptions()
                        .placeholder(BitmapUtils.getRandomImg())
                        .error(BitmapUtils.getRandomImg())
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * Applies the two transforms in order, with RoundedCorners given 5. The id parameter is not used.
     */
    private void loadImage(String id, String img, ImageView imageView) {
        // CenterCrop runs first, so the 5px corners are cut from the bitmap already cropped to the
        // view's size.
        GlideWrapper.with(mContext).load(img)
                .placeholder(BitmapUtils.getRandomImg())
                .error(BitmapUtils.getRandomImg())
                .transforms(new CenterCrop(), new RoundedCorners(5))
                .into(imageView);
    }
}
