/*
 * Shows a list of audio topics, one row per AllAudioTopicListInfo.BodyBean, and opens
 * AudioActivity for the tapped topic. onCreateViewHolder inflates item_all_audio and wraps it in
 * an AllAudioHolder, whose constructor binds its views. onBindViewHolder then fills in the title,
 * read count, duration and show time and sets the row's click listener.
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
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.entity.AllAudioTopicListInfo;

import java.util.List;

public class AllAudioAdapter extends BaseRecyclerViewAdapter<AllAudioTopicListInfo.BodyBean> {

    public AllAudioAdapter(Activity context, List<AllAudioTopicListInfo.BodyBean> list) {
        super(context, list);
    }


    /**
     * The ButterKnife.bind call in the constructor fills these fields through
     * AllAudioAdapter$AllAudioHolder_ViewBinding.
     */
    public static class AllAudioHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_read_num)
        TextView mTvRead;

        @BindView(R.id.tv_time)
        TextView mTvTime;

        @BindView(R.id.tv_date)
        TextView mTvDate;

        @BindView(R.id.ll_item)
        LinearLayout mLlItem;

        public AllAudioHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AllAudioHolder instances.
        AllAudioHolder mHolder = (AllAudioHolder) holder;

        final AllAudioTopicListInfo.BodyBean bodyBean = list.get(position);

        mHolder.mTvTitle.setText(bodyBean.getTitle());
        mHolder.mTvRead.setText(bodyBean.getReadCount());
        mHolder.mTvTime.setText(bodyBean.getDuration());
        mHolder.mTvDate.setText(bodyBean.getShowTime());

        // A new listener replaces the one from any earlier bind of this recycled holder; on click
        // it reads the id from the list entry at the position this bind received.
        mHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AudioActivity.class);
                intent.putExtra("audio_id", list.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent is
        // passed only so the row's layout params from item_all_audio apply.
        View view = mInflater.inflate(R.layout.item_all_audio, parent, false);
        return new AllAudioHolder(view);
    }
}
