package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the topic (subject) pages: the comment settings of one page.
 */
public class SubjectHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getSubjectConfigParams(String pageId) {
        Map<String, String> params = getBaseParams();
        params.put("page_id", TextUtil.filterNull(pageId));
        return params;
    }
}
