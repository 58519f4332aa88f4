/*
 * Puts the activity's views into its fields by id and attaches click listeners that call the
 * activity's handler methods, then undoes all of this in unbind. Each listener is a
 * DebouncingOnClickListener, so rapid repeated taps are dropped. Required views throw if missing,
 * while toolbar_back_image is looked up with findViewById and wired only when present. unbind can
 * run once; a second call throws because the target has already been cleared.
 */
package com.velralio.jywh.hot.comment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseSwipeBackActivity_ViewBinding;
import com.velralio.jywh.widgets.BetterRecyclerView;

public class BaseCommentListActivity_ViewBinding extends BaseSwipeBackActivity_ViewBinding {
  /**
   * Held only from construction until unbind, which sets it to null.
   */
  private BaseCommentListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewLayerView;

  private View rlShareCommentView;

  private View tvCommentSendView;

  private View toolbarBackView;

  @UiThread
  public BaseCommentListActivity_ViewBinding(BaseCommentListActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCommentListActivity_ViewBinding(final BaseCommentListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", BetterRecyclerView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", RelativeLayout.class);
    target.et_comment_content = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'et_comment_content'", EditText.class);
    target.tv_show_input_status = Utils.findRequiredViewAsType(source, R.id.tv_show_input_status, "field 'tv_show_input_status'", TextView.class);
    target.comment_input = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'comment_input'", RelativeLayout.class);
    View view;
    // view_layer is both a field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.view_layer, "field 'view_layer' and method 'view_layer'");
    target.view_layer = view;
    viewLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_layer();
      }
    });
    target.rl_botton = Utils.findRequiredViewAsType(source, R.id.rl_botton, "field 'rl_botton'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_share_comment, "field 'rl_share_comment' and method 'rl_share_comment'");
    target.rl_share_comment = Utils.castView(view, R.id.rl_share_comment, "field 'rl_share_comment'", RelativeLayout.class);
    rlShareCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_share_comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_send, "field 'tv_comment_send' and method 'tv_comment_send'");
    target.tv_comment_send = Utils.castView(view, R.id.tv_comment_send, "field 'tv_comment_send'", TextView.class);
    tvCommentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_comment_send();
      }
    });
    // The back button may be absent from the layout; without it, back() is reached only through
    // onBackPressed.
    view = source.findViewById(R.id.toolbar_back_image);
    if (view != null) {
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseCommentListActivity target = this.target;
    // Clearing target right after this check makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.root_view = null;
    target.ll_toolbar = null;
    target.et_comment_content = null;
    target.tv_show_input_status = null;
    target.comment_input = null;
    target.view_layer = null;
    target.rl_botton = null;
    target.rl_share_comment = null;
    target.tv_comment_send = null;

    // The three required views always got listeners, so they are cleared without a null check;
    // only the optional back view is checked.
    viewLayerView.setOnClickListener(null);
    viewLayerView = null;
    rlShareCommentView.setOnClickListener(null);
    rlShareCommentView = null;
    tvCommentSendView.setOnClickListener(null);
    tvCommentSendView = null;
    if (toolbarBackView != null) {
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;
    }

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
