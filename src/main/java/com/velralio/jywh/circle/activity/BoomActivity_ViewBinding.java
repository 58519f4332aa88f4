/*
 * Wires BoomActivity's views to its fields and handlers. It looks up tv_sum and et_content,
 * forwards et_content's after-text-changed events to afterTextChanged, and routes clicks on four
 * views to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.velralio.jywh.circle.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class BoomActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private BoomActivity target;

  /**
   * Kept so unbind can remove the text watcher from the same view.
   */
  private View viewEtContent;

  private TextWatcher etContentTextWatcher;

  /**
   * The clicked views are held so unbind can detach their listeners.
   */
  private View viewTvCancel;

  private View viewTvSend;

  private View viewAgreement;

  private View viewIvPicInsert;

  @UiThread
  public BoomActivity_ViewBinding(BoomActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoomActivity_ViewBinding(final BoomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the type differs; the description string names
    // the field or method in that error.
    target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_content, "field 'mEdtContent' and method 'afterTextChanged'");
    target.mEdtContent = Utils.castView(view, R.id.et_content, "field 'mEdtContent'", EditText.class);
    viewEtContent = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
    etContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etContentTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
    // The debouncing listener ignores a click that arrives right after a previous one, so a quick
    // double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "method 'onViewClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic_insert, "method 'onViewClicked'");
    viewIvPicInsert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BoomActivity target = this.target;
    // A second unbind fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's bound fields so it no longer holds these views.
    target.mTvSum = null;
    target.mEdtContent = null;

    ((TextView) viewEtContent).removeTextChangedListener(etContentTextWatcher);
    etContentTextWatcher = null;
    viewEtContent = null;

    // Detaches each click listener before dropping the reference to its view.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewIvPicInsert.setOnClickListener(null);
    viewIvPicInsert = null;

    // The base class is unbound after this class's own cleanup.
    super.unbind();
  }
}
