/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at run time. RecyclerView
 * reads the flag each time it asks whether it may scroll vertically.
 */
package com.velralio.jywh.circle.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so the manager scrolls like a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal layout still reports false even while the
        // flag is true.
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * 设置是否可以垂直滚动。这将由{@link #canScrollVertically()}使用
     *
     * @param flag 布尔 是否可以滚动
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
