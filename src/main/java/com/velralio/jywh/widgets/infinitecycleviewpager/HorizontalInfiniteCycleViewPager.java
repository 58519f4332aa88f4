/*
 * ViewPager that wraps any adapter set on it in InfiniteCycleAdapter, which repeats the real pages
 * CYCLE_COUNT times and maps each outer position back with a modulo. setAdapter then jumps to the
 * first page of the middle cycle so the user can swipe a long way in either direction; with one
 * page or none, nothing repeats. Changes in the wrapped adapter reach the pager through a
 * registered observer, which is removed when another adapter replaces it.
 */
package com.velralio.jywh.widgets.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可循环滑动的横向ViewPager：最后一页之后接着第一页，第一页之前是最后一页
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    /**
     * 每一页在循环中重复的次数，起始位置放在中间，两个方向都能滑很久
     */
    private static final int CYCLE_COUNT = 1000;

    public HorizontalInfiniteCycleViewPager(@NonNull Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter oldAdapter = getAdapter();
        // Unregistering the old wrapper's observer stops a replaced adapter's data changes from
        // refreshing this pager.
        if (oldAdapter instanceof InfiniteCycleAdapter) {
            ((InfiniteCycleAdapter) oldAdapter).release();
        }
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        InfiniteCycleAdapter cycleAdapter = new InfiniteCycleAdapter(adapter);
        // getAdapter() from now on returns the wrapper, so its getCount is the repeated count and
        // not the real one.
        super.setAdapter(cycleAdapter);
        int realCount = adapter.getCount();
        if (realCount > 1) {
            // 从中间那一轮的第一页开始
            super.setCurrentItem(realCount * (CYCLE_COUNT / 2), false);
        }
    }

    /**
     * 把外层的位置折算成原始Adapter的位置
     */
    private static class InfiniteCycleAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        private final DataSetObserver observer;

        InfiniteCycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Passes the inner adapter's change on to the wrapper so the ViewPager queries
                    // the count and positions again.
                    notifyDataSetChanged();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int realPosition(int position) {
            int realCount = adapter.getCount();
            // Guards against division by zero when the inner adapter is empty.
            return realCount == 0 ? 0 : position % realCount;
        }

        @Override
        public int getCount() {
            int realCount = adapter.getCount();
            // 只有一页时不循环
            return realCount > 1 ? realCount * CYCLE_COUNT : realCount;
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Many outer positions map to the same real position, so the inner adapter is asked
            // for the same page index each time that page comes into view.
            return adapter.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, realPosition(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, realPosition(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据变化后所有页都重新创建
            return POSITION_NONE;
        }
    }
}
