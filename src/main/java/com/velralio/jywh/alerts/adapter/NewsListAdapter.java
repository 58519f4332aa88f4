/*
 * Binds a flat list of NewsInfo rows to two layouts: section headers that show only a date, and
 * news items that show time, read count and content. The view type each row reports picks both its
 * layout and its branch in convert, so the two must agree. This class only registers clicks on the
 * content, topic label, explain icon and share icon, plus long presses on the content; the host
 * handles them through the adapter's child listeners.
 */
package com.velralio.jywh.alerts.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import com.velralio.jywh.R;
import com.velralio.jywh.alerts.entity.NewsInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {
    /**
     * When false, the topic label is hidden on every item, even if the data carries topics.
     */
    private boolean showTopic;

    public NewsListAdapter(boolean showTopic) {
        // Starts with no data; rows are supplied later.
        super(null);
        this.showTopic = showTopic;
        addItemType(NewsInfo.TYPE_HEAD, R.layout.def_section_head);
        addItemType(NewsInfo.TYPE_DATA, R.layout.item_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsInfo item) {
        int type = helper.getItemViewType();
        switch (type) {
            case NewsInfo.TYPE_HEAD:
                helper.setText(R.id.header, item.getDate());
                break;
            case NewsInfo.TYPE_DATA:
                helper.setText(R.id.tv_time, item.getShowTime());
                helper.setText(R.id.tv_read_num, String.valueOf(item.getReadCount()));
                helper.setText(R.id.tv_content, item.getContent());
                helper.addOnClickListener(R.id.tv_content);
                helper.addOnClickListener(R.id.tv_type);
                helper.addOnClickListener(R.id.ic_jiedu);
                helper.addOnClickListener(R.id.ic_share);
                helper.addOnClickListener(R.id.tv_type);
                helper.addOnLongClickListener(R.id.tv_content);

                // Only the first topic is shown, and a null or empty list hides the label. In this
                // library, setGone(id, true) makes the view visible and false collapses it.
                if (showTopic && item.getTopic() != null && item.getTopic().size() >= 1) {
                    helper.setText(R.id.tv_type, item.getTopic().get(0).getTitle());
                    helper.setGone(R.id.tv_type, true);
                } else {
                    helper.setGone(R.id.tv_type, false);
                }
                TextView tvContent = helper.getView(R.id.tv_content);
                // Reapplied on every bind, so the line limit comes from the item rather than from
                // a recycled view.
                tvContent.setMaxLines(item.getMaxLines());

                // Important items paint the time and the content in the same highlight color;
                // other items use a separate color for each.
                helper.setTextColor(R.id.tv_time, item.isImportant() ?
                        mContext.getResources().getColor(R.color.c_ae) :
                        mContext.getResources().getColor(R.color.c_99));

                helper.setTextColor(R.id.tv_content, item.isImportant() ?
                        mContext.getResources().getColor(R.color.c_ae) :
                        mContext.getResources().getColor(R.color.c_33));
                helper.setVisible(R.id.ic_jiedu, item.isShowExplain());
                break;
        }
    }
}
