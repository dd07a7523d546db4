package com.torbelio.android.order.event;

import android.content.Context;

import com.torbelio.android.lib.util.UmengAgent;

/**
 * Order module's statistics events, handed on to the app's UmengAgent.
 */
public class OrderUmengAgent {

    public static void postUmentEvent(Context context, String eventId) {
        UmengAgent.onEvent(context, eventId);
    }

    public static void postUmentEvent(Context context, String eventId, String label) {
        UmengAgent.onEvent(context, eventId, label);
    }
}
