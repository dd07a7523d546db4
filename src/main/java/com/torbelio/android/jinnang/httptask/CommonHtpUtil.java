package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the requests that no feature owns: turning a web link into the app's own link.
 */
public class CommonHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getTranslateUrl(String url) {
        Map<String, String> params = getBaseParams();
        params.put("url", TextUtil.filterNull(url));
        return params;
    }
}
