/*
 * Records page-to-page navigation events for the census library, keeping the current page, its
 * extra and the user id in static fields shared by all callers. onEventCensus compares the target
 * page with CurrentPage, skips repeats, and sends an event with the old page as source "r" and the
 * target as destiny "p". It then moves CurrentPage on, while onEventOnlyChangeSource moves it
 * without sending anything. Every event passes through onEvent, which adds the uid before
 * CensusEvent takes over.
 */
package com.torbelio.android.lib.util;

import android.content.Context;
import android.os.Bundle;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.census.CensusEvent;

/**
 * 邮差
 */
public class Postman {
    static String CurrentPage;
    static String CurrentExtra;
    static String CurrentUid = "";
    static String TAG="QyerEventCensus";

    /**
     * 对CensusEvent的包装
     *
     * @param context 上下文参数
     * @param bundle  事件详细参数
     * @param uid     用户ID
     */

    public static void onEvent(Context context, Bundle bundle, String uid) {

        if( LogMgr.isDebug()) {
            String dest = bundle.getString("p");
            String source = bundle.getString("r");
            LogMgr.i(context.getClass().getName(),"记录|| 来源:"+source+"-->目的:"+dest);
        }
        CensusEvent.onEvent(context, bundle, uid);
    }

    public static void init(Context context, CensusEvent.State sate) {
        CensusEvent.init(context, sate);
    }

    /**
     * 设置用户ID
     */
    public static void setUid(String Uid) {
        CurrentUid = Uid;
    }

    public static void clearUid() {
        CurrentUid = "";
    }

    /**
     * 简单对onEvent(Bundle bundle）的封装
     *
     * @param source  来源参数
     * @param destiny 目的参数
     */

    public static void onEvent(Context context, String source, String destiny, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("p", destiny);
        bundle.putString("r", source);
        bundle.putString("e", extra);
        // With no uid set, or after clearUid, events carry "0" as the user id.
        if (TextUtil.isEmpty(CurrentUid)) {
            onEvent(context, bundle, "0");
        } else {
            onEvent(context, bundle, CurrentUid);
        }
    }

    /**
     * 在启动Activity和Fragment中使用,记录页面跳转事件
     *
     * @param context 上下文参数
     * @param value       下一个页面的名称
     * @param extra       扩展参数
     */

    public static void onEventCensus(Context context, String value, String extra) {
        //表示第一次启动应用，要初始化一下
        if (CurrentPage == null)
            CurrentPage = new String();
        //如果参数有问题，拦截
        if (value == null) {
            return;
        }
        //特殊的参数情况，目的页面与当前页面相同
        if (value.equals(CurrentPage)) {
            if (CurrentExtra == null) {
                CurrentExtra = new String();
            }
            if (CurrentExtra.equals(extra)) {
                //如果扩展参数也相同，就直接return了
                return;
            } else {
                //如果扩展参数不同，更新扩展参数后再记录
                CurrentExtra = extra;
            }
        }
        // E.g. with CurrentPage "A", a call with "B", "x" sends r=A, p=B, e=x, and CurrentPage
        // becomes B. An identical second call is dropped only if CurrentExtra already equals "x",
        // because CurrentExtra is written only in the same-page branch above; otherwise it records
        // once more and sets CurrentExtra.
        onEvent(context, CurrentPage, value, extra);
        CurrentPage = value;

    }

    public static void onEventCensus(Context context, String value) {
        //表示第一次启动应用，要初始化一下
        if (CurrentPage == null) {
            CurrentPage = new String();
        }
        //如果参数有问题，拦截
        if (TextUtil.isEmpty(value)) {
            return;
        }
        //目的页面与当前页面相同，不重复记录
        if (value.equals(CurrentPage)) {
            return;
        }
        // Unlike the three-argument form, an empty target is dropped and a same-page call never
        // records, whatever the extra; the extra sent here is always "".
        onEvent(context, CurrentPage, value, "");
        CurrentPage = value;

    }

    /**
     * 只修改当前来源页面，不记录事件
     * @param source 来源页面
     */
    public static void onEventOnlyChangeSource(String source) {
        // A null or empty source leaves CurrentPage unchanged; otherwise the next event uses the
        // new page as its source.
        if (!TextUtil.isEmpty(source) && !"".equals(source)) {
            CurrentPage = source;
        }
    }



}
