/*
 * Binds two kinds of feed rows from DiscloseInfo items. A post row shows the author, counts,
 * avatar and zero, one or many images. A topic row shows a vote bar, two side labels and a cover
 * picture. convert picks the branch from the row's view type, which the constructor maps to a
 * layout. Posts with several images get a nested grid RecyclerView whose columns and width depend
 * on the image count, and two lazily built spacing decorations are shared across all rows. Taps on
 * a grid image are re-sent through this adapter's own item click listener with the outer row's
 * position, so the host handles them like a tap on the row.
 */
package com.velralio.jywh.circle.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.utils.view.decoration.GridSpacingItemDecoration;
import com.velralio.jywh.widgets.VoteView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiscloseAdapter extends BaseMultiItemQuickAdapter<DiscloseInfo, BaseViewHolder> {

    /**
     * Pixel width fixed when the adapter is built: screen width less 30dp. For example, a 1080px
     * screen at density 3 gives 1080 - 90 = 990.
     */
    int contentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
    /**
     * Both decorations are created on first use and reused for every row, so the same instance can
     * later be found and removed from a recycled grid.
     */
    GridSpacingItemDecoration fourImageDecoration;//4张多图分割线
    GridSpacingItemDecoration threeImageDecoration;//其他张数多图分割线

    /**
     * Starts with no data; each type constant gets its own row layout.
     */
    public DiscloseAdapter() {
        super(null);
        addItemType(DiscloseInfo.MOREN, R.layout.item_disclose_article_more);
        addItemType(DiscloseInfo.TOPIC, R.layout.item_disclose_article_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscloseInfo item) {
        // Rows whose type matches neither case bind nothing.
        switch (helper.getItemViewType()) {
            case DiscloseInfo.MOREN:
                helper.setText(R.id.tv_name, item.getUser());
                // The title must be non-null, since it is trimmed here.
                helper.setText(R.id.tv_info, item.getTitle().trim());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_comment_num, String.valueOf(item.getCommentCount()));
                helper.setText(R.id.tv_location, item.getPhoneProvince());
                helper.setText(R.id.tv_like, String.valueOf(item.getLikeCount()));
                // tv_like taps go to the adapter's child click listener instead of the row click.
                helper.addOnClickListener(R.id.tv_like);
                // setGone shows the view when the flag is true, so the location is hidden only
                // when the province is null or empty.
                helper.setGone(R.id.tv_location, !TextUtils.isEmpty(item.getPhoneProvince()));
                helper.getView(R.id.tv_like).setSelected(item.isLiked());
                GlideWrapper.with(mContext).load(item.getUserHeadImgurl())
                        .placeholder(R.drawable.disclose_default_user_head)
                        .error(R.drawable.disclose_default_user_head)
                        .circleCrop()
                        .thumbnail(0.5f)
                        .into((ImageView) helper.getView(R.id.user_head));
                // A null list hides both image views. An empty list is not null, so it falls into
                // the grid branch and shows no cells.
                if (item.getImages() != null) {
                    helper.getView(R.id.img_one).setVisibility(item.getImages().size() == 1 ? View.VISIBLE : View.GONE);
                    helper.getView(R.id.rv_images).setVisibility(item.getImages().size() == 1 ? View.GONE : View.VISIBLE);
                    // CenterCrop runs before RoundedCorners, so the 8px corners are cut from the
                    // cropped frame.
                    if (item.getImages().size() == 1) {
                        GlideWrapper.with(mContext)
                                .load(item.getImages().get(0))
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(BitmapUtils.getRandomImg())
                                .transforms(new CenterCrop(), new RoundedCorners(8))
                                .into((ImageView) helper.getView(R.id.img_one));
                    } else {
                        // Rows are recycled, so width, layout manager and decoration are reset on
                        // every bind.
                        RecyclerView view = helper.getView(R.id.rv_images);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        int spanCount = 2;
                        GridSpacingItemDecoration itemDecoration;
                        // Four images form a 2x2 grid at two thirds of the content width, and the
                        // integer division runs first: 990 / 3 * 2 = 660. Every other count,
                        // including 0, 2 and 3, uses three columns at full width.
                        if (item.getImages().size() == 4) {
                            layoutParams.width = contentWidth / 3 * 2;
                            if (fourImageDecoration == null) {
                                fourImageDecoration = new GridSpacingItemDecoration(spanCount, 16, false);
                            }
                            itemDecoration = fourImageDecoration;
                        } else {
                            layoutParams.width = contentWidth;
                            if (threeImageDecoration == null) {
                                threeImageDecoration = new GridSpacingItemDecoration(3, 16, false);
                            }
                            itemDecoration = threeImageDecoration;
                            spanCount = 3;
                        }
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
                        view.setLayoutManager(layoutManager);
                        view.setLayoutParams(layoutParams);
                        // Both shared decorations are removed before the chosen one is added. This
                        // stops a recycled grid from keeping the other layout's spacing or
                        // stacking a second copy of the same one. Removing an absent or uncreated
                        // one leaves the list unchanged.
                        if (view.getItemDecorationCount() > 0) {
                            view.removeItemDecoration(fourImageDecoration);
                            view.removeItemDecoration(threeImageDecoration);
                            view.addItemDecoration(itemDecoration);
                        } else {
                            view.addItemDecoration(itemDecoration);
                        }
                        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_more_image) {

                            @Override
                            protected void convert(BaseViewHolder helper, String itemUrl) {
                                GlideWrapper.with(mContext)
                                        .load(itemUrl)
                                        .placeholder(BitmapUtils.getRandomImg())
                                        .error(BitmapUtils.getRandomImg())
                                        .transforms(new CenterCrop(), new RoundedCorners(8))
                                        .into((ImageView) helper.getView(R.id.image));
                            }
                        };
                        view.setAdapter(adapter);
                        // helper here is the outer row's holder, not the inner cell's, so the
                        // forwarded position is the post's.
                        adapter.setOnItemClickListener((adapter1, view1, position) -> dispatchImageItemClick(view, helper, adapter1, view1, position));
                        adapter.setNewData(item.getImages());
                    }
                } else {
                    helper.getView(R.id.img_one).setVisibility(View.GONE);
                    helper.getView(R.id.rv_images).setVisibility(View.GONE);
                }
                break;
            case DiscloseInfo.TOPIC:
                // The host tells these three taps apart by view id in its child click listener.
                helper.addOnClickListener(R.id.no_interest);
                helper.addOnClickListener(R.id.tv_positive);
                helper.addOnClickListener(R.id.tv_negative);
                ((VoteView) helper.getView(R.id.vote_view)).setPositiveTextFormat("正方%s人")
                        .setNegativeTextFormat("反方%s人")
                        .setVoteNum(item.getPositiveCount(), item.getNegativeCount());
                // The attitude buttons show only while idea is 2, before a side is voted.
                helper.setGone(R.id.lyt_attitude, item.getIdea() == 2);
                // The participant count is the sum of both votes; for example, 12 positive and 30
                // negative give 42.
                helper.setText(R.id.top_title, item.getTitle())
                        .setText(R.id.tv_positive, item.getPositive())
                        .setText(R.id.tv_negative, item.getNegative())
                        .setText(R.id.tv_participate, String.format("一 %S人参与了话题 一", item.getPositiveCount() + item.getNegativeCount()));
                // setVisible hides with INVISIBLE, so the badge keeps its space unless isTop is 1.
                helper.setVisible(R.id.tv_overhead, item.getIsTop() == 1);
                GlideWrapper.with(mContext)
                        .load(item.getImgUrl())
                        .error(BitmapUtils.getRandomImg())
                        .transforms(new CenterCrop())
                        .into((ImageView) helper.getView(R.id.top_bg));
                break;
        }
    }

    /**
     * Only rvImages and the outer holder are used; which image was tapped is not passed on. An
     * item click listener must be set on this adapter first, since it is called without a check.
     */
    private void dispatchImageItemClick(RecyclerView rvImages,
                                        BaseViewHolder helper,
                                        BaseQuickAdapter adapter,
                                        View view,
                                        int position) {
        // Subtracting headers turns the layout position into a data index: with one header,
        // position 3 maps to item 2.
        getOnItemClickListener().onItemClick(this, rvImages, helper.getLayoutPosition() - getHeaderLayoutCount());
    }
}
