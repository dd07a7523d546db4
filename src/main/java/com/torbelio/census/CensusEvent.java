/*
 * Wraps QyerCensus with a one-time setup and an event call that stamps the uid. init reads an
 * "init" flag from private SharedPreferences. On the first call it commits the flag, sets the
 * census and log debug modes from the State, initialises QyerCensus, names the app and returns
 * true. Every later call, while the stored flag remains, returns false without changing any
 * setting, so a different State passed then has no effect.
 */
package com.torbelio.census;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torbelio.census.util.Logutils;

public abstract class CensusEvent {
    static String Name = "CensusEvent_Data";

    public enum State {
        TEST, RELEASE_LOG_DISABLE, RELEASE_LOG_ENABLE
    }


    /**
     * 如果用事件，不用静态记录页面，这里设置位置信息应该抽出去。		<br/>
     * 静态调用（在Application中）。
     * @param lat 坐标维度
     * @param lon 坐标经度
     */
    public static void setLocation(double lat,double lon) {
        QyerCensus.setmLat(lat);
        QyerCensus.setmLon(lon);
    }

    /**
     * QyerCensus.onEvent 的包装类,提供简洁的调用方法
     * @param context 上下文参数
     * @param bundle  用户行为描述
     * @param uid     用户ID
     */
    public static void onEvent(Context context, Bundle bundle,String uid) {
        // The uid overwrites any "uid" entry the caller's bundle already had, and the caller's
        // bundle itself is changed.
        bundle.putString("uid", uid);
        QyerCensus.onEvent(context, bundle);
    }

    /**
     * 初始化方法
     * @param context 上下文参数
     * @param sate     {@link State }状态值
     * @return 本次是否执行了初始化
     */
    public static boolean init(Context context,State sate) {
        SharedPreferences share = context.getSharedPreferences(Name, Context.MODE_PRIVATE);
        boolean tag=share.getBoolean("init", false);
        if (tag==false) {
            //表示没有初始化过
            {
                SharedPreferences.Editor editor = share.edit();
                editor.putBoolean("init", true);
                // The flag is committed before QyerCensus is set up, so if setup throws, later
                // calls still see the flag set and skip setup.
                editor.commit();
            }

            switch (sate)
            {
                case TEST:
                    QyerCensus.setDebug(context, true);//设置为测试数据
                    Logutils.setDebug(true);
                    break;
                case RELEASE_LOG_DISABLE:
                    QyerCensus.setDebug(context, false);//设置不记录，此状态为发布环境
                    Logutils.setDebug(false);
                    break;
                case RELEASE_LOG_ENABLE:
                    QyerCensus.setDebug(context, false);//不往服务器传文件，只打印本地日志
                    Logutils.setDebug(true);
                    break;

            }

            QyerCensus.init(context);
            QyerCensus.setmAppName(context, "lastminute-android");
            return true;
        } else {
            return false;
        }

    }
}
