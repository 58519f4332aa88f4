/*
 * Connects GuideActivity's annotated fields and click method to views under a given root, and
 * clears them again on unbind. The constructor looks up the pager and the empty view, failing if
 * either is missing, and forwards clicks on the empty view to GuideActivity.onClick through a
 * debouncing listener. unbind may run once; a second call throws.
 */
package com.velralio.jywh.common.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View emptyView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onClick'");
    target.mEmptyView = view;
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // target is nulled just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mEmptyView = null;

    // Removing the click listener stops the view from holding on to the activity.
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
