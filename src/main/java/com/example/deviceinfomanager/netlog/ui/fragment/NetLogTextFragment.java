/*
 * Base for a request's detail pages: builds a selectable, padded TextView inside a ScrollView and
 * fills it with the text a subclass makes from the record. Only the key travels in the arguments.
 * The record itself is fetched from IntentHelper when the view is created, so the key must still
 * be registered then.
 */
package com.example.deviceinfomanager.netlog.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.deviceinfomanager.netlog.IntentHelper;
import com.example.deviceinfomanager.netlog.database.NetDBLog;

import java.util.Map;

/**
 * A page of a request's details as selectable text; the record comes from IntentHelper under the
 * key in the arguments.
 */
abstract class NetLogTextFragment extends Fragment {

    static final String KEY = "key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        // Arguments must hold KEY, as each subclass's newInstance sets it; if the key was released
        // or holds something else, the page stays empty.
        Object log = IntentHelper.getInstance().get(getArguments().getString(KEY));
        if (log instanceof NetDBLog) {
            text.setText(text((NetDBLog) log));
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(text);
        return scroll;
    }

    abstract CharSequence text(NetDBLog log);

    /**
     * One "name: value" line per entry in map order, each ending in a newline; an empty map gives
     * an empty string.
     */
    static String lines(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
