/*
 * Binds a gap row whose height and colour come from the item. The view type is passed in, so the
 * same class can serve adapters that use different codes, such as 32 in the country header.
 */
package com.torbelio.android.jinnang.adapter.dest.providers;

import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CommonDividerEntity;

/**
 * A gap between two floors of a destination page, of the entity's height and colour.
 */
public class CommonDividerProvider extends BaseItemProvider<CommonDividerEntity, BaseViewHolder> {

    private final int mViewType;

    public CommonDividerProvider(int viewType) {
        mViewType = viewType;
    }

    @Override
    public int viewType() {
        return mViewType;
    }

    @Override
    public int layout() {
        return R.layout.item_dest_common_divider;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonDividerEntity data, int position) {
        View divider = helper.getView(R.id.viewDivider);
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        // The height is applied as given, in pixels as LayoutParams expects. Setting the params
        // back makes the view lay itself out again.
        params.height = data.getHeight();
        divider.setLayoutParams(params);
        // The colour is a resource id, and 0 means none was given. In that case the background set
        // earlier, by the layout or a previous binding, stays.
        if (data.getColor() != 0) {
            divider.setBackgroundResource(data.getColor());
        }
    }
}
