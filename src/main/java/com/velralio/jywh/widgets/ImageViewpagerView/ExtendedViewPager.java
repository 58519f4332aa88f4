/*
 * ViewPager that catches IllegalArgumentException from its touch interception and handling and
 * treats that event as unhandled. This keeps multi-touch zooming in child views from crashing the
 * pager.
 */
package com.velralio.jywh.widgets.ImageViewpagerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放PhotoView的ViewPager：缩放时多指触摸可能让ViewPager抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failing event is dropped: it is neither intercepted nor consumed. The next event
            // is processed as usual.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
