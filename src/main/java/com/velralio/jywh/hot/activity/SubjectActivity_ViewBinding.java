/*
 * Looks up SubjectActivity's list, refresh and error views in a root view and stores them in the
 * activity's fields, then attaches debounced click listeners for the back and refresh buttons that
 * forward to the activity's onClick. unbind must be called once: it clears the fields and
 * listeners and rejects a second call.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubjectActivity_ViewBinding implements Unbinder {
  private SubjectActivity target;

  private View viewImgBack;

  private View viewTvRefresh;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target) {
    // With only the activity given, the whole window's decor view is the root searched for the
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectActivity_ViewBinding(final SubjectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has the wrong type, so a layout
    // change breaks binding right away.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLytError = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The debouncing listener ignores repeat taps that arrive close together, so a quick double
    // tap on back or refresh calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    viewTvRefresh = view;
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
    SubjectActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLytError = null;

    // The listeners are removed because they hold the activity, and the saved views are kept only
    // so this step can reach them.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
