/*
 * Binds the optional toolbar fields of a BaseSwipeBackActivity, hooks the back image's click to
 * back(), and reverses both in unbind. Missing ids leave their fields null rather than failing.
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

public class BaseSwipeBackActivity_ViewBinding implements Unbinder {
  private BaseSwipeBackActivity target;

  private View toolbarBackImageView;

  @UiThread
  public BaseSwipeBackActivity_ViewBinding(BaseSwipeBackActivity target) {
    // Uses the activity's decor view as the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSwipeBackActivity_ViewBinding(final BaseSwipeBackActivity target, View source) {
    this.target = target;

    View view;
    target.widget_toolbar = Utils.findOptionalViewAsType(source, R.id.widget_toolbar, "field 'widget_toolbar'", Toolbar.class);
    target.title_image = Utils.findOptionalViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.tv_Logo = Utils.findOptionalViewAsType(source, R.id.tv_Logo, "field 'tv_Logo'", TextView.class);
    // Kept as a raw view so unbind can later remove its listener; castView fails if the found view
    // is not an ImageView.
    view = source.findViewById(R.id.toolbar_back_image);
    target.toolbar_back_image = Utils.castView(view, R.id.toolbar_back_image, "field 'toolbar_back_image'", ImageView.class);
    if (view != null) {
      toolbarBackImageView = view;
      // Debounced, so quick repeated taps call back() only once.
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
    BaseSwipeBackActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget_toolbar = null;
    target.title_image = null;
    target.tv_Logo = null;
    target.toolbar_back_image = null;
    target.v_line = null;

    // Clearing the listener releases its reference to the activity.
    if (toolbarBackImageView != null) {
      toolbarBackImageView.setOnClickListener(null);
      toolbarBackImageView = null;
    }
  }
}
