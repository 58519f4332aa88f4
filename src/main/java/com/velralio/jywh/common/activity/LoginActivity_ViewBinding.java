/*
 * Butter Knife binding for LoginActivity. The constructor finds the three agreement views, assigns
 * mTvAgreement and attaches debounced click listeners that call agreement, agreementUser and
 * agreementPrivacy. unbind detaches those listeners and drops every reference it holds.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View viewAgreement;

  private View viewAgreementUser;

  private View viewAgreementPrivacy;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with this description in the error message.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'agreement'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_user, "method 'agreementUser'");
    viewAgreementUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreementUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "method 'agreementPrivacy'");
    viewAgreementPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreementPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAgreement = null;

    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewAgreementUser.setOnClickListener(null);
    viewAgreementUser = null;
    viewAgreementPrivacy.setOnClickListener(null);
    viewAgreementPrivacy = null;

    // The base class unbinds last, after this class's views are cleared.
    super.unbind();
  }
}
