/*
 * Keeps the last hotel search for two stored slots, plus one shared check-in record of dates and
 * room/guest choice, all in QyHotelMMKV. Most change methods change or rebuild a
 * HotelSearchCondition, write it to the slot that hotelType selects (0 for the internal slot, any
 * other value for the international one), then call refreshWholeCheckInfo. That method copies the
 * dates and people into the shared check-in record and posts a RefreshHotelTabEvent. When the
 * search is read back, getLastHotelSearchCondition widens a business-district search to its city
 * and attaches the shared check-in record. The stored condition therefore stays the source of the
 * place, and the check-in record the source of the dates and guests.
 */
package com.torbelio.android.hotel.utils;

import com.ixletro.ui.BaseApplication;
import com.torbelio.android.hotel.activity.list.CityModel;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.event.RefreshHotelTabEvent;

import org.greenrobot.eventbus.EventBus;

public class LatestVisitHotelUtil {

    /**
     * Saves first and then refreshes, so the check-in record and event are based on the condition
     * just written.
     */
    public static void saveHotelSearchConditionWithRefresh(HotelSearchCondition model, int hotelType) {
        saveHotelSearchConditionWithoutRefresh(model, hotelType);
        refreshWholeCheckInfo(model);
    }

    /**
     * Writes only the slot and posts no event; any value other than 0 goes to the international
     * slot.
     */
    public static void saveHotelSearchConditionWithoutRefresh(HotelSearchCondition model, int hotelType) {
        if (hotelType == 0) {
            QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternalHotelSearchConidtion(model);
        } else {
            QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternationalHotelSearchCondition(model);
        }
    }

    /**
     * Stores a new HotelDetailParamsHelper built from the three fields instead of the condition
     * itself, then tells the hotel tab to reload.
     */
    private static void refreshWholeCheckInfo(HotelSearchCondition searchModel) {
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveHotelCheckinInfo(new HotelDetailParamsHelper(searchModel.getStartDateInMillis(), searchModel.getEndDateInMillis(), searchModel.getPeopleSelectModel()));
        EventBus.getDefault().post(new RefreshHotelTabEvent(true));
    }

    /**
     * 选择poi,日期,房量，居住人变化
     */
    public static void changeHotelSearchCondition(HotelSearchRecommend searchRecommend, PeopleSelectModel roomdata, long startDateInMillis, long endDateInMillis) {
        // Builds a fresh condition, so anything else held in the old stored one is dropped rather
        // than merged. A null searchRecommend throws at isInternal and is caught here, so nothing
        // is saved and no event is posted.
        try {
            HotelSearchCondition hotelSearchCondition = new HotelSearchCondition();
            hotelSearchCondition.setSearchContent(searchRecommend);
            hotelSearchCondition.setStartDateInMillis(startDateInMillis);
            hotelSearchCondition.setEndDateInMillis(endDateInMillis);
            hotelSearchCondition.setPeopleSelectModel(roomdata);
            // The slot is chosen from the recommend's own flag, not from an int type as in the
            // other methods.
            if (searchRecommend.isInternal()) {
                QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternalHotelSearchConidtion(hotelSearchCondition);
            } else {
                QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternationalHotelSearchCondition(hotelSearchCondition);
            }
            refreshWholeCheckInfo(hotelSearchCondition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only edits a condition that is already stored; when the slot is empty nothing is saved and
     * no refresh event is sent.
     */
    public static void changeHotelSearchConditionDate(long startDateInMillis, long endDateInMillis, int hotelType) {
        HotelSearchCondition hotelSearchCondition = null;
        if (hotelType == 0) {
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternalHotelSearchCondition();
        } else {
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternationalHotelSearchCondition();
        }
        if (hotelSearchCondition != null) {
            hotelSearchCondition.setStartDateInMillis(startDateInMillis);
            hotelSearchCondition.setEndDateInMillis(endDateInMillis);
            saveHotelSearchConditionWithoutRefresh(hotelSearchCondition, hotelType);
            refreshWholeCheckInfo(hotelSearchCondition);
        }
    }

    /**
     * Same read-modify-write as the date change, but it replaces only the room and guest
     * selection.
     */
    public static void changeHotelSearchConditionNumber(PeopleSelectModel roomdata, int hotelType) {
        HotelSearchCondition hotelSearchCondition = null;
        if (hotelType == 0) {
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternalHotelSearchCondition();
        } else {
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternationalHotelSearchCondition();
        }
        if (hotelSearchCondition != null) {
            hotelSearchCondition.setPeopleSelectModel(roomdata);
            saveHotelSearchConditionWithoutRefresh(hotelSearchCondition, hotelType);
            refreshWholeCheckInfo(hotelSearchCondition);
        }
    }

    /**
     * Returns null when the chosen slot holds nothing; otherwise it returns the stored object with
     * the check-in record attached.
     */
    public static HotelSearchCondition getLastHotelSearchCondition(int hotelType) {

        if (hotelType == 0) {
            //国内
            HotelSearchCondition hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternalHotelSearchCondition();
            // A business-district search is widened to its city, with the name set to the city
            // name and the district fields emptied. This happens only on the returned object and
            // is not written back to storage.
            if (hotelSearchCondition != null && hotelSearchCondition.getSearchContent() != null && hotelSearchCondition.getSearchContent().isBusiness_district()) {
                hotelSearchCondition.getSearchContent().setBusiness_district_id("");
                hotelSearchCondition.getSearchContent().setName(hotelSearchCondition.getSearchContent().getCity_name());
                hotelSearchCondition.getSearchContent().setBusiness_district_name("");
            }
            // The check-in info is always taken from the shared record, so dates and guests
            // reflect the latest change from either slot.
            HotelDetailParamsHelper hotelCheckinInfo = getHotelCheckinInfo();
            if (hotelSearchCondition != null) {
                hotelSearchCondition.setCheckInInfo(hotelCheckinInfo);
            }
            return hotelSearchCondition;

        } else {
            HotelSearchCondition hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternationalHotelSearchCondition();
            if (hotelSearchCondition != null && hotelSearchCondition.getSearchContent() != null && hotelSearchCondition.getSearchContent().isBusiness_district()) {
                hotelSearchCondition.getSearchContent().setBusiness_district_id("");
                hotelSearchCondition.getSearchContent().setName(hotelSearchCondition.getSearchContent().getCity_name());
                hotelSearchCondition.getSearchContent().setBusiness_district_name("");
            }
            HotelDetailParamsHelper hotelCheckinInfo = getHotelCheckinInfo();
            if (hotelSearchCondition != null) {
                hotelSearchCondition.setCheckInInfo(hotelCheckinInfo);
            }
            return hotelSearchCondition;
        }
    }

    /**
     * 酒店城市列表选择城市变化
     */
    public static void changeHotelSearchConditionType(CityModel cityModel, long startDateInMillis, long endDateInMillis, PeopleSelectModel peopleSelectModel) {
        // The city model decides which slot is updated. With no stored condition in that slot, the
        // call does nothing, even though dates and people were passed in.
        int hotelType = cityModel.getHotelType();
        HotelSearchCondition hotelSearchCondition = null;
        if (hotelType == 0) {
            //国内
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternalHotelSearchCondition();
        } else {
            hotelSearchCondition = QyHotelMMKV.getInstance(BaseApplication.getContext()).getInternationalHotelSearchCondition();
        }
        if (hotelSearchCondition != null) {
            HotelSearchRecommend searchContent = hotelSearchCondition.getSearchContent();
            // A stored condition without search content gets a new, empty HotelSearchRecommend, so
            // the city fields below have somewhere to go.
            if (searchContent == null) {
                searchContent = new HotelSearchRecommend();
                hotelSearchCondition.setSearchContent(searchContent);
            }
            searchContent.setType("1");
            searchContent.setCity_id(cityModel.getCity_id());
            // Both the display name and the city name become the city name, replacing any earlier
            // place name.
            searchContent.setName(cityModel.getCityname());
            searchContent.setCity_name(cityModel.getCityname());
            hotelSearchCondition.setStartDateInMillis(startDateInMillis);
            hotelSearchCondition.setEndDateInMillis(endDateInMillis);
            hotelSearchCondition.setPeopleSelectModel(peopleSelectModel);
            saveHotelSearchConditionWithoutRefresh(hotelSearchCondition, hotelType);
            refreshWholeCheckInfo(hotelSearchCondition);
        }
    }

    /**
     * Never returns null. A missing record is replaced by a default-constructed helper, and both
     * paths run checkSelf before returning.
     */
    public static HotelDetailParamsHelper getHotelCheckinInfo() {
        HotelDetailParamsHelper hotelDetailParamsHelper = QyHotelMMKV.getInstance(BaseApplication.getContext()).getHotelCheckinInfo();
        if (hotelDetailParamsHelper != null) {
            hotelDetailParamsHelper.checkSelf();
        } else {
            hotelDetailParamsHelper = new HotelDetailParamsHelper();
            hotelDetailParamsHelper.checkSelf();
        }

        return hotelDetailParamsHelper;
    }


    public static void saveHotelCheckinInfo(HotelDetailParamsHelper helper) {
        // Stores a copy built from the helper's dates and people rather than the passed object,
        // then posts the same refresh event as refreshWholeCheckInfo.
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveHotelCheckinInfo(new HotelDetailParamsHelper(helper.getStartDateInMillis(), helper.getEndDateInMillis(), helper.getPeopleSelectModel()));
        EventBus.getDefault().post(new RefreshHotelTabEvent(true));
    }
}
