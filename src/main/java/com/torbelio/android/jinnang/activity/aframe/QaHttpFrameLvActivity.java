package com.torbelio.android.jinnang.activity.aframe;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;

import java.util.List;

/**
 * A frame screen whose content is one list: the answer, when it is a list, becomes the list's rows;
 * an empty answer shows the empty tip.
 */
public abstract class QaHttpFrameLvActivity<T> extends QaHttpFrameVActivity<T> {

    private ListView mListView;

    protected void setContentListView() {
        mListView = new ListView(this);
        mListView.setDivider(null);
        setContentView(mListView);
    }

    protected ListView getListView() {
        return mListView;
    }

    protected void setAdapter(ExAdapter<?> adapter) {
        mListView.setAdapter(adapter);
    }

    /** The list's own adapter (below its header and footer views), or null when it is no ExAdapter. */
    protected ExAdapter<?> getExAdapter() {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ExAdapter ? (ExAdapter<?>) adapter : null;
    }

    /** The rows that the answer holds: the answer itself when it is a list. */
    protected List<?> getListOnInvalidateContent(T result) {
        return result instanceof List ? (List<?>) result : null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean invalidateContent(T result) {
        List<?> list = getListOnInvalidateContent(result);
        ExAdapter adapter = getExAdapter();
        if (adapter != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        return !CollectionUtil.isEmpty(list);
    }
}
