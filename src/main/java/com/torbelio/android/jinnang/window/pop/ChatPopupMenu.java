/*
 * PopupWindow menu offering copy and report for a chat item, positioned centred above a tapped
 * anchor. Both entries share one View.OnClickListener, which tells them apart by the view it
 * receives. The constructor reads the sizing dimensions, configures outside-touch closing and
 * inflates the layout. show positions the window from the anchor's screen location, and dismiss is
 * guarded by isShowing.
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

public class ChatPopupMenu {

    /**
     * Pixel sizes read once from resources. popupWidth and popupHeight drive only the placement
     * maths in show, while the window wraps its content.
     */
    private int                 popupWidth  = 0;
    private int                 popupHeight = 0;
    private int                 popupOffset = 0;
    private TextView            mTvCopy;
    private TextView            mTvReport;
    private PopupWindow         popupWindow;
    private View.OnClickListener mOnClickListner;

    public ChatPopupMenu(Context context, View.OnClickListener onClickListner) {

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

        // Touches outside the window close it and are consumed. Returning false for the rest
        // leaves them to PopupWindow.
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

        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_chat_menu, null));
    }

    private void setContentView(View view) {
        popupWindow.setContentView(view);
        mTvCopy = (TextView) view.findViewById(R.id.tvCopy);
        mTvReport = (TextView) view.findViewById(R.id.tvReport);
        // tvCopy and tvReport get the same listener, so the listener must branch on the view's id.
        // If the listener is null, neither entry responds.
        if(mOnClickListner != null) {
            mTvCopy.setOnClickListener(mOnClickListner);
            mTvReport.setOnClickListener(mOnClickListner);
        }
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int offset = 0;
        Object tag = anchor.getTag();

        // The anchor's tag picks the side: Boolean true moves the popup left by half of
        // popupOffset, false moves it right, and anything else leaves it centred.
        if (tag != null && tag instanceof Boolean) {
            offset = (Boolean) tag ? -popupOffset : popupOffset;
        }

        // For example, anchor x 50, width 100, popupWidth 160 and tag false with popupOffset 20
        // give x 50 - 80 + 50 + 10 = 30. y sits popupHeight pixels above the anchor's top.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] - popupWidth / 2 + anchor.getWidth() / 2 + offset / 2, location[1] - popupHeight);
    }


    /**
     * Guarded so that the outside-touch handler and callers may both call it without acting on a
     * closed window.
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
