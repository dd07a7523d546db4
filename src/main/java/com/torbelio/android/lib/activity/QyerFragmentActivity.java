/*
 * Thin helpers over the support fragment manager for this activity's containers. Each transaction
 * is committed with commitAllowingStateLoss, so it can run after the state is saved, but the
 * change may be lost if the activity is restored.
 */
package com.torbelio.android.lib.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * QyerActivity that hosts fragments in its containers: add, remove, show one (hiding the others).
 */
public abstract class QyerFragmentActivity extends QyerActivity {

    protected void addFragment(int containerViewId, Fragment fragment) {
        addFragment(containerViewId, fragment, null);
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        // A fragment that is null or not added is skipped rather than sent to the manager.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Shows fragment and hides the other fragments of this activity. */
    protected void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every other fragment the manager holds is hidden, whatever its container, in the same
        // transaction that shows this one.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != fragment) {
                ft.hide(f);
            }
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
