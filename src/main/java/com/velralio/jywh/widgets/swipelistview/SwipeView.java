/*
 * FrameLayout row that holds one content view at a time, full width and wrapping its height.
 */
package com.velralio.jywh.widgets.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * SwipeListView的行根布局：承载一行的内容View
 */
public class SwipeView extends FrameLayout {

    private View contentItemView;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置行的内容，替换之前的内容
     */
    public void setContentItemView(View contentItemView) {
        // Only the view set here is removed; any other children stay, and setting the same view
        // again removes it and adds it back.
        if (this.contentItemView != null) {
            removeView(this.contentItemView);
        }
        this.contentItemView = contentItemView;
        addView(contentItemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
