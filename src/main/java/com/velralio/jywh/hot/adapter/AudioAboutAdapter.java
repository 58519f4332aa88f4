/*
 * Lists items related to an audio entry and, on tap, opens either an article or another audio
 * screen and closes the current one. Each row shows the item's title. The click handler chooses
 * the destination from the item's type and passes the item's id as an extra.
 */
package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.jinrong.common.base.baseRecycleView.BaseRecyclerViewAdapter;
import com.velralio.jywh.R;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.entity.AudioDetailInfo;

import java.util.List;

public class AudioAboutAdapter extends BaseRecyclerViewAdapter<AudioDetailInfo.BodyBean.RelativeDatasBean> {

    public AudioAboutAdapter(Activity context, List<AudioDetailInfo.BodyBean.RelativeDatasBean> list) {
        super(context, list);
    }


    public static class WorkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_info)
        TextView tv_info;


        /**
         * This field hides RecyclerView.ViewHolder's own itemView: through a WorkViewHolder
         * reference, itemView means this bound child LinearLayout, which is what receives the
         * click listener below.
         */
        @BindView(R.id.itemView)
        LinearLayout itemView;


        public WorkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;

        final AudioDetailInfo.BodyBean.RelativeDatasBean data = getList().get(position);
        // A null entry returns before anything is set, so a recycled holder keeps the title and
        // listener from its previous bind.
        if (data == null) {
            return;
        }

        workViewHolder.tv_info.setText(data.getTitle());


        // The listener captures data, so the destination is fixed when the row is bound.
        workViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                if(data.getType() == 0){//文章
                    intent = new Intent(mContext, ArticleActivity.class);
                    // Article ids are sent as a String built by concatenation, so id 42 becomes
                    // "42", while the audio id below is put with its own type.
                    intent.putExtra("article_id", data.getId()+"");
                }else if(data.getType() == 1){//音频
                    intent = new Intent(mContext, AudioActivity.class);
                    intent.putExtra("audio_id", data.getId());
                }
                // If the type is neither 0 nor 1, intent is still null and nothing is launched.
                if (intent == null) {
                    return;
                }
                // Finishing after starting replaces the current screen instead of stacking the new
                // one on top of it.
                mContext.startActivity(intent);
                mContext.finish();

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_audio_about_item, parent, false);
        return new WorkViewHolder(view);
    }

}
