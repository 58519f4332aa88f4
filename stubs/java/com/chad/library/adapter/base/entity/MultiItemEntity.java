// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, which no registry serves under
// this package: an item that names its own row type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The row type; BaseMultiItemQuickAdapter picks the layout registered for it. */
    int getItemType();
}
