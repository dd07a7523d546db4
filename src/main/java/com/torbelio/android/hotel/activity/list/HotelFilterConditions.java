/*
 * Keeps the list's filter state as nullable strings and flags, and turns it into request
 * parameters. notifyConditionsChanged calls the observers in registration order over a copy of the
 * list. So an observer that registers another during its callback causes no
 * ConcurrentModificationException, and the newcomer is first called on the next change.
 * getMapConditionsToMap builds the shared map and getAllConditionsToMap adds the sort to it. A
 * district and a map area clear each other only one way: setSelectedDistrict with a district drops
 * the area, but setArea leaves the district.
 */
package com.torbelio.android.hotel.activity.list;

import com.ixletro.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the hotel list is filtered by (city, stay, guests, keyword, district or map area, stars and prices, tags, sort,
 * selection and brand flags). The widgets write into it and call notifyConditionsChanged; the observers then reload
 * the list with getAllConditionsToMap (or getMapConditionsToMap while the map is expanded: no sort there).
 */
public class HotelFilterConditions {

    private String city_id;
    private String hotelCityId;
    private String city_name;
    private String chekin;
    private String checkout;
    private String adult_count;
    private String children_count;
    private String children_detail;
    private String from_key;
    private String fromPage;
    private String keyword;
    private String order;
    private String star_ids;
    private String price_ranges;
    private String tag_ids;
    private boolean inSelection;
    private boolean has_brand;
    private HotelFilters.District.DistrictBean selectedDistrict;
    /**
     * The map area searched: top-left and bottom-right corners; null when no area is searched.
     */
    private String[] area;
    /**
     * Duplicates are kept, so an observer registered twice is called twice per change.
     */
    private final List<HotelFilterObserver> observers = new ArrayList<>();

    public void registerObserver(HotelFilterObserver observer) {
        observers.add(observer);
    }

    public void notifyConditionsChanged() {
        for (HotelFilterObserver observer : new ArrayList<>(observers)) {
            observer.onFilterConditionsChanged(this);
        }
    }

    /**
     * Drops every condition; the observers stay.
     */
    public void clearConditions() {
        // The chained assignment nulls every string at once; put then leaves all of them out of
        // the maps.
        city_id = hotelCityId = city_name = adult_count = children_count = chekin = checkout = children_detail = from_key = fromPage = null;
        keyword = order = star_ids = price_ranges = tag_ids = null;
        inSelection = has_brand = false;
        selectedDistrict = null;
        area = null;
    }

    /**
     * Example: with only city_id "12" and order "price" set, the result is {city_id=12,
     * order=price}; with order empty, it equals getMapConditionsToMap.
     */
    public Map<String, String> getAllConditionsToMap() {
        Map<String, String> map = getMapConditionsToMap();
        put(map, "order", order);
        return map;
    }

    /**
     * Each call makes a new HashMap, so callers may change it freely; a flag goes in as "1" when
     * true and is absent when false, never "0".
     */
    public Map<String, String> getMapConditionsToMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "city_id", city_id);
        put(map, "hotel_city_id", hotelCityId);
        put(map, "city_name", city_name);
        put(map, "checkin", chekin);
        put(map, "checkout", checkout);
        put(map, "adult_num", adult_count);
        put(map, "child_num", children_count);
        put(map, "child_age", children_detail);
        put(map, "from_key", from_key);
        put(map, "keyword", keyword);
        put(map, "star_ids", star_ids);
        put(map, "price_ranges", price_ranges);
        put(map, "tag_ids", tag_ids);
        if (inSelection) {
            map.put("in_selection", "1");
        }
        if (has_brand) {
            map.put("has_brand", "1");
        }
        // Unlike the string conditions, district_type and district_id are added even when empty,
        // after filterNull.
        if (selectedDistrict != null) {
            map.put("district_type", TextUtil.filterNull(selectedDistrict.getType()));
            map.put("district_id", TextUtil.filterNull(selectedDistrict.getId()));
        }
        // The corners go in as setArea stored them, top-left lat and lng then bottom-right lat and
        // lng, without the emptiness check that put applies.
        if (area != null) {
            map.put("lt_lat", area[0]);
            map.put("lt_lng", area[1]);
            map.put("rb_lat", area[2]);
            map.put("rb_lng", area[3]);
        }
        return map;
    }

    /**
     * A value that TextUtil.isNotEmpty rejects leaves its key out instead of mapping it to an
     * empty string.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (TextUtil.isNotEmpty(value)) {
            map.put(key, value);
        }
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setHotelCityId(String hotelCityId) {
        this.hotelCityId = hotelCityId;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getChekin() {
        return chekin;
    }

    public void setChekin(String chekin) {
        this.chekin = chekin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public void setAdult_count(String adult_count) {
        this.adult_count = adult_count;
    }

    public void setChildren_count(String children_count) {
        this.children_count = children_count;
    }

    public void setChildren_detail(String children_detail) {
        this.children_detail = children_detail;
    }

    public void setFrom_key(String from_key) {
        this.from_key = from_key;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStar_ids(String star_ids) {
        this.star_ids = star_ids;
    }

    public void setPrice_ranges(String price_ranges) {
        this.price_ranges = price_ranges;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public void setInSelection(boolean inSelection) {
        this.inSelection = inSelection;
    }

    public void setHas_brand(boolean has_brand) {
        this.has_brand = has_brand;
    }

    /**
     * Choosing a district ends the map area search; clearing it (as the area search itself does) keeps the area.
     */
    public void setSelectedDistrict(HotelFilters.District.DistrictBean selectedDistrict) {
        this.selectedDistrict = selectedDistrict;
        if (selectedDistrict != null) {
            area = null;
        }
    }

    /**
     * The chosen district when it is a place (hotels around a POI), else null.
     */
    public HotelFilters.District.DistrictBean getSelectedPoi() {
        // An area or city district gives null here, the same as having no district at all.
        return selectedDistrict != null && selectedDistrict.isPoi() ? selectedDistrict : null;
    }

    public void setArea(String ltLat, String ltLng, String rbLat, String rbLng) {
        // Leaves selectedDistrict as it is, so unless it was cleared, both the district and the
        // area reach the map.
        area = new String[]{ltLat, ltLng, rbLat, rbLng};
    }

    public boolean isSearchArea() {
        return area != null;
    }

    @Override
    public String toString() {
        // Uses the full map including order, so the text shows what a reload would send; HashMap
        // gives no fixed key order.
        return "HotelFilterConditions" + getAllConditionsToMap();
    }

    /**
     * Told each time the conditions change.
     */
    public static class HotelFilterObserver {
        /**
         * The body is empty, so a subclass overrides just this one method.
         */
        public void onFilterConditionsChanged(HotelFilterConditions conditions) {
        }
    }
}
