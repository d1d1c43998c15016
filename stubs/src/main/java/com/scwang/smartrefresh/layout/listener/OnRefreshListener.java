/* Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh 1.x is not served): called when a pull or autoRefresh starts a refresh. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
