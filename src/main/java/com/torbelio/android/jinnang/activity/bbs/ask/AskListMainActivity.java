/*
 * Lists the questions for one place, page by page, from the server. initData reads the intent to
 * decide whether the place is a city or a country. Both the title and each page request then read
 * that choice. The base class asks getRequest for each page and takes the rows from
 * getListInvalidateContent. Tapping a question opens its app-view URL.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.result.AskRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.AskList;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * The questions asked about a city (or, with no city, a country), page by page; a tap opens the
 * question.
 */
public class AskListMainActivity extends BaseHttpRvActivityEx<AskList> {

    /**
     * Holds the city id when a city was given, else the country id.
     */
    private String mPlaceId;
    private boolean mIsCity;

    /**
     * Either pair of id and name may be empty. The city pair wins whenever cityId is non-empty.
     */
    public static void startActivityByCity(Activity activity, String countryId, String countryName, String cityId, String cityName) {
        Intent intent = new Intent(activity, AskListMainActivity.class);
        intent.putExtra("countryId", countryId);
        intent.putExtra("countryName", countryName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        activity.startActivity(intent);
    }

    /**
     * Fills the country pair with empty text, so initData chooses the city.
     */
    public static void startActivityByCity(Activity activity, String cityId, String cityName) {
        startActivityByCity(activity, "", "", cityId, cityName);
    }

    /**
     * Sends an empty cityId, so initData falls back to the country extras.
     */
    public static void startActivityByCountry(Activity activity, String countryId, String countryName) {
        startActivityByCity(activity, countryId, countryName, "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the screen is created.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
        // For example, cityId "" with countryId "c1" gives mIsCity false and mPlaceId "c1". With
        // cityId "k2" the country id is ignored.
        mIsCity = TextUtil.isNotEmpty(getIntent().getStringExtra("cityId"));
        mPlaceId = getIntent().getStringExtra(mIsCity ? "cityId" : "countryId");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The name is read from the same side, city or country, as the id. A missing name leaves
        // only the suffix string.
        String place = getIntent().getStringExtra(mIsCity ? "cityName" : "countryName");
        setTitle(TextUtil.filterNull(place) + getString(R.string.bbs_ask_place_title));
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        AskRvAdapter adapter = new AskRvAdapter(this, "");
        adapter.setOnItemClickListener((a, view, position, item) -> {
            // Only ASKItem rows open anything. Taps on any other row are ignored.
            if (item instanceof ASKItem) {
                ActivityUrlUtil2.startActivityByHttpUrl(this, ((ASKItem) item).getAppview_url());
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected ObjectRequest<AskList> getRequest(int page, int limit) {
        // The place type is sent as "city" or "country", matching whichever id mPlaceId holds.
        return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_LIST_BY_PLACE, AskList.class,
                AskHtpUtil.getCityAskParams(mPlaceId, mIsCity ? "city" : "country", page, limit), AskHtpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(AskList result) {
        return result.getList();
    }
}
