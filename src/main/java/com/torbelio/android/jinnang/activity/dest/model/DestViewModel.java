package com.torbelio.android.jinnang.activity.dest.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.bean.dest.country.DestBiuTabData;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;

import java.util.List;

/**
 * The destination the destinations tab shows (the one visited last), shared by the main screen and the
 * destination pages.
 */
public class DestViewModel extends ViewModel {

    public MutableLiveData<Dest> destModelLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> beenToViewClick = new MutableLiveData<>();
    public MutableLiveData<Boolean> isDestPostBiuSuccess = new MutableLiveData<>();
    public MutableLiveData<MainDestIconListData.Icon> guideClick = new MutableLiveData<>();
    /** The city page's data and the parts of it its rows show (null outside the white list). */
    public MutableLiveData<CityHomeBean> cityHomeBeanMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<String> biuNumber = new MutableLiveData<>();
    public MutableLiveData<List<String>> biuAvatarList = new MutableLiveData<>();
    public MutableLiveData<List<PostItem>> hotelPackageList = new MutableLiveData<>();
    public MutableLiveData<DestBiuTabData> tagList = new MutableLiveData<>();
    public MutableLiveData<MainDestIconListData> iconList = new MutableLiveData<>();
    /** The post tab chosen over the city's posts. */
    public MutableLiveData<Integer> selectedTabPos = new MutableLiveData<>();

    private static Dest getLatestDest() {
        List<Dest> list = LatestVisitDesUtil.getLatestVisitList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Publishes the destination visited last, null when none, so observers are told once.
     */
    public void initLatestData() {
        destModelLiveData.setValue(getLatestDest());
    }

    /**
     * The same from any thread.
     */
    public void postLatestData() {
        destModelLiveData.postValue(getLatestDest());
    }

    /**
     * Replaces a held destination by the one visited last when that is another one.
     */
    public void refreshValue() {
        Dest latest = getLatestDest();
        Dest current = destModelLiveData.getValue();
        if (current == null || latest == null || TextUtils.equals(current.getId(), latest.getId())) {
            return;
        }
        destModelLiveData.setValue(latest);
    }

    /**
     * A city has flag 0, a country flag 1, each with an id.
     */
    public boolean isCity() {
        Dest dest = destModelLiveData.getValue();
        return dest != null && dest.getFlag() == 0 && TextUtil.isNotEmpty(dest.getId());
    }

    public boolean isCountry() {
        Dest dest = destModelLiveData.getValue();
        return dest != null && dest.getFlag() == 1 && TextUtil.isNotEmpty(dest.getId());
    }

    /**
     * Changes the held destination in place; observers are not told.
     */
    public void updateDest(String tagId, String cnName, String enName, String photo) {
        Dest dest = destModelLiveData.getValue();
        if (dest != null) {
            dest.setTagId(tagId);
            dest.setCnname(cnName);
            dest.setEnname(enName);
            dest.setPhoto(photo);
        }
    }
}
