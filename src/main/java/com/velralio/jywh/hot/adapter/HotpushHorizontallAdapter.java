/*
 * Shows HeadV2Info.BodyBean entries as horizontal cards with a blurred cover, topic, read count
 * and title, inflated from item_hot_push_horizontall. Views are reached through WorkViewHolder's
 * ButterKnife fields. Each bind sets a click listener that passes the view and position to the
 * base adapter's onItemClickListener.
 */
package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.velralio.jywh.hot.entity.HeadV2Info;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.transform.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HotpushHorizontallAdapter extends BaseRecyclerViewAdapter<HeadV2Info.BodyBean> {

    public HotpushHorizontallAdapter(Activity context, List<HeadV2Info.BodyBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hot_push_horizontall, parent, false);
        return new WorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;
        // A new listener is set on every bind and captures that bind's position.
        // onItemClickListener is called with no null check, so it must be set before the first
        // tap.
        workViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, position);
            }
        });
        HeadV2Info.BodyBean bodyBean = list.get(position);
        // The fallback image is used when there is no image or the first image URL is empty. Type 6 gets the
        // user-photo drawable and every other type gets the other one.
        int default_icon = bodyBean.getType() == 6 ? R.drawable.disclose_default_user_photo2 : R.drawable.kuaixun;
        // The image load is skipped when isActivityExist returns false for the context, but the
        // text fields below are still set.
        if (CommonUtils.isActivityExist(mContext)) {
            Glide.with(mContext)
                    .load(!bodyBean.getImg().isEmpty() && !TextUtils.isEmpty(bodyBean.getImg().get(0)) ? bodyBean.getImg().get(0) : default_icon)
                    .apply(new RequestOptions()
                            .placeholder(BitmapUtils.getRandomImg())
                            .error(BitmapUtils.getRandomImg())
                            .centerCrop()
                            .transform(new BlurTransformation(mContext)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(workViewHolder.iv_photo);
        }
        workViewHolder.tv_topictitle.setText("#" + bodyBean.getTopicName() + "#");
        // Concatenating with "" turns the count into its decimal text; 1200 shows as "1200".
        workViewHolder.tv_read_num.setText(bodyBean.getReadCount() + "");
        workViewHolder.tv_info.setText(bodyBean.getTitle());
    }

    public static class WorkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_info)
        TextView tv_info;
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.tv_topictitle)
        TextView tv_topictitle;
        @BindView(R.id.tv_read_num)
        TextView tv_read_num;

        public WorkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
