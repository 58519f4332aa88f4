/*
 * Finds the splash image, the skip label, the countdown container and the countdown text under the
 * source view, and assigns them to SplashActivity's fields. No click listeners are set here;
 * SplashActivity registers its own. unbind nulls the four fields and works only once.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIvSplashBg = Utils.findRequiredViewAsType(source, R.id.iv_splash_bg, "field 'mIvSplashBg'", ImageView.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'jump'", TextView.class);
    target.mLlSplashJumpTime = Utils.findRequiredViewAsType(source, R.id.ll_splash_jump_time, "field 'mLlSplashJumpTime'", LinearLayout.class);
    target.mTvSplashJumpTime = Utils.findRequiredViewAsType(source, R.id.tv_splash_jump_time, "field 'mTvSplashJumpTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // The first unbind clears target, so calling it again throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSplashBg = null;
    target.jump = null;
    target.mLlSplashJumpTime = null;
    target.mTvSplashJumpTime = null;

    super.unbind();
  }
}
