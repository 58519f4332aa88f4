/*
 * Connects TopicDetailActivity to its layout. Each required view is found by id under a root view,
 * cast to its field type and stored in the activity, and six views get click listeners that
 * forward to onViewClicked. The click views are also kept in private fields so that unbind can
 * remove their listeners. Binding runs on the UI thread before the activity uses its views. unbind
 * may run only once: it clears the target first, so a second call throws.
 */
package com.velralio.jywh.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.widgets.VoteView;
import com.google.android.material.appbar.AppBarLayout;

public class TopicDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private TopicDetailActivity target;

    private View viewImgBack;

    private View viewImgShare;

    private View viewBtnNegative;

    private View viewBtnPositive;

    private View viewTvPublishNote;

    private View viewImgShareSecond;

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        // Without an explicit root, views are looked up from the decor view of the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has the wrong type, so a layout change fails at bind time.
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mLytToolbar = Utils.findRequiredViewAsType(source, R.id.lyt_toolbar, "field 'mLytToolbar'", Toolbar.class);
        target.mLytAppBar = Utils.findRequiredViewAsType(source, R.id.lyt_appBar, "field 'mLytAppBar'", AppBarLayout.class);
        target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
        target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        target.mTvPositiveNum = Utils.findRequiredViewAsType(source, R.id.tv_positive_num, "field 'mTvPositiveNum'", TextView.class);
        target.mTvNegativeNum = Utils.findRequiredViewAsType(source, R.id.tv_negative_num, "field 'mTvNegativeNum'", TextView.class);
        // The side buttons are both fields and click targets, so each view is found once, then
        // cast for the field and also given the listener.
        view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive' and method 'onViewClicked'");
        target.mBtnPositive = Utils.castView(view, R.id.btn_positive, "field 'mBtnPositive'", TextView.class);
        viewBtnPositive = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself through a
        // posted task, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_negative, "field 'mBtnNegative' and method 'onViewClicked'");
        target.mBtnNegative = Utils.castView(view, R.id.btn_negative, "field 'mBtnNegative'", TextView.class);
        viewBtnNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mVoteView = Utils.findRequiredViewAsType(source, R.id.lyt_vote, "field 'mVoteView'", VoteView.class);
        // Back, share and publish views are only click targets, so they are found without a cast
        // and have no activity field.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        viewImgShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share_second, "method 'onViewClicked'");
        viewImgShareSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_note, "method 'onViewClicked'");
        viewTvPublishNote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears the target first, then nulls every activity field, detaches each listener and
        // drops the saved views, and finally lets the base class unbind its part.
        TopicDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImgCover = null;
        target.mRecyclerView = null;
        target.mLytToolbar = null;
        target.mLytAppBar = null;
        target.mTvTopic = null;
        target.mTvDescribe = null;
        target.mTvPositiveNum = null;
        target.mTvNegativeNum = null;
        target.mBtnPositive = null;
        target.mBtnNegative = null;
        target.mVoteView = null;

        // The listeners capture the target activity, so each is removed before the reference to
        // its view is dropped.
        viewBtnPositive.setOnClickListener(null);
        viewBtnPositive = null;
        viewBtnNegative.setOnClickListener(null);
        viewBtnNegative = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewImgShare.setOnClickListener(null);
        viewImgShare = null;
        viewImgShareSecond.setOnClickListener(null);
        viewImgShareSecond = null;
        viewTvPublishNote.setOnClickListener(null);
        viewTvPublishNote = null;

        super.unbind();
    }
}
