package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;

/**
 * A city's post group: the posts of the group's tag, one after another, shown and acted on as in the post detail list.
 */
public class CityBiuPostGroupActivity extends UgcDetailListActivity {

    public static void startActivity(Activity activity, String groupId) {
        Intent intent = UgcIntentHelper.getTagBiuIntent(activity, groupId, 0, 0);
        intent.setClass(activity, CityBiuPostGroupActivity.class);
        activity.startActivity(intent);
    }
}
