/*
 * Sets per-item offsets for a grid so that every column gets the same total horizontal spacing and
 * therefore the same width. The column is derived from the adapter position, which assumes one
 * span per item.
 */
package com.velralio.jywh.utils.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距分割线。spacing单位为像素；includeEdge为true时四周边缘也留同样的间距，
 * 为false时只在格子之间留间距。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, for example during a removal animation, leaves the offsets as RecyclerView
        // passed them.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;

        // 每列分到的左右间距之和相同，各列宽度因此一致
        if (includeEdge) {
            // With 3 columns and 12 px spacing, the columns get left/right of 12/4, 8/8 and 4/12.
            // Each sums to 16, and each gap between items is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same grid without edges gives 0/8, 4/4 and 8/0. Each column sums to 8, and the gaps
            // are still 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
