package com.torbelio.android.jinnang.activity.editmedia.together;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import com.ixletro.utils.DensityUtil;

/**
 * Colours a together page's text field to match its background: the cursor, the selection handles and the
 * selection highlight.
 */
public class BiuTogetherTextCursor {

    public static void setCursorDrawableColor(EditText editText, int cursorColor, int handleColor, int highlightColor) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(cursorColor);
        cursor.setSize(DensityUtil.dip2px(2), (int) editText.getTextSize());
        editText.setTextCursorDrawable(cursor);
        for (Drawable handle : new Drawable[]{editText.getTextSelectHandle(), editText.getTextSelectHandleLeft(), editText.getTextSelectHandleRight()}) {
            if (handle != null) {
                handle.setTint(handleColor);
            }
        }
        editText.setHighlightColor(highlightColor);
    }

    /** The colour with its alpha set to the given fraction (0 to 1). */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
