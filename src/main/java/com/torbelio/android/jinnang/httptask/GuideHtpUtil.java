package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the guide pages: one guide's detail (with the push address it was opened from), the guides
 * of a category.
 */
public class GuideHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getJnDetailParams(int jnId, String pushUrl) {
        Map<String, String> params = getBaseParams();
        params.put("id", String.valueOf(jnId));
        if (TextUtil.isNotEmpty(pushUrl)) {
            params.put("push_url", pushUrl);
        }
        return params;
    }

    public static Map<String, String> getJnListByCategoryParams(String categoryId) {
        Map<String, String> params = getBaseParams();
        params.put("category_id", TextUtil.filterNull(categoryId));
        return params;
    }
}
