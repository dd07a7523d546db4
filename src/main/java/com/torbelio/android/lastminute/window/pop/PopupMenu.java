/*
 * Shows a small floating action bubble above an anchor view, offering either a retry icon or a
 * copy icon depending on how many click listeners were passed. The constructor reads three size
 * dimensions, sets up a wrap-content PopupWindow that closes on outside touches, and inflates the
 * layout. setContentView picks which icon is visible and wires it. show centres the window
 * horizontally over the anchor and places it directly above it, nudged sideways by the anchor's
 * Boolean tag.
 */
package com.torbelio.android.lastminute.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torbelio.android.lastminute.R;

public class PopupMenu {

    private PopupWindow popupWindow;

    private OnClickListener[] onClickListeners;

    private int popupWidth;
    private int popupHeight;
    private int popupOffset;

    public PopupMenu(Context context, OnClickListener... onItemClickListener) {
        this.onClickListeners = onItemClickListener;
        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
        popupHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_height);
        popupOffset = context.getResources().getDimensionPixelSize(R.dimen.popup_offset);

        popupWindow = new PopupWindow(context, null, R.style.ex_theme_dialog_bg_transparent);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // On older Android versions a PopupWindow only receives outside touches when it has a
        // background, so an empty drawable is set alongside setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // An outside touch is consumed after dismissing; every other event returns false
                // and reaches the content normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_menu, null));
    }

    private void setContentView(View view) {
        popupWindow.setContentView(view);
        ImageView ivCopy = (ImageView) view.findViewById(R.id.ivCopy);
        ImageView ivRetry = (ImageView) view.findViewById(R.id.ivRetry);
        // The listener count picks the icon: one listener shows retry, two show copy bound to the
        // first listener, and any other count leaves both icons as the layout defines them with no
        // listener attached.
        if (onClickListeners.length == 1) {
            ivCopy.setVisibility(View.GONE);
            ivRetry.setVisibility(View.VISIBLE);
            ivRetry.setOnClickListener(onClickListeners[0]);
        } else if (onClickListeners.length == 2) {
            ivRetry.setVisibility(View.GONE);
            ivCopy.setVisibility(View.VISIBLE);
            ivCopy.setOnClickListener(onClickListeners[0]);
        }
    }

    public void show(View anchorView) {
        if (onClickListeners != null) {
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                int hOffset = 0;
                Object tag = anchorView.getTag();
                // A true tag shifts the bubble left, false shifts it right, and a missing or
                // non-Boolean tag keeps it centred.
                if (tag != null && tag instanceof Boolean) {
                    if ((Boolean) tag) {
                        hOffset = -popupOffset;
                    } else {
                        hOffset = popupOffset;
                    }
                }
                // Only half of the offset is applied. Example: anchor at x=100 with width 80,
                // popupWidth 120, popupOffset 20, tag true gives 100 - 60 + 40 - 10 = 70. The y
                // value of anchor top minus popupHeight puts the bubble's bottom edge on the
                // anchor's top.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0]
                        - popupWidth / 2 + anchorView.getWidth() / 2 + hOffset / 2,
                        location[1] - popupHeight);
            }
        }
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

}
