/*
 * Binds BlockChainActivity's list, refresh container, error layout and toolbar title. Clicks on
 * the back image and on the refresh text both go to the activity's single onClick, which tells
 * them apart by view id. unbind clears the activity's fields, detaches both listeners, then
 * releases the base bindings. It throws if the bindings were already cleared.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlockChainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BlockChainActivity activity;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View imgBackView;

  private View refreshView;

  @UiThread
  public BlockChainActivity_ViewBinding(BlockChainActivity target) {
    // Searches the whole window hierarchy, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    BlockChainActivity target = activity;
    // A second unbind fails here instead of touching view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Dropping the activity's view references lets the views be collected even if the activity
    // object outlives its layout.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLytError = null;
    target.mTvToolBarTitle = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    super.unbind();
  }

  @UiThread
  public BlockChainActivity_ViewBinding(final BlockChainActivity target, View source) {
    super(target, source);

    this.activity = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLytError = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'mLytError'", RelativeLayout.class);
    target.mTvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_bar_title, "field 'mTvToolBarTitle'", TextView.class);
    // Both click views share the target's onClick(v). Passing v lets its switch on getId choose
    // between finishing and refreshing.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // The debouncing listener ignores further clicks until the main thread handles its next
    // message, so a double tap triggers the action only once.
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
  }
}
