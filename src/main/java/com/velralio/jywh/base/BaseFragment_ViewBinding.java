/*
 * Fills the five optional toolbar fields of a BaseFragment from the given root view and clears
 * them in unbind. BaseFragment has no back-image field, so no click handler is wired.
 */
package com.velralio.jywh.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // Each optional lookup leaves its field null when the id is absent from this root, for example
    // in a layout without a toolbar.
    target.widget_toolbar = Utils.findOptionalViewAsType(source, R.id.widget_toolbar, "field 'widget_toolbar'", Toolbar.class);
    target.title_image = Utils.findOptionalViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.toolbar_search_image = Utils.findOptionalViewAsType(source, R.id.toolbar_search_image, "field 'toolbar_search_image'", ImageView.class);
    target.tv_Logo = Utils.findOptionalViewAsType(source, R.id.tv_Logo, "field 'tv_Logo'", TextView.class);
    target.v_line = source.findViewById(R.id.v_line);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Unbind works once: the cleared target makes a second call throw. BaseFragment therefore gets
    // a fresh binding from each bindViews call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget_toolbar = null;
    target.title_image = null;
    target.toolbar_search_image = null;
    target.tv_Logo = null;
    target.v_line = null;
  }
}
