/* Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener (com.scwang.smartrefresh 1.x is not served; this project's fork adds twoTwoLevelAnimEnd): one listener for refresh, load more, header moves and the end of the second-floor opening; override what is needed. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshListener, OnLoadMoreListener {

    /** Same arguments as RefreshHeader.onMoving, plus the header. */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /** The second floor (TwoLevelHeader) has finished opening over the whole layout. */
    public void twoTwoLevelAnimEnd() {
    }
}
