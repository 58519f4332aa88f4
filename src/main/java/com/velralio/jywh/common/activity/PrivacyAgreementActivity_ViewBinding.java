/*
 * Connects a PrivacyAgreementActivity to its views: the constructor finds the info text view and
 * the two agreement buttons under the source view, and stores the text view on the activity.
 * Clicks on the buttons go through debouncing listeners to the activity's btn_no_agree and
 * btn_agree methods. unbind clears the field and both listeners, and may run only once per
 * binding.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class PrivacyAgreementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyAgreementActivity target;

  private View viewBtnNoAgree;

  private View viewBtnAgree;

  @UiThread
  public PrivacyAgreementActivity_ViewBinding(PrivacyAgreementActivity target) {
    // The window's decor view is the root under which every id below is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyAgreementActivity_ViewBinding(final PrivacyAgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no_agree, "method 'btn_no_agree'");
    viewBtnNoAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_no_agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'btn_agree'");
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_agree();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyAgreementActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;

    viewBtnNoAgree.setOnClickListener(null);
    viewBtnNoAgree = null;
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;

    super.unbind();
  }
}
