/*
 * Wires AllAudioActivity's annotated view fields to views found by id under a root view, and
 * routes back-icon clicks to clickBack through a debouncing listener. Every lookup is required, so
 * construction must happen after the layout is set and fails when an id is absent. unbind reverses
 * the work, nulling each field and the listener, and may run only once.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllAudioActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AllAudioActivity target;

  private View backView;

  @UiThread
  public AllAudioActivity_ViewBinding(AllAudioActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllAudioActivity_ViewBinding(final AllAudioActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'mIvTitle'", ImageView.class);
    target.mTvLogo = Utils.findRequiredViewAsType(source, R.id.tv_Logo, "field 'mTvLogo'", TextView.class);
    // The back icon is found once as a plain View because it is both a field and a click source;
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back_image, "field 'mIvBack' and method 'clickBack'");
    target.mIvBack = Utils.castView(view, R.id.toolbar_back_image, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    backView = view;
    // Debouncing ignores rapid repeat taps, so a burst of clicks calls clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    target.mRvAudioList = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'mRvAudioList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTopicTitle'", TextView.class);
    target.mTvTopicDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvTopicDesc'", TextView.class);
    target.mTvTopicPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvTopicPeriod'", TextView.class);
    target.mTvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
    target.mLlWeibo = Utils.findRequiredViewAsType(source, R.id.ll_wb, "field 'mLlWeibo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllAudioActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitle = null;
    target.mTvLogo = null;
    target.mIvBack = null;
    target.mRvAudioList = null;
    target.mRefreshLayout = null;
    target.mIvIcon = null;
    target.mTvTopicTitle = null;
    target.mTvTopicDesc = null;
    target.mTvTopicPeriod = null;
    target.mTvWeibo = null;
    target.mLlWeibo = null;

    backView.setOnClickListener(null);
    backView = null;

    // The base binding releases its own bindings last, after this class's fields are cleared.
    super.unbind();
  }
}
