package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.content.Intent;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.lib.util.QyerAgent;

/**
 * A tap on a post of a feed: an ad opens its link, a post that names an app link (qyer://...) opens that, any other
 * post opens the post pages with the list the caller built (ugcIntent), so that the user can swipe on through the
 * feed. The caller's tracking fields go with the tap, or the feed's tag when the caller gives none.
 */
public class PostJumpUtils {

    private static final String EVENT_POST_CLICK = "post_item_click";

    public static void goOnPostItemClick(Activity activity, PostItem item, int position, Intent ugcIntent,
                                         QyerAgent.QyEvent... qyEvents) {
        goOnPostItemClick(activity, item, position, ugcIntent, null, null, qyEvents);
    }

    public static void goOnPostItemClick(Activity activity, PostItem item, int position, Intent ugcIntent, String tagId,
                                         String tagName, QyerAgent.QyEvent... qyEvents) {
        if (activity == null || activity.isFinishing() || item == null) {
            return;
        }
        if (qyEvents != null && qyEvents.length > 0) {
            QyerAgent.onQyEvent(EVENT_POST_CLICK, qyEvents);
        } else if (TextUtil.isNotEmpty(tagId)) {
            QyerAgent.onQyEvent(EVENT_POST_CLICK, new QyerAgent.QyEvent("tagid", tagId),
                    new QyerAgent.QyEvent("tagname", TextUtil.filterNull(tagName)),
                    new QyerAgent.QyEvent("postid", TextUtil.filterNull(item.getId())), new QyerAgent.QyEvent("pos", position));
        }
        if (item.isIsAd()) {
            ActivityUrlUtil2.startActivityByHttpUrl4Ad(activity, item.getQyerBaseAd());
        } else if (item.isQyerDesLink()) {
            ActivityUrlUtil2.startActivityByHttpUrl(activity, item.getDes_link());
        } else if (ugcIntent != null) {
            activity.startActivity(ugcIntent);
        }
    }

    /** A together post of a filtered list: the post pages go on through the list with the same filter. */
    public static void goOnPostItemClickForTogetherFilter(Activity activity, PostItem item, int position,
                                                          TogetherFilterConditions conditions) {
        goOnPostItemClick(activity, item, position, UgcIntentHelper.getFilterTogetherIntent(activity, item.getId(), conditions));
    }
}
