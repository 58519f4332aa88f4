/*
 * A TextView that draws its text and then paints one triangular top corner with the c_bg colour,
 * so the view looks cut diagonally. clipRight picks which corner is cut. slantWidth sets how far
 * the slant runs horizontally over the full height. Each onDraw builds the shape from the measured
 * size.
 */
package com.velralio.jywh.circle.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velralio.jywh.R;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {


    /**
     * True cuts the top-right corner and false cuts the top-left one; VoteView sets false on its
     * right-hand label.
     */
    boolean clipRight = true;
    /**
     * 整个斜三角的宽度(用于计算三角形斜边的角度)
     */
    int slantWidth = 24;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // With clipRight the path runs bottom-left, top-left, top at width minus slantWidth, then
        // bottom-right; for width 200 and slantWidth 24 the top edge stops at x=176 while the
        // bottom reaches 200, leaving the top-right triangle outside.
        Path p = new Path();
        if (clipRight) {
            p.moveTo(0, getMeasuredHeight());
            p.lineTo(0, 0);
            p.lineTo(getMeasuredWidth() - slantWidth, 0);
            p.lineTo(getMeasuredWidth(), getMeasuredHeight());
            p.moveTo(0, getMeasuredHeight());
        } else {
            p.moveTo(0, getMeasuredHeight());
            p.lineTo(slantWidth, 0);
            p.lineTo(getMeasuredWidth(), 0);
            p.lineTo(getMeasuredWidth(), getMeasuredHeight());
            p.moveTo(0, getMeasuredHeight());
        }

        // DIFFERENCE limits drawing to the area outside the path, so drawColor fills only the
        // cut-off triangle and covers any text there. save/restore keeps this clip from reaching
        // later drawing.
        canvas.clipPath(p, Region.Op.DIFFERENCE);
        canvas.drawColor(getResources().getColor(R.color.c_bg));
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setClipRight(boolean clipRight) {
        this.clipRight = clipRight;
    }
}
