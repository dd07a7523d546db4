/*
 * Shows the visa channel: a list of top-selling deals below a header widget, followed by a "view
 * all" footer and a fixed bottom view, all loaded from the visa page endpoint. onCreate starts the
 * frame refresh, and replaceWithData passes the whole bean to the header and its top-sell list to
 * the DealListAdapter. The header's auto-scroll follows both the activity lifecycle and the list's
 * scroll state. Clicks from the header and the title bar come through onWidgetViewClick and open
 * country search or the visa deal list.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.bean.category.VisaChannelBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

public class VisaChannelActivity extends QaHttpFrameLvActivity<VisaChannelBean> implements BaseWidget.OnWidgetClickListener {
    private DealListAdapter dealAdapter;
    /**
     * Created in initContentView; the resume, pause and scroll callbacks all call it.
     */
    private VisaChannelHeaderWidget headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
        executeFrameRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("签证");
        titleBar.setSearchHint("搜索签证国家或者地区");
        titleBar.setOnWidgetClickListener(this);
        getRootLayout().addView(titleBar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Pushes the content below the title bar by TitleBar.titleHeight. The params are set again
        // so the new margin takes effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        params.topMargin = TitleBar.titleHeight;
        getContentView().setLayoutParams(params);
    }

    @Override
    protected void initContentView() {
        headerView = new VisaChannelHeaderWidget(this);
        // Routes header clicks, such as tvAllArea, to onWidgetViewClick along with the title bar's
        // clicks.
        headerView.setOnWidgetViewClickListener(this);
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().addHeaderView(headerView.getContentView());
        getListView().addFooterView(createFooterView());
        getListView().addFooterView(ViewUtils.inflate(R.layout.view_visa_channel_bottom));
        dealAdapter = new DealListAdapter();
        dealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The adapter's own position is used with getItem, and a null item is ignored.
                DealItem dealItem = dealAdapter.getItem(position);
                if (dealItem != null) {
                    if (StringUtil.isNotEmpty(dealItem.getRa_n_model()) && dealItem.getRa_n_model().length() > 0) {
                        UserManager2.getInstance().recordRaNModel(dealItem.getRa_n_model());
                    }
                    onUmengEvent("VisaRecommendation");
                    DealDetailActivity.start(VisaChannelActivity.this, dealItem.getId(), dealItem.getUrl());
                }
            }
        });
        setListAdapter(dealAdapter);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stops the header's auto-scroll while the list moves and restarts it once
                // scrolling is idle.
                if (scrollState != SCROLL_STATE_IDLE){
                    headerView.stopScroll();
                }else{
                    headerView.startScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private View createFooterView() {
        View footerView = ViewUtils.inflate(R.layout.view_local_footer, null);
        QaTextView footer = (QaTextView) footerView.findViewById(R.id.tvAction);
        footer.setText(R.string.view_all_products);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("VisaRecommendationAll");
                DealListActivity.startWithFilters(VisaChannelActivity.this, "149,149", getString(R.string.home_visa_label), "", "", "", "", "", "");
            }
        });
        return footerView;
    }

    @Override
    protected boolean replaceWithData(VisaChannelBean bean) {
        if (bean != null) {
            // The header and the adapter are filled before the emptiness check, so they are
            // updated even when false is returned.
            headerView.invalidateContentView(bean);
            dealAdapter.setData(bean.getTop_sell());
            dealAdapter.notifyDataSetChanged();
            // True if any of top_sell, slide or destination has items; false only when all three
            // are empty.
            if (!CollectionUtil.isEmpty(bean.getTop_sell()) ||
                    !CollectionUtil.isEmpty(bean.getSlide()) ||
                    !CollectionUtil.isEmpty(bean.getDestination())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://api.travel.example/lastminute/page/visa"), VisaChannelBean.class);
    }

    @Override
    public void onWidgetViewClick(View v) {
        switch (v.getId()) {
            // The header's all-areas link and the title bar's search box start the same country
            // search, but with different events logged.
            case R.id.tvAllArea:
                onUmengEvent("VisaAllCountry");
                SearchActivity.launchCountrySearch(VisaChannelActivity.this, "搜索签证国家或者地区", "149,149", getString(R.string.home_visa_label), "1785", false);
                break;
            case R.id.tv_right:
                DealListActivity.startWithFilters(this, "149,149", getString(R.string.home_visa_label), "", "", "", "", "", "");
                break;
            case R.id.rlSearchLayout:
                onUmengEvent("VisaSearch");
                SearchActivity.launchCountrySearch(VisaChannelActivity.this, "搜索签证国家或者地区", "149,149", getString(R.string.home_visa_label), "1785", false);
                break;
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VisaChannelActivity.class));
    }
}
