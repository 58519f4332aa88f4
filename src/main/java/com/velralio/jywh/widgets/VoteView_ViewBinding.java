/*
 * Implements ButterKnife's Unbinder for VoteView. The constructor finds each of the six bound ids
 * under the source view, checks its type and stores it in the matching field. unbind nulls those
 * fields again. The stored target marks whether the binding is still live.
 */
package com.velralio.jywh.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class VoteView_ViewBinding implements Unbinder {
  private VoteView target;

  @UiThread
  public VoteView_ViewBinding(VoteView target) {
    // The view serves as both the object whose fields are filled and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public VoteView_ViewBinding(VoteView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.mLytShadow = Utils.findRequiredViewAsType(source, R.id.lyt_shadow, "field 'mLytShadow'", LinearLayout.class);
    target.mImgShadowLeft = Utils.findRequiredViewAsType(source, R.id.img_shadow_left, "field 'mImgShadowLeft'", ImageView.class);
    target.mImgShadowRight = Utils.findRequiredViewAsType(source, R.id.img_shadow_right, "field 'mImgShadowRight'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mSkbVote = Utils.findRequiredViewAsType(source, R.id.skb_vote, "field 'mSkbVote'", SeekBar.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteView target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLytShadow = null;
    target.mImgShadowLeft = null;
    target.mImgShadowRight = null;
    target.mTvLeft = null;
    target.mSkbVote = null;
    target.mTvRight = null;
  }
}
