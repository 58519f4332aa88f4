/*
 * Binds a CustomActivity's view fields and its back-button click from a root view, and releases
 * them on unbind. The one-argument constructor searches the window's decor view, so it must run
 * after the activity's content view is set, or the required lookups throw. unbind nulls all nine
 * bound fields and detaches the click listener. It may run only once.
 */
package com.velralio.jywh.hot.atlas;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;

/**
 * Binding for CustomActivity: the caption, empty view and toolbar container are required, the
 * toolbar views inside are optional, and the back button (when present) calls back().
 */
public class CustomActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, so null here means the bindings were already cleared.
   */
  private CustomActivity target;

  /**
   * Kept only so unbind can detach the click listener. It stays null when the layout has no back
   * button.
   */
  private View toolbarBackImageView;

  @UiThread
  public CustomActivity_ViewBinding(CustomActivity target) {
    // The decor view is the window's root, so every view of the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomActivity_ViewBinding(final CustomActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, naming the field
    // in the message.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLytEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_no_article_alert, "field 'mLytEmptyView'", RelativeLayout.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", RelativeLayout.class);
    // Optional lookups leave the field null when the id is absent, so every use of these fields
    // needs a null check.
    target.title_image = Utils.findOptionalViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    view = source.findViewById(R.id.toolbar_back_image);
    // castView passes a null through, so no listener is attached when the button is absent.
    target.toolbar_back_image = Utils.castView(view, R.id.toolbar_back_image, "field 'toolbar_back_image'", ImageView.class);
    if (view != null) {
      toolbarBackImageView = view;
      // The debouncing listener ignores a click that arrives before the previous one has been
      // handled, so a double tap calls back() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    target.toolbar_search_image = Utils.findOptionalViewAsType(source, R.id.toolbar_search_image, "field 'toolbar_search_image'", ImageView.class);
    // v_line is read as a plain View with no cast, so any view type with this id fits. It is null
    // when absent.
    target.v_line = source.findViewById(R.id.v_line);
    target.widget_toolbar = Utils.findOptionalViewAsType(source, R.id.widget_toolbar, "field 'widget_toolbar'", Toolbar.class);
    target.tv_Logo = Utils.findOptionalViewAsType(source, R.id.tv_Logo, "field 'tv_Logo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.mTvContent = null;
    target.mLytEmptyView = null;
    target.ll_toolbar = null;
    target.title_image = null;
    target.toolbar_back_image = null;
    target.toolbar_search_image = null;
    target.v_line = null;
    target.widget_toolbar = null;
    target.tv_Logo = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    if (toolbarBackImageView != null) {
      toolbarBackImageView.setOnClickListener(null);
      toolbarBackImageView = null;
    }
  }
}
