package com.torbelio.android.jinnang.httptask;

import java.util.Map;

/**
 * Parameters of the settings screens: push switches and the privacy switch for being contacted.
 */
public class SettingHttpUtil extends BaseHtpUtil {

    public static Map<String, String> getPushStatus(String userToken) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        return params;
    }

    /**
     * type: all_push, pms_push, newfans_push, replay_push or likecollect_push; status "1" on, "0" off.
     */
    public static Map<String, String> getPostPushStatus(String userToken, String type, String status) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("type", type);
        params.put("status", status);
        return params;
    }

    public static Map<String, String> getGetContactSet(String userToken) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        return params;
    }

    /**
     * status "0" lets strangers send messages, "1" refuses them.
     */
    public static Map<String, String> getSetContactSet(String userToken, String status) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("status", status);
        return params;
    }
}
