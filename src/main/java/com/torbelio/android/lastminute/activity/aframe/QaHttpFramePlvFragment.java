/*
 * Specializes the list-based HTTP frame fragment to a PinnedHeaderListView. On each result it
 * feeds the extracted list to the underlying ExPinnedHeaderAdapter and refreshes it, reporting
 * content as present only when the list is non-empty.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.widget.HeaderViewListAdapter;

import com.rentalor.adapter.ExPinnedHeaderAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.PinnedHeaderListView;
import com.torbelio.android.lastminute.Consts;

import java.util.List;

public abstract class QaHttpFramePlvFragment<T> extends QaHttpFrameLvFragment<T> {

    @Override
    protected PinnedHeaderListView onCreateListView() {
        return ViewUtil.getCleanPinnedHeaderListView(getActivity(), Consts.plvId);
    }

    @Override
    protected PinnedHeaderListView getListView() {
        return (PinnedHeaderListView) super.getListView();
    }

    @Override
    protected boolean invalidateContent(T result) {
        final ExPinnedHeaderAdapter<?, ?> adapter = getExPinnedHeaderAdapter();
        final List<?> list = getListOnInvalidateContent(result);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        return !CollectionUtil.isEmpty(list);
    }

    /**
     * Adding header or footer views makes ListView wrap its adapter in a HeaderViewListAdapter, so
     * the real ExPinnedHeaderAdapter is unwrapped from it; otherwise the adapter is cast directly.
     */
    protected ExPinnedHeaderAdapter<?, ?> getExPinnedHeaderAdapter() {
        return super.getListView().getAdapter() instanceof HeaderViewListAdapter ? (ExPinnedHeaderAdapter<?, ?>) ((HeaderViewListAdapter) super.getListView().getAdapter()).getWrappedAdapter() : (ExPinnedHeaderAdapter<?, ?>) super.getListView().getAdapter();
    }


}
