/*
 * Connects VoteDialog's fields and click handler to the views of its content layout. The
 * constructor finds each view by id under the given root, casts it to the field's type and stores
 * it on the dialog. It gives the close icon and both buttons a debounced listener that calls
 * onViewClicked. unbind clears the fields and detaches those three listeners, and it may run only
 * once.
 */
package com.velralio.jywh.circle.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

public class VoteDialog_ViewBinding implements Unbinder {
  private VoteDialog target;

  private View btnPositiveView;

  private View btnNegativeView;

  private View imgCloseView;

  @UiThread
  public VoteDialog_ViewBinding(VoteDialog target) {
    // With no root given, the dialog's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteDialog_ViewBinding(final VoteDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException, and the description strings
    // only feed that message.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive' and method 'onViewClicked'");
    target.mBtnPositive = Utils.castView(view, R.id.btn_positive, "field 'mBtnPositive'", Button.class);
    // The view is kept so that unbind can remove its listener.
    btnPositiveView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'mBtnNegative' and method 'onViewClicked'");
    target.mBtnNegative = Utils.castView(view, R.id.btn_negative, "field 'mBtnNegative'", Button.class);
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSpaceView = Utils.findRequiredView(source, R.id.space, "field 'mSpaceView'");
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mBtnPositive = null;
    target.mBtnNegative = null;
    target.mSpaceView = null;
    target.mImgCover = null;
    target.mImgClose = null;

    // Detaching the listeners stops these anonymous classes, which hold the dialog, from calling
    // into it after unbind.
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
