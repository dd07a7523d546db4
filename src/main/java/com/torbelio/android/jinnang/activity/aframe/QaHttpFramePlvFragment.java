package com.torbelio.android.jinnang.activity.aframe;

import android.widget.HeaderViewListAdapter;

import com.rentalor.adapter.ExPinnedHeaderAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.view.Listview.PinnedHeaderListView;

import java.util.List;

/**
 * Grouped list frame: a PinnedHeaderListView in the frame, whose adapter is an
 * ExPinnedHeaderAdapter; the answer (a list of groups, unless getListOnInvalidateContent says
 * otherwise) fills it.
 */
public abstract class QaHttpFramePlvFragment<T> extends QaHttpFrameVFragment<T> {

    private PinnedHeaderListView mPlv;

    protected void setContentListView() {
        mPlv = new PinnedHeaderListView(getActivity());
        setFragmentContentView(mPlv);
    }

    public PinnedHeaderListView getListView() {
        return mPlv;
    }

    protected List<?> getListOnInvalidateContent(T result) {
        return (List<?>) result;
    }

    @Override
    protected boolean invalidateContent(T result) {
        ExPinnedHeaderAdapter<?, ?> adapter = getExPinnedHeaderAdapter();
        List<?> list = getListOnInvalidateContent(result);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        return !CollectionUtil.isEmpty(list);
    }

    protected ExPinnedHeaderAdapter<?, ?> getExPinnedHeaderAdapter() {
        // With header or footer views the list wraps the adapter.
        return mPlv.getAdapter() instanceof HeaderViewListAdapter
                ? (ExPinnedHeaderAdapter<?, ?>) ((HeaderViewListAdapter) mPlv.getAdapter()).getWrappedAdapter()
                : (ExPinnedHeaderAdapter<?, ?>) mPlv.getAdapter();
    }

    /** Stops the frame's request under way. */
    protected void abortLauncher() {
        abortFrameRefresh();
    }
}
