/*
 * Builds a list of destinations and keeps it in step with the destLiveData list of a view model
 * shared through the host activity. The list has a "selected" section built from that list, then
 * up to five hot tags from the app's BiuTogetherConfig, plus a "more" row when there are more.
 * configData reads mConfig and mViewModel, so initData must have set them before initContentView
 * runs. Tapping an item adds a selected copy, cancel removes one and more expands the hot tags.
 * Each path updates the adapter rows, mLastUserSelectedPlacePositon and destLiveData together.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.adapter.together.dest.BiuTogetherDestinationAdapter;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.SearchUgcMore;
import com.torbelio.android.jinnang.bean.post.SearchUgcTitle;

import java.util.ArrayList;

public class BiuTogetherDestinationUserFragment extends BaseHttpRvFragmentEx<SearchUgcItem> implements BaseRvAdapter.OnItemClickListener<ISearchUgcAllType>, BaseRvAdapter.OnItemChildClickListener<ISearchUgcAllType> {

    private BiuTogetherDestinationAdapter mAdapter;
    private BiuTogetherDestinationViewModel mViewModel;
    private BiuTogetherConfig mConfig;
    /**
     * Adapter index of the last selected-place row, or -1 when the selected section (title
     * included) is absent. The title sits at row 0, so with two places the rows are title 0 and
     * places 1 and 2, and the value is 2.
     */
    private int mLastUserSelectedPlacePositon;

    @Override
    protected void initData() {
        super.initData();
        mConfig = QaApplication.getCommonPrefs().getBiuTogetherConfig();
        // Scoped to the activity, so destLiveData is the same instance the activity's other
        // fragments see.
        mViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherDestinationViewModel.class);

    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mAdapter = new BiuTogetherDestinationAdapter();
        setAdapter(mAdapter);
        // Rows come only from configData and the click handlers, so paging and pull-to-refresh are
        // turned off.
        setLoadMoreEnable(false);
        setSwipeRefreshEnable(false);
        configData();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void setFocusView() {

    }

    @Override
    protected void requestFocus() {

    }

    @Override
    protected ObjectRequest<SearchUgcItem> getRequest(int page, int pageSize) {
        return null;
    }


    @Override
    public void doOnRetry() {

    }

    private void configData() {
        ArrayList<ISearchUgcAllType> listData = new ArrayList<>();
        ArrayList<SearchUgcItem> data = mViewModel.destLiveData.getValue();
        if (CollectionUtil.isNotEmpty(data)) {
            for (SearchUgcItem SearchUgcItem : data) {
                SearchUgcItem.setSelected(true);
            }

            listData.add(new SearchUgcTitle("已选地点", null, 0));
            listData.addAll(data);

        }


        // With no stored places, listData is still empty here and size()-1 gives -1. Three stored
        // places give the title plus three rows, size 4, so the value is 3.
        mLastUserSelectedPlacePositon = listData.size() - 1;

        ArrayList<BiuTogetherConfig.HotTag> hot_tag = mConfig.getHot_tag();
        int hotTagSize = CollectionUtil.size(hot_tag);
        if (hotTagSize > 0) {
            listData.add(new SearchUgcTitle("热门地点（最多选择5个地点）", null, 0));
            // With eight hot tags, for example, tags 0 to 4 are shown with a more row, and the
            // other three are added when more is tapped.
            if (hotTagSize <= 5) {
                listData.addAll(mConfig.getHot_tag());
            } else {
                listData.addAll(hot_tag.subList(0, 5));
                listData.add(new SearchUgcMore("查看更多", 1));
            }
        }
        mAdapter.setData(listData);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(BaseRvAdapter baseRvAdapter, View view, int position, @Nullable ISearchUgcAllType o) {
        // Only rows that are SearchUgcItem instances go on to addOnePlace; a null item or any
        // other row does nothing.
        if (o == null) {
            return;
        }
        if (o instanceof SearchUgcItem) {
            SearchUgcItem SearchUgcItem = (SearchUgcItem) o;
            addOnePlace(SearchUgcItem);
        }
    }

    /**
     * 添加一个目的地
     */
    void addOnePlace(SearchUgcItem SearchUgcItem) {
        if (SearchUgcItem == null) return;

        if (getAdapter() == null) return;

        // Selected-section rows carry the selected flag, so tapping them is a no-op. The id loop
        // below also rejects a hot row whose id is already chosen.
        if (SearchUgcItem.isSelected()) return;
        ArrayList<SearchUgcItem> selectItems = mViewModel.destLiveData.getValue();
        if (CollectionUtil.isNotEmpty(selectItems)) {
            for (SearchUgcItem selectItem : selectItems) {
                if (selectItem.getId().equals(SearchUgcItem.getId())) {
                    return;
                }
            }
        }
        if (CollectionUtil.size(selectItems) >= 5) {
            showToast("不能选择更多地点啦");
            return;
        }

        // With no section yet, the title goes in at row 0 and the index becomes 0, so the place
        // below lands at row 1, before the hot section.
        if (mLastUserSelectedPlacePositon == -1) {
            getAdapter().addData(0, new SearchUgcTitle("已选地点", null, 0));
            mLastUserSelectedPlacePositon++;
        }


        // The copy is shown and stored, so the tapped hot row keeps its own unselected flag while
        // the copy's flag guards the new row.
        SearchUgcItem SearchUgcItemCopy = SearchUgcItem.copy();
        SearchUgcItemCopy.setSelected(true);
        getAdapter().addData(++mLastUserSelectedPlacePositon, SearchUgcItemCopy);

        if (selectItems == null) {
            selectItems = new ArrayList<SearchUgcItem>();
        }

        selectItems.add(SearchUgcItemCopy);
        mViewModel.destLiveData.setValue(selectItems);

        getRecyclerView().smoothScrollToPosition(mLastUserSelectedPlacePositon);
        return;
    }

    @Override
    public void onItemChildClick(BaseRvAdapter baseRvAdapter, View view, int i, @Nullable ISearchUgcAllType iSearchUgcAllType) {
        // Removing row i moves the index back by one. When it reaches 0 only the title is left, so
        // the title goes too and the index becomes -1. For example, with one place (title 0, place
        // 1), cancel gives 0 and then -1.
        if (view.getId() == R.id.tvCancel) {
            baseRvAdapter.remove(i);
            mLastUserSelectedPlacePositon--;
            if (mLastUserSelectedPlacePositon == 0) {
                mLastUserSelectedPlacePositon--;
                baseRvAdapter.remove(0);
            }

            // Removal is by the row's own object, which configData or addOnePlace put into both
            // lists.
            mViewModel.destLiveData.getValue().remove(iSearchUgcAllType);

        }
        if (view.getId() == R.id.tvMore) {
            // The more row is always the last row, because addOnePlace inserts above the hot
            // section. So after it is removed, the tags appended at the end start at i. Eight
            // tags, for example, insert three rows from i.
            mAdapter.remove(i);
            ArrayList<BiuTogetherConfig.HotTag> hot_tag = mConfig.getHot_tag();
            int hotTagSize = CollectionUtil.size(hot_tag);
            if (hotTagSize > 5) {
                mAdapter.getData().addAll(hot_tag.subList(5, hotTagSize));
                mAdapter.notifyItemRangeInserted(i, hotTagSize - 5);
            }
        }
    }
}
