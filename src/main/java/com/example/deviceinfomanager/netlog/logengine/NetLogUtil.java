/*
 * Keeps an in-memory log of the app's requests and answers the net-log screens' queries. recoder
 * merges each JSON part into the record of its track_id, creating the record on first sight, so
 * overview, headers, params and body can arrive in separate calls. The query methods take a
 * newest-first snapshot (reverse insertion order) and group it by the day of each record's start
 * time. One lock on the map covers creating and filling records, and readers copy the values under
 * it; nothing is ever removed.
 */
package com.example.deviceinfomanager.netlog.logengine;

import com.alibaba.fastjson.JSONObject;
import com.example.deviceinfomanager.netlog.database.NetDBLog;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The log of the app's requests, filled by the connection proxy: a record per track_id, completed by
 * later parts (the response, then the body read); listed by day, newest first.
 */
public class NetLogUtil {

    /**
     * Insertion order is the order in which track ids were first seen; newestFirst relies on it.
     */
    private static final Map<String, NetDBLog> LOGS = new LinkedHashMap<String, NetDBLog>();

    /** Adds the parts of a request that the JSON carries to its record (by track_id). */
    public static void recoder(JSONObject json) {
        // A part without track_id cannot be matched to a record and is dropped.
        String trackId = json.getString("track_id");
        if (trackId == null) {
            return;
        }
        synchronized (LOGS) {
            NetDBLog log = LOGS.get(trackId);
            if (log == null) {
                log = new NetDBLog();
                log.setTrackId(trackId);
                LOGS.put(trackId, log);
            }
            JSONObject overview = json.getJSONObject("netOverView");
            if (overview != null) {
                NetDBLog.NetOverview o = log.getNetOverview();
                // The URL part also carries method and start time; each arrival overwrites them
                // and adds its query params to the map.
                if (overview.containsKey("url")) {
                    o.url = overview.getString("url");
                    o.method = overview.getString("method");
                    o.requestStartTime = overview.getLongValue("requestStartTime");
                    fillParams(log.getRequest().getParamsMap(), o.url);
                }
                // Answer part: finish time is connect finish plus transmission, e.g. 1200 + 50 =
                // 1250 against a start of 1000 gives a 250 ms duration; missing numbers read as 0.
                if (overview.containsKey("statusCode")) {
                    o.statusCode = overview.getIntValue("statusCode");
                    o.finishTime = overview.getLongValue("connectFinishTime") + overview.getLongValue("transmission");
                }
            }
            putAll(log.getRequest().getHeaderMap(), json.getJSONObject("request"));
            putAll(log.getResponse().getHeaderMap(), json.getJSONObject("response"));
            if (json.containsKey("data")) {
                log.getResponse().data = json.getString("data");
                // Reading the body replaces that estimate, e.g. readFinishTime 1400 makes the same
                // request 400 ms. Data without readFinishTime keeps the earlier finish time.
                if (json.containsKey("readFinishTime")) {
                    log.getNetOverview().finishTime = json.getLongValue("readFinishTime");
                }
            }
        }
    }

    public static List<NetLogOverViewInfo> getNetLogOverViewList() {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        // Days are keyed in order of first appearance in the newest-first list, so they come out
        // ordered by their most recently first-seen record, each with its total.
        for (NetDBLog log : newestFirst()) {
            String day = day(log);
            Integer n = counts.get(day);
            counts.put(day, n == null ? 1 : n + 1);
        }
        List<NetLogOverViewInfo> list = new ArrayList<NetLogOverViewInfo>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            list.add(new NetLogOverViewInfo(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** count records of that day from index on. */
    public static List<NetDBLog> getNetLogList(String date, int index, int count) {
        List<NetDBLog> day = new ArrayList<NetDBLog>();
        for (NetDBLog log : newestFirst()) {
            // A record still without its URL part has start time 0 and so falls under the epoch's
            // day in the device's time zone.
            if (day(log).equals(date)) {
                day.add(log);
            }
        }
        // Both ends are clamped to the day's size, e.g. 5 records with index 3 and count 10 give
        // records 3 and 4, while index 7 gives an empty list. The copy detaches the result from
        // the temporary list.
        return new ArrayList<NetDBLog>(day.subList(Math.min(index, day.size()), Math.min(index + count, day.size())));
    }

    /** The records of that day whose URL contains the keywords. */
    public static List<NetDBLog> findLogListByKeyWords(String date, String keyWords) {
        List<NetDBLog> found = new ArrayList<NetDBLog>();
        // Takes the whole day (index 0, so adding Integer.MAX_VALUE cannot overflow); an empty
        // keyword matches every record.
        for (NetDBLog log : getNetLogList(date, 0, Integer.MAX_VALUE)) {
            if (log.getNetOverview().getUrl().contains(keyWords)) {
                found.add(log);
            }
        }
        return found;
    }

    public static NetDBLog getNetLogById(String trackId) {
        synchronized (LOGS) {
            return LOGS.get(trackId);
        }
    }

    private static List<NetDBLog> newestFirst() {
        List<NetDBLog> list;
        // The copy is taken under the lock and reversed outside it, so readers never iterate the
        // live map while recoder adds to it.
        synchronized (LOGS) {
            list = new ArrayList<NetDBLog>(LOGS.values());
        }
        java.util.Collections.reverse(list);
        return list;
    }

    private static String day(NetDBLog log) {
        // SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it between
        // threads. Locale.US keeps the digits ASCII, and the device's default time zone decides
        // the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(log.getNetOverview().getRequestStartTime()));
    }

    private static void putAll(Map<String, String> target, JSONObject part) {
        // Each part's headers sit under its "header" object; a missing part or header adds
        // nothing, and a later value replaces an earlier one for the same name.
        JSONObject header = part == null ? null : part.getJSONObject("header");
        if (header != null) {
            for (String key : header.keySet()) {
                target.put(key, header.getString(key));
            }
        }
    }

    private static void fillParams(Map<String, String> params, String url) {
        try {
            // The raw query is decoded pair by pair, so an encoded & or = inside a value does not
            // split it; e.g. "a=1&b&c=x%20y" gives a=1, b="" and c="x y".
            String query = URI.create(url).getRawQuery();
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // Only the first = splits key from value, so "k=1=2" maps k to "1=2". A malformed
                // URL or bad escape ends parsing, keeping the pairs already added.
                params.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
    }
}
