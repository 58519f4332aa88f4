package com.velralio.jinrong.common.base.baseRecycleView;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds child views of an item view and caches them in the item view's tag, so repeated lookups
 * on a recycled row skip findViewById.
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
