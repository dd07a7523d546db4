package com.torbelio.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbelio.analytics.bean.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of events not yet uploaded, and the last location, kept on the device so they survive
 * a restart. New events go to the end; an upload removes the ones it sent from the front.
 */
public class QyerStoreMMKV {

    private static final String PREFS = "analytics_queue";
    private static final String KEY_PAGES = "pages";
    private static final String KEY_LOCATION = "location";

    private final SharedPreferences prefs_;
    private final Gson gson_ = new Gson();

    QyerStoreMMKV(Context context) {
        prefs_ = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    synchronized List<Page> pagesList() {
        List<Page> pages = gson_.fromJson(prefs_.getString(KEY_PAGES, "[]"), new TypeToken<List<Page>>() {
        }.getType());
        return pages == null ? new ArrayList<Page>() : pages;
    }

    synchronized boolean isEmptyPages() {
        return pagesList().isEmpty();
    }

    synchronized void addPage(Page page) {
        List<Page> pages = pagesList();
        pages.add(page);
        prefs_.edit().putString(KEY_PAGES, gson_.toJson(pages)).commit();
    }

    /** Removes the sent pages, which are the first ones of the queue. */
    synchronized void removePages(List<Page> sent) {
        List<Page> pages = pagesList();
        pages = new ArrayList<Page>(pages.subList(Math.min(sent.size(), pages.size()), pages.size()));
        prefs_.edit().putString(KEY_PAGES, gson_.toJson(pages)).commit();
    }

    synchronized String getLocation() {
        return prefs_.getString(KEY_LOCATION, "");
    }

    synchronized void setLocation(String location) {
        prefs_.edit().putString(KEY_LOCATION, location).commit();
    }
}
