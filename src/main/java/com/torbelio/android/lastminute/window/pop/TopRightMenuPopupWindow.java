/*
 * Focusable wrap-content PopupWindow that drops down from a given anchor view, shifted left and up
 * relative to it. The offsets are derived from the anchor's size on the first show unless they
 * were set earlier, and are then reused.
 */
package com.torbelio.android.lastminute.window.pop;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class TopRightMenuPopupWindow extends PopupWindow {

    private View mRightView;
    /**
     * 自定义pop的显示位置变化
     */
    Integer xoffer;

    Integer yoffer;


    public TopRightMenuPopupWindow(View right, View contentView) {
        this.mRightView = right;
        setContentView(contentView);
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void show() {

        // Example: for a 60x90 anchor, xoffer is -60 - 30 = -90 and yoffer is -(90 - 30) = -60.
        // Both values are cached, so showing before the anchor has been laid out fixes them at 0.
        if (xoffer == null) {
            xoffer = -mRightView.getWidth() - mRightView.getWidth() / 2;
        }
        if (yoffer == null) {
            //计算在下面显示时的偏移
            yoffer = (mRightView.getHeight() - mRightView.getHeight() / 3) * -1;
        }


        showAsDropDown(mRightView, xoffer, yoffer);
    }
}
