/*
 * Thin facade that owns one HotelFilterWidget for an activity and forwards filter data,
 * conditions, city name, popup requests, back presses and activity results to it. It also keeps
 * its own reference to the conditions, which notifyFilterConditions uses, so setFilterConditions
 * must run first.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class HotelListCommander {

    private HotelFilters                 hotelFilters;
    private Activity                     mActivity;
    private HotelFilterWidget            mHotelFilterWidget;
    private HotelFilterConditions        mFilterConditions;
    private String                       mCityId;


    public HotelListCommander(Activity activity) {
        mActivity = activity;
        mHotelFilterWidget = new HotelFilterWidget(mActivity);
    }

    public void setFilterConditions(HotelFilterConditions filterConditions) {
        mFilterConditions = filterConditions;
        mHotelFilterWidget.setFilterConditions(filterConditions);
    }


    public void showOrDismissPop(int type) {
        if (mHotelFilterWidget != null) {
            mHotelFilterWidget.showOrDismissPop(type);
        }
    }

    public void selectDistrict(HotelFilters.District.DistrictBean districtBean) {
        mHotelFilterWidget.selectDistrict(districtBean);
    }

    public void setDataSource(HotelFilters hotelFilters) {
        this.hotelFilters = hotelFilters;
        mHotelFilterWidget.setHotelFilters(hotelFilters);
    }

    public View getFilterBarContentView() {
        return mHotelFilterWidget.getContentView();
    }


    /**
     * Returns the widget's answer: false once a back press closed an open popup, and true
     * otherwise.
     */
    public boolean onBackPressed() {
        return mHotelFilterWidget.onBackPress();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHotelFilterWidget.onActivityResult(requestCode, resultCode, data);
    }

    public void notifyFilterConditions() {
        mFilterConditions.notifyConditionsChanged();
    }

    public void setCityName(String cityName) {
        mHotelFilterWidget.setCityName(cityName);
    }
}
