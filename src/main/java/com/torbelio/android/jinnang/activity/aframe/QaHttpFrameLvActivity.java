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

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean invalidateContent(T result) {
        List<?> list = result instanceof List ? (List<?>) result : null;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof ExAdapter) {
            ((ExAdapter) adapter).setData(list);
            ((ExAdapter) adapter).notifyDataSetChanged();
        }
        return !CollectionUtil.isEmpty(list);
    }
}
