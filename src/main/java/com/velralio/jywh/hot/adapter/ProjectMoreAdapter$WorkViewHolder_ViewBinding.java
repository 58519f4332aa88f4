/*
 * Fills a ProjectMoreAdapter.WorkViewHolder's title text and three image fields by view id from
 * the row view, and clears them again on unbind. A missing view, or one of the wrong type, fails
 * the required lookup at construction.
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

public class ProjectMoreAdapter$WorkViewHolder_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled by unbind, which makes a second unbind throw.
     */
    private ProjectMoreAdapter.WorkViewHolder target;

    @UiThread
    public ProjectMoreAdapter$WorkViewHolder_ViewBinding(ProjectMoreAdapter.WorkViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_one = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
        target.img_two = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
        target.img_three = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectMoreAdapter.WorkViewHolder target = this.target;
        // A repeated unbind is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.img_one = null;
        target.img_two = null;
        target.img_three = null;
    }
}
