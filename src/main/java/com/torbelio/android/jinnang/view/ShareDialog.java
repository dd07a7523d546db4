package com.torbelio.android.jinnang.view;

import android.app.Activity;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.HorizontalShareDialog;

/**
 * The share sheet of a page's picture: the share targets in one scrolling row, the page left undimmed behind.
 */
public class ShareDialog extends HorizontalShareDialog {

    public ShareDialog(Activity activity) {
        super(activity, R.layout.item_share_horizontal, true);
    }
}
