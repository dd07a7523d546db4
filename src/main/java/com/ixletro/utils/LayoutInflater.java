/*
 * Inflates layouts without attaching them; a root, when given, only supplies the layout params.
 */
package com.ixletro.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout from a context, unattached.
 */
public class LayoutInflater {

    public static View inflate(Context context, int layoutId) {
        return inflate(context, layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        // Fully qualified because this class has the same simple name; a null root drops the
        // layout_ attributes on the XML root.
        return android.view.LayoutInflater.from(context).inflate(layoutId, root, false);
    }
}
