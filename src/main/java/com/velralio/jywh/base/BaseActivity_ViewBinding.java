/*
 * Fills the toolbar-related fields of a BaseActivity from a root view, wires the back image to
 * call back(), and undoes both in unbind. Every lookup is optional, so a missing id leaves its
 * field null instead of failing.
 */
package com.velralio.jywh.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View toolbarBackImageView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With only the activity given, lookups run against its window's decor view, so the content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.widget_toolbar = Utils.findOptionalViewAsType(source, R.id.widget_toolbar, "field 'widget_toolbar'", Toolbar.class);
    target.title_image = Utils.findOptionalViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.toolbar_search_image = Utils.findOptionalViewAsType(source, R.id.toolbar_search_image, "field 'toolbar_search_image'", ImageView.class);
    target.tv_Logo = Utils.findOptionalViewAsType(source, R.id.tv_Logo, "field 'tv_Logo'", TextView.class);
    // The back image is looked up as a raw view so that it can be kept for attaching and later
    // removing the click listener.
    view = source.findViewById(R.id.toolbar_back_image);
    target.toolbar_back_image = Utils.castView(view, R.id.toolbar_back_image, "field 'toolbar_back_image'", ImageView.class);
    if (view != null) {
      toolbarBackImageView = view;
      // The debouncing listener drops taps that follow each other in quick succession, so a double
      // tap calls back() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    target.v_line = source.findViewById(R.id.v_line);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget_toolbar = null;
    target.title_image = null;
    target.toolbar_search_image = null;
    target.tv_Logo = null;
    target.toolbar_back_image = null;
    target.v_line = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    if (toolbarBackImageView != null) {
      toolbarBackImageView.setOnClickListener(null);
      toolbarBackImageView = null;
    }
  }
}
