/*
 * Connects HotpushFragment's layout to its fields and click handlers: the constructor looks up
 * five views in the given root and stores them on the fragment, then attaches debounced click
 * listeners that call the fragment's advertisingClose and onClick. unbind reverses this by
 * clearing the fields and the listeners, and can run only once per binding.
 */
package com.velralio.jywh.hot.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotpushFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HotpushFragment fragment;

  private View closeAdvertisingView;

  private View refreshView;

  /**
   * Must run on the UI thread; each lookup fails at once if its id is missing or the view has
   * another type, so the layout must contain all seven ids used here.
   */
  @UiThread
  public HotpushFragment_ViewBinding(final HotpushFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mLytError = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytError'", RelativeLayout.class);
    fragment.advertising = Utils.findRequiredViewAsType(source, R.id.advertising, "field 'advertising'", RelativeLayout.class);
    fragment.advertisingImage = Utils.findRequiredViewAsType(source, R.id.advertisingImage, "field 'advertisingImage'", ImageView.class);
    View view;
    // The clickable views are also kept in fields so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.advertisingClose, "method 'advertisingClose'");
    closeAdvertisingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.advertisingClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HotpushFragment fragment = this.fragment;
    // A second unbind finds the fragment reference already null and throws, so callers must unbind
    // exactly once.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mRefreshLayout = null;
    fragment.mRecyclerView = null;
    fragment.mLytError = null;
    fragment.advertising = null;
    fragment.advertisingImage = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer keep the fragment reachable.
    closeAdvertisingView.setOnClickListener(null);
    closeAdvertisingView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    // The base class clears its own bindings last, after this subclass has cleared its fields.
    super.unbind();
  }
}
