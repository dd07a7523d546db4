/*
 * Keeps the search histories as JSON string arrays in private SharedPreferences files, one file
 * per search page. Reads go through getData, which always returns a list. Saves go through
 * saveKeyword, which reads the list, puts the keyword at the front, trims the list and writes it
 * back with SaveData. Clearing empties a store's whole file, and the per-page methods only choose
 * the store name and, for hotels, the key.
 */
package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search histories kept on the device: each is a list of keywords, newest first, without repeats
 * and cut to the size its page keeps, stored as a JSON array in its own preference file.
 */
public class QaShareUtil {

    /**
     * Every store keeps its list under this key, except the hotel store.
     */
    private static final String KEY_DATA = "data";
    private static final String STORE_GLOBAL = "SEARCH_GLOBAL_SHARE_DATA";
    /**
     * This class only reads the article and ask stores; to clear them, pass their name to
     * clearCategorySearchHistoryData.
     */
    private static final String STORE_ARTICLE = "SEARCH_ARTICLE_SHARE_DATA";
    private static final String STORE_ASK = "SEARCH_ASK_SHARE_DATA";
    private static final String STORE_HOTEL = "SEARCH_HOTEL_DATA";
    private static final String STORE_CITY = "SEARCH_CITY_SHARE_DATA";
    private static final String STORE_USER = "SEARCH_USER_SHARE_DATA";
    private static final String STORE_UGC = "SEARCH_UGC_SHARE_DATA";

    /**
     * A missing or empty value, or one that parses to null, gives a new empty list, so callers can
     * iterate and modify the result without null checks.
     */
    public static List<String> getData(Context context, String storeName, String key) {
        String json = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
        List<String> data = TextUtil.isEmpty(json) ? null : JSON.parseArray(json, String.class);
        return data == null ? new ArrayList<String>() : data;
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so a
     * getData right after this already sees the new list.
     */
    public static void SaveData(Context context, String storeName, String key, List<String> data) {
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().putString(key, JSON.toJSONString(data)).apply();
    }

    /**
     * clear drops every key in the file, not only KEY_DATA.
     */
    public static void clearData(Context context, String storeName) {
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Empty keywords are ignored. Example: with ["paris","tokyo","rome"] stored, saving "tokyo"
     * with maxCount 2 gives ["paris","rome"], then ["tokyo","paris","rome"], then
     * ["tokyo","paris"].
     */
    private static void saveKeyword(Context context, String storeName, String keyword, int maxCount) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        List<String> data = getData(context, storeName, KEY_DATA);
        // remove takes out a single equal entry, and because every save runs this step, there is
        // never more than one to remove.
        data.remove(keyword);
        data.add(0, keyword);
        // Entries are dropped from the end, where the oldest ones are; a maxCount of 0 stores an
        // empty list.
        while (data.size() > maxCount) {
            data.remove(data.size() - 1);
        }
        SaveData(context, storeName, KEY_DATA, data);
    }

    public static List<String> getGlobalSearchHistoryData(Context context) {
        return getData(context, STORE_GLOBAL, KEY_DATA);
    }

    public static void saveGlobalSearchHistoryData(Context context, String keyword, int maxCount) {
        saveKeyword(context, STORE_GLOBAL, keyword, maxCount);
    }

    public static void clearGlobalSearchHistoryData(Context context) {
        clearData(context, STORE_GLOBAL);
    }

    public static List<String> getGlobalSearchArticleHistoryData(Context context) {
        return getData(context, STORE_ARTICLE, KEY_DATA);
    }

    public static List<String> getGlobalSearchAskHistoryData(Context context) {
        return getData(context, STORE_ASK, KEY_DATA);
    }

    /** Clears the history kept under a store name, such as "SEARCH_ASK_SHARE_DATA". */
    public static void clearCategorySearchHistoryData(Context context, String storeName) {
        clearData(context, storeName);
    }

    /** The hotel search's history, as SearchHotelActivity keeps it. */
    public static List<String> getGlobalSearchHotelHistoryData(Context context) {
        // The hotel store uses its own key instead of KEY_DATA, and
        // clearGlobalSearchHotelHistoryData wipes its whole file.
        return getData(context, STORE_HOTEL, "HOTEL_HISTORY");
    }

    public static void clearGlobalSearchHotelHistoryData(Context context) {
        clearData(context, STORE_HOTEL);
    }

    public static List<String> getSearchCityHistoryData(Context context) {
        return getData(context, STORE_CITY, KEY_DATA);
    }

    public static void saveSearchCityHistoryData(Context context, String keyword, int maxCount) {
        saveKeyword(context, STORE_CITY, keyword, maxCount);
    }

    public static void clearSearchCityHistoryData(Context context) {
        clearData(context, STORE_CITY);
    }

    public static List<String> getSearchUserHistoryData(Context context) {
        return getData(context, STORE_USER, KEY_DATA);
    }

    public static void saveSearchUserHistoryData(Context context, String keyword, int maxCount) {
        saveKeyword(context, STORE_USER, keyword, maxCount);
    }

    public static void clearSearchUserHistoryData(Context context) {
        clearData(context, STORE_USER);
    }

    /** The items inserted into posts from the search, as type_name_id, read back by getSearchUgcHistoryData. */
    public static void saveGlobalSearchUgcInsertHistoryData(Context context, String item, int maxCount) {
        saveKeyword(context, STORE_UGC, item, maxCount);
    }

    public static List<String> getSearchUgcHistoryData(Context context) {
        return getData(context, STORE_UGC, KEY_DATA);
    }

    public static void clearSearchUgcHistoryData(Context context) {
        clearData(context, STORE_UGC);
    }
}
