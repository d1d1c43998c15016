/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (the library is not served): the footer a BaseQuickAdapter uses until setLoadMoreView gives another. */
package com.chad.library.adapter.base.loadmore;

import com.norretia.hot.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // This stub takes the layout and view ids from the app's R. The library's
        // SimpleLoadMoreView uses a layout that ships with the library.
        return R.layout.brvah_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.brvah_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.brvah_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.brvah_load_more_end;
    }
}
