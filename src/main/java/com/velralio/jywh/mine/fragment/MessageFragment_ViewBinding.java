/*
 * Connects a MessageFragment's list, refresh layout, overlay panels and error text to its fields,
 * and routes taps on its retry and login buttons to the fragment's onClick. The constructor lets
 * the base binding run, then looks up each view by id in source. Both tap listeners call the same
 * onClick, which tells the buttons apart by view id. unbind nulls every field, removes both
 * listeners, then unbinds the base class, and it throws if called twice.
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

public class MessageFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind; null marks the bindings as cleared.
   */
  private MessageFragment fragment;

  /**
   * Both views are kept only so unbind can remove their click listeners.
   */
  private View refreshView;

  private View loginView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Each lookup throws if the view is absent or has another type, so fragment_user_message must
    // contain all of these ids.
    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mLytNoLoginView = Utils.findRequiredViewAsType(source, R.id.rl_no_login_alert, "field 'mLytNoLoginView'", RelativeLayout.class);
    fragment.mLytErrorView = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytErrorView'", RelativeLayout.class);
    fragment.mTvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvErrorMessage'", TextView.class);
    View view;
    // The tv_refresh view is looked up once and used both as the mTvRefresh field and as a click
    // target; castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
    fragment.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    refreshView = view;
    // Debounced, so a quick double tap on retry starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment fragment = this.fragment;
    // A second unbind throws here instead of touching the cleared fields.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mRefreshLayout = null;
    fragment.mRecyclerView = null;
    fragment.mLytNoLoginView = null;
    fragment.mLytErrorView = null;
    fragment.mTvErrorMessage = null;
    fragment.mTvRefresh = null;

    // The listeners capture the fragment, so they are removed before the stored views are dropped.
    refreshView.setOnClickListener(null);
    refreshView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // The base class is unbound after this subclass has released its own references.
    super.unbind();
  }
}
