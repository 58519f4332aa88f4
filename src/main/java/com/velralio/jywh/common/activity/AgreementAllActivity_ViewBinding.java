/*
 * Binds AgreementAllActivity's two row layouts to its fields and routes clicks on them to jin_ba()
 * and hua_ti(). unbind clears the fields, removes the listeners, then lets the base binding clear
 * its own views.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class AgreementAllActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AgreementAllActivity target;

  /**
   * The clicked views are kept here so unbind can still detach their listeners after the target's
   * fields are nulled.
   */
  private View jinBaClickView;
  private View huaTiClickView;

  @UiThread
  public AgreementAllActivity_ViewBinding(AgreementAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementAllActivity_ViewBinding(final AgreementAllActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView throws if the view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.jin_ba, "field 'jin_ba' and method 'jin_ba'");
    target.jin_ba = Utils.castView(view, R.id.jin_ba, "field 'jin_ba'", LinearLayout.class);
    jinBaClickView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open the
    // agreement screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jin_ba();
      }
    });
    view = Utils.findRequiredView(source, R.id.hua_ti, "field 'hua_ti' and method 'hua_ti'");
    target.hua_ti = Utils.castView(view, R.id.hua_ti, "field 'hua_ti'", LinearLayout.class);
    huaTiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hua_ti();
      }
    });
  }

  @Override
  public void unbind() {
    AgreementAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jin_ba = null;
    target.hua_ti = null;

    // The anonymous listeners hold the final target, so removing them drops the views' reference
    // to the activity.
    jinBaClickView.setOnClickListener(null);
    jinBaClickView = null;
    huaTiClickView.setOnClickListener(null);
    huaTiClickView = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
