/*
 * A base activity whose content view is one ListView, and which pushes each loaded result into
 * that list's ExAdapter. In setData the result goes through toList, which by default is a plain
 * cast, then to the adapter, which is notified. The method returns whether the converted list held
 * data. An ExAdapter must be set with setListAdapter before data arrives, because getListAdapter
 * returns null otherwise and setData dereferences the result.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.Consts;

import java.util.List;

public abstract class QaHttpFrameLvActivity<T> extends QaHttpFrameVActivity<T> {

    protected void initContentView2() {
        setContentView(findListView());
    }

    protected ListView findListView() {
        return ViewUtils.createListView(this, Consts.lvId);
    }

    protected ListView getListView() {
        // The cast relies on the content view being the list created by findListView in
        // initContentView2.
        return (ListView) getContentView();
    }

    protected void setListBackground(int resId) {
        getListView().setBackgroundResource(resId);
    }

    protected void addHeader(View view) {
        getListView().addHeaderView(view);
    }

    protected void addFooter(View view) {
        getListView().addFooterView(view);
    }

    protected void setListAdapter(BaseAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    protected boolean setData(T dataResult) {
        List<?> data = toList(dataResult);
        ExAdapter dapter = getListAdapter();
        dapter.setData(data);
        dapter.notifyDataSetChanged();
        // The result is whether CollectionUtil.isEmpty reports the converted list as not empty.
        // The adapter has already been updated either way.
        return !CollectionUtil.isEmpty(data);
    }

    protected List<?> toList(T dataResult) {
        return (List<?>) dataResult;
    }

    protected ExAdapter getListAdapter() {
        // After headers or footers are added, the ListView wraps its adapter in a
        // HeaderViewListAdapter, so the adapter is unwrapped first. The adapter set must be an
        // ExAdapter or the cast fails.
        return (getListView().getAdapter() instanceof HeaderViewListAdapter) ? (ExAdapter) ((HeaderViewListAdapter) getListView()
                .getAdapter()).getWrappedAdapter() : (ExAdapter) getListView().getAdapter();
    }
}
