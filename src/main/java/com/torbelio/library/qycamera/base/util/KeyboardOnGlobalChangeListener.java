/*
 * Detects the soft keyboard from layout changes. On each layout pass it compares the window's
 * visible frame with the full physical screen height. Unless it serves a popup window, it first
 * subtracts the navigation bar height, read from a device setting when isHUAWEI matches, or
 * otherwise by comparing the real and usable display sizes. The remaining gap decides whether the
 * keyboard counts as open, and the callback gets show with the gap, or hide when the keyboard goes
 * from shown to hidden.
 */
package com.torbelio.library.qycamera.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity activity;
    private boolean mIsSoftKeyBoardShowing = false;
    private onKeyboardChange onKeyboardChange;
    private boolean isPopWin;
    /**
     * Cleared when the navigationbar_is_min setting reads 1. It is refreshed at construction and
     * on each layout pass when isHUAWEI matches.
     */
    private boolean isHuaWeiVirtulShow = true;
    private ContentObserver mNavigationBarObserver;

    public KeyboardOnGlobalChangeListener(Activity activity, boolean isPopWin, onKeyboardChange onKeyboardChange) {
        super();
        this.activity = activity;
        this.onKeyboardChange = onKeyboardChange;
        this.isPopWin = isPopWin;
        checkHuaWeiVirtulChanged();

    }

    /**
     * Reads the Global setting on Lollipop and later and the System setting before that; a missing
     * value counts as 0, which means the bar is shown.
     */
    private void checkHuaWeiVirtulChanged() {
        int result = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            result = Settings.System.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
        } else {
            result = Settings.Global.getInt(activity.getContentResolver(),"navigationbar_is_min", 0);
        }
        if (result == 1) {
            isHuaWeiVirtulShow = false;
        } else {
            isHuaWeiVirtulShow = true;
        }
    }

    /**
     * Gives the full physical height, including system bars, on KitKat and later; older versions
     * use getSize, which leaves out decor areas.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(outPoint);
        } else {

            display.getSize(outPoint);
        }

        int h = outPoint.y;
        int w = outPoint.x;
        return h;

    }


    private int getScreenHeight() {
        return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    private int getScreenWidth() {
        return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }


    public interface onKeyboardChange {
        void show(int keyboardHeight);

        void hide();


    }

    /**
     * Returns 0 when hasNavBar reports no bar or the platform navigation_bar_height dimension is
     * missing, and otherwise that dimension in pixels.
     */
    public int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (hasNavBar(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0){
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }

    public boolean isHUAWEI() {
        return android.os.Build.MANUFACTURER.equals("HUAWEI");
    }

    /**
     * On API 17 and later the bar counts as shown when the real height differs from the usable
     * height. Older devices count it as shown only when they have neither a permanent menu key nor
     * a back key.
     */
    public boolean isNavigationBarShow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }



    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean hasNavBar (Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }


    /**
     * Reads the property through SystemProperties.get by reflection, and returns null before
     * KitKat or when the lookup fails.
     */
    private String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return sNavBarOverride;
    }


    public boolean ismIsSoftKeyBoardShowing() {
        return mIsSoftKeyBoardShowing;
    }

    @Override
    public void onGlobalLayout() {
        try {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int realDisHeight = getRealScreenHeight(activity);
            int navHeight = 0;
            if (!isPopWin) {
                if (isHUAWEI()) {
                    checkHuaWeiVirtulChanged();
                    if (isHuaWeiVirtulShow) {
                        navHeight = getNavigationBarHeight(activity);
                    }
                } else {
                    if (isNavigationBarShow(activity)) {
                        navHeight = getNavigationBarHeight(activity);
                    }
                }
            }
            // Gap below the visible frame that is not the bar. For example, a real height of 2340
            // with r.bottom at 1380 and no bar gives 960, which is above the 468 threshold, so the
            // keyboard counts as shown. With the keyboard closed and a 126-pixel bar, r.bottom is
            // 2214 and the gap is 0.
            int offset = realDisHeight - r.bottom - navHeight;
            Log.e("------", realDisHeight + "----" + r.bottom + "----" + navHeight + "-----" + offset);
            // Earlier state, so hide fires only when the keyboard goes from shown to hidden.
            boolean now = mIsSoftKeyBoardShowing;
            // The threshold is a fifth of the physical height, and abs lets a large negative gap
            // count as well. show runs on every layout pass while the gap stays large.
            if (Math.abs(offset) > realDisHeight / 5) {
                mIsSoftKeyBoardShowing = true;
                if (null != onKeyboardChange) {
                    onKeyboardChange.show(offset);
                }
            } else {
                if (now && null != onKeyboardChange) {
                    onKeyboardChange.hide();
                }
                mIsSoftKeyBoardShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
