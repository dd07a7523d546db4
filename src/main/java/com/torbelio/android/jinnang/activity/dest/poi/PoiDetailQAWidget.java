/*
 * Inflates the questions block once in onCreateView and keeps its row container. invalidate fills
 * that container, so onCreateView must have run before invalidate is called. Taps on "more" go
 * through the widget's click callback to whoever registered for it.
 */
package com.torbelio.android.jinnang.activity.dest.poi;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

import java.util.List;

/**
 * The questions asked about a place, with their numbers of answers; "more" goes to the widget's click listener.
 */
public class PoiDetailQAWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout mAskList;

    public PoiDetailQAWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_poi_detail_qa, null);
        mAskList = view.findViewById(R.id.llAskList);
        view.findViewById(R.id.tvMore).setOnClickListener(this);
        return view;
    }

    /**
     * Clears the old rows first, so repeated calls replace the list rather than append to it. asks
     * must not be null; an empty list leaves the block with no rows.
     */
    public void invalidate(List<ASKItem> asks) {
        mAskList.removeAllViews();
        for (ASKItem ask : asks) {
            // The container is passed only so the row gets its layout parameters; it is attached
            // by addView below.
            View row = getActivity().getLayoutInflater().inflate(R.layout.item_dest_ask_row, mAskList, false);
            ((TextView) row.findViewById(R.id.tvAskTitle)).setText(ask.getTitle());
            ((TextView) row.findViewById(R.id.tvAnswerNum)).setText(getString(R.string.fmt_dest_ask_answer_num, ask.getAnswer_num()));
            mAskList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" view is registered, so every click here comes from it.
        callbackWidgetViewClickListener(v);
    }
}
