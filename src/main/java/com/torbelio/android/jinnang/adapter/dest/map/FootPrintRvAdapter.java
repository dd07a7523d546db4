/*
 * Shows footprint entries as a list of several item types, choosing a country, city or load-more
 * provider by the type code each IFootPrint reports. onViewAttachedToWindow gives a full-row span
 * to a fixed set of view types. remove deletes a run of entries from the backing data and
 * announces that range. The other overrides pass straight through to the base class.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.bean.user.IFootPrint;

import java.util.ArrayList;
import java.util.List;

public class FootPrintRvAdapter extends BaseMultipleRvAdapter<IFootPrint, BaseViewHolder> {


    public FootPrintRvAdapter(Activity activity) {
        mActivity = activity;
        finishInitialize();
    }

    /**
     * Like the one-argument constructor, this stores the activity before finishInitialize runs.
     */
    public FootPrintRvAdapter(Activity activity, String setLogInfo, String setSourceInfo) {
        mActivity = activity;
        finishInitialize();
    }

    private Activity mActivity;

    @Override
    protected int getItemViewType(IFootPrint iFootPrint) {
        return iFootPrint.getItemIType();
    }


    @Override
    protected void convert(BaseViewHolder helper, IFootPrint item) {
        super.convert(helper, item);
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        // getItemProviders hands the stored activity to every provider it creates.
        list.add(new FootPrintCountryProvider(mActivity));
        list.add(new FootPrintCityProvider(mActivity));
        list.add(new FootPrintLoadMoreProvider(mActivity));

        return list;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }


    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // View types not in the list below keep the layout's default span.
        int type = holder.getItemViewType();
        // these view types span the full row
        if (type == 273 ||
                type == 819 || type == 546 ||
                type == 3 || type == 1) {
            setFullSpan(holder);
        }
    }

    public void remove(@IntRange(from = 0) int posStart, int n) {
        // subList is a view over mData, so clearing it removes the entries from the data itself.
        // For example, remove(2, 3) drops indices 2, 3 and 4 and then notifies that same range.
        // posStart + n must not exceed the list size.
        List<IFootPrint> subLists = mData.subList(posStart, posStart + n);
        subLists.clear();
        notifyItemRangeRemoved(posStart, n);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
