/*
 * Starts the forum list for one destination's digest threads. The keyword extra carries the
 * destination's getCnname value, the digest flag is set, and the screen title is formatted from
 * that same value.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.Dest;

/**
 * The digest (精华) forum threads about a destination.
 */
public class CreamOfBBSActivity extends BbsForumActivity {

    public static void startActivity(Activity activity, Dest dest) {
        Intent intent = new Intent(activity, CreamOfBBSActivity.class);
        intent.putExtra(EXTRA_KEYWORD, dest.getCnname());
        intent.putExtra(EXTRA_DIGEST, true);
        intent.putExtra(EXTRA_TITLE, activity.getString(R.string.bbs_cream_title, dest.getCnname()));
        activity.startActivity(intent);
    }
}
