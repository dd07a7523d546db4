/*
 * Wraps a horizontal RecyclerView of feed tags as a layout widget. onCreateView builds the adapter
 * in initData, then inflates the layout and attaches that adapter. invalidate(Home) later hands it
 * the tag list and hides the row when the list is empty. Item clicks pass from the adapter to the
 * listener given to setOnFeedTagClickListener. That listener is read at click time, so it may be
 * set before or after the view is built. onDestroy detaches and drops the RecyclerView and the
 * adapter.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.RvFeedTagsAdapter;
import com.torbelio.android.jinnang.bean.main.Home;
import com.torbelio.android.jinnang.bean.main.HomeFeedTag;

import java.util.List;

public class HomeFeedTagWidget extends ExLayoutWidget {

    public HomeFeedTagWidget(Activity activity) {
        super(activity);
    }

    private RecyclerView mRvFeedTags;
    private RvFeedTagsAdapter mAdapterFeedTags;
    private OnItemClickListener<HomeFeedTag> mListener;

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        initData();
        View headView = LayoutInflater.inflate(activity, R.layout.view_home_feed_tag);
        initFeedTagsRv(headView);
        return headView;
    }

    @Override
    public void onDestroy() {
        // Detaching from the parent and clearing the adapter lets both be released. The null guard
        // turns a repeated call, or a call before onCreateView, into a no-op.
        if (mRvFeedTags != null) {
            ViewParent parent = mRvFeedTags.getParent();
            if (parent != null && parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(mRvFeedTags);
            mRvFeedTags.setAdapter(null);
            mRvFeedTags = null;
            mAdapterFeedTags = null;
        }
    }

    private void initData() {
        mAdapterFeedTags = new RvFeedTagsAdapter();
        mAdapterFeedTags.setOnItemClickListener(new OnItemClickListener<HomeFeedTag>() {
            @Override
            public void onItemClick(int position, View view, HomeFeedTag item) {
                if (mListener != null) {
                    mListener.onItemClick(position, view, item);
                }
            }
        });
    }

    private void initFeedTagsRv(View headView) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFeedTags = (RecyclerView) headView.findViewById(R.id.rvFeedTags);
        mRvFeedTags.setLayoutManager(llm);
        mRvFeedTags.setAdapter(mAdapterFeedTags);
    }

    public void invalidate(Home data) {
        invalidateFeedTags(data.getFeed_tags());
    }

    /**
     * CollectionUtil.isEmpty decides the case. An empty list only hides the row and leaves the
     * adapter's previous items in place. Otherwise the row is shown and the adapter is fully
     * rebound with notifyDataSetChanged.
     */
    private void invalidateFeedTags(List<HomeFeedTag> list) {
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(mRvFeedTags);
        } else {
            ViewUtil.showView(mRvFeedTags);
            mAdapterFeedTags.setData(list);
            mAdapterFeedTags.notifyDataSetChanged();
        }
    }

    public void setOnFeedTagClickListener(OnItemClickListener<HomeFeedTag> listener) {
        mListener = listener;
    }

    /**
     * The docked state paints the row white, otherwise the gray color resource. Like
     * scrollToPosition, this needs mRvFeedTags, which exists only between onCreateView and
     * onDestroy.
     */
    public void setDockBackground(boolean isDock) {
        if (isDock) {
            mRvFeedTags.setBackgroundResource(android.R.color.white);
        } else {
            mRvFeedTags.setBackgroundResource(R.color.qa_text_gray_ededed);
        }
    }

    public void scrollToPosition(int position) {
        mRvFeedTags.scrollToPosition(position);
    }
}
