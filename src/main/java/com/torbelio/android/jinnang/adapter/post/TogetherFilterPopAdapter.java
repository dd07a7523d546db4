package com.torbelio.android.jinnang.adapter.post;

import android.graphics.Color;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TogetherFilterImpl;

/**
 * The choices of one together filter, one a row, the chosen one in the accent colour.
 */
public class TogetherFilterPopAdapter<T extends TogetherFilterImpl> extends BaseRvAdapter<T, BaseViewHolder> {

    public TogetherFilterPopAdapter() {
        super(R.layout.item_together_filter_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tvFilterName, item.getName());
        helper.setTextColor(R.id.tvFilterName, item.isItemSelected() ? Color.parseColor("#ff3771") : Color.parseColor("#212121"));
    }
}
