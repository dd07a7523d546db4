/*
 * Shows the header of a place's reviews: onCreateView inflates the layout and keeps its one text
 * view, and invalidate writes the entity's poi_info text into it, so invalidate works only after
 * the view has been created.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCommentAll;

/**
 * The head of a place's reviews: the place's score summary as the server gives it (poi_info).
 */
public class PoiCommentScoresWidget extends ExLayoutWidget {

    private TextView mTvScores;

    public PoiCommentScoresWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(R.layout.view_poi_comment_scores);
        mTvScores = (TextView) view.findViewById(R.id.tvScores);
        return view;
    }

    public void invalidate(PoiCommentAll entity) {
        mTvScores.setText(entity.getPoi_info());
    }
}
