package com.torbelio.android.jinnang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.jinnang.bean.main.deal.MarketSearchCity;

/**
 * Objects the app keeps between runs, stored as JSON: the city last located, and the like.
 */
public class CommonMMKV {

    private static final String SP_NAME = "qyer_jinnang_objects";
    private static final String KEY_LOCATE_CITY = "locate_city";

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
}
