package com.torbelio.android.jinnang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.jinnang.bean.config.FliggyConfig;
import com.torbelio.android.jinnang.bean.main.HotelOrderSwitch;
import com.torbelio.android.jinnang.bean.main.deal.MarketSearchCity;
import com.torbelio.android.jinnang.bean.post.HomePost;

/**
 * Objects the app keeps between runs, stored as JSON: the city last located, and the like.
 */
public class CommonMMKV {

    private static final String SP_NAME = "qyer_jinnang_objects";
    private static final String KEY_LOCATE_CITY = "locate_city";
    private static final String KEY_DEFAULT_CITY = "default_city";
    private static final String KEY_FLIGGY_CONFIG = "fliggy_config";
    private static final String KEY_HOME_SECOND_FLOOR = "home_second_floor";
    private static final String KEY_USER_QF_LEVEL = "user_qf_level";

    private static CommonMMKV sInstance;
    private final SharedPreferences mSp;

    private CommonMMKV(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CommonMMKV getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonMMKV(context);
        }
        return sInstance;
    }

    public void cacheLocateCity(MarketSearchCity city) {
        mSp.edit().putString(KEY_LOCATE_CITY, JSON.toJSONString(city)).apply();
    }

    /**
     * The city last located, or null when none was kept.
     */
    public MarketSearchCity getCachedLocateCity() {
        String json = mSp.getString(KEY_LOCATE_CITY, null);
        return json == null ? null : JSON.parseObject(json, MarketSearchCity.class);
    }

    /**
     * The destination the destination tab shows when none was located or chosen, as the server's
     * settings name it; null until they arrive.
     */
    public HotelOrderSwitch.DefaultDest getDefaultCity() {
        return get(KEY_DEFAULT_CITY, HotelOrderSwitch.DefaultDest.class);
    }

    public void saveDefaultCity(HotelOrderSwitch.DefaultDest city) {
        put(KEY_DEFAULT_CITY, city);
    }

    /**
     * The membership levels and banner of the user page, as the server's settings name them.
     */
    public FliggyConfig getFliggyConfig() {
        return get(KEY_FLIGGY_CONFIG, FliggyConfig.class);
    }

    /**
     * The mileage feature is on once the server has sent its configuration.
     */
    public boolean getFliggyEnableConfig() {
        return getFliggyConfig() != null;
    }

    public void saveFliggyConfig(FliggyConfig config) {
        put(KEY_FLIGGY_CONFIG, config);
    }

    /**
     * The ad behind the home feed's second floor (pulled down past the refresh); null when the last
     * home answer had none.
     */
    public HomePost.AdSfBean getHomeSecondFloorData() {
        return get(KEY_HOME_SECOND_FLOOR, HomePost.AdSfBean.class);
    }

    public void saveHomeSecondFloorData(HomePost.AdSfBean bean) {
        put(KEY_HOME_SECOND_FLOOR, bean);
    }

    /**
     * The membership level the user was last told about, so each level-up is told once.
     */
    public String getUserQFLevel() {
        return mSp.getString(KEY_USER_QF_LEVEL, "");
    }

    public void saveUserQFLevel(String level) {
        mSp.edit().putString(KEY_USER_QF_LEVEL, level).apply();
    }

    private <T> T get(String key, Class<T> clazz) {
        String json = mSp.getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    private void put(String key, Object value) {
        if (value == null) {
            mSp.edit().remove(key).apply();
        } else {
            mSp.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }
}
