/*
 * A BottomSheetDialog that can also inflate layouts from its own context.
 */
package com.ixletro.ui.view.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A dialog that slides up from the bottom.
 */
public class JBottomSheetDialog extends BottomSheetDialog {

    public JBottomSheetDialog(Context context) {
        super(context);
    }

    public JBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public View inflateLayout(int layoutId) {
        // With no parent, the layout_ attributes on the XML root are ignored.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }
}
