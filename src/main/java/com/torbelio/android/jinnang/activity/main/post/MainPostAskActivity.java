/*
 * Opens the Q&A list screen. onCreate inflates the layout and, only on a fresh start, puts a
 * MainPostAskFragment into the R.id.fragment container. initTitleView sets up the title bar, and
 * the static startActivity is the way in.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;

public class MainPostAskActivity extends BaseUiActivity {

    private MainPostAskFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_layout_main_hotel);

        // On recreation the fragment manager restores the fragment it already holds, so the
        // fragment is added only when there is no saved state; adding it again would stack a
        // second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (fm.findFragmentById(R.id.fragment) == null) {
                fragment = new MainPostAskFragment();
            } else {
                fragment = (MainPostAskFragment) fm.findFragmentById(R.id.fragment);
                ft.remove(fragment);
                fm.popBackStack();
                ft.commit();
                ft = fm.beginTransaction();
            }
            ft.add(R.id.fragment, fragment);
            ft.commit();
        }
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleBackView();
        // The middle title is the fixed Q&A label; the back view and the disabled "more" action
        // frame it.
        addTitleMiddleView("问答");
    }

    /**
     * Builds an explicit intent with no extras, so the screen always opens on the fragment's first
     * page.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainPostAskActivity.class);
        activity.startActivity(intent);
    }
}
