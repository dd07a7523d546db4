/*
 * Popup menu on the razerdp BasePopupWindow with one report item, gravity bottom-right and a
 * transparent background. A tap forwards the tapped view to an
 * ExBaseWidget.OnWidgetViewClickListener and then closes the popup.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.jinnang.R;

import razerdp.basepopup.BasePopupWindow;

public class ChatMenuPopWindow extends BasePopupWindow implements View.OnClickListener {

    private ExBaseWidget.OnWidgetViewClickListener mClicker;

    public ChatMenuPopWindow(Context context) {
        super(context);
    }

    public void setOnWidgetViewClickListener(ExBaseWidget.OnWidgetViewClickListener listener) {
        mClicker = listener;
    }

    /**
     * Does nothing when no listener is set. Being protected, it lets subclasses forward other
     * views the same way.
     */
    protected void callbackWidgetViewClickListener(View widgetView) {
        if (mClicker != null) {
            mClicker.onWidgetViewClick(widgetView);
        }
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.chat_menu_pop);
        inflate.findViewById(R.id.tvReport).setOnClickListener(this);
        setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        setBackgroundColor(Color.TRANSPARENT);
        return inflate;
    }

    /**
     * The listener runs first and receives the tvReport view. The popup then closes whether or not
     * a listener was set.
     */
    @Override
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
        dismiss();
    }

}
