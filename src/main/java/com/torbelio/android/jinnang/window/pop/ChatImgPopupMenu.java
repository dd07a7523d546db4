/*
 * Small PopupWindow menu with a single report entry, placed centred above an anchor view. The
 * constructor reads three pixel dimensions, sets the window to wrap its content and close on
 * outside touches, and inflates the layout. show(anchor) turns the anchor's screen position into
 * window coordinates, and dismiss only acts while the window is showing.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;

public class ChatImgPopupMenu {

    /**
     * These sizes come from dimension resources and are used only to compute the position in show.
     * The window itself wraps its content.
     */
    private int                 popupWidth  = 0;
    private int                 popupHeight = 0;
    private int                 popupOffset = 0;
    private TextView            mTvReport;
    private PopupWindow         popupWindow;
    private View.OnClickListener mOnClickListner;

    public ChatImgPopupMenu(Context context, View.OnClickListener onClickListner) {

        mOnClickListner = onClickListner;

        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width2);
        popupHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_height2);
        popupOffset = context.getResources().getDimensionPixelSize(R.dimen.popup_offset);

        popupWindow = new PopupWindow(context, null, R.style.ex_theme_dialog_bg_transparent);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // ACTION_OUTSIDE touches close the menu and are consumed. Every other touch returns false,
        // so the window handles it normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_chat_img_menu, null));
    }

    private void setContentView(View view) {
        popupWindow.setContentView(view);
        mTvReport = (TextView) view.findViewById(R.id.tvReport);
        // Without a listener the report view has no click handler and tapping it does nothing.
        // With one, the listener receives the tvReport view.
        if(mOnClickListner != null) {
            mTvReport.setOnClickListener(mOnClickListner);
        }
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int offset = 0;
        Object tag = anchor.getTag();

        // A Boolean tag on the anchor nudges the popup sideways: true shifts it left by
        // popupOffset/2 and false shifts it right. Any other tag, or none, keeps it centred.
        if (tag != null && tag instanceof Boolean) {
            offset = (Boolean) tag ? -popupOffset : popupOffset;
        }

        // x centres a popupWidth-wide window on the anchor's middle. For example, anchor x 100,
        // width 200, popupWidth 120 and offset 0 give 100 - 60 + 100 = 140. y puts the window
        // popupHeight pixels above the anchor's top edge.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] - popupWidth / 2 + anchor.getWidth() / 2 + offset / 2, location[1] - popupHeight);
    }


    /**
     * The isShowing guard makes repeat calls, including the one from the outside-touch handler, do
     * nothing once the window is closed.
     */
    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

}
