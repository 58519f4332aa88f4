/*
 * Binds the five views of one audio list row to the fields of an AllAudioAdapter.AllAudioHolder
 * and releases them again on unbind.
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

public class AllAudioAdapter$AllAudioHolder_ViewBinding implements Unbinder {
  private AllAudioAdapter.AllAudioHolder target;

  @UiThread
  public AllAudioAdapter$AllAudioHolder_ViewBinding(AllAudioAdapter.AllAudioHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is of another class, so
    // the row layout must keep all five ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'mTvRead'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllAudioAdapter.AllAudioHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; no listeners were set here, so nothing else needs
    // detaching.
    target.mTvTitle = null;
    target.mTvRead = null;
    target.mTvTime = null;
    target.mTvDate = null;
    target.mLlItem = null;
  }
}
