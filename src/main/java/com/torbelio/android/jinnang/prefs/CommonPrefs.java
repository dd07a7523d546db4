package com.torbelio.android.jinnang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean;
import com.torbelio.android.jinnang.bean.hotel.LocalCityHotelCalendar;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's common settings kept between runs: launch counts, push switches and prompts, search
 * history and the last choices of a few screens.
 */
public class CommonPrefs {

    private static final String SP_NAME = "qyer_jinnang_common";
    /** A prompt shown once is not shown again for a week (in seconds). */
    private static final long WEEK_SECONDS = 7 * 24 * 3600;
    private static final int MAX_KEYWORDS = 10;

    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_OPEN_APP_TIMES = "open_app_times";
    private static final String KEY_NEVER_ALERT_APP_COMMENT = "never_alert_app_comment";
    private static final String KEY_SHOWN_APP_COMMENT_ALERT = "shown_app_comment_alert";
    private static final String KEY_APP_COMMENT_ALERT_TIME = "app_comment_alert_time";
    private static final String KEY_OPEN_PUSH_NEXT_TIME = "open_push_next_time";
    private static final String KEY_OPEN_PUSH_POP_SHOWN = "open_push_pop_shown";
    private static final String KEY_CHAT_PUSH_GUIDE_TIME = "chat_push_guide_time";
    private static final String KEY_PUSH_ALL = "push_all";
    private static final String KEY_PUSH_SESSION = "push_session";
    private static final String KEY_PUSH_REPLY_ANSWER = "push_reply_answer";
    private static final String KEY_PUSH_NEW_FANS = "push_new_fans";
    private static final String KEY_PUSH_LIKE_COLLECT = "push_like_collect";
    private static final String KEY_PUSH_THREAD = "push_thread";
    private static final String KEY_MAIN_SEARCH_HINT = "main_search_hint";
    private static final String KEY_DEAL_LAST_FILTER_DEST = "deal_last_filter_dest_name";
    private static final String KEY_HOT_TAG_IDS = "hot_tag_ids";
    private static final String KEY_KEYWORDS = "search_keywords";
    private static final String KEY_TOGETHER_ACTION_COUNT = "together_action_count";
    private static final String KEY_ACTIVITY_NOTICE_OPEN_TIME = "activity_notice_open_time";
    private static final String KEY_LAST_CTRIP_DEPART_CITY = "last_ctrip_depart_city";
    private static final String KEY_BIU_TOGETHER_CONFIG = "biu_together_config";
    private static final String KEY_CITY_HOTEL_CALENDAR = "city_hotel_calendar_";
    private static final String KEY_CITY_HISTORY_IDS = "city_history_ids";
    private static final String KEY_FIRST_ADD_FOOTPRINT_COUNTRY_CITY = "first_add_footprint_country_city";
    private static final String KEY_FIRST_ADD_FOOTPRINT_POI = "first_add_footprint_poi";
    private static final String KEY_DONT_SHOW_HOTEL_ORDER_ITEM_ALERT = "dont_show_hotel_order_item_alert";

    private static final String KEY_MAP_FILTER = "last_map_filter_";

    private static CommonPrefs sInstance;
    private final SharedPreferences mSp;

    public CommonPrefs(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The one for the running application's preferences (a new application, as each test makes, has new ones). */
    public static synchronized CommonPrefs getInstance(Context context) {
        if (sInstance == null || sInstance.mSp != context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)) {
            sInstance = new CommonPrefs(context);
        }
        return sInstance;
    }

    /**
     * True once after an upgrade: the saved version code is older than the running one, which is
     * then saved.
     */
    public boolean isVersionCodeLessThan(int versionCode) {
        int saved = mSp.getInt(KEY_VERSION_CODE, 0);
        if (saved < versionCode) {
            mSp.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
            return true;
        }
        return false;
    }

    /**
     * True on the first launch after install only.
     */
    public boolean isFirstLaunch() {
        boolean first = mSp.getBoolean(KEY_FIRST_LAUNCH, true);
        if (first) {
            mSp.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
        }
        return first;
    }

    /** True until the user first taps the add button of the been-to countries list. */
    public boolean isFirstAddFootprintCountryCity() {
        return mSp.getBoolean(KEY_FIRST_ADD_FOOTPRINT_COUNTRY_CITY, true);
    }

    public void saveFirstAddFootprintCountryCity() {
        mSp.edit().putBoolean(KEY_FIRST_ADD_FOOTPRINT_COUNTRY_CITY, false).apply();
    }

    /** True until the user first taps the add button of a city's been-to places. */
    public boolean isFirstAddFootprintPoi() {
        return mSp.getBoolean(KEY_FIRST_ADD_FOOTPRINT_POI, true);
    }

    public void saveFirstAddFootprintPoi() {
        mSp.edit().putBoolean(KEY_FIRST_ADD_FOOTPRINT_POI, false).apply();
    }

    /** True once the user asked not to be told again how a hotel order's page is looked up. */
    public boolean isDontShowHotelOrderItemAlert() {
        return mSp.getBoolean(KEY_DONT_SHOW_HOTEL_ORDER_ITEM_ALERT, false);
    }

    public void dontShowHotelOrderItemAlert() {
        mSp.edit().putBoolean(KEY_DONT_SHOW_HOTEL_ORDER_ITEM_ALERT, true).apply();
    }

    public int getOpenAppTimes() {
        return mSp.getInt(KEY_OPEN_APP_TIMES, 0);
    }

    public void saveOpenAppTimes() {
        mSp.edit().putInt(KEY_OPEN_APP_TIMES, getOpenAppTimes() + 1).apply();
    }

    public void removeOpenAppTimes() {
        mSp.edit().remove(KEY_OPEN_APP_TIMES).apply();
    }

    public boolean isNeverAlertAppComment() {
        return mSp.getBoolean(KEY_NEVER_ALERT_APP_COMMENT, false);
    }

    public void saveNeverAlertAppComment(boolean never) {
        mSp.edit().putBoolean(KEY_NEVER_ALERT_APP_COMMENT, never).apply();
    }

    public void saveShownAppCommentAlert(boolean shown) {
        mSp.edit().putBoolean(KEY_SHOWN_APP_COMMENT_ALERT, shown).apply();
    }

    public long getAppCommentAlertTime() {
        return mSp.getLong(KEY_APP_COMMENT_ALERT_TIME, 0);
    }

    public void saveAppCommentAlertTime(long time) {
        mSp.edit().putLong(KEY_APP_COMMENT_ALERT_TIME, time).apply();
    }

    /**
     * The time (in seconds) before which the open-push prompt stays closed.
     */
    public long getOpenPushNextTime() {
        return mSp.getLong(KEY_OPEN_PUSH_NEXT_TIME, 0);
    }

    public void saveOpenPushNextTime(long seconds) {
        mSp.edit().putLong(KEY_OPEN_PUSH_NEXT_TIME, seconds).apply();
    }

    /**
     * Lets the open-push prompt show again.
     */
    public void openOpenPushPop() {
        mSp.edit().putBoolean(KEY_OPEN_PUSH_POP_SHOWN, false).apply();
    }

    /**
     * Marks the open-push prompt as shown; it stays closed until openOpenPushPop.
     */
    public void closeOpenPushPop() {
        mSp.edit().putBoolean(KEY_OPEN_PUSH_POP_SHOWN, true).apply();
    }

    public boolean isOpenPushPopInThePast7days() {
        return mSp.getBoolean(KEY_OPEN_PUSH_POP_SHOWN, false);
    }

    /**
     * The chat push guide shows at most once a week.
     */
    public boolean isShowChatPushGuide() {
        long last = mSp.getLong(KEY_CHAT_PUSH_GUIDE_TIME, 0);
        return System.currentTimeMillis() / 1000 - last > WEEK_SECONDS;
    }

    public void saveChatPushGuideTime() {
        mSp.edit().putLong(KEY_CHAT_PUSH_GUIDE_TIME, System.currentTimeMillis() / 1000).apply();
    }

    public boolean isAllPushEnable() {
        return mSp.getBoolean(KEY_PUSH_ALL, true);
    }

    public void saveAllPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_ALL, enable).apply();
    }

    public boolean isSessionPushEnable() {
        return mSp.getBoolean(KEY_PUSH_SESSION, true);
    }

    public void saveSessionPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_SESSION, enable).apply();
    }

    public boolean isReplyAnswerPushEnable() {
        return mSp.getBoolean(KEY_PUSH_REPLY_ANSWER, true);
    }

    public void saveReplyAnswerPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_REPLY_ANSWER, enable).apply();
    }

    public boolean isNewFansPushEnable() {
        return mSp.getBoolean(KEY_PUSH_NEW_FANS, true);
    }

    public void saveNewFansPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_NEW_FANS, enable).apply();
    }

    public boolean isLikeCollectPushEnable() {
        return mSp.getBoolean(KEY_PUSH_LIKE_COLLECT, true);
    }

    public void saveLikeCollectPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_LIKE_COLLECT, enable).apply();
    }

    public boolean isThreadPushEnable() {
        return mSp.getBoolean(KEY_PUSH_THREAD, true);
    }

    public void saveThreadPushEnable(boolean enable) {
        mSp.edit().putBoolean(KEY_PUSH_THREAD, enable).apply();
    }

    public String getMainSearchHint() {
        return mSp.getString(KEY_MAIN_SEARCH_HINT, "");
    }

    public void saveMainSearchHint(String hint) {
        mSp.edit().putString(KEY_MAIN_SEARCH_HINT, hint).apply();
    }

    public String getDealLastFilterDestName() {
        return getDealLastFilterDestName("");
    }

    public String getDealLastFilterDestName(String defName) {
        return mSp.getString(KEY_DEAL_LAST_FILTER_DEST, defName);
    }

    /**
     * The ids of the hot tags already seen, joined by commas; never null.
     */
    public String getHotTagNewIds() {
        return mSp.getString(KEY_HOT_TAG_IDS, "");
    }

    public void saveHotTagIds(String tagId) {
        String ids = getHotTagNewIds();
        mSp.edit().putString(KEY_HOT_TAG_IDS, ids.isEmpty() ? tagId : ids + "," + tagId).apply();
    }

    /**
     * The deal search history, newest first.
     */
    public ArrayList<String> getKeywordsList() {
        String json = mSp.getString(KEY_KEYWORDS, null);
        List<String> list = json == null ? null : JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /**
     * Saves the list as the history; null clears it.
     */
    public void saveKeywordsList(List<String> keywords) {
        if (keywords == null) {
            mSp.edit().remove(KEY_KEYWORDS).apply();
        } else {
            mSp.edit().putString(KEY_KEYWORDS, JSON.toJSONString(keywords)).apply();
        }
    }

    /**
     * Puts the keywords at the head of the history, once, keeping the latest ten; blank keywords
     * are not kept.
     */
    public void addSearchKeyWords(String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return;
        }
        ArrayList<String> list = getKeywordsList();
        list.remove(keywords);
        list.add(0, keywords);
        while (list.size() > MAX_KEYWORDS) {
            list.remove(list.size() - 1);
        }
        saveKeywordsList(list);
    }

    /**
     * Brings a history saved as one comma-joined text into the list the history is kept as now.
     */
    public void changeKeywordsSaveModel() {
        String saved = mSp.getString(KEY_KEYWORDS, null);
        if (saved != null && !saved.trim().startsWith("[")) {
            List<String> list = new ArrayList<>();
            for (String keywords : saved.split(",")) {
                if (!keywords.trim().isEmpty() && !list.contains(keywords)) {
                    list.add(keywords);
                }
            }
            saveKeywordsList(list);
        }
    }

    /** The airport the last flight search departed from; null before the first pick. */
    public CtripAirportsResponseBean.CtripAirport getLastCtripDeaprtCity() {
        String json = mSp.getString(KEY_LAST_CTRIP_DEPART_CITY, null);
        return json == null ? null : JSON.parseObject(json, CtripAirportsResponseBean.CtripAirport.class);
    }

    public void saveLastCtripDepartCity(CtripAirportsResponseBean.CtripAirport airport) {
        mSp.edit().putString(KEY_LAST_CTRIP_DEPART_CITY, JSON.toJSONString(airport)).apply();
    }

    /**
     * Saves the count of together actions; true when it equals the one saved before.
     */
    public boolean saveTogetherActionStatus(int count) {
        boolean same = mSp.contains(KEY_TOGETHER_ACTION_COUNT) && mSp.getInt(KEY_TOGETHER_ACTION_COUNT, 0) == count;
        mSp.edit().putInt(KEY_TOGETHER_ACTION_COUNT, count).apply();
        return same;
    }

    public void saveActivityNoticeOpenTime(long time) {
        mSp.edit().putLong(KEY_ACTIVITY_NOTICE_OPEN_TIME, time).apply();
    }

    /**
     * The together editor's settings (backgrounds, subjects, hot tags) last fetched, or null.
     */
    public BiuTogetherConfig getBiuTogetherConfig() {
        String json = mSp.getString(KEY_BIU_TOGETHER_CONFIG, null);
        return json == null ? null : JSON.parseObject(json, BiuTogetherConfig.class);
    }

    public void saveBiuTogetherConfig(BiuTogetherConfig config) {
        mSp.edit().putString(KEY_BIU_TOGETHER_CONFIG, JSON.toJSONString(config)).apply();
    }

    /** The stay last picked for the calendar's city: check-in and check-out times (ms), under the city's id. */
    public void saveCityHotelCalendar(LocalCityHotelCalendar calendar) {
        mSp.edit().putString(KEY_CITY_HOTEL_CALENDAR + calendar.getCityId(), calendar.getStartCalendar().getTimeInMillis()
                + "," + calendar.getEndCalendar().getTimeInMillis()).apply();
    }

    /** The stay last picked for the city's hotels, or null when none was picked for it. */
    public LocalCityHotelCalendar getLocalCityHotelCalendar(String cityId) {
        String value = mSp.getString(KEY_CITY_HOTEL_CALENDAR + cityId, null);
        if (value == null) {
            return null;
        }
        String[] times = value.split(",");
        LocalCityHotelCalendar calendar = new LocalCityHotelCalendar();
        calendar.setCityId(cityId);
        calendar.setStartCalendar(Calendar.getInstance());
        calendar.getStartCalendar().setTimeInMillis(Long.parseLong(times[0]));
        calendar.setEndCalendar(Calendar.getInstance());
        calendar.getEndCalendar().setTimeInMillis(Long.parseLong(times[1]));
        return calendar;
    }

    /** The ids of the cities whose hotels were last searched, newest first. */
    public ArrayList<String> getCityHistoryIds() {
        String json = mSp.getString(KEY_CITY_HISTORY_IDS, null);
        return json == null ? new ArrayList<String>() : new ArrayList<>(JSON.parseArray(json, String.class));
    }

    // ---- the city map's last filters: a place category's last tag, the hotels' last conditions ----

    private String getLastMapFilter(String name) {
        return mSp.getString(KEY_MAP_FILTER + name, "");
    }

    private void saveLastMapFilter(String name, String value) {
        mSp.edit().putString(KEY_MAP_FILTER + name, value).apply();
    }

    public String getLastMapFilterByView() {
        return getLastMapFilter("view");
    }

    public void saveLastMapFilterByView(String tagName) {
        saveLastMapFilter("view", tagName);
    }

    public String getLastMapFilterByShop() {
        return getLastMapFilter("shop");
    }

    public void saveLastMapFilterByShop(String tagName) {
        saveLastMapFilter("shop", tagName);
    }

    public String getLastMapFilterByAct() {
        return getLastMapFilter("act");
    }

    public void saveLastMapFilterByAct(String tagName) {
        saveLastMapFilter("act", tagName);
    }

    public String getLastMapFilterByFood() {
        return getLastMapFilter("food");
    }

    public void saveLastMapFilterByFood(String tagName) {
        saveLastMapFilter("food", tagName);
    }

    /** The hotels' last conditions in words. */
    public String getLastMapFilterByHoter() {
        return getLastMapFilter("hotel");
    }

    public void saveLastMapFilterByHotel(String tagName) {
        saveLastMapFilter("hotel", tagName);
    }

    public String getLastMapFilterByHoterGrade() {
        return getLastMapFilter("hotel_grade");
    }

    public void saveLastMapFilterByHotelGrade(String grade) {
        saveLastMapFilter("hotel_grade", grade);
    }

    public String getLastMapFilterByHoterStar() {
        return getLastMapFilter("hotel_star");
    }

    public void saveLastMapFilterByHotelStar(String star) {
        saveLastMapFilter("hotel_star", star);
    }

    public String getLastMapFilterByHoterPriceLow() {
        return getLastMapFilter("hotel_price_low");
    }

    public void saveLastMapFilterByHotelPriceLow(String price) {
        saveLastMapFilter("hotel_price_low", price);
    }

    public String getLastMapFilterByHoterPriceHigh() {
        return getLastMapFilter("hotel_price_high");
    }

    public void saveLastMapFilterByHotelPriceHigh(String price) {
        saveLastMapFilter("hotel_price_high", price);
    }
}
