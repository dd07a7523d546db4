package com.torbelio.android.jinnang.event;

import com.torbelio.android.jinnang.bean.dest.Dest;

import java.util.List;

/**
 * Posted when the destinations visited last change; carries the new list, newest first.
 */
public class RefreshLatestVisitEvent {

    private List<Dest> mLatestVisitList;

    public List<Dest> getmLatestVisitList() {
        return mLatestVisitList;
    }

    public void setmLatestVisitList(List<Dest> latestVisitList) {
        mLatestVisitList = latestVisitList;
    }
}
