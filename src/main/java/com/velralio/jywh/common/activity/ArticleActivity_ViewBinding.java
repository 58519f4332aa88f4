/*
 * Wires ArticleActivity's article screen to its views. Fourteen fields are looked up by id, and
 * nine views get click listeners that call activity methods. Each listener calls the target method
 * named in its lookup message. unbind nulls every field, detaches every listener and then clears
 * the base bindings.
 */
package com.velralio.jywh.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jinrong.common.widgets.ObservableWebView;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;

public class ArticleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArticleActivity target;

  /**
   * Click views are held apart from the target fields because only view_layer is both a field and
   * a click target; the other eight are kept only so unbind can detach them.
   */
  private View viewLayerView;
  private View rlCommentView;
  private View llSizeView;
  private View rlShareCommentView;
  private View llCollectView;
  private View tvCommentSendView;
  private View backView;
  private View llShareView;
  private View tvRefreshView;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The web view must be an ObservableWebView; any other type makes the lookup throw.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_html, "field 'mWebView'", ObservableWebView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.webviewerror = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'webviewerror'", RelativeLayout.class);
    target.rl_botton = Utils.findRequiredViewAsType(source, R.id.rl_botton, "field 'rl_botton'", PercentRelativeLayout.class);
    target.comment_input = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'comment_input'", RelativeLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    // view_layer is looked up once, stored as a plain View with no cast, and also tied to
    // view_layer().
    view = Utils.findRequiredView(source, R.id.view_layer, "field 'view_layer' and method 'view_layer'");
    target.view_layer = view;
    viewLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_layer();
      }
    });
    target.iv_size = Utils.findRequiredViewAsType(source, R.id.iv_size, "field 'iv_size'", ImageView.class);
    target.tv_show_input_status = Utils.findRequiredViewAsType(source, R.id.tv_show_input_status, "field 'tv_show_input_status'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.et_comment_content = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'et_comment_content'", EditText.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", RelativeLayout.class);
    target.rl_no_article_alert = Utils.findRequiredViewAsType(source, R.id.rl_no_article_alert, "field 'rl_no_article_alert'", RelativeLayout.class);
    // v_line is stored as a plain View, so no type is checked.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'rl_comment'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_size, "method 'll_size'");
    llSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_size();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share_comment, "method 'rl_share_comment'");
    rlShareCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_share_comment();
      }
    });
    // The tappable area is ll_collect, but it calls iv_collect(); the iv_collect field is a
    // different view with its own id.
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'iv_collect'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_collect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_send, "method 'tv_comment_send'");
    tvCommentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_comment_send();
      }
    });
    // toolbar_back_image has no field here; its tap is routed to back().
    view = Utils.findRequiredView(source, R.id.toolbar_back_image, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The ll_share area calls iv_share().
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'iv_share'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_share();
      }
    });
    // tv_refresh calls the method of the same name.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'tv_refresh'");
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_refresh();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then listeners are detached, and the base bindings are cleared
    // last.
    target.mWebView = null;
    target.iv_collect = null;
    target.webviewerror = null;
    target.rl_botton = null;
    target.comment_input = null;
    target.tv_error = null;
    target.view_layer = null;
    target.iv_size = null;
    target.tv_show_input_status = null;
    target.tv_comment = null;
    target.et_comment_content = null;
    target.ll_toolbar = null;
    target.rl_no_article_alert = null;
    target.v_line = null;

    // Each anonymous listener holds the final target, so detaching it keeps the views from holding
    // the activity after unbind.
    viewLayerView.setOnClickListener(null);
    viewLayerView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    llSizeView.setOnClickListener(null);
    llSizeView = null;
    rlShareCommentView.setOnClickListener(null);
    rlShareCommentView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
    tvCommentSendView.setOnClickListener(null);
    tvCommentSendView = null;
    backView.setOnClickListener(null);
    backView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;

    super.unbind();
  }
}
