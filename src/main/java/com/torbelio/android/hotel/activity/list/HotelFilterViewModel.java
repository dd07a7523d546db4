package com.torbelio.android.hotel.activity.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.hotel.bean.channel.SearchHotelItem;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

import java.util.Date;
import java.util.List;

/**
 * What the hotel list screen's parts share: the stay, the guests, the chosen district and POI, the map's state, the
 * hotels loaded so far and the reset request.
 */
public class HotelFilterViewModel extends ViewModel {

    public final MutableLiveData<List<Date>> dates = new MutableLiveData<>();
    public final MutableLiveData<PeopleSelectModel> peopleSelectModel = new MutableLiveData<>();
    public final MutableLiveData<HotelFilters.District.DistrictBean> selectedDistrict = new MutableLiveData<>();
    public final MutableLiveData<HotelFilters.PoisBean> selectedPoi = new MutableLiveData<>();
    public final MutableLiveData<HotelFilterMapBoxHeaderWidget.MapState> mapState = new MutableLiveData<>();
    public final MutableLiveData<List<SearchHotelItem>> hotelList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resetFilter = new MutableLiveData<>();
}
