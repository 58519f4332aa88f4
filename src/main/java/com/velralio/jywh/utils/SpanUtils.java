/*
 * Builds a SpannableStringBuilder by chained appends, where each image is five placeholder
 * characters covered by a LinkSpan that draws the bitmap and keeps its path tag.
 */
package com.velralio.jywh.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 拼接带图片的文本：图片以占位文字"<img>"插入，占位文字上盖一个LinkSpan，
 * LinkSpan显示图片并记住图片路径（tag）
 */
public class SpanUtils {

    /** 图片占位文字 */
    public static final String IMAGE_PLACEHOLDER = "<img>";

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SpanUtils append(CharSequence text) {
        if (text != null) {
            mBuilder.append(text);
        }
        return this;
    }

    /**
     * 插入图片，tag为图片路径，发布时按位置取出
     */
    public SpanUtils appendImage(Bitmap bitmap, String tag) {
        // Recorded before the append so the span covers exactly the placeholder: after "ab" it
        // spans 2 to 7.
        int start = mBuilder.length();
        mBuilder.append(IMAGE_PLACEHOLDER);
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        // An ImageSpan draws its drawable at the drawable's bounds, so they are set to the
        // bitmap's pixel size; bitmap must be non-null.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mBuilder.setSpan(new LinkSpan(drawable, tag), start, mBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy, so later appends also change it.
        return mBuilder;
    }

    /**
     * 显示图片并带图片路径的span
     */
    public static class LinkSpan extends ImageSpan {
        private String tag;

        public LinkSpan(Drawable drawable, String tag) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }
}
