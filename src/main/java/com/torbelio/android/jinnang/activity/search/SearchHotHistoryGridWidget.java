/*
 * Shows hot and past searches as sections of one ListView backed by SearchHotHistoryGridAdapter.
 * mHistoryItem and mHotItem point to the section objects in the adapter, so an update changes a
 * section in place and doesn't add a new one. History is kept at index 0 and the hot section is
 * added after it. Adapter sub-item clicks are routed by view id: the clear control calls
 * onClickClearHistoryView, and any other view passes its String tag as the keyword.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.SearchHotHistoryGridAdapter;
import com.torbelio.android.jinnang.bean.search.SearchItem;
import com.torbelio.android.jinnang.utils.QaShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 热门历史容器- 换行
 */
public class SearchHotHistoryGridWidget extends ExLayoutWidget {

    private SearchHotHistoryListener mListener;

    private ListView mListView;

    private SearchHotHistoryGridAdapter mAdapter;

    /**
     * Section objects held in the adapter; null means that section isn't in the list.
     */
    private SearchItem mHotItem, mHistoryItem;

    public SearchHotHistoryGridWidget(Activity activity) {
        super(activity);
        //初始化数据的时候就刷新一次数据。以前搜索的历史记录
        invalidateHistoryItem(QaShareUtil.getGlobalSearchHistoryData(getActivity()));
    }


    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_search_hothistory, null);
        initContentView(contentView);
        return contentView;
    }

    private void initContentView(View contentView) {

        // mAdapter
        mAdapter = new SearchHotHistoryGridAdapter(getActivity());
        // Starts with an empty list, so the add and remove calls below have data to work on.
        mAdapter.setData(new ArrayList<SearchItem>());

        mAdapter.setOnSubItemClickListener(new View.OnClickListener() {//热门标签点击

            @Override
            public void onClick(View v) {
                if (R.id.tvClearHistory == v.getId()) {// 清除历史
                    if (mListener != null) {
                        mListener.onClickClearHistoryView();
                    }
                } else {// 点击item关键字
                    if (mListener != null) {
                        // The clicked view's tag is cast to String and sent as the keyword.
                        mListener.onClickHotHistoryItem((String) v.getTag());
                    }
                }
            }
        });
        //listview
        mListView = (ListView) contentView.findViewById(R.id.lvHotHistory);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置历史记录
     *
     * @param items
     */
    public void invalidateHistoryItem(List<String> items) {
        // Null or empty history removes the section and clears the field, so the next non-empty
        // list makes a fresh section at the top.
        if (CollectionUtil.isEmpty(items)) {
            if (mHistoryItem != null && mAdapter.getData().contains(mHistoryItem)) {
                mAdapter.remove(mHistoryItem);
                mHistoryItem = null;
            }
        } else {
            if (mHistoryItem == null) {
                mHistoryItem = new SearchItem();
                mHistoryItem.setHistory(true);
                mHistoryItem.setName("历史搜索");
                mHistoryItem.setEntry(items);
                // Index 0 keeps history above the hot section, whichever comes first.
                mAdapter.add(0, mHistoryItem);
            } else {
                // An existing section only gets the new entries; its place in the list stays the
                // same.
                mHistoryItem.setEntry(items);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置热门搜索
     *
     * @param items
     */
    public void invalidateHotItem(List<String> items) {
        // A null or empty hot list is ignored, and any hot section already shown stays.
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        // The first non-empty list makes the hot section and adds it at the end.
        if (mHotItem == null) {
            mHotItem = new SearchItem();
            mHotItem.setName("热门搜索");
            mHotItem.setEntry(items);
            mAdapter.add(mHotItem);
        } else if (!mAdapter.getData().contains(mHotItem)) {
            mHotItem.setEntry(items);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setListener(SearchHotHistoryListener listener) {
        // Setting a non-null listener asks it at once for fresh hot data.
        this.mListener = listener;
        //获取最新的热门和历史记录的信息进行更新
        if (mListener != null) {
            mListener.executeHotSearchRefresh();
        }
    }

}
