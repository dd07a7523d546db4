/*
 * Hosts a DestHotelPackageWidget inside the shared empty frame layout as view type 47. The holder
 * moves the widget's content view into flContainer once, when it is built. On each bind, convert
 * turns the destination type into a text label and passes it to the widget with the package list
 * and the destination id and name.
 */
package com.torbelio.android.jinnang.adapter.dest.providers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.DestHotelPackageWidget;
import com.torbelio.android.jinnang.bean.dest.country.DestHotelPackageData;

public class DestHotelPackageProvider extends BaseItemProvider<DestHotelPackageData, DestHotelPackageProvider.ItemViewHolder> {
    public DestHotelPackageProvider() {

    }

    @Override
    public int viewType() {
        // Must differ from the view types of the other providers in the same adapter.
        return 47;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(ItemViewHolder helper, DestHotelPackageData data, int position) {
        if (helper.mWidget != null) {
            // COUNTRY maps to "country" and CITY to "city". Any other value, including null,
            // leaves the empty string, so the widget always gets a non-null label.
            String destType = "";
            if (data.getDestType() == DestHotelPackageData.DEST_TYPE.COUNTRY) {
                destType = "country";
            } else if (data.getDestType() == DestHotelPackageData.DEST_TYPE.CITY) {
                destType = "city";
            }
            helper.mWidget.invalidate(data.getHp_list(), data.getDestId(), data.getDestName(), destType);
        }
    }

    public static class ItemViewHolder extends BaseViewHolder {
        private DestHotelPackageWidget mWidget;

        public ItemViewHolder(View itemView, DestHotelPackageWidget widget) {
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
