/*
 * Keeps a most-recent-first list of up to four visited destinations in storage.
 * saveLatestVisitList reads the stored list, builds an entry from the result, moves or inserts it
 * at the front and trims the tail. It then hands the same list to a background thread that writes
 * it and posts a RefreshLatestVisitEvent carrying it.
 */
package com.torbelio.android.lastminute.utils;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.event.RefreshLatestVisitEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最近浏览的目的地模块的缓存类
 *
 */
public class LatestVisitDesUtil {
    private static final String LATEST_VISIT_COUNTRIES = "latest_visit_countries";
    private static final int POSITON_INVALID = -1;
    private static final int LATEST_VISIT_MAX_COUNTS = 4; // 默认最大个数为4个
    /**
     * Shared reader and writer for the list stored under LATEST_VISIT_COUNTRIES.
     */
    private static ObjectSerializableUtil mSerializableUtil = new ObjectSerializableUtil<>();

    public static List<DestinationCountryInfo> getLatestVisitList() {
        // Unchecked cast of whatever list is stored; callers must handle null, as
        // saveLatestVisitList does.
        return (List<DestinationCountryInfo>) mSerializableUtil.readListFromSdCard(LATEST_VISIT_COUNTRIES);
    }

    public static void saveLatestVisitList(final DesCountryCityResult info) {
        if (info == null) {
            return;
        }
        List<DestinationCountryInfo> list = getLatestVisitList();

        if (list == null) {
            list = new ArrayList<>();
        }
        DestinationCountryInfo destinationInfo = new DestinationCountryInfo();
        destinationInfo.setName(info.getName());
        destinationInfo.setName_en(info.getEnname());
        destinationInfo.setPic(info.getCover());
        // Every saved entry gets the same fixed open type.
        destinationInfo.setOpen_type(7);

        // Entries are matched by name only, so a repeat visit moves the old entry instead of
        // adding a duplicate.
        int position = isContains(list, destinationInfo);
        if (position != POSITON_INVALID) {// 列表中已有，需要删除原来的，使查看的国家显示在首位
            list.remove(position);
        }

        // E.g. [A,B,C,D] plus E drops D to give [E,A,B,C]; revisiting B first removes it, leaving
        // three, so the result is [B,A,C,D].
        if (CollectionUtil.size(list) < LATEST_VISIT_MAX_COUNTS) {
            list.add(0, destinationInfo);
        } else {
            list.remove(CollectionUtil.size(list) - 1);
            list.add(0, destinationInfo);
        }
        saveToSdCard(list);
    }

    private static void saveToSdCard(final List<DestinationCountryInfo> list) {
        // The write and the event run off the calling thread, so EventBus subscribers in posting
        // mode receive the event on this background thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mSerializableUtil.writeListIntoSDcard(LATEST_VISIT_COUNTRIES, list);
                RefreshLatestVisitEvent event = new RefreshLatestVisitEvent();
                event.setmLatestVisitList(list);
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    /**
     * 判断 链表中是否存在本国家，如果存在，返回其位置
     *
     * @return
     */
    private static int isContains(List<DestinationCountryInfo> list, DestinationCountryInfo destinationInfo) {
        for (int index = 0; index < CollectionUtil.size(list); index++) {
            DestinationCountryInfo info = list.get(index);
            if (destinationInfo.getName().equals(info.getName())) {
                return index;
            }
        }
        return POSITON_INVALID;
    }

}
