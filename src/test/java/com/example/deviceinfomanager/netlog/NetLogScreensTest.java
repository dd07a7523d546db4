/*
 * Writes request logs through NetLogUtil.recoder and checks that they come back grouped by day,
 * both on the two list screens and through NetLogUtil's query methods. The record helper writes
 * each request as two entries that share one track id: the overview of the connection, then the
 * body with its read finish time. The first test opens the day screen, picks today's entry and
 * passes it as the "logListInfo" extra to the request screen, which lists the requests newest
 * first. The second test records five requests on a fixed past day and checks paging, keyword
 * search, lookup by id and the derived duration.
 */
package com.example.deviceinfomanager.netlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.netlog.logengine.NetLogOverViewInfo;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;
import com.example.deviceinfomanager.netlog.ui.activity.NetControllerActivity;
import com.example.deviceinfomanager.netlog.ui.activity.NetRecordListActivity;
import com.torbelio.android.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The net-log screens list the requests that the connection proxy recorded, by day and then one by one. */
@RunWith(RobolectricTestRunner.class)
public class NetLogScreensTest {

    /**
     * Both entries carry the same track id, which is the key getNetLogById looks up; the read
     * finish time is 80 ms after the start, so the second test expects a duration of 80.
     */
    private static void record(String trackId, String url, long start, int status, String data) {
        JSONObject overview = new JSONObject();
        overview.put("url", url);
        overview.put("method", "GET");
        overview.put("requestStartTime", start);
        overview.put("connectFinishTime", start + 20);
        overview.put("statusCode", status);
        overview.put("transmission", 30);
        JSONObject request = new JSONObject();
        request.put("track_id", trackId);
        request.put("netOverView", overview);
        NetLogUtil.recoder(request);
        JSONObject body = new JSONObject();
        body.put("track_id", trackId);
        body.put("data", data);
        body.put("readFinishTime", start + 80);
        NetLogUtil.recoder(body);
    }

    @Test
    public void screensListTheRecordedRequests() throws Exception {
        // noon (UTC) of today, so that the two records a second apart fall on one day whenever the test runs
        long now = System.currentTimeMillis() / 86400000L * 86400000L + 43200000L;
        record("t1", "http://127.0.0.1/qyer/city/index?city_id=11", now, 200, "{\"status\":1}");
        record("t2", "http://127.0.0.1/qyer/user/profile", now + 1000, 500, "");

        NetControllerActivity days = Robolectric.setupActivity(NetControllerActivity.class);
        ListView dayList = days.findViewById(R.id.listview);
        // both screens read the log on a background thread and show it on the main one
        MainLooperWait.waitFor(() -> dayList.getAdapter().getCount() > 0);
        // Formats now as yyyy-MM-dd in the JVM's default time zone, the same form that getDate is
        // compared with below.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(now));
        NetLogOverViewInfo day = null;
        // Other days from earlier records may be listed too; if none matches today, day stays null
        // and the count check fails with a NullPointerException.
        for (int i = 0; i < dayList.getAdapter().getCount(); i++) {
            NetLogOverViewInfo info = (NetLogOverViewInfo) dayList.getAdapter().getItem(i);
            if (info.getDate().equals(today)) {
                day = info;
            }
        }
        assertEquals(2, day.getCount());

        NetRecordListActivity requests = Robolectric.buildActivity(NetRecordListActivity.class,
                new Intent().putExtra("logListInfo", day)).setup().get();
        ListView list = requests.findViewById(R.id.listview);
        // The adapter's count includes footer views, so they are subtracted to leave only the
        // request rows.
        MainLooperWait.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Row 0 is the later record (t2, one second after t1), because the list is newest first.
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The title is the method followed by the URL's path, without its host or query.
        assertEquals("GET /qyer/user/profile", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvInfo)).getText().toString().startsWith("500"));
    }

    @Test
    public void recordsArePagedAndSearchedWithinTheirDay() {
        // Midnight UTC, 20000 days after the epoch: a fixed day in the past, apart from the
        // records written for today, with the five records 1 ms apart.
        long start = 86400000L * 20000;
        for (int i = 0; i < 5; i++) {
            record("p" + i, "http://127.0.0.1/page/" + i + "?q=x", start + i, 200, "");
        }
        NetLogOverViewInfo day = null;
        for (NetLogOverViewInfo info : NetLogUtil.getNetLogOverViewList()) {
            // The day holding exactly the five records written here is taken as the fixed day.
            if (info.getCount() == 5) {
                day = info;
            }
        }
        // Newest first: with start index 0 and limit 2, the first item is page/4, the last one
        // recorded.
        assertEquals("http://127.0.0.1/page/4?q=x", NetLogUtil.getNetLogList(day.getDate(), 0, 2).get(0).getNetOverview().getUrl());
        // The second argument is a start index: starting at index 4 with limit 2 leaves only the
        // fifth of the five records.
        assertEquals(1, NetLogUtil.getNetLogList(day.getDate(), 4, 2).size());
        // The keyword matches only the URL of p3.
        assertEquals(1, NetLogUtil.findLogListByKeyWords(day.getDate(), "/page/3").size());
        // The query string q=x of p3's URL is parsed into the request's parameter map.
        assertEquals("x", NetLogUtil.getNetLogById("p3").getRequest().getParamsMap().get("q"));
        // Duration = readFinishTime - requestStartTime = (start + 3 + 80) - (start + 3) = 80.
        assertEquals(80, NetLogUtil.getNetLogById("p3").getNetOverview().getDuration());
    }
}
