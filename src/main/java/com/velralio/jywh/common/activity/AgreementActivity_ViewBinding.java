/*
 * Connects AgreementActivity's mWebView field to the web_html view and clears it on unbind. The
 * base binding handles the views shared through BaseActivity.
 */
package com.velralio.jywh.common.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.tencent.smtt.sdk.WebView;

public class AgreementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Without an explicit root, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if web_html is missing or is not a Tencent X5 WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_html, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
