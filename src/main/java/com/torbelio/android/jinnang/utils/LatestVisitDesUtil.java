package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.BaseApplication;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.event.RefreshLatestVisitEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The destinations (cities and countries) visited last, newest first; the destinations tab opens on
 * the first.
 */
public class LatestVisitDesUtil {

    private static final String SP_NAME = "qyer_latest_visit_dest";
    private static final String KEY_LIST = "list";
    private static final int MAX_COUNT = 10;

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static List<Dest> getLatestVisitList() {
        String json = prefs().getString(KEY_LIST, null);
        List<Dest> list = json == null ? null : JSON.parseArray(json, Dest.class);
        return list == null ? new ArrayList<Dest>() : list;
    }

    /**
     * Puts the destination first; an earlier visit of the same one is dropped, and only the last ten
     * are kept. The new list is posted (RefreshLatestVisitEvent).
     */
    public static void saveLatestVisitList(Dest dest) {
        if (dest == null) {
            return;
        }
        List<Dest> list = getLatestVisitList();
        for (Iterator<Dest> it = list.iterator(); it.hasNext(); ) {
            Dest old = it.next();
            if (old.getFlag() == dest.getFlag() && old.getId() != null && old.getId().equals(dest.getId())) {
                it.remove();
            }
        }
        list.add(0, dest);
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_LIST, JSON.toJSONString(list)).apply();
        RefreshLatestVisitEvent event = new RefreshLatestVisitEvent();
        event.setmLatestVisitList(list);
        EventBus.getDefault().post(event);
    }
}
