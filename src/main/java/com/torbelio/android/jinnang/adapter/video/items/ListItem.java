package com.torbelio.android.jinnang.adapter.video.items;

import android.view.View;

/**
 * A list row that plays something while it is the row most in view (a video or a voice).
 */
public interface ListItem {

    void setActive(View newView, int position);

    void deactivate(View currentView, int position);
}
