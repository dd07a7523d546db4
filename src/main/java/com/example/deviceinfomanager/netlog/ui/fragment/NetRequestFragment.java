/*
 * Detail page listing one record's request headers and then its query params, each under its own
 * heading with one "name: value" line per entry.
 */
package com.example.deviceinfomanager.netlog.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.example.deviceinfomanager.netlog.database.NetDBLog;

/**
 * A request's headers and params.
 */
public class NetRequestFragment extends NetLogTextFragment {

    public static NetRequestFragment newInstance(Context context, String key) {
        NetRequestFragment fragment = new NetRequestFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    CharSequence text(NetDBLog log) {
        return "请求头\n" + lines(log.getRequest().getHeaderMap()) + "\n请求参数\n" + lines(log.getRequest().getParamsMap());
    }
}
