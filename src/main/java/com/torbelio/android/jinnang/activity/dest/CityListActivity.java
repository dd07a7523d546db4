/*
 * Lists the cities of one country page by page and opens a city's own page when a row is tapped.
 * The caller passes the country id and name as extras. initData reads them, the title shows the
 * name, and getRequest sends the id with each page index to the country city list address.
 * CityAdapter binds each HotCity row from its Chinese and English names and its photo.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.HotCity;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * All cities of a country, page by page; a tap opens the city's page.
 */
public class CityListActivity extends BaseHttpRvActivityEx<List<HotCity>> {

    /**
     * Read from the intent in initData and sent with every page request, so it has to be set
     * before the first page is asked for.
     */
    private String mCountryId;
    /**
     * Used only as the screen title, set in initTitleView.
     */
    private String mCountryName;

    public static void startActivity(Activity activity, String countryId, String countryName) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("countryId", countryId);
        intent.putExtra("countryName", countryName);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        mCountryId = getIntent().getStringExtra("countryId");
        mCountryName = getIntent().getStringExtra("countryName");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle(mCountryName);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        CityAdapter adapter = new CityAdapter();
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotCity>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotCity city) {
                // A null city at the tapped position is ignored, so no city page is opened without
                // an id.
                if (city != null) {
                    CityDetailActivity.startActivity(CityListActivity.this, city.getId());
                }
            }
        });
        setAdapter(adapter);
        // Called after setAdapter, so the first page's rows already have an adapter to bind them.
        launchRefreshOnly();
    }

    @Override
    protected ObjectRequest<List<HotCity>> getRequest(int pageIndex, int pageLimit) {
        // pageLimit is not passed on. The params carry only the country id and the page index, so
        // the page size is whatever those params and the server settle.
        return QyerReqFactory.newGet(HttpApi.URL_GET_COUNTRY_CITY_LIST, HotCity.class,
                DestHtpUtil.getCityListByCountryIdParams(mCountryId, pageIndex), DestHtpUtil.getBaseHeader());
    }

    /**
     * Static, so it holds no reference to the activity. It binds one row of item_dest_city_list
     * from a HotCity.
     */
    private static class CityAdapter extends BaseRvAdapter<HotCity, BaseViewHolder> {

        CityAdapter() {
            super(R.layout.item_dest_city_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotCity city) {
            helper.setText(R.id.tvName, city.getCnname());
            helper.setText(R.id.tvEnName, city.getEnname());
            ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(city.getPhoto());
        }
    }
}
