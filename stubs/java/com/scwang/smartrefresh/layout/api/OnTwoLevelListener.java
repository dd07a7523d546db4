// Stand-in for SmartRefreshLayout 1.x's OnTwoLevelListener: true opens the second floor.
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
