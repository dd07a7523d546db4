package com.torbelio.android.jinnang.adapter.dest.providers.city;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;

/**
 * The entry to a city's travel status page (shown when the city is open to travellers); the row's click opens
 * its link through the adapter's item click listener.
 */
public class CityOpenEnterProvider extends BaseItemProvider<CityHomeBean.FeiyanBean, BaseViewHolder> {

    @Override
    public int viewType() {
        return 49;
    }

    @Override
    public int layout() {
        return R.layout.item_city_open_enter;
    }

    @Override
    public void convert(BaseViewHolder helper, CityHomeBean.FeiyanBean data, int position) {
        helper.setText(R.id.tvOpenTitle, R.string.dest_city_open);
    }
}
