/*
 * Adds a tagged fragment to a container, or shows it if it is already present. An existing
 * instance is found by tag and reused, and the supplied factory creates a new one only when no
 * fragment has that tag.
 */
package com.torbelio.android.hotel.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {

    /**
     * Factory callback, invoked only when the manager holds no fragment with the requested tag.
     */
    public interface Instantiate {
        Fragment newInstance();
    }

    /**
     * FragmentTransaction
     *
     * @param fragmentManager FragmentManager
     * @param rootViewId      ContainerId
     * @param fragmentTag     FragmentTag
     * @param instantiate     Instantiate
     */
    public static Fragment addFragmentToRoot(FragmentManager fragmentManager, int rootViewId, String fragmentTag, @NonNull Instantiate instantiate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
        } else {
            fragment = instantiate.newInstance();
        }
        // A freshly created fragment has no manager yet, so it is added under the tag. A fragment
        // found by tag is shown instead, which reverses an earlier hide.
        if (!fragment.isAdded() && fragment.getFragmentManager() == null) {
            transaction.add(rootViewId, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }
        // commit schedules the transaction asynchronously, so the returned fragment may not be
        // attached yet when this method returns.
        transaction.commit();
        return fragment;
    }

}
