/*
 * Lists a destination's threads, one row each with a title and a views value, and hides itself
 * when the list is null or empty. Each row keeps its PostItem as its tag, and a tap opens that
 * item's url through ActivityUrlUtil2.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * A destination's best travel threads: title and views each; a tap opens the thread's page.
 */
public class DestDetailThreadWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout mThreadList;

    public DestDetailThreadWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_detail_thread, null);
        mThreadList = view.findViewById(R.id.llThreadList);
        return view;
    }

    public void invalidate(List<PostItem> threads) {
        // Clearing first keeps a second call from adding rows after the old ones. A null or empty
        // list then hides the widget.
        mThreadList.removeAllViews();
        if (CollectionUtil.isEmpty(threads)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());
        for (PostItem thread : threads) {
            // The row reuses the ask-row layout: tvAskTitle gets the title and tvAnswerNum gets
            // the views value.
            View row = getActivity().getLayoutInflater().inflate(R.layout.item_dest_ask_row, mThreadList, false);
            ((TextView) row.findViewById(R.id.tvAskTitle)).setText(thread.getTitle());
            ((TextView) row.findViewById(R.id.tvAnswerNum)).setText(thread.getViews());
            row.setTag(thread);
            row.setOnClickListener(this);
            mThreadList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows built in invalidate get this listener, and each of them has its PostItem set
        // as its tag.
        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), ((PostItem) v.getTag()).getUrl());
    }
}
