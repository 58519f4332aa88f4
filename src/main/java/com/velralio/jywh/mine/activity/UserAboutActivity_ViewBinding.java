/*
 * Connects UserAboutActivity's layout to the activity. It fills the version label field and puts a
 * debouncing click listener on the attention text that calls tv_attention. Each of the three
 * contact rows gets a long-click listener that casts the pressed view to RelativeLayout and
 * returns copyContent's result. unbind clears the field and all four listeners, and throws if the
 * binding was already cleared.
 */
package com.velralio.jywh.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class UserAboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Nulled by unbind, and that null is how a repeated unbind is detected.
   */
  private UserAboutActivity target;

  /**
   * Views holding listeners, kept so unbind can remove them.
   */
  private View attentionView;
  private View qqView;
  private View weChatView;
  private View emailView;

  @UiThread
  public UserAboutActivity_ViewBinding(UserAboutActivity target) {
    // Without a source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAboutActivity_ViewBinding(final UserAboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attention, "method 'tv_attention'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_attention();
      }
    });
    view = Utils.findRequiredView(source, R.id.rLQQ, "method 'copyContent'");
    qqView = view;
    // Long presses use a plain listener, with no debouncing; its return value decides whether the
    // press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // castParam converts the pressed view to the RelativeLayout parameter type that
        // copyContent expects.
        return target.copyContent(Utils.castParam(p0, "onLongClick", 0, "copyContent", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rLWeChat, "method 'copyContent'");
    weChatView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyContent(Utils.castParam(p0, "onLongClick", 0, "copyContent", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rLEmail, "method 'copyContent'");
    emailView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyContent(Utils.castParam(p0, "onLongClick", 0, "copyContent", 0, RelativeLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    UserAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersionCode = null;

    // The attention text's click listener and the rows' long-click listeners are removed with
    // their matching setters.
    attentionView.setOnClickListener(null);
    attentionView = null;
    qqView.setOnLongClickListener(null);
    qqView = null;
    weChatView.setOnLongClickListener(null);
    weChatView = null;
    emailView.setOnLongClickListener(null);
    emailView = null;

    // The base binding is cleared last.
    super.unbind();
  }
}
