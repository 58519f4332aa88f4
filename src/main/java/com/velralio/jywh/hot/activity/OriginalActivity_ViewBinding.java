/*
 * Binds OriginalActivity's views: the constructor looks up the recycler view, refresh layout and
 * error panel and stores them in the activity's fields. It attaches click listeners to the back
 * and retry buttons that forward to the activity's onClick. unbind clears those fields and
 * listeners and may be called only once.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OriginalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OriginalActivity target;

  private View viewTvRefresh;

  private View viewImgBack;

  @UiThread
  public OriginalActivity_ViewBinding(OriginalActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalActivity_ViewBinding(final OriginalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has another type, and the message
    // names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLytError = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The debouncing listener drops a second click that arrives before the first is handled.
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
  public void unbind() {
    OriginalActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLytError = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;

    // The base class unbinds only after this class's own references are cleared.
    super.unbind();
  }
}
