// Stand-in for MZBannerView's MZViewHolder (com.zhouwei.mzbanner.holder), which no registry serves
// under this package: makes one banner page and fills it with its item.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
