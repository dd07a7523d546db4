/*
 * Detail page showing one record's overview as labelled lines. NetOverview has no host field, so
 * the host travels in the arguments beside the IntentHelper key and is read back when the text is
 * built. The duration shown is NetOverview's clamped value.
 */
package com.example.deviceinfomanager.netlog.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.example.deviceinfomanager.netlog.database.NetDBLog;

/**
 * A request's overview: URL, host, method, status and duration.
 */
public class NetOverViewFragment extends NetLogTextFragment {

    public static NetOverViewFragment newInstance(Context context, String key, String host) {
        NetOverViewFragment fragment = new NetOverViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString("host", host);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    CharSequence text(NetDBLog log) {
        NetDBLog.NetOverview o = log.getNetOverview();
        return "URL: " + o.getUrl() + "\n主机: " + getArguments().getString("host") + "\n方法: " + o.getMethod()
                + "\n状态码: " + o.getStatusCode() + "\n时长: " + o.getDuration() + "ms";
    }
}
