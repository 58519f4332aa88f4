/*
 * FrameLayout that paints a white, blurred-shadow rectangle behind each visible child before the
 * children draw. One Paint carries the fill and the shadow layer, and software layering lets that
 * shadow render.
 */
package com.velralio.jywh.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 给子View加阴影的FrameLayout：在每个可见子View的区域后面画一层带模糊阴影的底色
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Fixed semi-transparent black used for every shadow.
     */
    private static final int SHADOW_COLOR = Color.parseColor("#33000000");

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp in pixels; at a density of 2.0 this gives 8 px of blur.
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Zero x and y offsets spread the blur evenly on all four sides, reaching about
        // shadowRadius past each child's edges, so it shows only where the layout leaves room
        // around the child.
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, SHADOW_COLOR);
        // 阴影层需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // The rectangle matches the child's bounds, so the white fill sits exactly under
                // the child and only the blur shows around it.
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), shadowPaint);
            }
        }
        // Called after the rectangles, so the children are drawn on top of their shadows.
        super.dispatchDraw(canvas);
    }
}
