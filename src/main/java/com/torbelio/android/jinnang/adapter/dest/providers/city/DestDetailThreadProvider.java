/*
 * Hosts the content view of a DestDetailThreadWidget inside an empty frame row. Each bind forwards
 * the data's list to the widget's invalidate, and the widget draws the thread content.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.DestDetailThreadWidget;
import com.torbelio.android.jinnang.bean.dest.city.DestDetailThreadData;

/**
 * 城市详情页List
 * 列表中的 动态相关信息
 */

public class DestDetailThreadProvider extends BaseItemProvider<DestDetailThreadData, DestDetailThreadProvider.ItemViewHolder> {

    @Override
    public int viewType() {
        return 17;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(ItemViewHolder holder, DestDetailThreadData data, int position) {
        // The row only forwards the list here; all drawing is left to the widget.
        if (holder.mWidget != null) {
            holder.mWidget.invalidate(data.getList());
        }
    }


    public static class ItemViewHolder extends BaseViewHolder {

        private DestDetailThreadWidget mWidget;

        public ItemViewHolder(View itemView, DestDetailThreadWidget widget) {
            super(itemView);
            mWidget = widget;
            // A view may have only one parent, and addView throws IllegalStateException otherwise.
            // The widget's content view is therefore detached from any earlier container before it
            // is moved into this holder's frame.
            if (mWidget.getContentView().getParent() != null) {
                ((ViewGroup) mWidget.getContentView().getParent()).removeView(mWidget.getContentView());
            }
            FrameLayout flContainer = getView(R.id.flContainer);
            flContainer.addView(mWidget.getContentView());
        }
    }

}
