/*
 * Butter Knife binding for MessageActivity. It fills the tab layout and read-all text fields and
 * sends clicks on the read-all text and the back image to onViewClicked. That method tells the two
 * apart by view id. Both views are required, so a layout missing either id fails at bind. unbind
 * clears the fields and listeners once, then calls the base unbind.
 */
package com.velralio.jywh.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.flyco.tablayout.SegmentTabLayout;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageActivity target;

  private View allReadView;

  private View backView;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLytTab = Utils.findRequiredViewAsType(source, R.id.lyt_tab, "field 'mLytTab'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_readed, "field 'mTvAllReaded' and method 'onViewClicked'");
    // The same view serves as the mTvAllReaded field and as a click source, and castView checks
    // that it is a TextView.
    target.mTvAllReaded = Utils.castView(view, R.id.tv_all_readed, "field 'mTvAllReaded'", TextView.class);
    allReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLytTab = null;
    target.mTvAllReaded = null;

    // Listeners are cleared so neither view still calls into the unbound activity.
    allReadView.setOnClickListener(null);
    allReadView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
