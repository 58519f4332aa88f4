package com.velralio.jywh.hot.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.jinrong.common.base.baseRecycleView.BaseRecyclerViewAdapter;
import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.hot.entity.VideoDetailInfo;

import java.util.List;

/**
 * Lists recommended videos, each row showing an image, a title and a play count. Rows are inflated
 * from item_video_article and filled by bindItem. A tap is only forwarded to the optional item
 * listener with the row's position; the adapter starts nothing itself.
 */
public class VedioAdapter extends BaseRecyclerViewAdapter<VideoDetailInfo.BodyBean.CommendDatasBean> {

    public VedioAdapter(Activity context, List<VideoDetailInfo.BodyBean.CommendDatasBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        final VideoDetailInfo.BodyBean.CommendDatasBean item = getList().get(position);
        // Kept in a separate method so that binding depends only on the item, the holder and the
        // position.
        bindItem(item, holder1, position);
    }

    private void bindItem(VideoDetailInfo.BodyBean.CommendDatasBean item, ViewHolder holder, int position) {
        // The image goes through the shared article helper, which is also given the item id and a
        // false flag.
        ArticleHelper.setArticleImageView(mContext, item.getId(), holder.img_one, item.getImage(), false);
        holder.tv_title.setText(item.getTitle());
        // The play count is turned into text by string concatenation, e.g. 1234 becomes "1234".
        holder.tv_read_num.setText(item.getPlayCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_article, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Its three view fields are optional bindings, but bindItem uses all of them without checks,
     * so the inflated layout must contain each one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        @Nullable
        TextView tv_title;

        @BindView(R.id.tv_read_num)
        @Nullable
        TextView tv_read_num;

        @BindView(R.id.img_one)
        @Nullable
        ImageView img_one;

        View rootView;

        public View getView() {
            return rootView;
        }


        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Fills the annotated fields from itemView, leaving any field null whose view is not
            // in the layout.
            ButterKnife.bind(this, itemView);
        }
    }


}
