package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;

/**
 * A together post (view type 7) in a two-column feed, shown as a post card.
 */
public class HomeTogetherProvider extends HomePostProvider {

    public HomeTogetherProvider(Activity activity) {
        super(activity, 7);
    }
}
