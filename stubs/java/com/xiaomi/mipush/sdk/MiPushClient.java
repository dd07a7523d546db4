// Stand-in for Xiaomi push's MiPushClient: records the registration, topics, alias and clicks; no push
// service is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushClient {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /** What has been recorded, oldest first. */
    public static List<String> calls() {
        return CALLS;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        CALLS.add("register:" + appId);
    }

    public static void subscribe(Context context, String topic, String category) {
        CALLS.add("subscribe:" + topic);
    }

    public static void setAlias(Context context, String alias, String category) {
        CALLS.add("alias:" + alias);
    }

    public static void reportMessageClicked(Context context, String messageId) {
        CALLS.add("clicked:" + messageId);
    }
}
