/*
 * Binds each ReportInfo as a name plus a state image that is selected while the item's isSelected
 * flag is true.
 */
package com.velralio.jywh.circle.adapter;

import com.velralio.jywh.R;
import com.velralio.jywh.circle.entity.ReportInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReportAdapter extends BaseQuickAdapter<ReportInfo, BaseViewHolder> {

    public ReportAdapter() {
        super(R.layout.item_report_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.getView(R.id.img_state).setSelected(item.isSelected());
    }
}
