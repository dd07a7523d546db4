package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;

import java.util.ArrayList;

/**
 * The app's broadcasts of what the user changed (a place wanted, been to or commented on, a deal
 * collected; the deal one as the other app sends it), and the intents it reads or builds.
 */
public class QaIntentUtil extends com.torbelio.android.lastminute.utils.QaIntentUtil {

    public static final String ACTION_PLANTO_UPDATE = "android.qa.intent.action.planto.update";
    public static final String ACTION_BEENTO_UPDATE = "android.qa.intent.action.beento.update";
    public static final String ACTION_COUNTRY_PLANTO_UPDATE = "android.qa.intent.action.country.planto.update";
    public static final String ACTION_COUNTRY_BEENTO_UPDATE = "android.qa.intent.action.country.beento.update";
    public static final String ACTION_COMMENTON_UPDATE = "android.qa.intent.action.commenton.update";

    private static final String PLAN_APP_PACKAGE = "com.torbelio.android.plan";

    /** The place list reads a place's id and state under "poiId" and "plantoState". */
    public static void sendPoiPlantoUpdateBroadcast(Context context, String poiId, boolean state) {
        context.sendBroadcast(new Intent(ACTION_PLANTO_UPDATE).putExtra("type", "poi").putExtra("poiId", poiId)
                .putExtra("plantoState", state));
    }

    public static void sendCityPlantoUpdateBroadcast(Context context, String cityId, boolean state) {
        send(context, ACTION_PLANTO_UPDATE, "city", cityId, state);
    }

    public static void sendCountryPlantoUpdateBroadcast(Context context, String countryId, boolean state) {
        send(context, ACTION_COUNTRY_PLANTO_UPDATE, "country", countryId, state);
    }

    public static void sendPoiBeentoUpdateBroadcast(Context context, String poiId, boolean state) {
        send(context, ACTION_BEENTO_UPDATE, "poi", poiId, state);
    }

    public static void sendCityBeentoUpdateBroadcast(Context context, String cityId, boolean state) {
        send(context, ACTION_BEENTO_UPDATE, "city", cityId, state);
    }

    public static void sendCountryBeentoUpdateBroadcast(Context context, String countryId, boolean state) {
        send(context, ACTION_COUNTRY_BEENTO_UPDATE, "country", countryId, state);
    }

    public static void sendPoiCommentOnUpdateBroadcast(Context context, PoiCommentItem commentItem) {
        Intent intent = new Intent(ACTION_COMMENTON_UPDATE);
        intent.putExtra("poiUserComment", commentItem);
        context.sendBroadcast(intent);
    }

    private static void send(Context context, String action, String type, String id, boolean state) {
        Intent intent = new Intent(action);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }

    /**
     * The one photo that the photo picker or the camera returned (its "images" list, else its data
     * address), or null.
     */
    public static String parseSingleImagePathFromPhotoPickerIntent(Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<String> images = data.getStringArrayListExtra("images");
        if (images != null && !images.isEmpty()) {
            return images.get(0);
        }
        Uri uri = data.getData();
        return uri == null ? null : uri.getPath();
    }

    /**
     * Opens the planning app on a new plan of the user; null when that app is not installed.
     */
    public static Intent getPlanCreateActivityIntent(Context context, String userId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PLAN_APP_PACKAGE);
        if (intent != null) {
            intent.putExtra("uid", userId);
        }
        return intent;
    }
}
