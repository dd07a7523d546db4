/*
 * Cruise channel screen: a list activity that loads a CruiseChannelResult with a GET request. It
 * shows the channel header through a CruiseChannelHeaderWidget attached as the list header and
 * fills the rows with the result's top_sell deals. onCreate sets up the list view and starts a
 * refresh. invalidateContent feeds each result to the header first and then to the base class,
 * which takes its rows from getListOnInvalidateContent. The header widget's resume, pause and
 * destroy follow the activity's own.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.DealFilterListAdapter;
import com.torbelio.android.jinnang.bean.deal.category.CruiseChannelResult;
import com.torbelio.android.jinnang.httptask.CategoryHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.List;

public class CruiseChannelActivity extends QaHttpFrameLvActivity<CruiseChannelResult> {

    private CruiseChannelHeaderWidget mHeaderWidget;
    private DealFilterListAdapter     mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHeaderWidget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHeaderWidget.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleMiddleTextView("邮轮");
    }

    @Override
    protected void initContentView() {

        // The header is added to the ListView before setAdapter, which older ListView versions
        // require for header views.
        mHeaderWidget = new CruiseChannelHeaderWidget(this);
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().addHeaderView(mHeaderWidget.getContentView());

        mAdapter = new DealFilterListAdapter(this);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // Rows with no item are ignored; otherwise the deal's numeric id is passed as a
                // string to open its detail page.
                if (mAdapter.getItem(position) != null) {
                    OrderDealDetailActivity.startActivity(
                            CruiseChannelActivity.this,
                            String.valueOf(mAdapter.getItem(position).getId()));
                }
            }
        });
        setAdapter(mAdapter);
    }

    @Override
    protected boolean invalidateContent(CruiseChannelResult data) {

        // A null result returns false and leaves both header and list untouched.
        if (data == null) {
            return false;
        }
        // The header is updated before the base class refreshes the list, so both show the same
        // result.
        mHeaderWidget.invalidateHeader(data);
        super.invalidateContent(data);
        return true;
    }

    @Override
    protected List<?> getListOnInvalidateContent(CruiseChannelResult data) {
        // Only the top_sell part of the result becomes list rows; the rest feeds the header.
        return data.getTop_sell();
    }

    @Override
    protected Request<CruiseChannelResult> getRequest() {
        // GET to the cruise category URL, with query parameters and headers built by
        // CategoryHtpUtil, parsed into CruiseChannelResult.
        return QyerReqFactory.newGet(HttpApi.URL_CATEGORY_CRUISE, CruiseChannelResult.class,
                                     CategoryHtpUtil.getCruiseChannelParams(), CategoryHtpUtil.getBaseHeader());
    }


    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CruiseChannelActivity.class));
    }

}
