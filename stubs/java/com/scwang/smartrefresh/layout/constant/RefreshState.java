// Stand-in for SmartRefreshLayout 1.x's RefreshState.
package com.scwang.smartrefresh.layout.constant;

/**
 * Lacks the library's pull-up and load states.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, ReleaseToTwoLevel, RefreshReleased, TwoLevelReleased,
    Refreshing, TwoLevel, RefreshFinish, TwoLevelFinish, Loading, LoadFinish
}
