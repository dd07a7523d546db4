// Stand-in for the in-house video_trim module's UIUtils.
package com.android.library.video_trim.utils;

import android.content.Context;

/**
 * dp2Px rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
 */
public class UIUtils {

    public static int dp2Px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
