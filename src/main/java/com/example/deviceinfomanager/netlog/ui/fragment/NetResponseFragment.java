/*
 * Detail page showing one record's response headers and then the raw body text, under separate
 * headings, looked up through the IntentHelper key.
 */
package com.example.deviceinfomanager.netlog.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.example.deviceinfomanager.netlog.database.NetDBLog;

/**
 * A response's headers and body.
 */
public class NetResponseFragment extends NetLogTextFragment {

    public static NetResponseFragment newInstance(Context context, String key) {
        NetResponseFragment fragment = new NetResponseFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    CharSequence text(NetDBLog log) {
        return "响应头\n" + lines(log.getResponse().getHeaderMap()) + "\n返回数据\n" + log.getResponse().getData();
    }
}
