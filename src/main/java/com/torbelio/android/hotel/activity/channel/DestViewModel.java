/*
 * Holds the current destination as LiveData, seeded from and refreshed against
 * QyHotelConfig.getLatestDest(). A refresh replaces the value only when the stored destination's
 * id differs from the stored value's id. Two predicates classify the value as city (flag 0) or
 * country (flag 1). updateDest edits the held object in place without notifying observers. The
 * other three LiveData fields are public holders that nothing here writes.
 */
package com.torbelio.android.hotel.activity.channel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.channel.CityHomeBean;
import com.torbelio.android.hotel.bean.channel.Dest;

public class DestViewModel extends ViewModel {

    public MutableLiveData<Dest> destModelLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> beenToViewClick = new MutableLiveData<>();
    public MutableLiveData<Boolean> isDestPostBiuSuccess = new MutableLiveData<>();
    public MutableLiveData<CityHomeBean> cityHomeBeanMutableLiveData = new MutableLiveData<>();

    public DestViewModel() {
    }

    /**
     * Both branches post the stored destination as it is, null included, so observers must accept
     * a null Dest; setValue has to run on the main thread.
     */
    public void initLatestData() {
        Dest dest = QyHotelConfig.getLatestDest();
        if (dest == null) {
            destModelLiveData.setValue(null);// through setValue method to assignment  notify live data observer
        } else {
            destModelLiveData.setValue(dest);// through setValue method to assignment  notify live data observer
        }
    }

    /**
     * Does nothing until initLatestData has set a non-null value. Example: if the held id is "12",
     * a stored id of "12" changes nothing, while "34" replaces the value and notifies observers.
     */
    public void refreshValue() {
        Dest latestDest = QyHotelConfig.getLatestDest();
        if (destModelLiveData.getValue() == null || latestDest == null) {
            return;
        }
        if (TextUtils.equals(destModelLiveData.getValue().getId(), latestDest.getId())) {
            return;
        }
        destModelLiveData.setValue(latestDest);
    }

    /**
     * Needs flag 0 and a non-empty id; any other flag value makes both this and isCountry false.
     */
    public boolean isCity() {
        return destModelLiveData.getValue() != null
                && destModelLiveData.getValue().getFlag() == 0
                && TextUtil.isNotEmpty(destModelLiveData.getValue().getId());
    }

    public boolean isCountry() {
        return destModelLiveData.getValue() != null
                && destModelLiveData.getValue().getFlag() == 1
                && TextUtil.isNotEmpty(destModelLiveData.getValue().getId());
    }

    /**
     * Changes the shared Dest object without calling setValue, so observers are not notified; does
     * nothing if no destination is held.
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
