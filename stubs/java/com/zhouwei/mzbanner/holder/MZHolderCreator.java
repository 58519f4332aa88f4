// Stand-in for MZBannerView's MZHolderCreator (com.zhouwei.mzbanner.holder), which no registry
// serves under this package: gives a new holder for each banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
