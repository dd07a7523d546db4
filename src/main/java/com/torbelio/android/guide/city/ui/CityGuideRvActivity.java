/*
 * Shows the guides for one city and its country in a single non-paged list. The start helper
 * passes both ids through the Intent, and initData reads them back and injects the request service
 * and adapter. Each refresh sends one combined request, and getListInvalidateContent flattens the
 * result into rows: a horizontal row of city guides, then a title and the country guides. Tapping
 * a guide row opens its online guide page.
 */
package com.torbelio.android.guide.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.base.ui.adapter.BaseRvTypeBean;
import com.torbelio.android.guide.base.ui.adapter.BaseTitleBean;
import com.torbelio.android.guide.bean.dest.CityJnList;
import com.torbelio.android.guide.bean.dest.HorizontalJnList;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.city.api.CityGuideApiService;
import com.torbelio.android.guide.city.di.CityGuideModel;
import com.torbelio.android.guide.city.di.DaggerCityGuideComponent;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * des:城市锦囊列表页
 */
public class CityGuideRvActivity extends BaseHttpRvActivityEx<CityJnList>
        implements BaseRvAdapter.OnItemClickListener<BaseRvTypeBean> {

    //    城市ID
    private String mCityId;
    //    国家ID
    private String mCountryId;
    @Inject
    CityGuideApiService mApi;
    @Inject
    CityGuideRvAdapter mAdapter;

    @Override
    protected void initData() {
        super.initData();

        // The ids stay null if the extras are missing, and the request is then built with null
        // ids.
        if (getIntent() != null) {
            mCityId = getIntent().getStringExtra("city_id");
            mCountryId = getIntent().getStringExtra("country_id");
        }

        // Fills mApi and mAdapter; both stay null until this runs, and initContentView and
        // getRequest dereference them.
        DaggerCityGuideComponent.builder()
                .cityGuideModel(new CityGuideModel())
                .build()
                .inject(CityGuideRvActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging is off because getRequest ignores page and rows and one response carries every
        // item.
        setLoadMoreEnable(false);
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        addTitleMiddleView(com.torbelio.android.guide.R.string.qy_guide_allguide);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected ObjectRequest<CityJnList> getRequest(int page, int rows) {
        return mApi.createCityJnRequest(mCityId, mCountryId);
    }

    @Override
    protected List<?> getListInvalidateContent(CityJnList cityJnList) {
        // Row order is fixed: the horizontal city row first, then a title and the country items. A
        // side with no items adds nothing, so an empty response gives an empty list.
        List list = new ArrayList<>();

//            横向列表
        if (CollectionUtil.isNotEmpty(cityJnList.getCityJnList())) {
            HorizontalJnList horiList = new HorizontalJnList();
            horiList.setJnList(cityJnList.getCityJnList());
            list.add(horiList);
        }
//        其他锦囊
        if (CollectionUtil.isNotEmpty(cityJnList.getCountryJnList())) {
            list.add(new BaseTitleBean("相关锦囊"));
            list.addAll(cityJnList.getCountryJnList());
        }
        return list;
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter,
                            View view, int position, @Nullable BaseRvTypeBean data) {
        // Only single guide rows react; the title row and the horizontal row are not JnInfoJson,
        // so taps on them do nothing here.
        if (data instanceof JnInfoJson) {
            GuideOnlineActivity.startActivity(this, String.valueOf(((JnInfoJson) data).getJnId()));
        }
    }

    public static void startActivity(Activity activity, String cityId, String countryId) {
        // Does nothing when either id is empty, so the screen never starts without both.
        if (TextUtil.isEmpty(cityId) || TextUtil.isEmpty(countryId))
            return;
        Intent intent = new Intent(activity, CityGuideRvActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("country_id", countryId);
        activity.startActivity(intent);
    }
}
