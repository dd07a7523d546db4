package com.torbelio.android.jinnang.adapter.dest.providers.city;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;

/**
 * The entries on top of a city's guide where it has no icon list of its own: hotels, travelling together,
 * threads and questions. Their clicks go to the adapter's item child click listener.
 */
public class CityIconListProvider extends BaseItemProvider<CommonTitleEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 33;
    }

    @Override
    public int layout() {
        return R.layout.item_city_icon_list;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonTitleEntity data, int position) {
        helper.addOnClickListener(R.id.tvHotel);
        helper.addOnClickListener(R.id.tvBiuTogether);
        helper.addOnClickListener(R.id.tvThread);
        helper.addOnClickListener(R.id.tvAsk);
    }
}
