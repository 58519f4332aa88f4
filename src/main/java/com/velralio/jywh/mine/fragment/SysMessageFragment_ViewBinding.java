/*
 * Connects a SysMessageFragment's refresh layout and RecyclerView to its fields; the lookups throw
 * if either view is absent or of the wrong type. This binding sets no click listeners. unbind
 * nulls both fields and then unbinds the base class, and a second call throws
 * IllegalStateException.
 */
package com.velralio.jywh.mine.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SysMessageFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private SysMessageFragment fragment;

  @UiThread
  public SysMessageFragment_ViewBinding(SysMessageFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SysMessageFragment fragment = this.fragment;
    if (fragment == null) {
      // Guards against a second unbind.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mRefreshLayout = null;
    fragment.mRecyclerView = null;

    super.unbind();
  }
}
