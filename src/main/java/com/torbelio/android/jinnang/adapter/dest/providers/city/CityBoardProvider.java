package com.torbelio.android.jinnang.adapter.dest.providers.city;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;

/**
 * A city's board row (type 14), a title of its own. The guide now shows its boards with the hotels (row 34),
 * so the guide makes no row of this type.
 */
public class CityBoardProvider extends BaseItemProvider<CommonTitleEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 14;
    }

    @Override
    public int layout() {
        return R.layout.item_dest_common_title;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonTitleEntity data, int position) {
        helper.setText(R.id.tvTitle, data.getTitle());
    }
}
