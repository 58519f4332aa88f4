/*
 * RecyclerView that decides whether to steal a gesture from its children by direction. It tracks
 * the latest pointer's start point, and on a move it intercepts only when the travel along its own
 * scroll axis passes touch slop and exceeds the cross-axis travel. Once it is dragging, or in any
 * other case, RecyclerView's own logic decides.
 */
package com.velralio.jywh.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决嵌套滑动冲突的RecyclerView：只有沿自身滚动方向的滑动才拦截，
 * 其它方向的滑动交给子View处理
 */
public class BetterRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;
    private int scrollPointerId = INVALID_POINTER;
    private int initialTouchX, initialTouchY;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Touch slop is the platform's scaled minimum distance before a move counts as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the tracked pointer and its start point. RecyclerView still
                // sees the DOWN to set up its own state.
                scrollPointerId = e.getPointerId(0);
                initialTouchX = (int) (e.getX() + 0.5f);
                initialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger takes over tracking, so later direction checks measure from
                // where that finger landed.
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                initialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(scrollPointerId);
                // If the tracked pointer is no longer in the event, the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // The direction test only applies before a drag has started. After that, the super
                // call alone decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING && getLayoutManager() != null) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    boolean startScroll;
                    if (getLayoutManager().canScrollVertically()) {
                        // 纵向列表：纵向位移超过阈值且大于横向位移时才拦截
                        startScroll = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
                    } else {
                        // For a horizontal list with 24 px slop, dx 30 and dy 10 intercept, while
                        // dx 20 or dy 40 leave the move to the child.
                        startScroll = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
                    }
                    // The short-circuit means RecyclerView's intercept logic only sees moves that
                    // already passed the direction test.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }

            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
