/*
 * Small static helpers that read the current Resources display metrics for the screen width in
 * pixels and for dp-to-pixel conversion.
 */
package com.velralio.jywh.utils.ui.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils2 {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 3dp at density 2.75 gives 8.25+0.5 = 8.75, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
