/*
 * Binds a row whose payload is a list of post groups into a horizontal nested RecyclerView, and
 * tapping a group opens CityBiuPostGroupActivity with that group's id. convert sets up the nested
 * list and its adapter only on the first bind of each list view. The view's tag keeps the last
 * bound data object, so rebinding that same object skips the reload. The mRvSubItem and mAdapter
 * fields are shared by every row and are overwritten on each bind.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.city;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityBiuPostGroupActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.search.result.CityBiuGroupItemAdapter;
import com.torbelio.android.jinnang.bean.dest.city.CityDetailPostGroupData;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;

public class CityPostGroupProvider extends BaseItemProvider<CityDetailPostGroupData, BaseViewHolder> {

    /**
     * Points only at the nested list of the most recently bound row, since each convert call
     * reassigns it.
     */
    private RecyclerView mRvSubItem;
    private CityBiuGroupItemAdapter mAdapter;
    /**
     * Spacing in pixels for the sub-list decoration, converted from 3 dp once per provider
     * instance.
     */
    private int DP6 = DensityUtil.dip2px(3);

    private Activity mActivity;

    public CityPostGroupProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        return 29;
    }

    @Override
    public int layout() {
        return R.layout.item_city_detail_biu_group;
    }

    @Override
    public void convert(BaseViewHolder helper, CityDetailPostGroupData data, int position) {
        // Null data or a null list returns early and leaves the row showing whatever it was last
        // bound to.
        if (data == null || data.getList() == null) {
            return;
        }
        mRvSubItem = helper.getView(R.id.rvSubItem);
        // A null tag means this list has never been bound, so the layout manager and decoration
        // are added only once; repeating addItemDecoration on every bind would stack the spacing.
        if (mRvSubItem.getTag() == null) {
            mRvSubItem.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            mRvSubItem.addItemDecoration(new SpaceItemDecoration(DP6, 0, DP6));
            mRvSubItem.setNestedScrollingEnabled(false);
        }
        // One adapter and one click listener are created for each list's first bind and reused after that.
        if (mRvSubItem.getAdapter() == null) {
            mAdapter = new CityBiuGroupItemAdapter();
            mRvSubItem.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<CityHomeBean.CityPostGroup>() {
                @Override
                public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable CityHomeBean.CityPostGroup item) {
                    if (item != null) {
                        CityBiuPostGroupActivity.startActivity(mActivity, item.getId());
                    }
                }
            });
        }
        // The comparison is by identity: rebinding the same object returns here, while a new but
        // equal object still reloads the adapter.
        if (data == mRvSubItem.getTag()) {
            return;
        }
        // The tag is set before the data so that the next bind can compare against it.
        mRvSubItem.setTag(data);
        ((CityBiuGroupItemAdapter) mRvSubItem.getAdapter()).setData(data.getList());
    }

}
