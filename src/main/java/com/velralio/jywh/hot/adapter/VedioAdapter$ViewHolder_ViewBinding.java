/*
 * Fills a VedioAdapter.ViewHolder's title, read-count and image fields by view id, using optional
 * lookups that leave a field null when its view is absent, and clears them on unbind.
 */
package com.velralio.jywh.hot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class VedioAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind throws instead of running again.
     */
    private VedioAdapter.ViewHolder target;

    @UiThread
    public VedioAdapter$ViewHolder_ViewBinding(VedioAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_read_num = Utils.findOptionalViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
        target.img_one = Utils.findOptionalViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VedioAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_read_num = null;
        target.img_one = null;
    }
}
