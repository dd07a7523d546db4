/*
 * Shows a list of hot topics in a NoCacheListView that onCreateView configures with no divider, a
 * transparent selector and a white background. invalidateTopicList must run after the view exists,
 * because it uses that list view. Each call builds a new DealTopicSalesAdapter from the given list
 * and attaches it, replacing whatever adapter was shown before.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.view.NoCacheListView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.deal.DealTopicSalesAdapter;
import com.torbelio.android.jinnang.bean.main.MarketHotTopicEntity;

import java.util.List;

/**
 * 普通频道主题列表 显示控件 ，树形结构 每个是个独立的widget
 */
public class CommonTopicSalesWidget extends ExLayoutWidget {

    private NoCacheListView mLvTopicSales;

    public CommonTopicSalesWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        mLvTopicSales = new NoCacheListView(QaApplication.getContext(), null);
        mLvTopicSales.setDivider(null);
        mLvTopicSales.setSelector(new ColorDrawable(QaApplication.getContext().getResources().getColor(R.color.transparent)));
        mLvTopicSales.setBackgroundColor(QaApplication.getContext().getResources().getColor(R.color.white_normal));
        return mLvTopicSales;
    }


    /**
     * 刷新主题列表
     */
    public void invalidateTopicList(List<MarketHotTopicEntity> topicList) {
        // A new adapter on every call means nothing from the previous topic list carries over.
        DealTopicSalesAdapter mTopicAdapter = new DealTopicSalesAdapter(getActivity());
        mTopicAdapter.setData(topicList);
        mLvTopicSales.setAdapter(mTopicAdapter);
        mTopicAdapter.notifyDataSetChanged();
    }
}
