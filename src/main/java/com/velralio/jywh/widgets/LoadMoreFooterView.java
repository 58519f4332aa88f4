/*
 * Supplies the layout and the three state view ids for the list library's load-more footer. The
 * library switches among loading, failed and ended by these ids.
 */
package com.velralio.jywh.widgets;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velralio.jywh.R;

/**
 * 列表底部的加载更多：加载中、加载失败（点击重试）、没有更多三种状态
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The ids returned below must exist inside this layout.
        return R.layout.layout_load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
