/*
 * Binds BindPhoneActivity to its views. The constructor finds the phone field, the login button,
 * the error label, the user name and the two image views under the source view, and assigns them
 * to the activity's public fields. The login button's view is also kept here, and its debounced
 * click calls the activity's btn_login. unbind nulls every field, removes that listener and may
 * run only once.
 */
package com.velralio.jywh.common.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.widgets.ClearEditText;

public class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindPhoneActivity target;

  private View viewBtnLogin;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view of the activity's window serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", ClearEditText.class);
    View view;
    // One lookup serves both the btn_login field and its click method, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'btn_login'");
    // castView checks that the found view is a Button before it is stored in the field.
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener drops taps that come right after one it has just handled, so one
    // touch does not call btn_login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_login();
      }
    });
    target.tv_err = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tv_err'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.image_type = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'image_type'", ImageView.class);
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is cleared below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_num = null;
    target.btn_login = null;
    target.tv_err = null;
    target.tv_user_name = null;
    target.image_type = null;
    target.user_head = null;

    // The listener is removed so the button no longer calls btn_login on an activity that has been
    // unbound.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;

    super.unbind();
  }
}
