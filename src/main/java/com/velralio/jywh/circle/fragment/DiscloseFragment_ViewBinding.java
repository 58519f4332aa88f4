/*
 * Looks up the fragment's three required views and routes clicks on four views to
 * DiscloseFragment.onClick through DebouncingOnClickListener, which drops a click that comes too
 * soon after another. unbind undoes this: it clears the fields and listeners, and a second call
 * throws.
 */
package com.velralio.jywh.circle.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscloseFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null in unbind. A null value marks the bindings as already cleared.
   */
  private DiscloseFragment target;

  private View imgDiscloseView;

  private View refreshView;

  private View releaseView;

  private View titleView;

  @UiThread
  public DiscloseFragment_ViewBinding(final DiscloseFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLytError = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytError'", RelativeLayout.class);
    // Each clickable view is kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_disclose, "method 'onClick'");
    imgDiscloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_release, "method 'onClick'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiscloseFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment holds no views after unbind.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLytError = null;

    imgDiscloseView.setOnClickListener(null);
    imgDiscloseView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
    titleView.setOnClickListener(null);
    titleView = null;

    // The base class unbinds last, after this class's fields and listeners are cleared.
    super.unbind();
  }
}
