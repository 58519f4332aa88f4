/*
 * Connects the activity's annotated fields and click handler to its views. The two-argument
 * constructor looks up each view by id under source, assigns it into the activity, then gives four
 * views a DebouncingOnClickListener that forwards to activity.onClick. unbind reverses this: it
 * clears the stored target, nulls every bound field, removes the four listeners and finally calls
 * the base unbind. Every lookup is required except the one for layout_base_comment, which is
 * optional.
 */
package com.velralio.jywh.hot.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class ProjectDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null afterwards means the bindings are cleared.
     */
    private ProjectDetailActivity target;

    /**
     * The four click views are kept only so unbind can remove their listeners.
     */
    private View shareButton;
    private View collectButton;
    private View commentButton;
    private View backButton;

    @UiThread
    public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity activity, View source) {
        // The base binding gets the same activity and root before this class binds its own fields.
        super(activity, source);

        this.target = activity;

        activity.mLytToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'mLytToolbar'", RelativeLayout.class);
        activity.mLytRoot = Utils.findRequiredViewAsType(source, R.id.root_linearLayout, "field 'mLytRoot'", LinearLayout.class);
        activity.mScrollview = Utils.findRequiredViewAsType(source, R.id.m_scrollview, "field 'mScrollview'", NestedScrollView.class);
        activity.mImgCover = Utils.findRequiredViewAsType(source, R.id.top_imageview, "field 'mImgCover'", ImageView.class);
        activity.mTvSummery = Utils.findRequiredViewAsType(source, R.id.top_textview, "field 'mTvSummery'", TextView.class);
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        activity.mRcvSubject = Utils.findRequiredViewAsType(source, R.id.project_rv, "field 'mRcvSubject'", RecyclerView.class);
        activity.mLytEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_no_article_alert, "field 'mLytEmptyView'", RelativeLayout.class);
        activity.mLytBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mLytBottomContainer'", FrameLayout.class);
        activity.mLytBottomContainerParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'mLytBottomContainerParent'", LinearLayout.class);
        activity.mLytCommentParent = Utils.findRequiredViewAsType(source, R.id.lyt_comment, "field 'mLytCommentParent'", LinearLayout.class);
        // Optional lookup: when no view has this id the field stays null instead of failing,
        // unlike the required lookups around it.
        activity.layout_base_comment = Utils.findOptionalViewAsType(source, R.id.layout_base_comment, "field 'layout_base_comment'", RelativeLayout.class);
        activity.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);

        View view;
        // Each click view forwards to the single onClick, which tells the views apart by id; the
        // debouncing listener drops a click that follows another too quickly.
        shareButton = view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        collectButton = view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        commentButton = view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });

        backButton = view = Utils.findRequiredView(source, R.id.toolbar_back_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLytToolbar = null;
        target.mLytRoot = null;
        target.mScrollview = null;
        target.mImgCover = null;
        target.mTvSummery = null;
        target.mTvTitle = null;
        target.mRcvSubject = null;
        target.mLytEmptyView = null;
        target.mLytBottomContainer = null;
        target.mLytBottomContainerParent = null;
        target.mLytCommentParent = null;
        target.layout_base_comment = null;
        target.iv_collect = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        shareButton.setOnClickListener(null);
        shareButton = null;
        collectButton.setOnClickListener(null);
        collectButton = null;
        commentButton.setOnClickListener(null);
        commentButton = null;
        backButton.setOnClickListener(null);
        backButton = null;

        // The base binding is released last, after this class's fields.
        super.unbind();
    }
}
