/*
 * Specializes the list-based HTTP frame fragment to an ExpandableListView. It creates a cleaned
 * expandable list, narrows getListView to that type, and on each result pushes the extracted list
 * into an ExExpendAdapter. Content counts as valid only when that list is non-empty.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.widget.ExpandableListView;

import com.rentalor.adapter.ExExpendAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.Consts;

import java.util.List;

public abstract class QaHttpFrameELvFragment<T> extends QaHttpFrameLvFragment<T> {

    @Override
    protected ExpandableListView onCreateListView() {
        return ViewUtil.getCleanExpandListView(getActivity(), Consts.elvId);
    }

    @Override
    protected ExpandableListView getListView() {
        return (ExpandableListView) super.getListView();
    }

    @Override
    protected boolean invalidateContent(T result) {
        // The cast requires that the adapter set on this list is an ExExpendAdapter.
        final ExExpendAdapter adapter = (ExExpendAdapter) getListView().getExpandableListAdapter();
        final List<?> list = getListOnInvalidateContent(result);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        return !CollectionUtil.isEmpty(list);
    }

}
