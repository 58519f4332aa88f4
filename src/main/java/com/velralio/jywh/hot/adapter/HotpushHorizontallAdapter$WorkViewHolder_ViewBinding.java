/*
 * Looks up the four views of a HotpushHorizontallAdapter.WorkViewHolder by id and assigns them to
 * its fields, then clears them on unbind. ButterKnife.bind in the holder's constructor creates
 * this binding. unbind can run only once, because it nulls target first and a second call throws
 * IllegalStateException.
 */
package com.velralio.jywh.hot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class HotpushHorizontallAdapter$WorkViewHolder_ViewBinding implements Unbinder {
  private HotpushHorizontallAdapter.WorkViewHolder target;

  @UiThread
  public HotpushHorizontallAdapter$WorkViewHolder_ViewBinding(
      HotpushHorizontallAdapter.WorkViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or its view is of another
    // class, and the field name goes into the message.
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tv_topictitle = Utils.findRequiredViewAsType(source, R.id.tv_topictitle, "field 'tv_topictitle'", TextView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotpushHorizontallAdapter.WorkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
    target.iv_photo = null;
    target.tv_topictitle = null;
    target.tv_read_num = null;
  }
}
