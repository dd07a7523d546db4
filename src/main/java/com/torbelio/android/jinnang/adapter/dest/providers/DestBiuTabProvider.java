/*
 * Hosts a DestBiuTabWidget inside the shared empty frame layout as view type 48. The holder moves
 * the widget's content view into flContainer once, when it is built. After that, convert only
 * passes fresh data to the same widget.
 */
package com.torbelio.android.jinnang.adapter.dest.providers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.DestBiuTabWidget;
import com.torbelio.android.jinnang.bean.dest.country.DestBiuTabData;

public class DestBiuTabProvider extends BaseItemProvider<DestBiuTabData, DestBiuTabProvider.ItemViewHolder> {
    public DestBiuTabProvider() {

    }

    @Override
    public int viewType() {
        // Must differ from the view types of the other providers registered in the same adapter.
        return 48;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(ItemViewHolder helper, DestBiuTabData data, int position) {
        // A holder without a widget skips binding.
        if (helper.mWidget != null) {
            helper.mWidget.invalidateData(data);
        }
    }

    public static class ItemViewHolder extends BaseViewHolder {
        private DestBiuTabWidget mWidget;

        public ItemViewHolder(View itemView, DestBiuTabWidget widget) {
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
