/*
 * Connects NewsListFragment's view fields and its refresh-button click handler to views inside the
 * inflated layout, and undoes this on unbind. The fields are assigned in the constructor; unbind
 * nulls them and removes the listener.
 */
package com.velralio.jywh.alerts.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  private View viewTvRefresh;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here with a message naming
   * the field or method.
   */
  @UiThread public NewsListFragment_ViewBinding(final NewsListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLytError = Utils.findRequiredView(source, R.id.webviewerror, "field 'mLytError'");
    target.mTvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTvUpdateDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    viewTvRefresh = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why the fragment checks mTvUpdateDesc for null in its delayed and
    // animation callbacks.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLytError = null;
    target.mTvUpdateDesc = null;

    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
