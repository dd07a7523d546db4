package com.torbelio.android.jinnang.activity.dest.country.vo;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

/**
 * What the country page shows: the country's id, names, cover, tag and whether the user has been there,
 * then the rows of its list; isFinalResponse tells that no further answer follows.
 */
public interface ICountryDetailModel {

    String getCountryId();

    String getCountryName();

    String getCountryEnName();

    String getCountryCover();

    String getCountryTagId();

    boolean isBeenTo();

    List<IMainPostItem> getRvList();

    boolean isFinalResponse();
}
