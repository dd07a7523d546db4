package com.torbelio.android.jinnang.utils.animation.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager inside a bottom sheet: the sheet drags with the list of the page shown. When the page changes, the lists
 * of the other pages stop taking part in nested scrolling and the sheet is laid out again, so that its behavior
 * picks the shown page's list.
 */
public class BottomSheetUtils {

    public static void setupViewPager(final ViewPager viewPager) {
        final View sheet = findBottomSheetParent(viewPager);
        if (sheet == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(() -> selectShownPage(viewPager, sheet));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selectShownPage(viewPager, sheet);
                }
            }
        });
    }

    private static void selectShownPage(ViewPager viewPager, View sheet) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            setNestedScrolling(page, page.getLeft() == viewPager.getScrollX());
        }
        sheet.requestLayout();
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(view, enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }

    private static View findBottomSheetParent(View view) {
        View current = view;
        while (current != null) {
            ViewGroup.LayoutParams params = current.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
