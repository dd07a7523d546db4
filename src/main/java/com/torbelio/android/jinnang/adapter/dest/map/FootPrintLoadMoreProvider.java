/*
 * Binds the "more cities" row of the footprint list. Its only content is the size of the item's
 * list of other cities.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FootprintLoadMore;

/**
 * The "more" row of a country in the footprint map's list: how many cities it hides.
 */
public class FootPrintLoadMoreProvider extends BaseItemProvider<FootprintLoadMore, BaseViewHolder> {

    private Activity mActivity;

    public FootPrintLoadMoreProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        // Type 3, beside 1 for countries and 2 for cities.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_footprint_load_more;
    }

    @Override
    public void convert(BaseViewHolder helper, FootprintLoadMore data, int position) {
        // The number is the size of getCityListOther(), so that list must not be null. Three
        // hidden cities pass 3 to the format string.
        helper.setText(R.id.tvMore, mActivity.getString(R.string.fmt_footprint_more_cities, data.getCityListOther().size()));
    }
}
