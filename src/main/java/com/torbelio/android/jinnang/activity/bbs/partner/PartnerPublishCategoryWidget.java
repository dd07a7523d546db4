/*
 * Holds the destination and travel-date part of a partner post. Taps open a city picker or a day
 * picker for a result, and the host activity forwards results back into onResultData. City results
 * are split into countries and cities, and the label shows country names followed by city names,
 * joined by commas. Date results set the start and end times and a "begin-end" label. The host
 * later reads comma-joined ids and the two times, and calls checkData before sending.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;

import java.util.ArrayList;

/**
 * 发布遇见的目的地，时间选择器
 */
public class PartnerPublishCategoryWidget extends ExViewWidget implements View.OnClickListener {

    /**
     * Request codes given to the two pickers. The host forwards every non-image result here with
     * its original code.
     */
    private final int REQ_DATE_CODE = 0;
    private final int REQ_CITY_CODE = 1;

    private TextView mTvCity;
    private TextView mTvTime;
    private String   mTime;
    private long     mStartTime, mEndTime;
    /** 目的地 选中的结果 */
    private ArrayList<CityDetail> mCountrys;
    /** 目的地 选中的结果 */
    private ArrayList<CityDetail>       mCitys;

    public PartnerPublishCategoryWidget(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        mTvCity = (TextView) contentView.findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        mTvTime = (TextView) contentView.findViewById(R.id.tv_time);
        mTvTime.setOnClickListener(this);

        contentView.findViewById(R.id.ll_city).setOnClickListener(this);
        contentView.findViewById(R.id.ll_day).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
            case R.id.ll_city:
                // A country id is preselected only when no city is chosen and exactly one country
                // is. All current selections are passed along as well.
                String country = "";
                if (CollectionUtil.isEmpty(mCitys) && mCountrys != null && mCountrys.size() == 1) {
                    country = mCountrys.get(0).getId();
                }
                PartnerSelectCityActivity.startActivityForResult(getActivity(), country, REQ_CITY_CODE, getSelectedDests());
                break;

            case R.id.tv_time:
            case R.id.ll_day:
                // The current range is passed back to the picker; both values are 0 until a range
                // has been chosen.
                DayPickerActivity.startPartnerDayPickerForResult(getActivity(), mStartTime, mEndTime, REQ_DATE_CODE);
                break;
        }
    }

    /**
     * 已选中的国家和城市
     */
    private ArrayList<CityDetail> getSelectedDests() {
        // Builds a new list with countries first and then cities, so the picker gets one combined
        // selection.
        ArrayList<CityDetail> arrCityDetail = new ArrayList<CityDetail>();
        if (CollectionUtil.isNotEmpty(mCountrys)) {
            arrCityDetail.addAll(mCountrys);
        }
        if (CollectionUtil.isNotEmpty(mCitys)) {
            arrCityDetail.addAll(mCitys);
        }
        return arrCityDetail;
    }

    public void onResultData(int requestCode, Intent data) {
        switch (requestCode) {
            case REQ_CITY_CODE:
                getCityResult(data);
            case REQ_DATE_CODE:
                getDayResult(data);
                break;
        }
    }

    private void getCityResult(Intent data) {
        @SuppressWarnings("unchecked")
        ArrayList<CityDetail> arrCityDetail = (ArrayList<CityDetail>) data
                .getSerializableExtra("ARRAY_CITY_DATA");
        // A missing extra leaves the current selection unchanged.
        if (arrCityDetail == null) {
            return;
        }
        ArrayList<CityDetail> citys = new ArrayList<CityDetail>();
        ArrayList<CityDetail> country = new ArrayList<CityDetail>();

        // Each entry is sorted by isCountry, keeping its order within its list.
        for (CityDetail cityDetail : arrCityDetail) {
            if (cityDetail.isCountry()) {
                country.add(cityDetail);
            } else {
                citys.add(cityDetail);
            }
        }

        // setCity must run before setCountry, because setCountry builds the label from both lists,
        // including the new mCitys.
        setCity(citys);
        setCountry(country);
    }

    private void getDayResult(Intent data) {
        // Missing extras default to 0, which setTime ignores, so the previous range is kept.
        setTime(data.getLongExtra("beginDate", 0), data.getLongExtra("endDate", 0));
    }

    public void setTime(long startTime, long endTime) {
        // Both times must be nonzero; the stored values and the label change together.
        if (startTime == 0 || endTime == 0) {
            return;
        }
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        String beginDate = TimeUtil.getSimpleDataText(mStartTime);
        String endDate = TimeUtil.getSimpleDataText(mEndTime);
        mTvTime.setText(beginDate + "-" + endDate);
    }

    /**
     * Sets only the label and mTime; mStartTime and mEndTime are left unchanged, so checkData
     * still depends on the numeric overload.
     */
    public void setTime(String time) {
        mTvTime.setText(TextUtil.filterEmpty(time, getActivity().getString(R.string.partner_edit_time_defult)));
        mTime = TextUtil.filterNull(time);
    }

    private String getNamesStr(ArrayList<CityDetail> citys) {
        if (CollectionUtil.isEmpty(citys)) {
            return "";
        }

        StringBuilder strBuild = new StringBuilder();
        for (CityDetail city : citys) {
            // A comma goes before every name and the first character is deleted afterwards: [A, B]
            // becomes ",A,B" and then "A,B".
            strBuild.append(",");
            strBuild.append(city.getCnname());
        }
        strBuild.delete(0, 1);

        return strBuild.toString();
    }

    public void setCity(ArrayList<CityDetail> citys) {
        // The list is created once and then cleared and refilled. A null argument leaves it empty
        // rather than null.
        if (mCitys == null) {
            mCitys = new ArrayList<CityDetail>();
        } else {
            mCitys.clear();
        }

        if (citys != null) {
            mCitys.addAll(citys);
        }
    }

    public void setCountry(ArrayList<CityDetail> countrys) {
        if (mCountrys == null) {
            mCountrys = new ArrayList<CityDetail>();
        } else {
            mCountrys.clear();
        }

        if (countrys != null) {
            mCountrys.addAll(countrys);
        }
        String names = getNamesStr(mCountrys);
        String cityNames = getNamesStr(mCitys);
        // Countries "X" and cities "Y,Z" give "X,Y,Z". With no countries the label is just the
        // city names, and with nothing at all it is the default text.
        if (!TextUtil.isEmptyTrim(names)) {
            names += TextUtil.isEmptyTrim(cityNames) ? "" : "," + cityNames;
        } else {
            names = cityNames;
        }

        mTvCity.setText(TextUtil.filterEmpty(names, getActivity().getString(R.string.partner_edit_city_default)));
    }

    public String getCountryIdsStr() {
        return getIdsStr(mCountrys);
    }

    public String getCityIdsStr() {
        return getIdsStr(mCitys);
    }

    public String getCitysStr() {
        return getNamesStr(mCitys);
    }


    private String getIdsStr(ArrayList<CityDetail> citys) {
        if (CollectionUtil.isEmpty(citys)) {
            return "";
        }

        // A comma follows every id and the last character is removed: ids 12 and 34 give "12,34,"
        // and then "12,34".
        StringBuilder strBuild = new StringBuilder();
        for (CityDetail city : citys) {
            strBuild.append(city.getId());
            strBuild.append(",");
        }
        strBuild.delete(strBuild.length() - 1, strBuild.length());

        return strBuild.toString();
    }

    public String getTime() {
        return mTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean checkData() {
        // The time is checked before the destination, so when both are missing only the time toast
        // shows.
        if (mStartTime == 0 || mEndTime == 0) {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.partner_send_time_empty_erro));
            return false;
        }
        if (CollectionUtil.isEmpty(mCitys) && CollectionUtil.isEmpty(mCountrys)) {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.partner_send_city_empty_erro));
            return false;
        }
        return true;
    }

    public boolean isEmpty() {
        // Uses cities and times only; a selection made up of countries alone still counts as empty
        // here.
        return CollectionUtil.isEmpty(mCitys) && mStartTime == 0 && mEndTime == 0;
    }
}
