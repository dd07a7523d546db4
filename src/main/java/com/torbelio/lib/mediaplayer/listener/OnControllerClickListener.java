package com.torbelio.lib.mediaplayer.listener;

import android.view.View;

/**
 * A click on one of a controller's views.
 */
public interface OnControllerClickListener {

    void onControllerClick(View view);
}
