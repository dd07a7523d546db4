package com.torbelio.android.jinnang.utils;

import android.app.Activity;

import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.view.EmptyWidget;

/**
 * Empty tips of the lists: an icon, a first line, an action text and a second line below a divider (divide 1).
 */
public class EmptyViewUtil {

    public static EmptyWidget createEmptyView(Activity activity, int iconRes, String textTip1, String textAction,
            String textTip2, int divide) {
        EmptyWidget widget = new EmptyWidget(activity);
        EmptyBean bean = new EmptyBean();
        bean.setEmptyIcon(iconRes);
        bean.setTextTip1(textTip1);
        bean.setTextAction(textAction);
        bean.setTextTip2(textTip2);
        bean.setDivide(divide);
        widget.invalidate(bean);
        return widget;
    }
}
