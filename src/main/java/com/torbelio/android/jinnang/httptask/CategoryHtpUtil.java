package com.torbelio.android.jinnang.httptask;

import android.net.Uri;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the deal category pages: the cruise channel, and a page of the deal list that a
 * destination's tab names by its address, narrowed by the filter chosen under the tabs.
 */
public class CategoryHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getCruiseChannelParams() {
        return getBaseParams();
    }

    /** The query of the tab's list address, the page (start, limit) and the filter key and value. */
    public static Map<String, String> getCategoryDealList(String webUrl, int start, int limit, String key, String value) {
        Map<String, String> params = getBaseParams();
        if (TextUtil.isNotEmpty(webUrl)) {
            Uri uri = Uri.parse(webUrl);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        params.put("page", String.valueOf(start));
        params.put("count", String.valueOf(limit));
        if (TextUtil.isNotEmpty(key) && TextUtil.isNotEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }
}
