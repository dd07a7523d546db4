/*
 * Describes a row whose content is a fixed layout. ChangelessViewBean carries the layout id, a
 * background drawable and four padding values, and reports item type 27 so a list can tell it
 * apart. convert applies that background and padding to whatever view was inflated for the bean.
 */
package com.torbelio.android.hotel.adapter.provider.common;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torbelio.android.hotel.bean.IMainHotelItem;

/**
 * Rows that show a fixed layout (a notice) as it is, on a background with padding.
 */
public class CommonChangelessViewProvider {

    /**
     * Returned by every ChangelessViewBean's getItemIType; other item types in the same list need
     * different numbers.
     */
    public static final int ITEM_TYPE = 27;

    /** Puts the row's background and padding on its view. */
    public static void convert(View view, ChangelessViewBean bean) {
        // The bean's Drawable object itself is set on the view.
        view.setBackground(bean.background);
        // Padding order is left, top, right, bottom, the same order as the constructor's
        // arguments.
        view.setPadding(bean.left, bean.top, bean.right, bean.bottom);
    }

    public static class ChangelessViewBean implements IMainHotelItem {
        private final int layoutId;
        private final Drawable background;
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        public ChangelessViewBean(int layoutId, Drawable background, int left, int top, int right, int bottom) {
            this.layoutId = layoutId;
            this.background = background;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLayoutId() {
            return layoutId;
        }

        @Override
        public int getItemIType() {
            return ITEM_TYPE;
        }
    }
}
