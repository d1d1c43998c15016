/* Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh 1.x is not served): called when a pull up or autoLoadMore starts loading more. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
