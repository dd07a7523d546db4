/*
 * Lists a city's selected hotels page by page and opens a tapped hotel's detail. The city and
 * source page arrive as intent extras. onCreate stores them before the base screen is built, and
 * getRequest turns the city into the list filters for each page. getListInvalidateContent hands
 * the rows of each answer back to the base class, and the click listener set in initContentView
 * passes the hotel id, source page and kept stay dates to the detail screen.
 */
package com.torbelio.android.jinnang.activity.hotel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.adapter.common.HotelCommonAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.HotelsBean;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The must-stay hotels of a city (its selection), as a post about one of them leads to it; a tapped hotel opens its
 * detail for the last stay kept.
 */
public class HotelSelectionActivity extends BaseHttpRvActivityEx<HotelsBean> {

    private String mCityId;
    private String mFromPage;

    public static void startActivityByCity(Activity activity, String cityId, String ugcId, String fromPage) {
        activity.startActivity(new Intent(activity, HotelSelectionActivity.class).putExtra("cityId", cityId)
                .putExtra("ugcId", ugcId).putExtra("fromPage", fromPage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so both fields are already set for any setup the base class
        // runs from there.
        mCityId = getIntent().getStringExtra("cityId");
        mFromPage = getIntent().getStringExtra("fromPage");
        super.onCreate(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle("必住榜");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initContentView() {
        super.initContentView();
        HotelCommonAdapter adapter = new HotelCommonAdapter(this);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseRvAdapter a, View view, int position, @Nullable Object item) {
                // A tap on a row that is not a HotelSubItem does nothing.
                if (item instanceof HotelSubItem) {
                    // The kept stay must hold at least two dates. The first and second are
                    // formatted from their millisecond times and passed as the two dates of the
                    // detail request; a shorter list makes get throw IndexOutOfBoundsException.
                    List<java.util.Date> stay = LatestVisitHotelUtil.getHotelCheckinInfo().getSelectDates();
                    HotelJumpUtils.goHotelDetail(HotelSelectionActivity.this, ((HotelSubItem) item).getId(), mFromPage,
                            com.rentalor.util.TimeUtil.getSimpleTypeText(stay.get(0).getTime()),
                            com.rentalor.util.TimeUtil.getSimpleTypeText(stay.get(1).getTime()));
                }
            }
        });
    }

    @Override
    protected QyerRequest<HotelsBean> getRequest(int pageIndex, int pageLimit) {
        Map<String, String> filters = new HashMap<>();
        // Next to the city id, in_selection set to "1" asks for the selection only; pageIndex and
        // pageLimit go through unchanged to pick the page.
        filters.put("city_id", mCityId);
        filters.put("in_selection", "1");
        return QyerReqFactory.newGet(HotelApi.URL_GET_CITY_HOTEL_GUIDE, HotelsBean.class,
                HotelHtpUtil.getHotelListParams(pageIndex, pageLimit, false, filters, null, ""));
    }

    @Override
    protected List<?> getListInvalidateContent(HotelsBean content) {
        return content.getList();
    }
}
