/*
 * Binds ReplyDetailsActivity's views and click handlers. The constructor finds each required view
 * in source, stores it in the activity's fields and wraps clicks in DebouncingOnClickListener
 * instances that forward to the matching activity methods; the toolbar back view is optional and
 * wired only if present. unbind reverses this by nulling the activity's fields, detaching each
 * listener it set and then letting the base class unbind.
 */
package com.velralio.jywh.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplyDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, so a second unbind throws IllegalStateException.
     */
    private ReplyDetailsActivity target;

    /**
     * The clickable views are kept so unbind can remove the listeners attached to them.
     */
    private View viewLayerView;
    private View shareCommentView;
    private View refreshView;
    private View commentSendView;
    private View backView;

    @UiThread
    public ReplyDetailsActivity_ViewBinding(ReplyDetailsActivity target) {
        // Uses the window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReplyDetailsActivity_ViewBinding(final ReplyDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws with the quoted description if the id is missing or of the
        // wrong type, so each of these ids must exist in the layout.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.webviewerror = Utils.findRequiredViewAsType(source, R.id.webviewerror, "field 'webviewerror'", RelativeLayout.class);
        // tv_refresh is both a field and a click source, so the view is found once, cast for the
        // field and kept for its listener.
        refreshView = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'tv_refresh'");
        target.tv_refresh = Utils.castView(refreshView, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not run
        // the handler twice.
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_refresh();
            }
        });


        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.tv_show_input_status = Utils.findRequiredViewAsType(source, R.id.tv_show_input_status, "field 'tv_show_input_status'", TextView.class);
        target.et_comment_content = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'et_comment_content'", EditText.class);
        viewLayerView = Utils.findRequiredView(source, R.id.view_layer, "field 'view_layer' and method 'view_layer'");
        target.view_layer = viewLayerView;
        viewLayerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.view_layer();
            }
        });
        target.rl_botton = Utils.findRequiredViewAsType(source, R.id.rl_botton, "field 'rl_botton'", PercentRelativeLayout.class);
        target.comment_input = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'comment_input'", RelativeLayout.class);
        // rl_share_comment and tv_comment_send are click sources only; no field in the activity
        // receives them.
        shareCommentView = Utils.findRequiredView(source, R.id.rl_share_comment, "method 'rl_share_comment'");
        shareCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_share_comment();
            }
        });
        commentSendView = Utils.findRequiredView(source, R.id.tv_comment_send, "method 'tv_comment_send'");
        commentSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_comment_send();
            }
        });
        View view;
        // The back image may be absent from the layout, so plain findViewById is used and the
        // handler is attached only when the view is found, matching @Optional on back().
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

    @Override
    public void unbind() {
        ReplyDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.webviewerror = null;
        target.tv_refresh = null;
        target.tv_error = null;
        target.tv_show_input_status = null;
        target.et_comment_content = null;
        target.view_layer = null;
        target.rl_botton = null;
        target.comment_input = null;

        // Listeners are removed before the references are dropped, so the views stop referring to
        // the activity.
        refreshView.setOnClickListener(null);
        refreshView = null;
        viewLayerView.setOnClickListener(null);
        viewLayerView = null;
        shareCommentView.setOnClickListener(null);
        shareCommentView = null;
        commentSendView.setOnClickListener(null);
        commentSendView = null;

        // backView stays null when no back image was found, hence the check.
        if (backView != null){
            backView.setOnClickListener(null);
            backView = null;
        }

        // The base class unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
