/* Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh 1.x is not served): the layout as its listeners and headers see it. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshState getState();
}
