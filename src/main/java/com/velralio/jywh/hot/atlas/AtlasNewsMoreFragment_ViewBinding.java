/*
 * Finds the fragment's required recycler view and assigns it to mRecyleView; unbind nulls that
 * field and throws if it is called a second time.
 */
package com.velralio.jywh.hot.atlas;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class AtlasNewsMoreFragment_ViewBinding implements Unbinder {
  private AtlasNewsMoreFragment target;

  @UiThread
  public AtlasNewsMoreFragment_ViewBinding(AtlasNewsMoreFragment target, View source) {
    this.target = target;

    target.mRecyleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtlasNewsMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyleView = null;
  }
}
