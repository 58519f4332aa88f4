/*
 * Bottom sheet from the dialog_share layout with three platform rows and a cancel row. Every click
 * dismisses the sheet. A platform row then passes the matching SharePlatform to the listener given
 * at construction; cancel maps to no platform and calls nothing.
 */
package com.velralio.jywh.widgets.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velralio.jywh.R;

/**
 * 分享面板：选择微信、朋友圈或微博，选中后关闭并回调所选平台
 */
public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * 可分享的平台
     */
    public enum SharePlatform {
        /**
         * Each constant carries the share library's media value, which ShareHelper passes to
         * ShareAction.setPlatform.
         */
        WECHAT(SHARE_MEDIA.WEIXIN),
        WECHAT_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
        SINA(SHARE_MEDIA.SINA);

        private final SHARE_MEDIA media;

        SharePlatform(SHARE_MEDIA media) {
            this.media = media;
        }

        public SHARE_MEDIA getMedia() {
            return media;
        }
    }

    public interface OnPlatformSelectListener {
        void onPlatformSelect(SharePlatform platform);
    }

    private OnPlatformSelectListener listener;

    public ShareDialog(@NonNull Context context, OnPlatformSelectListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so any row, cancel included, closes the sheet.
        dismiss();
        SharePlatform platform = null;
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                platform = SharePlatform.WECHAT;
                break;
            case R.id.tv_share_circle:
                platform = SharePlatform.WECHAT_CIRCLE;
                break;
            case R.id.tv_share_weibo:
                platform = SharePlatform.SINA;
                break;
        }
        // A null listener is allowed; the selection is then dropped.
        if (platform != null && listener != null) {
            listener.onPlatformSelect(platform);
        }
    }
}
