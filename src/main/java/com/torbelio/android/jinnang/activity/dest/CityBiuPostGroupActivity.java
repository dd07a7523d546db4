package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.jinnang.activity.post.detail.BaseUgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;

/**
 * A city's post group: the posts of the group's tag, one after another, as the post detail list shows them.
 */
public class CityBiuPostGroupActivity extends BaseUgcDetailListActivity {

    public static void startActivity(Activity activity, String groupId) {
        Intent intent = UgcIntentHelper.getTagBiuIntent(activity, groupId, 0, 0);
        intent.setClass(activity, CityBiuPostGroupActivity.class);
        activity.startActivity(intent);
    }
}
