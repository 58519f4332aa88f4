/*
 * Fills NewsFragment's three @BindView fields from the inflated view and clears them again on
 * unbind. findRequiredViewAsType throws if an id is missing or has the wrong type, so the layout
 * must contain all three views.
 */
package com.velralio.jywh.alerts.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment fragment;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mLytTab = Utils.findRequiredViewAsType(source, R.id.lyt_tab, "field 'mLytTab'", SlidingTabLayout.class);
        fragment.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
        fragment.mVpgContent = Utils.findRequiredViewAsType(source, R.id.vpg_content, "field 'mVpgContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind fails with IllegalStateException.
        this.fragment = null;
        fragment.mLytTab = null;
        fragment.mRlTab = null;
        fragment.mVpgContent = null;
    }
}
