/*
 * Builds the cruise channel header from one CommonIconListWidget with a fixed title, and that
 * widget's content view becomes this widget's view. invalidateHeader fills the icons from a
 * CruiseChannelResult's routes, and a tapped icon opens that route's address through
 * ActivityUrlUtil2.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.bean.deal.category.CruiseChannelResult;
import com.torbelio.android.jinnang.bean.deal.category.IconCategory;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

/**
 * The head of the cruise channel: the cruise routes, one icon each; a tapped route opens its link.
 */
public class CruiseChannelHeaderWidget extends ExLayoutWidget {

    private CommonIconListWidget<IconCategory> mRoutes;

    public CruiseChannelHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mRoutes = new CommonIconListWidget<>(activity);
        mRoutes.setTitle("热门航线");
        // The route passed to the listener is the tapped item itself, so its own url is opened.
        mRoutes.setOnIconClickListener((route, v) -> ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), route.getUrl()));
        return mRoutes.getContentView();
    }

    public void invalidateHeader(CruiseChannelResult data) {
        // onCreateView must have run first, because mRoutes is only created there.
        mRoutes.invalidateIconList(data.getRoutes());
    }

    public void onDestroy() {
    }
}
