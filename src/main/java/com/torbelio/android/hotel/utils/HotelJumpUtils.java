package com.torbelio.android.hotel.utils;

import android.app.Activity;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.activity.detail.HotelDetailActivity;
import com.torbelio.android.hotel.activity.list.HotelFilters;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.jinnang.activity.hotel.detail.HotelSelectionActivity;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Where the hotel screens lead: a hotel's detail, and the hotel list of a city (with the stay and guests of the screen
 * it is opened from, else the last stay kept).
 */
public class HotelJumpUtils {

    /**
     * Nights between two days (in ms), at least one.
     */
    public static int getDayDiff(long startDateInMillis, long endDateInMillis) {
        return (int) Math.max(1, Math.round((endDateInMillis - startDateInMillis) / (double) TimeUnit.DAYS.toMillis(1)));
    }

    public static void goHotelDetail(Activity activity, String hotelId, String fromKey) {
        goHotelDetail(activity, hotelId, fromKey, "", "", null);
    }

    public static void goHotelDetail(Activity activity, String hotelId, String fromKey, String checkIn, String checkOut) {
        goHotelDetail(activity, hotelId, fromKey, checkIn, checkOut, null);
    }

    public static void goHotelDetail(Activity activity, String hotelId, String fromKey, String checkIn, String checkOut,
                                     PeopleSelectModel peopleSelectModel) {
        if (TextUtil.isEmpty(hotelId)) {
            return;
        }
        HotelDetailActivity.startActivity(activity, hotelId, checkIn, checkOut, fromKey, peopleSelectModel, "");
    }

    /**
     * The hotels of a selection of a city.
     */
    public static void goHotelSelectionByCity(Activity activity, String selectionId, String cityId, String fromPage) {
        HotelSelectionActivity.startActivityByCity(activity, cityId, selectionId, fromPage);
    }

    /**
     * The list of the place or hotel searched on the hotel channel's tab, for its stay and guests.
     */
    public static void goHotelFilterFromMarket(Activity activity, HotelSearchCondition condition, int hotelType) {
        HotelSearchRecommend place = condition.getSearchContent();
        String cityName = place.isHotel() || place.isBusiness_district() ? place.getCity_name() : place.getName();
        HotelListFilterActivity.HotelListIntentHelper helper = new HotelListFilterActivity.HotelListIntentHelper(
                place.getCity_id(), cityName, place.getHotel_city_id(), place.getHotel_country_id(),
                place.isHotel() ? place.getName() : "", condition.getSelectDates(), "", condition.getPeopleSelectModel());
        helper.setCountry_id(place.getCountry_id());
        if (place.isBusiness_district()) {
            helper.setSelectedDistrict(new HotelFilters.District.DistrictBean(place.getBusiness_district_id(),
                    place.getBusiness_district_name()));
        }
        HotelListFilterActivity.startActivity(activity, helper);
    }

    /**
     * The hotel list of a city (its id and name), for the last stay kept.
     */
    public static void goHotelFilterFromBigSearchHotelTopBar(Activity activity, String cityId, String cityName,
                                                             String fromKey, String fromPage) {
        goHotelFilterFromBigSearchHotelTopBar(activity, cityId, cityName, "", "", "", fromKey, fromPage);
    }

    /**
     * The list of a destination that a search found, for the last stay kept.
     */
    public static void goHotelFilterFromBigSearchHotelTopBar(Activity activity, String destId, String destName,
                                                             String countryId, String hotelCityId, String hotelCountryId,
                                                             String fromKey, String fromPage) {
        HotelListFilterActivity.HotelListIntentHelper helper = new HotelListFilterActivity.HotelListIntentHelper(destId,
                destName, hotelCityId, hotelCountryId, "", LatestVisitHotelUtil.getHotelCheckinInfo().getSelectDates(),
                fromPage, null);
        helper.setCountry_id(countryId);
        helper.setFrom_key(fromKey);
        HotelListFilterActivity.startActivity(activity, helper);
    }

    /**
     * The list of the city a post tells of, for the post's days when it has two, else the last stay kept.
     */
    public static void goHotelFilterFromUgcSearch(Activity activity, String cityId, String cityName, List<Date> dates) {
        HotelListFilterActivity.startActivity(activity, new HotelListFilterActivity.HotelListIntentHelper(cityId, cityName,
                CollectionUtil.size(dates) == 2 ? dates : LatestVisitHotelUtil.getHotelCheckinInfo().getSelectDates()));
    }
}
