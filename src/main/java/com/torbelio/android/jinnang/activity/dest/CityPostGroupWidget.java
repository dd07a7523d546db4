package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;

/**
 * The frame of a city's post groups; the groups themselves are the rows CityPostGroupProvider binds.
 */
public class CityPostGroupWidget extends ExLayoutWidget {

    public CityPostGroupWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        return activity.getLayoutInflater().inflate(R.layout.item_common_empty_frame_layout, null);
    }
}
