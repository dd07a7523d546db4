package com.torbelio.android.hotel.activity.common;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

/**
 * What the collected-hotels screen and its list share: the city picked ("" for all), the stay and the guests
 * the prices are asked for.
 */
public class HotelCollectViewModel extends ViewModel {

    public final MutableLiveData<String> cityId = new MutableLiveData<>();
    public final MutableLiveData<HotelDetailSelectDateEntity> dateLiveData = new MutableLiveData<>();
    public final MutableLiveData<PeopleSelectModel> peopleData = new MutableLiveData<>();
}
