// Stand-in for NewbieGuide's entry point.
package com.app.hubert.guide;

import android.app.Activity;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        // A dialog fragment's views are in its own window: the overlay goes there.
        ViewGroup root = null;
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().getWindow() != null) {
            root = (ViewGroup) ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
        }
        return new Builder(fragment.requireActivity(), root);
    }
}
