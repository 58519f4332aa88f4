/*
 * Binds the title and time views of one recommended-audio row to an AudioAdapter.WorkViewHolder
 * and clears them on unbind.
 */
package com.velralio.jywh.hot.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class AudioAdapter$WorkViewHolder_ViewBinding implements Unbinder {
  private AudioAdapter.WorkViewHolder target;

  @UiThread
  public AudioAdapter$WorkViewHolder_ViewBinding(AudioAdapter.WorkViewHolder target, View source) {
    this.target = target;

    // Both lookups throw when the row lacks the id or the view is not a TextView.
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAdapter.WorkViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
    target.time = null;
  }
}
