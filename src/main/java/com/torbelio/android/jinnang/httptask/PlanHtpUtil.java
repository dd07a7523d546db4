package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the travel plans of a user (kept by the planning app): the user's own list with
 * the user's token, another user's list, deleting one of the own plans.
 */
public class PlanHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getMyPlanList(String userId, String token, String lastId, String count) {
        Map<String, String> params = getOthersPlanList(userId, lastId, count);
        params.put("oauth_token", TextUtil.filterNull(token));
        return params;
    }

    public static Map<String, String> getOthersPlanList(String userId, String lastId, String count) {
        Map<String, String> params = getBaseParams();
        params.put("uid", TextUtil.filterNull(userId));
        params.put("last_id", TextUtil.filterNull(lastId));
        params.put("count", TextUtil.filterNull(count));
        return params;
    }

    public static Map<String, String> postDelPlan(String token, String planId) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(token));
        params.put("id", TextUtil.filterNull(planId));
        return params;
    }
}
