/*
 * A RelativeLayout whose measured height follows its width, which gives square cells.
 */
package com.velralio.jywh.utils.imageselector.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 
 * 正方形RelativeLayout 
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing the width spec as the height spec makes the layout measure both sides under the same
     * constraint. For an exact width of 300 px the view measures 300 by 300, and the height given
     * by the parent is ignored.
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	// 让控件的长宽一样，就会形成一个正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);   
    }   

}
