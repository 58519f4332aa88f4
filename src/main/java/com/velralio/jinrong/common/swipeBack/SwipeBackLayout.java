package com.velralio.jinrong.common.swipeBack;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so the user can drag it away from a screen edge; once it has left
 * the screen the activity finishes. The edges a drag may start from (setEdgeTrackingEnabled) and
 * the edges the content may leave from (setSwipeMode) use the EDGE_* flags: EDGE_LEFT slides the
 * content to the right, EDGE_TOP slides it down, and so on. While the content moves, the uncovered
 * area is darkened with the scrim colour, fading as the drag goes on.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_TOP = ViewDragHelper.EDGE_TOP;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    private static final int[] EDGES = {EDGE_LEFT, EDGE_RIGHT, EDGE_TOP, EDGE_BOTTOM};
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * A released drag finishes the activity when the content is more than this share off screen.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * Minimum fling speed, in dp per second.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * Extra pixels the content settles past the screen edge, so the off-screen share reaches 1.
     */
    private static final int OVERSCROLL_DISTANCE = 10;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private int mEdgeFlag = EDGE_LEFT;
    private int mSwipeMode = EDGE_LEFT;
    private int mTrackingEdge = EDGE_LEFT;
    private float mScrollPercent;
    private int mContentLeft;
    private int mContentTop;
    private boolean mInLayout;
    private boolean mScrimEnabled = true;
    private int mScrimColor = DEFAULT_SCRIM_COLOR;
    private final Paint mScrimPaint = new Paint();

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    /**
     * Edges a drag may start from, e.g. EDGE_LEFT | EDGE_RIGHT.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Edges the content may leave from: EDGE_TOP lets it be pulled down, EDGE_LEFT to the right.
     * scrollToFinishActivity uses the first of them (left, right, top, bottom).
     */
    public void setSwipeMode(int mode) {
        mSwipeMode = mode;
    }

    /**
     * Whether the uncovered area is darkened during a swipe.
     */
    public void setScrim(boolean enabled) {
        mScrimEnabled = enabled;
        invalidate();
    }

    /**
     * Scrim colour at the start of a swipe; its alpha fades to 0 as the content leaves.
     */
    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /**
     * Moves the activity's decor content into this layout and puts this layout in the decor view.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // The window itself is transparent, so the content carries the theme's background.
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content off screen across the first swipe-mode edge; the activity finishes when
     * it is gone.
     */
    public void scrollToFinishActivity() {
        for (int edge : EDGES) {
            if ((mSwipeMode & edge) != 0) {
                mTrackingEdge = edge;
                break;
            }
        }
        int left = 0;
        int top = 0;
        switch (mTrackingEdge) {
            case EDGE_LEFT:
                left = mContentView.getWidth() + OVERSCROLL_DISTANCE;
                break;
            case EDGE_RIGHT:
                left = -mContentView.getWidth() - OVERSCROLL_DISTANCE;
                break;
            case EDGE_TOP:
                top = mContentView.getHeight() + OVERSCROLL_DISTANCE;
                break;
            case EDGE_BOTTOM:
                top = -mContentView.getHeight() - OVERSCROLL_DISTANCE;
                break;
        }
        mDragHelper.smoothSlideViewTo(mContentView, left, top);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Keeps the content at its dragged offset when the activity lays out again mid-swipe.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            mContentView.layout(mContentLeft, mContentTop,
                    mContentLeft + mContentView.getMeasuredWidth(),
                    mContentTop + mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrimEnabled && mScrollPercent > 0
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawScrim(canvas, child);
        }
        return ret;
    }

    /**
     * Darkens the strip the content has uncovered; at 40% off screen the alpha is 60% of the
     * scrim colour's own.
     */
    private void drawScrim(Canvas canvas, View child) {
        int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
        int alpha = (int) (baseAlpha * Math.max(0f, 1f - mScrollPercent));
        mScrimPaint.setColor(alpha << 24 | (mScrimColor & 0xffffff));
        switch (mTrackingEdge) {
            case EDGE_LEFT:
                canvas.drawRect(0, 0, child.getLeft(), getHeight(), mScrimPaint);
                break;
            case EDGE_RIGHT:
                canvas.drawRect(child.getRight(), 0, getWidth(), getHeight(), mScrimPaint);
                break;
            case EDGE_TOP:
                canvas.drawRect(0, 0, getWidth(), child.getTop(), mScrimPaint);
                break;
            case EDGE_BOTTOM:
                canvas.drawRect(0, child.getBottom(), getWidth(), getHeight(), mScrimPaint);
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        /**
         * Takes the content only for a drag that began on a tracked edge which is also a
         * swipe-mode edge, and that moves across that edge (sideways for left/right, up or down
         * for top/bottom).
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            int edges = mEdgeFlag & mSwipeMode;
            for (int edge : EDGES) {
                if ((edges & edge) != 0 && mDragHelper.isEdgeTouched(edge, pointerId)) {
                    mTrackingEdge = edge;
                    int direction = (edge == EDGE_LEFT || edge == EDGE_RIGHT)
                            ? ViewDragHelper.DIRECTION_HORIZONTAL : ViewDragHelper.DIRECTION_VERTICAL;
                    return mDragHelper.checkTouchSlop(direction, pointerId);
                }
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return (mSwipeMode & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (mSwipeMode & (EDGE_TOP | EDGE_BOTTOM)) != 0 ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mTrackingEdge == EDGE_LEFT) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if (mTrackingEdge == EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (mTrackingEdge == EDGE_TOP) {
                return Math.min(child.getHeight(), Math.max(top, 0));
            } else if (mTrackingEdge == EDGE_BOTTOM) {
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mTrackingEdge == EDGE_LEFT || mTrackingEdge == EDGE_RIGHT) {
                mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            } else {
                mScrollPercent = Math.abs((float) top / mContentView.getHeight());
            }
            mContentLeft = left;
            mContentTop = top;
            invalidate();
            if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        /**
         * A fling away from the edge, or a slow release past SCROLL_THRESHOLD, sends the content
         * off screen; anything else brings it back.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            boolean past = mScrollPercent > SCROLL_THRESHOLD;
            int left = 0;
            int top = 0;
            switch (mTrackingEdge) {
                case EDGE_LEFT:
                    left = xvel > 0 || xvel == 0 && past ? width + OVERSCROLL_DISTANCE : 0;
                    break;
                case EDGE_RIGHT:
                    left = xvel < 0 || xvel == 0 && past ? -(width + OVERSCROLL_DISTANCE) : 0;
                    break;
                case EDGE_TOP:
                    top = yvel > 0 || yvel == 0 && past ? height + OVERSCROLL_DISTANCE : 0;
                    break;
                case EDGE_BOTTOM:
                    top = yvel < 0 || yvel == 0 && past ? -(height + OVERSCROLL_DISTANCE) : 0;
                    break;
            }
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
