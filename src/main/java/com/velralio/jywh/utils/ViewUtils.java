/*
 * Renders an HTML string into a TextView, choosing the Html.fromHtml overload by API level.
 */
package com.velralio.jywh.utils;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

/**
 * 控件相关工具
 */
public class ViewUtils {

    /**
     * 把html文本显示到TextView上（换行、加粗、链接文字等），null按空串处理
     */
    @SuppressWarnings("deprecation")
    public static void HtmlforTextView(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY on API 24 and up matches the deprecated one-argument call used
            // below that.
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
