/*
 * Binds CoffeeActivity's views and clicks using ButterKnife's helpers. The constructor looks up
 * each view by id, casts it to the declared field type and stores it on the activity. It also
 * gives every clickable view a listener that forwards to CoffeeActivity.onClick. The clickable
 * views are kept in private fields so that unbind can remove their listeners. unbind clears all of
 * this and may run only once per binding; a second call throws.
 */
package com.velralio.jywh.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;

/**
 * Extends the base binding, so the parent's views are bound first in the constructor and released
 * last in unbind.
 */
public class CoffeeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private CoffeeActivity target;

    private View viewWeibo;
    private View viewBack;
    private View viewShare;
    private View viewStatement;
    private View viewCircle;
    private View viewComment;
    private View viewLike;
    private View viewMore;
    private View viewWechat;

    @UiThread
    public CoffeeActivity_ViewBinding(CoffeeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoffeeActivity_ViewBinding(final CoffeeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvStatementContent = Utils.findRequiredViewAsType(source, R.id.tv_statement_content, "field 'mTvStatementContent'", TextView.class);
        // This view is both a field and a click target, so it is fetched once, cast for the field
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.lyt_statement, "field 'mLytStatement' and method 'onClick'");
        target.mLytStatement = Utils.castView(view, R.id.lyt_statement, "field 'mLytStatement'", LinearLayout.class);
        viewStatement = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, which keeps a double tap from running an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgStatementIndicator = Utils.findRequiredViewAsType(source, R.id.img_statement_indicator, "field 'mImgStatementIndicator'", ImageView.class);
        target.mLytCommentParent = Utils.findRequiredViewAsType(source, R.id.lyt_comment, "field 'mLytCommentParent'", LinearLayout.class);
        target.mLytBaseComment = Utils.findRequiredViewAsType(source, R.id.layout_base_comment, "field 'mLytBaseComment'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        // The empty view is stored as a plain View, so no cast is made.
        target.mEmptyView = Utils.findRequiredView(source, R.id.lyt_empty, "field 'mEmptyView'");
        view = Utils.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onClick'");
        target.mTvLike = Utils.castView(view, R.id.tv_like, "field 'mTvLike'", TextView.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLytPeriscope = Utils.findRequiredViewAsType(source, R.id.lyt_periscope, "field 'mLytPeriscope'", PeriscopeLayout.class);
        // Click-only ids are not stored on the activity; onClick tells them apart by id.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onClick'");
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_more, "method 'onClick'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_wechat, "method 'onClick'");
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_circle, "method 'onClick'");
        viewCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_weibo, "method 'onClick'");
        viewWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before anything else, so a second unbind hits the null check.
        CoffeeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to the bound views.
        target.mImgAvatar = null;
        target.mTvUserName = null;
        target.mTvCreateTime = null;
        target.mTvLocation = null;
        target.mTvContent = null;
        target.mTvStatementContent = null;
        target.mLytStatement = null;
        target.mImgStatementIndicator = null;
        target.mLytCommentParent = null;
        target.mLytBaseComment = null;
        target.mScrollView = null;
        target.mEmptyView = null;
        target.mTvLike = null;
        target.mLytPeriscope = null;

        // Listeners are removed so the views no longer call back into the activity.
        viewStatement.setOnClickListener(null);
        viewStatement = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewCircle.setOnClickListener(null);
        viewCircle = null;
        viewWeibo.setOnClickListener(null);
        viewWeibo = null;

        // The base binding is released last, the reverse of the constructor's order.
        super.unbind();
    }
}
