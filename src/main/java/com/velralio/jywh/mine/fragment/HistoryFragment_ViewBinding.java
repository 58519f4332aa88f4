/*
 * Connects a HistoryFragment's views to its fields and routes taps on its login button to the
 * fragment's onClick, and can undo this. The constructor lets the base binding run first, then
 * looks up each view by id in source. unbind clears the fields and the login listener, then lets
 * the base class clear its own part. A binding can be unbound only once.
 */
package com.velralio.jywh.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind sets it to null; a null value here means the bindings
   * were already cleared.
   */
  private HistoryFragment fragment;

  /**
   * Kept only so unbind can remove the click listener from the login button.
   */
  private View loginView;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Each lookup throws if source has no view with the id or the view is of another type, so the
    // layout must contain all five views.
    fragment.rl_default = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rl_default'", RelativeLayout.class);
    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    fragment.mLytNoLoginView = Utils.findRequiredViewAsType(source, R.id.rl_no_login_alert, "field 'mLytNoLoginView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    loginView = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment fragment = this.fragment;
    // A second call to unbind fails here instead of clearing fields that are already null.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.rl_default = null;
    fragment.mRefreshLayout = null;
    fragment.mRecyclerView = null;
    fragment.tvDefault = null;
    fragment.mLytNoLoginView = null;

    // The listener captures the fragment, so it is removed before the reference is dropped.
    loginView.setOnClickListener(null);
    loginView = null;

    // The base class is unbound last, after this subclass has cleared its own fields.
    super.unbind();
  }
}
