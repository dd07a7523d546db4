/*
 * Hosts a DestDealModelWidget inside the shared empty frame layout as view type 31. The holder
 * moves the widget's content view into flContainer once, when it is built. convert then pushes the
 * deal together with its city and country ids into that widget.
 */
package com.torbelio.android.jinnang.adapter.dest.providers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.DestDealModelWidget;
import com.torbelio.android.jinnang.bean.dest.DestDealModelData;

public class DestDealModelProvider extends BaseItemProvider<DestDealModelData, DestDealModelProvider.ItemViewHolder> {
    public DestDealModelProvider() {

    }

    @Override
    public int viewType() {
        // Must differ from the view types of the other providers in the same adapter.
        return 31;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(ItemViewHolder helper, DestDealModelData data, int position) {
        if (helper.mWidget != null) {
            // data must not be null here, since its getters are called directly.
            helper.mWidget.invalidate(data.getDeal(), data.getCityId(), data.getCountryId());
        }
    }

    public static class ItemViewHolder extends BaseViewHolder {
        private DestDealModelWidget mWidget;

        public ItemViewHolder(View itemView, DestDealModelWidget widget) {
            super(itemView);
            // widget must not be null, because its content view is read right away. An Android
            // view can have only one parent, so it is detached before addView.
            mWidget = widget;
            // detach the widget's view from any previous parent before reusing it
            if (mWidget.getContentView().getParent() != null) {
                ((ViewGroup) mWidget.getContentView().getParent()).removeView(mWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.flContainer)).addView(mWidget.getContentView());
        }
    }
}
