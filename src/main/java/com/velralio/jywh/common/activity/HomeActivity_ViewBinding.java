/*
 * Sets HomeActivity's eight annotated view fields from a root view, on top of the base class
 * bindings, and nulls them all again in unbind. Each lookup uses ButterKnife's findRequired
 * methods, which throw when the id is missing from the layout.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    super(target, source);
    this.target = target;

    target.bottom_container = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottom_container'", FrameLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", FrameLayout.class);
    target.tab_name = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'tab_name'", LinearLayout.class);
    // Bound with findRequiredView and no type, because the field is declared as a plain View.
    target.tv_unreaded_message_count = Utils.findRequiredView(source, R.id.tv_unreaded_message_count, "field 'tv_unreaded_message_count'");
    target.tv_alerts = Utils.findRequiredViewAsType(source, R.id.tv_alerts, "field 'tv_alerts'", TextView.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    target.tv_circle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tv_circle'", TextView.class);
    target.tv_user_center = Utils.findRequiredViewAsType(source, R.id.tv_user_center, "field 'tv_user_center'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind none of the eight fields refers to a view, and the base class then clears its
    // own bindings.
    target.bottom_container = null;
    target.rl_home = null;
    target.tab_name = null;
    target.tv_unreaded_message_count = null;
    target.tv_alerts = null;
    target.tv_hot = null;
    target.tv_circle = null;
    target.tv_user_center = null;

    super.unbind();
  }
}
