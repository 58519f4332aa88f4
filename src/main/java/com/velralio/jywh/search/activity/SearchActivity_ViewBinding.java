/*
 * Binds the search activity's six views into its fields and wires the cancel view to
 * tv_search_cancel through a debounced click listener. The one-argument constructor binds against
 * the window's decor view, so the activity's content must already be set. unbind() reverses this
 * once: it clears the fields and the cancel listener before the base binding unbinds.
 */
package com.velralio.jywh.search.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity_ViewBinding;
import com.velralio.jywh.widgets.ClearEditText;
import com.google.android.flexbox.FlexboxLayout;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    private View cancelView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity search) {
        this(search, search.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // mismatch fails at bind time.
        target.et_search_content = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'et_search_content'", ClearEditText.class);
        target.mLlbottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlbottom'", LinearLayout.class);
        target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
        target.mRvAutosearch = Utils.findRequiredViewAsType(source, R.id.rv_autosearch, "field 'mRvAutosearch'", RecyclerView.class);
        target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);

        // Only the cancel view is kept here, because unbind() must reach it to remove the
        // listener.
        View view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'tv_search_cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_search_cancel();
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) {
            // A second unbind() finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.et_search_content = null;
            target.mLlbottom = null;
            target.mRvSearchHistory = null;
            target.flexboxLayout = null;
            target.mRvAutosearch = null;
            target.mRvSearchResult = null;
            // The listener is removed before the reference is dropped, so the view no longer
            // points back to the activity.
            cancelView.setOnClickListener(null);
            cancelView = null;
            super.unbind();
        }
    }
}
