/*
 * Wires an AudioActivity's fields and click handlers to views found under a root view, and later
 * undoes that wiring. The two-argument constructor looks up each view by id and stores it on the
 * activity. For each clickable view it also keeps its own reference, so unbind can detach the
 * listener later. The one-argument constructor uses the activity window's decor view as the root.
 * Unbind can run only once: it clears the activity reference first and throws on any later call.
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

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;
import com.velralio.jywh.starrySky.widget.PlayerSeekBar;

public class AudioActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity. It becomes null in unbind, which is how a repeated unbind is detected.
   */
  private AudioActivity activity;

  /**
   * The views below are kept only so unbind can remove the click listener each one got in the
   * constructor. praiseView and controlView are the same views the activity also holds as
   * tv_dianzan and control.
   */
  private View praiseView;

  private View controlView;

  private View shareWeixinView;

  private View shareCircleView;

  private View shareWeiboView;

  private View llIconView;

  private View tvAllAudioView;

  private View llShareView;

  private View llCollectView;

  private View rlCommentView;

  private View backView;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    // Searching from the window's decor view means the lookups cover the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    AudioActivity target = activity;
    // A second unbind fails here instead of calling setOnClickListener on view references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the guard above trips on any later call.
    activity = null;

    // Dropping the activity's view references lets the views be collected even if the activity
    // object outlives its layout.
    target.mScrollview = null;
    target.mSeekBar = null;
    target.mTimePlayed = null;
    target.mDuration = null;
    target.tv_user_name = null;
    target.tv_create_time = null;
    target.tv_read_num = null;
    target.top_title = null;
    target.iv_head = null;
    target.tv_dianzan = null;
    target.loding = null;
    target.control = null;
    target.iv_photo = null;
    target.statement_content = null;
    target.iv_statement_uder = null;
    target.rvComments = null;
    target.rv_adout = null;
    target.periscopeLayout = null;
    target.iv_collect = null;
    target.noAudio = null;
    target.rLRecommended = null;
    target.lyt_comment = null;
    target.layout_base_comment = null;

    // Each listener holds the target activity, so it is detached before the view reference is
    // dropped.
    praiseView.setOnClickListener(null);
    praiseView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    llIconView.setOnClickListener(null);
    llIconView = null;
    tvAllAudioView.setOnClickListener(null);
    tvAllAudioView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Base-class bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }

  @UiThread
  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    // The base binding runs first, so the views it binds are set before the ones below.
    super(target, source);

    this.activity = target;

    View view;
    // A required lookup throws if the id is missing from source or the view has another type. The
    // quoted text names the field in that error.
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.m_scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mSeekBar'", PlayerSeekBar.class);
    target.mTimePlayed = Utils.findRequiredViewAsType(source, R.id.music_duration_played, "field 'mTimePlayed'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.music_duration, "field 'mDuration'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // tv_dianzan is both a field and a click target. So it is found once as a plain View, cast for
    // the field, and kept as praiseView for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_dianzan, "field 'tv_dianzan' and method 'praise'");
    target.tv_dianzan = Utils.castView(view, R.id.tv_dianzan, "field 'tv_dianzan'", TextView.class);
    praiseView = view;
    // The debouncing listener ignores further clicks until the main thread handles its next
    // message, so a fast double tap calls praise only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.praise();
      }
    });
    target.loding = Utils.findRequiredViewAsType(source, R.id.loding, "field 'loding'", ImageView.class);
    // The control view follows the same pattern as tv_dianzan: one lookup serves both the field
    // and the control() click handler.
    view = Utils.findRequiredView(source, R.id.control, "field 'control' and method 'control'");
    target.control = Utils.castView(view, R.id.control, "field 'control'", ImageView.class);
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.control();
      }
    });
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.statement_content = Utils.findRequiredViewAsType(source, R.id.statement_content, "field 'statement_content'", TextView.class);
    target.iv_statement_uder = Utils.findRequiredViewAsType(source, R.id.iv_statement_uder, "field 'iv_statement_uder'", ImageView.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    target.rv_adout = Utils.findRequiredViewAsType(source, R.id.rv_adout, "field 'rv_adout'", RecyclerView.class);
    target.periscopeLayout = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscopeLayout'", PeriscopeLayout.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.noAudio = Utils.findRequiredViewAsType(source, R.id.rl_no_article_alert, "field 'noAudio'", RelativeLayout.class);
    target.rLRecommended = Utils.findRequiredViewAsType(source, R.id.rLRecommended, "field 'rLRecommended'", RelativeLayout.class);
    target.lyt_comment = Utils.findRequiredViewAsType(source, R.id.lyt_comment, "field 'lyt_comment'", LinearLayout.class);
    // This is the only optional lookup. layout_base_comment stays null when the layout lacks that
    // id, so code using it has to allow for null.
    target.layout_base_comment = Utils.findOptionalViewAsType(source, R.id.layout_base_comment, "field 'layout_base_comment'", RelativeLayout.class);
    // The views from here on are click targets only. The activity gets no field for them, just a
    // method call when they are clicked.
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'share_weixin'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share_weixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_circle, "method 'share_circle'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share_circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'share_weibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share_weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_icon, "method 'click_ll_icon'");
    llIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_ll_icon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_audio, "method 'clickAllAudio'");
    tvAllAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'll_share'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_share();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'll_collect'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_collect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'rl_comment'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_comment();
      }
    });
    // The toolbar back image calls the activity's back() method rather than finishing the activity
    // directly.
    view = Utils.findRequiredView(source, R.id.toolbar_back_image, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
