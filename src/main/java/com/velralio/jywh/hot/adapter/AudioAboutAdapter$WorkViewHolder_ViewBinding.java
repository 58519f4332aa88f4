/*
 * Binds the two views of one related-content row to an AudioAboutAdapter.WorkViewHolder and clears
 * them on unbind.
 */
package com.velralio.jywh.hot.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class AudioAboutAdapter$WorkViewHolder_ViewBinding implements Unbinder {
  private AudioAboutAdapter.WorkViewHolder target;

  @UiThread
  public AudioAboutAdapter$WorkViewHolder_ViewBinding(AudioAboutAdapter.WorkViewHolder target,
      View source) {
    this.target = target;

    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    // target.itemView here is the holder's own LinearLayout field, so this assigns the child with
    // id itemView, not the RecyclerView row root.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAboutAdapter.WorkViewHolder target = this.target;
    // Throws on a second unbind, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
    target.itemView = null;
  }
}
