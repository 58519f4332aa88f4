/*
 * Connects the views of a VideoActivity layout to the activity's fields and routes clicks on nine
 * views to its handler methods. The constructor looks up each view under the source root and casts
 * it to the field's type. For each handler it attaches a debouncing click listener and keeps that
 * view in a field of this class so unbind can detach it later. unbind undoes all of this in one
 * pass and may be called only once; afterwards the activity's bound fields are null. Required
 * lookups fail at construction if the layout lacks the id, while two views may be absent.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;

public class VideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private VideoActivity target;

  /**
   * The view fields below exist only so unbind can remove the click listeners set on them; each
   * holds the same object the constructor found for that id.
   */
  private View dianzanView;

  private View llIconView;

  private View shareWeixinView;

  private View shareCircleView;

  private View shareWeiboView;

  private View llShareView;

  private View llCollectView;

  private View rlCommentView;

  /**
   * Can stay null, because the back image is looked up without the required check and gets a
   * listener only when it is present.
   */
  private View backView;

  /**
   * Uses the window's decor view as the search root, so a matching id anywhere in the activity's
   * window hierarchy can be bound.
   */
  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second call sees null here and throws, because target is cleared before anything else is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // layout_base_comment may already be null here, since it was bound with the optional lookup.
    target.ll_toolbar = null;
    target.mScrollview = null;
    target.statement_content = null;
    target.iv_statement_uder = null;
    target.videoplayer = null;
    target.periscopeLayout = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_read_num = null;
    target.tv_dianzan = null;
    target.user_head = null;
    target.project_rv = null;
    target.iv_collect = null;
    target.noVideo = null;
    target.lyt_comment = null;
    target.layout_base_comment = null;

    // Each listener holds the constructor's target, so it is detached before the view reference is
    // dropped; these eight views came from required lookups and cannot be null.
    dianzanView.setOnClickListener(null);
    dianzanView = null;
    llIconView.setOnClickListener(null);
    llIconView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    // The back view is the only listener view that may be missing, hence the null check.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }

    // The base class cleanup runs last, after this class has released its own views.
    super.unbind();
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    // The base binding runs first with the same root, before any field of this class is set.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the named class; the
    // quoted string names the field in that error.
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", RelativeLayout.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.m_scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.statement_content = Utils.findRequiredViewAsType(source, R.id.statement_content, "field 'statement_content'", TextView.class);
    target.iv_statement_uder = Utils.findRequiredViewAsType(source, R.id.iv_statement_uder, "field 'iv_statement_uder'", ImageView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
    target.periscopeLayout = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscopeLayout'", PeriscopeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
    // tv_dianzan is both a field and a click source, so the view is found once without a type,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_dianzan, "field 'tv_dianzan' and method 'dianzan'");
    target.tv_dianzan = Utils.castView(view, R.id.tv_dianzan, "field 'tv_dianzan'", TextView.class);
    dianzanView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls dianzan
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dianzan();
      }
    });
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", ImageView.class);
    target.project_rv = Utils.findRequiredViewAsType(source, R.id.project_rv, "field 'project_rv'", RecyclerView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.noVideo = Utils.findRequiredViewAsType(source, R.id.rl_no_article_alert, "field 'noVideo'", RelativeLayout.class);
    target.lyt_comment = Utils.findRequiredViewAsType(source, R.id.lyt_comment, "field 'lyt_comment'", LinearLayout.class);
    // If the layout has no layout_base_comment, this optional lookup sets the field to null
    // instead of throwing.
    target.layout_base_comment = Utils.findOptionalViewAsType(source, R.id.layout_base_comment, "field 'layout_base_comment'", RelativeLayout.class);
    // ll_icon and the views after it have no field in the activity; they are found only to attach
    // a handler, and the string names that method in any lookup error.
    view = Utils.findRequiredView(source, R.id.ll_icon, "method 'click_ll_icon'");
    llIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_ll_icon();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'share_weixin'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_weixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_circle, "method 'share_circle'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'share_weibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'll_share'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_share();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'll_collect'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_collect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'rl_comment'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_comment();
      }
    });
    // Plain findViewById has no required check, so a layout without toolbar_back_image binds
    // without a back handler instead of failing.
    view = source.findViewById(R.id.toolbar_back_image);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }
}
