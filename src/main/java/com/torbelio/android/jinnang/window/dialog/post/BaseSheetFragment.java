/*
 * Applies the subclass's theme at creation and, each time the sheet starts, sizes the material
 * sheet view and sets its peek height, opening it collapsed. Subclasses supply the peek height and
 * theme; window height defaults to match parent and the largest height to the window height.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose window height, peek height and largest height come from the subclass, in
 * the theme that getStyle names.
 */
public abstract class BaseSheetFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before the dialog is built, for the theme to apply to it.
        setStyle(STYLE_NORMAL, getStyle());
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        // The material library's container for the sheet; if it is not found nothing is sized.
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // Window 1200 px with max 900 gives 900. MATCH_PARENT is -1, so min would always pick it;
        // that case takes the max as it is instead, and with the default max that is -1 again and
        // the sheet fills its parent.
        params.height = getWindowHeight() == ViewGroup.LayoutParams.MATCH_PARENT
                ? getMaxHeight() : Math.min(getWindowHeight(), getMaxHeight());
        sheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) sheet);
        behavior.setPeekHeight(getPeekHeight());
        // Collapsed on every start, so the sheet always reopens at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    protected abstract int getPeekHeight();

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getMaxHeight() {
        return getWindowHeight();
    }

    public abstract int getStyle();
}
