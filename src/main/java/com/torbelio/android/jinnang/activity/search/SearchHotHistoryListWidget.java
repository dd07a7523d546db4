/*
 * Shows hot and past searches as sections of one ListView backed by SearchHotHistoryListAdapter,
 * and hides the keyboard whenever the list's scroll state changes. mHistoryItem and mHotItem point
 * to the section objects in the adapter, so an update changes a section in place. History goes at
 * index 0 and hot searches after it. Sub-item clicks are routed by view id: the clear icon calls
 * onClickClearHistoryView, and any other view passes its String tag to onClickHotHistoryItem.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.SearchHotHistoryListAdapter;
import com.torbelio.android.jinnang.bean.search.SearchItem;
import com.torbelio.android.jinnang.utils.QaShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 热门历史容器- 换行
 */
public class SearchHotHistoryListWidget extends ExLayoutWidget {

    private ListView mListView;

    private SearchHotHistoryListAdapter mAdapter;

    /**
     * Made together with the views and used only by the scroll listener to hide the keyboard.
     */
    private SoftInputHandler mSoftInputHandler;

    /**
     * Section objects held in the adapter; null means that section isn't shown.
     */
    private SearchItem mHotItem, mHistoryItem;

    private SearchHotHistoryListener mListener;

    public SearchHotHistoryListWidget(Activity activity) {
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
        mSoftInputHandler = new SoftInputHandler(getActivity());
        // mAdapter
        mAdapter = new SearchHotHistoryListAdapter();
        // Starts with an empty list, so the add and remove calls have data to work on.
        mAdapter.setData(new ArrayList<SearchItem>());

        mAdapter.setOnSubItemClickListener(new View.OnClickListener() {//热门标签点击

            @Override
            public void onClick(View v) {
                // The clear icon is matched by its id; every other sub-item click is taken as a
                // keyword tap.
                if (R.id.im_item_clear == v.getId()) {// 清除历史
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
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Runs on each scroll state change, so the keyboard hides as soon as the user starts
            // to scroll.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                //  滑动状态变化时隐藏软键盘
                mSoftInputHandler.hideSoftInput(absListView);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 设置历史记录
     *
     * @param items
     */
    public void invalidateHistoryItem(List<String> items) {
        // Null or empty history removes the section and clears the field, so a later non-empty
        // list makes a new section at index 0.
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
                // Index 0 keeps history above the hot section.
                mAdapter.add(0, mHistoryItem);
            } else {
                // An existing section only gets the new entries.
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
        // A null or empty hot list is ignored, and the current hot section stays.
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
        // Setting a non-null listener asks it at once to refresh hot and history data.
        this.mListener = listener;
        //获取最新的热门和历史记录的信息进行更新
        if (mListener != null) {
            mListener.executeHotSearchRefresh();
        }
    }

}
