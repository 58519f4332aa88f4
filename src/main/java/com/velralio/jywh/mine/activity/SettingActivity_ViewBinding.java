/*
 * Connects SettingActivity's layout to its fields and its click handler. The constructor looks up
 * each required view by id, stores it in the activity's fields, and gives seven rows a debouncing
 * click listener that passes the clicked view to OnClick. The views that carry listeners are also
 * kept here, so that unbind can detach them after clearing the activity's fields. A second call to
 * unbind throws.
 */
package com.velralio.jywh.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, and that null marks the binding as cleared.
   */
  private SettingActivity target;

  /**
   * Views holding click listeners, kept only so unbind can detach them.
   */
  private View logoutView;
  private View receiveMsgView;
  private View loginView;
  private View settingHeadView;
  private View settingNicknameView;
  private View clearCacheView;
  private View versionInfoView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no source view given, the window's decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The base binding runs first, before this class binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
    target.mCivHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'mCivHead'", ImageView.class);
    // One lookup serves both the field and the click listener; a missing view fails here with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.rl_loginout, "field 'rLLoginOut' and method 'OnClick'");
    target.rLLoginOut = Utils.castView(view, R.id.rl_loginout, "field 'rLLoginOut'", RelativeLayout.class);
    logoutView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not open
    // two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_receive_msg, "field 'rlReceiveMsg' and method 'OnClick'");
    target.rlReceiveMsg = Utils.castView(view, R.id.rl_receive_msg, "field 'rlReceiveMsg'", RelativeLayout.class);
    receiveMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mIvReceiveMsg = Utils.findRequiredViewAsType(source, R.id.iv_receive_msg, "field 'mIvReceiveMsg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.LoginTv, "field 'LoginTv' and method 'OnClick'");
    target.LoginTv = Utils.castView(view, R.id.LoginTv, "field 'LoginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These rows have a click handler but no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_setting_head, "method 'OnClick'");
    settingHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_nickname, "method 'OnClick'");
    settingNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'OnClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version_info, "method 'OnClick'");
    versionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here and touches nothing else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, applyReceiveMsg sees a null icon view and skips the icon update.
    target.mTvVersionCode = null;
    target.mTvNickname = null;
    target.mTvClearCache = null;
    target.mCivHead = null;
    target.rLLoginOut = null;
    target.rlReceiveMsg = null;
    target.mIvReceiveMsg = null;
    target.LoginTv = null;

    // Detaching the listeners stops the views from holding a reference back to the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    receiveMsgView.setOnClickListener(null);
    receiveMsgView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    settingHeadView.setOnClickListener(null);
    settingHeadView = null;
    settingNicknameView.setOnClickListener(null);
    settingNicknameView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    versionInfoView.setOnClickListener(null);
    versionInfoView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
