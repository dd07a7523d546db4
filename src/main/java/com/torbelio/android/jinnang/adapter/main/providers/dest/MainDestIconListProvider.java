/*
 * Binds the destination page's icon list row, view type 50, through a custom holder. The holder
 * receives the icon list widget when it is built and puts the widget's view into its frame.
 * convert then only refreshes that widget with the row's data.
 */
package com.torbelio.android.jinnang.adapter.main.providers.dest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.dest.MainDestIconListWidget;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;

/**
 * 目的地页面icon列表行：the holder carries the adapter's one icon list widget in its frame.
 */
public class MainDestIconListProvider extends BaseItemProvider<MainDestIconListData, MainDestIconListProvider.MainDestIconListHolderRv> {

    @Override
    public int viewType() {
        return 50;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(MainDestIconListHolderRv helper, MainDestIconListData data, int position) {
        // A holder without a widget is left as it is.
        if (helper.mWidget != null) {
            helper.mWidget.invalidate(data);
        }
    }

    public static class MainDestIconListHolderRv extends BaseViewHolder {
        private MainDestIconListWidget mWidget;

        public MainDestIconListHolderRv(View itemView, MainDestIconListWidget widget) {
            super(itemView);
            mWidget = widget;
            // The view is first taken from any earlier parent, so when a second holder is created,
            // it takes the widget from the first.
            if (mWidget.getContentView().getParent() != null) {
                ((ViewGroup) mWidget.getContentView().getParent()).removeView(mWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.flContainer)).addView(mWidget.getContentView());
        }
    }
}
