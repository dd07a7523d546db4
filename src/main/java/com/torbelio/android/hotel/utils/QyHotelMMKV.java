/*
 * Keeps the hotel module's saved state in one private SharedPreferences file, each value turned
 * into a JSON string with fastjson under its own key. One shared instance, built from the
 * application context, serves every caller. Saves use apply(), so the disk write runs in the
 * background while later reads already see the new value. Getters return null when nothing is
 * stored, except the two history lists, which come back as an empty, changeable list. Each history
 * save reads the whole list, changes it and writes it all back.
 */
package com.torbelio.android.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.channel.MarketSearchCity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the hotel module keeps between runs, stored as JSON: the last search condition of each hotel type,
 * the check-in record, the located city, recent searches and the last hotel activity shown.
 */
public class QyHotelMMKV {

    private static final String SP_NAME = "qyer_hotel_objects";
    private static final String KEY_INTERNAL_CONDITION = "internal_hotel_search_condition";
    private static final String KEY_INTERNATIONAL_CONDITION = "international_hotel_search_condition";
    private static final String KEY_CHECKIN_INFO = "hotel_checkin_info";
    private static final String KEY_LOCATE_CITY = "locate_city";
    private static final String KEY_LATELY_SEARCH = "lately_hotel_search";
    private static final String KEY_NAME_HISTORY = "hotel_name_search_history";
    private static final String KEY_MAIN_ACTIVITY_VERSION = "main_hotel_activity_version";
    /**
     * This cap applies to both histories, so anything past the tenth entry is cut off when saving.
     */
    private static final int HISTORY_MAX = 10;

    /**
     * Created lazily under the class lock in getInstance; any later call ignores the context it
     * passes.
     */
    private static QyHotelMMKV sInstance;
    private final SharedPreferences mSp;

    private QyHotelMMKV(Context context) {
        // Only the application context is held, so an activity passed in is not kept alive by the
        // shared instance.
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized QyHotelMMKV getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QyHotelMMKV(context);
        }
        return sInstance;
    }

    public void saveInternalHotelSearchConidtion(HotelSearchCondition condition) {
        // The save time is set on the caller's own object before it is written, so the caller sees
        // the stamp too.
        condition.setTimeWhenSaved(System.currentTimeMillis());
        putObject(KEY_INTERNAL_CONDITION, condition);
    }

    public HotelSearchCondition getInternalHotelSearchCondition() {
        return getObject(KEY_INTERNAL_CONDITION, HotelSearchCondition.class);
    }

    public void saveInternationalHotelSearchCondition(HotelSearchCondition condition) {
        condition.setTimeWhenSaved(System.currentTimeMillis());
        putObject(KEY_INTERNATIONAL_CONDITION, condition);
    }

    public HotelSearchCondition getInternationalHotelSearchCondition() {
        return getObject(KEY_INTERNATIONAL_CONDITION, HotelSearchCondition.class);
    }

    public void saveHotelCheckinInfo(HotelDetailParamsHelper helper) {
        putObject(KEY_CHECKIN_INFO, helper);
    }

    public HotelDetailParamsHelper getHotelCheckinInfo() {
        return getObject(KEY_CHECKIN_INFO, HotelDetailParamsHelper.class);
    }

    public void saveLocateCity(MarketSearchCity city) {
        putObject(KEY_LOCATE_CITY, city);
    }

    public MarketSearchCity getCachedLocateCity() {
        return getObject(KEY_LOCATE_CITY, MarketSearchCity.class);
    }

    /** Newest first; an equal entry moves to the front; at most ten are kept. */
    public void saveLatelyHotelSearch(HotelSearchRecommend recommend) {
        List<HotelSearchRecommend> list = getList(KEY_LATELY_SEARCH, HotelSearchRecommend.class);
        String json = JSON.toJSONString(recommend);
        // Entries match by their JSON text, not by equals(). Walking from the end keeps the
        // indexes of unvisited items valid while items are removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (JSON.toJSONString(list.get(i)).equals(json)) {
                list.remove(i);
            }
        }
        list.add(0, recommend);
        // With nine stored plus the new one, all ten are kept. With ten stored and no match, the
        // eleven are cut to the first ten, dropping the oldest.
        putObject(KEY_LATELY_SEARCH, list.subList(0, Math.min(HISTORY_MAX, list.size())));
    }

    public List<HotelSearchRecommend> getLatelyHotelSearch() {
        return getList(KEY_LATELY_SEARCH, HotelSearchRecommend.class);
    }

    public void clearLatelyHotelSearch() {
        // Stores an empty JSON array rather than removing the key; getList then yields an empty
        // list.
        putObject(KEY_LATELY_SEARCH, new ArrayList<HotelSearchRecommend>());
    }

    /** Newest first; a repeated keyword moves to the front; at most ten are kept. */
    public void saveHotelNameSearchHistroy(String keywords) {
        List<String> list = getList(KEY_NAME_HISTORY, String.class);
        // Removes the first equal keyword, so a repeat moves to the front instead of appearing
        // twice.
        list.remove(keywords);
        list.add(0, keywords);
        putObject(KEY_NAME_HISTORY, list.subList(0, Math.min(HISTORY_MAX, list.size())));
    }

    public List<String> getHotelNameSearchHistroy() {
        return getList(KEY_NAME_HISTORY, String.class);
    }

    public void clearHotelNameSearchHistroy() {
        // A null value removes the key, so the next read falls back to an empty list.
        putObject(KEY_NAME_HISTORY, null);
    }

    public String getLastMainHotelActivityVersion() {
        return mSp.getString(KEY_MAIN_ACTIVITY_VERSION, null);
    }

    public void saveLastMainHotelActivityVersion(String version) {
        mSp.edit().putString(KEY_MAIN_ACTIVITY_VERSION, version).apply();
    }

    private void putObject(String key, Object value) {
        // SharedPreferences treats a null string as removing the key, so null clears the entry
        // rather than storing text.
        mSp.edit().putString(key, value == null ? null : JSON.toJSONString(value)).apply();
    }

    private <T> T getObject(String key, Class<T> clazz) {
        String json = mSp.getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    private <T> List<T> getList(String key, Class<T> clazz) {
        String json = mSp.getString(key, null);
        // The null check also covers parseArray giving back null, so callers never receive null.
        List<T> list = json == null ? null : JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }
}
