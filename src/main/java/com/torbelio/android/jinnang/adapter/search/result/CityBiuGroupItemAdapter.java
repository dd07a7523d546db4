/*
 * Binds a city's note groups into item_jn_city_biu_group through the base RecyclerView adapter.
 * convert sets each group's cover image from its cover URI and writes its name; no click handling
 * is set up here.
 */
package com.torbelio.android.jinnang.adapter.search.result;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A city's groups of notes in a horizontal row: the cover and name of each.
 */
public class CityBiuGroupItemAdapter extends BaseRvAdapter<CityHomeBean.CityPostGroup, BaseViewHolder> {

    public CityBiuGroupItemAdapter() {
        super(R.layout.item_jn_city_biu_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityHomeBean.CityPostGroup item) {
        FrescoImageView cover = helper.getView(R.id.fivCover);
        cover.setImageURI(item.getCover());
        helper.setText(R.id.tvName, item.getName());
    }
}
