// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, which no registry serves under this
// package: called when the user pulls the content down past the threshold.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
