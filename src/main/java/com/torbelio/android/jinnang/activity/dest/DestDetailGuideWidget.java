/*
 * Shows a destination's guides as a column of tappable names and hides itself when there are none.
 * invalidate rebuilds the rows and keeps the destination id and type for later. onClick reads the
 * guide from the row's tag and either opens that guide to read online, when its id is above zero,
 * or opens the guide list of the country or city the widget was last given.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.guide.city.ui.CityGuideRvActivity;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;

import java.util.List;

/**
 * A destination's guides: a tap opens the guide to read online; the entry without an id ("all") opens the
 * destination's guide list.
 */
public class DestDetailGuideWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout mGuideList;
    /**
     * Both are kept from the last invalidate call for onClick to use. destName is not stored.
     */
    private String mDestId;
    private String mDestType;

    public DestDetailGuideWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_detail_guide, null);
        mGuideList = view.findViewById(R.id.llGuideList);
        return view;
    }

    /**
     * destType is "city" or "country".
     */
    public void invalidate(List<JnInfoJson> guideList, String destId, String destName, String destType) {
        mDestId = destId;
        mDestType = destType;
        // Old rows go first, so repeated calls replace the list instead of stacking onto it. A
        // null or empty list leaves the whole widget gone.
        mGuideList.removeAllViews();
        if (CollectionUtil.isEmpty(guideList)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());
        for (JnInfoJson guide : guideList) {
            TextView item = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_dest_detail_guide, mGuideList, false);
            item.setText(guide.getCnname());
            // The tag carries the guide to onClick, so this one listener serves every row.
            item.setTag(guide);
            item.setOnClickListener(this);
            mGuideList.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        JnInfoJson guide = (JnInfoJson) v.getTag();
        // An id of zero or less takes the list route. A country passes its id as the second
        // argument, and any other type, null included, passes it as the first: type "city" with id
        // "42" calls startActivity(activity, "42", "").
        if (guide.getJnId() > 0) {
            GuideOnlineActivity.startActivity(getActivity(), String.valueOf(guide.getJnId()));
        } else if ("country".equals(mDestType)) {
            CityGuideRvActivity.startActivity(getActivity(), "", mDestId);
        } else {
            CityGuideRvActivity.startActivity(getActivity(), mDestId, "");
        }
    }
}
