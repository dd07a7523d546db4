/*
 * Adapts a fetched CountryDetail and a prepared list of feed items into the ICountryDetailModel
 * that the country page reads. Every getter over the detail falls back to an empty string or false
 * while no detail is set, so callers need no null check on it. The feed list and the
 * final-response flag are returned exactly as set. The view model fills all three through the
 * setters, once per response.
 */
package com.torbelio.android.jinnang.activity.dest.country.vo;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.bean.dest.CountryDetail;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

public class CountryDetailModel implements ICountryDetailModel {

    /**
     * Null until setDetail is called; the interface getters below guard every read of it.
     */
    private CountryDetail detail;
    private List<IMainPostItem> rvList;
    private boolean finalResponse;

    @Override
    public String getCountryId() {
        return detail == null ? "" : detail.getId();
    }

    @Override
    public String getCountryName() {
        return detail == null ? "" : detail.getCnname();
    }

    @Override
    public String getCountryEnName() {
        return detail == null ? "" : detail.getEnname();
    }

    @Override
    public String getCountryCover() {
        // The cover is the first photo, so with no detail, or a null or empty photo list, the
        // result is "".
        if (detail != null && CollectionUtil.isNotEmpty(detail.getPhotos())) {
            return detail.getPhotos().get(0);
        }
        return "";
    }

    @Override
    public String getCountryTagId() {
        return detail == null ? "" : detail.getTag_id();
    }

    @Override
    public boolean isBeenTo() {
        return detail != null && detail.isBeento();
    }

    public CountryDetail getDetail() {
        return detail;
    }

    public void setDetail(CountryDetail detail) {
        this.detail = detail;
    }

    @Override
    public List<IMainPostItem> getRvList() {
        return rvList;
    }

    @Override
    public boolean isFinalResponse() {
        return finalResponse;
    }

    public void setFinalResponse(boolean finalResponse) {
        this.finalResponse = finalResponse;
    }

    public void setRvList(List<IMainPostItem> rvList) {
        this.rvList = rvList;
    }
}
