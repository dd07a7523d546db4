package com.torbelio.android.jinnang.activity.dest.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.jinnang.bean.dest.PoiDetailTicket;

/**
 * The state a place's page shares with its parts: the place's tickets, which the ticket sheet lists.
 */
public class PoiDetailViewModel extends ViewModel {

    private final MutableLiveData<PoiDetailTicket> mPoiTicket = new MutableLiveData<>();

    public MutableLiveData<PoiDetailTicket> getPoiTicket() {
        return mPoiTicket;
    }
}
