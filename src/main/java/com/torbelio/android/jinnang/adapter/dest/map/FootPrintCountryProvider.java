/*
 * Binds one country row in the footprint list: the name, plus a post count only when that count is
 * above zero.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;

/**
 * A country of the footprint map's list: its name, and how many posts the user made there.
 */
public class FootPrintCountryProvider extends BaseItemProvider<FootprintCountry, BaseViewHolder> {

    private Activity mActivity;

    public FootPrintCountryProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        // Type 1, kept apart from 2 for cities and 3 for the more-row.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_footprint_country;
    }

    @Override
    public void convert(BaseViewHolder helper, FootprintCountry data, int position) {
        helper.setText(R.id.tvName, data.getCnname());
        // A count of zero or less gives an empty string, and the view stays visible. For example,
        // 5 is formatted with fmt_footprint_biu_count, while 0 shows nothing.
        helper.setText(R.id.tvCount, data.getBiucounts() > 0
                ? mActivity.getString(R.string.fmt_footprint_biu_count, data.getBiucounts()) : "");
    }
}
