package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.jinrong.common.base.baseRecycleView.BaseRecyclerViewAdapter;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.entity.SpecialMoreInfo;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.ui.screen.ScreenUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists project entries, each row showing a title and up to three square thumbnails. A tap
 * notifies the optional item listener and then always opens ProjectDetailActivity for that entry.
 * Thumbnails are sized once from the screen width, and each ImageView remembers, through a view
 * tag, which entry id it last loaded for. This lets a rebind of the same entry skip a new Glide
 * request.
 */
public class ProjectMoreAdapter extends BaseRecyclerViewAdapter<SpecialMoreInfo.BodyBean> {
    /**
     * Side length in pixels of each thumbnail: the screen width minus 34dp, split three ways with
     * integer division, e.g. (1080 - 102) / 3 = 326 on a 1080px screen where 34dp is 102px.
     */
    int imageSize;

    public ProjectMoreAdapter(Activity context, List<SpecialMoreInfo.BodyBean> list) {
        super(context, list);
        this.imageSize = (ScreenUtils2.getScreenWidth(mContext) - ScreenUtils2.dip2px(mContext, 34.0F)) / 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;
        // getImages() must not return null, since its size is read below without a check.
        final SpecialMoreInfo.BodyBean item = getList().get(position);

        ArrayList<String> images = item.getImages();
        workViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
                }
                // Opening the detail page happens whether or not an item listener is set, and
                // after it has been notified.
                Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                intent.putExtra("project_id", item.getId());
                mContext.startActivity(intent);
            }
        });
        workViewHolder.tv_title.setText(item.getTitle());
        ImageView img_one = workViewHolder.img_one;
        ImageView img_two = workViewHolder.img_two;
        ImageView img_three = workViewHolder.img_three;
        // An empty image list hides all three thumbnails, so a recycled holder shows none of its
        // previous row's pictures.
        if (images.size() == 1) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.INVISIBLE);
            img_three.setVisibility(View.INVISIBLE);
            loadImage(item.getId(), img_one, images.get(0));
        } else if (images.size() == 2) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.INVISIBLE);
            loadImage(item.getId(), img_one, images.get(0));
            loadImage(item.getId(), img_two, images.get(1));
        } else if (images.size() >= 3) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            loadImage(item.getId(), img_one, images.get(0));
            loadImage(item.getId(), img_two, images.get(1));
            loadImage(item.getId(), img_three, images.get(2));
        } else {
            img_one.setVisibility(View.INVISIBLE);
            img_two.setVisibility(View.INVISIBLE);
            img_three.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_projectmore, parent, false);
        return new WorkViewHolder(view);
    }


    /**
     * 加载图片
     */
    private void loadImage(String id, ImageView view, String url) {
        // Skips the request when this view was already loaded for the same entry id; the id must
        // be non-null because equals is called on it.
        if (!id.equals(view.getTag(R.id.image_tag))) {
            // When the activity check fails, the method returns before setting the tag, so a later
            // bind will try again.
            if (!CommonUtils.isActivityExist(mContext)) return;
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(BitmapUtils.getRandomImg()) /*占位图*/
                    .error(BitmapUtils.getRandomImg())/*报错时显示图片*/
                    .centerCrop().override(imageSize, imageSize);
            Glide.with(mContext).load(url).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade()).into(view);
            // The tag is set after the request is issued, so it marks the entry requested for this
            // view, not a finished load.
            view.setTag(R.id.image_tag, id);
        }
    }


    public static class WorkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.img_one)
        ImageView img_one;
        @BindView(R.id.img_two)
        ImageView img_two;
        @BindView(R.id.img_three)
        ImageView img_three;

        /**
         * The same view as itemView, used as the click target in onBindViewHolder.
         */
        View rootView;

        public View getView() {
            return rootView;
        }


        public WorkViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Fills the @BindView fields from itemView; after this they refer to the row's title
            // and three image views.
            ButterKnife.bind(this, itemView);
        }
    }
}
