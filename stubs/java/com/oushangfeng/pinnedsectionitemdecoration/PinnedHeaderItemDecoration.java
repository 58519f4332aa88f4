// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration
// (com.oushangfeng.pinnedsectionitemdecoration), which no registry serves: keeps the header row of
// the section on screen drawn at the top of the list, pushed up by the next header.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a copy of the nearest header row at or above the first visible position over the top of a
 * RecyclerView that uses a LinearLayoutManager. The copy's holder comes from the adapter, and it
 * is rebound only when the header position changes. When the next header row's top falls inside
 * the copy's height, the copy shifts up by the overlap, so it looks pushed off the screen.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int[] headerTypes;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    private PinnedHeaderItemDecoration(Builder builder) {
        this.headerTypes = builder.types;
    }

    private boolean isHeader(RecyclerView.Adapter<?> adapter, int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        for (int t : headerTypes) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int headerPosition = first;
        while (headerPosition >= 0 && !isHeader(adapter, headerPosition)) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            return;
        }
        int type = adapter.getItemViewType(headerPosition);
        if (pinnedHolder == null || pinnedHolder.getItemViewType() != type) {
            pinnedHolder = adapter.createViewHolder(parent, type);
            pinnedPosition = RecyclerView.NO_POSITION;
        }
        if (pinnedPosition != headerPosition) {
            adapter.onBindViewHolder(pinnedHolder, headerPosition);
            pinnedPosition = headerPosition;
        }
        View header = pinnedHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // the next header on screen pushes the pinned one up
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && isHeader(adapter, position)) {
                int top = child.getTop();
                if (top < header.getMeasuredHeight() && top > 0) {
                    offset = top - header.getMeasuredHeight();
                }
                break;
            }
        }
        int save = c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restoreToCount(save);
    }

    public static class Builder {
        private final int[] types;

        /** @param types the adapter view types of header rows */
        public Builder(int... types) {
            this.types = types;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
