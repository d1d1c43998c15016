/* Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh 1.x is not served): the states a SmartRefreshLayout passes through. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    Refreshing,
    RefreshFinish,
    TwoLevelReleased,
    TwoLevel,
    TwoLevelFinish,
    PullUpToLoad,
    Loading
}
