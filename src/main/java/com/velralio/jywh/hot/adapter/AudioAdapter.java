/*
 * Lists recommended audio items with their title and duration. Tapping one logs an analytics event
 * with its 1-based rank, opens AudioActivity for it and closes the current screen.
 */
package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.jinrong.common.base.baseRecycleView.BaseRecyclerViewAdapter;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.entity.RecommendsInfo;

import java.util.List;

public class AudioAdapter extends BaseRecyclerViewAdapter<RecommendsInfo.BodyBean> {

    public AudioAdapter(Activity context, List<RecommendsInfo.BodyBean> list) {
        super(context, list);
    }


    public static class WorkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_info)
        TextView tv_info;

        @BindView(R.id.time)
        TextView time;

        public WorkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;

        final RecommendsInfo.BodyBean bean = list.get(position);

        workViewHolder.tv_info.setText(bean.getTitle());

        workViewHolder.time.setText(bean.getDuration());

        // This holder declares no itemView field, so itemView is RecyclerView.ViewHolder's root
        // view of the row and the whole row is clickable.
        workViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Ranks are 1-based: the item bound at position 0 is sent as "1", and the item at
                // position 4 as "5".
                AnalyticsEvents.sendEvent("Audio_MoreAudios",String.valueOf(position + 1));

                Intent intent = new Intent(mContext, AudioActivity.class);
                intent.putExtra("audio_id", bean.getId());
                mContext.startActivity(intent);
                // Closing the current screen after starting the new one replaces it rather than
                // stacking audio screens.
                mContext.finish();

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row to parent itself.
        View view = mInflater.inflate(R.layout.item_audio_item, parent, false);
        return new WorkViewHolder(view);
    }
}
