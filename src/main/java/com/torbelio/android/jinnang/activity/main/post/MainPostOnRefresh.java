package com.torbelio.android.jinnang.activity.main.post;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A page of the posts tab that the second-floor header refreshes on a pull.
 */
public interface MainPostOnRefresh {

    void onRefresh(RefreshLayout refreshLayout);
}
