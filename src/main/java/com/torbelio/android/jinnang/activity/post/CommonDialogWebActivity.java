package com.torbelio.android.jinnang.activity.post;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;

/**
 * A web page over the lower part of the screen, the page under it still in sight: a together note's
 * contact page, or a link from a post's text.
 */
public class CommonDialogWebActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String url) {
        startTarget(CommonDialogWebActivity.class, activity, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.7f));
        window.setGravity(Gravity.BOTTOM);
    }
}
