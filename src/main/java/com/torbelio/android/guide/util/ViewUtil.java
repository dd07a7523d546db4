package com.torbelio.android.guide.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.ixletro.utils.DensityUtil;

import com.torbelio.android.guide.view.QaExpandableListView;

/**
 * The guide module's view helpers: the framework's, plus a clean expandable list.
 */
public class ViewUtil extends com.rentalor.util.ViewUtil {

    /** An expandable list with the given id, without dividers, group arrows or selector. */
    public static QaExpandableListView getExpandListView(Activity activity, int id) {
        QaExpandableListView listView = new QaExpandableListView(activity);
        listView.setId(id);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        return listView;
    }

    /** An empty view of the given height in dp. */
    public static ViewGroup inflateSpaceViewBydp(Context context, int dp) {
        return inflateSpaceViewBypx(DensityUtil.dip2px(context, dp));
    }
}
