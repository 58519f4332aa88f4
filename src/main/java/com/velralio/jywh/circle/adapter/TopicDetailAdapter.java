/*
 * Binds each NoteInfo into one row showing the author, time, stance, content, location, like
 * count, avatar and cover image. The stance view is selected only when the stance text is "正方",
 * and like taps go to the adapter's child click listener.
 */
package com.velralio.jywh.circle.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.velralio.jywh.R;
import com.velralio.jywh.circle.entity.NoteInfo;
import com.velralio.jywh.glide.GlideWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicDetailAdapter extends BaseQuickAdapter<NoteInfo, BaseViewHolder> {

    public TopicDetailAdapter() {
        super(R.layout.item_topic_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteInfo item) {
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_standpoint, item.getIdea());
        // TextUtils.equals accepts null, so a missing stance simply stays unselected.
        helper.getView(R.id.tv_standpoint).setSelected(TextUtils.equals(item.getIdea(), "正方"));
        // The hot icon shows only when isHot is true, and it takes no space otherwise.
        helper.setGone(R.id.img_fire, item.isHot());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_location, item.getPhoneProvince());
        helper.setText(R.id.tv_like, String.valueOf(item.getAgreementCount()));
        // Selected state mirrors isLiked, so a liked note can be styled differently.
        helper.getView(R.id.tv_like).setSelected(item.isLiked());
        GlideWrapper.with(mContext)
                .load(item.getHeadImgurl())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.img_avatar));
        GlideWrapper.with(mContext)
                .load(item.getImgUrl())
                .into((ImageView) helper.getView(R.id.img_cover));
        helper.addOnClickListener(R.id.tv_like);
    }
}
