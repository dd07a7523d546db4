/*
 * Shows search keyword content in the results list by hosting a QaSearchKeywordWidget supplied
 * when the holder is created. The holder moves the widget's content view into its flContainer, and
 * convert only passes each SearchKeyWord to the widget.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.widget.QaSearchKeywordWidget;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;

public class SearchKeyWordProvider extends BaseItemProvider<SearchKeyWord, SearchKeyWordProvider.KeyWordTodayHolder> {
    public SearchKeyWordProvider() {
    }

    @Override
    public int layout() {
        return R.layout.item_main_deal_frame_layout;
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public void convert(KeyWordTodayHolder holder, SearchKeyWord calendarDeal, int position) {
        // If no widget was supplied, the row stays empty.
        if (holder.qyerWidget != null) {
            holder.qyerWidget.invaliteData(calendarDeal);
        }
    }

    public static class KeyWordTodayHolder extends BaseViewHolder {
        public QaSearchKeywordWidget qyerWidget;

        public KeyWordTodayHolder(View view, QaSearchKeywordWidget owner) {
            super(view);
            qyerWidget = owner;
            // The content view is detached from any previous parent first, since addView fails on
            // a view that already has one.
            if (qyerWidget.getContentView().getParent() != null) {
                ((ViewGroup) qyerWidget.getContentView().getParent()).removeView(qyerWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.flContainer)).addView(qyerWidget.getContentView());

        }
    }
}
