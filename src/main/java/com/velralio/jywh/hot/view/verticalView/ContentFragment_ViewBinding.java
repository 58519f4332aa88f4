/*
 * Binds ContentFragment's three text views by id from the inflated source view. unbind clears them
 * again and then unbinds the base binding.
 */
package com.velralio.jywh.hot.view.verticalView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;

public class ContentFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ContentFragment target;

    @UiThread
    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes the lookup fail
        // instead of leaving the field null.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    }

    @Override
    public void unbind() {
        ContentFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_title = null;
        target.tv_type = null;
        target.tv_time = null;
        super.unbind();
    }
}
