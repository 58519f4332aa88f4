/*
 * Binds the activity's recycler view into mRecyleView after the base binding has set up the shared
 * views. unbind clears that field and then the base bindings; calling it a second time throws.
 */
package com.velralio.jywh.hot.atlas;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class AllPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AllPictureActivity target;

  @UiThread
  public AllPictureActivity_ViewBinding(AllPictureActivity target) {
    // Binds against the window's decor view, so views are looked up in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllPictureActivity_ViewBinding(AllPictureActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyleView = null;

    super.unbind();
  }
}
