/*
 * Event carrying a list of destination country entries; the sender sets the list and the receiver
 * reads that same list reference back.
 */
package com.torbelio.android.lastminute.event;

import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;

import java.util.List;

public class RefreshLatestVisitEvent {

    List<DestinationCountryInfo> mLatestVisitList;

    public List<DestinationCountryInfo> getmLatestVisitList() {
        return mLatestVisitList;
    }

    public void setmLatestVisitList(List<DestinationCountryInfo> mLatestVisitList){
        this.mLatestVisitList = mLatestVisitList;
    }
}
