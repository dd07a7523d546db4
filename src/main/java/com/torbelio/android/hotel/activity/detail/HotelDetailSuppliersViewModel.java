package com.torbelio.android.hotel.activity.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.hotel.Supplier;

/**
 * What the hotel detail and its plan list share: the stay (and whether prices are loading), whether the
 * plan list is shown, the supplier whose plans it shows, and the hotel.
 */
public class HotelDetailSuppliersViewModel extends ViewModel {

    public final MutableLiveData<HotelDetailSelectDateEntity> dateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> priceFragmentVisibleLiveData = new MutableLiveData<>();
    public final MutableLiveData<Supplier> supplierLiveData = new MutableLiveData<>();

    private String mHotelId;
    private String mHotelCnName;
    private String mHotelEnName;
    private String mSupplierName;
    private String mSupplierIcon;

    public void setHotelInfo(String hotelId, String cnName, String enName) {
        mHotelId = hotelId;
        mHotelCnName = cnName;
        mHotelEnName = enName;
    }

    /**
     * The supplier picked for the plan list, kept by name so that new prices can pick it again.
     */
    public void setSupplier(String name, String icon) {
        mSupplierName = name;
        mSupplierIcon = icon;
    }

    public String getSupplierName() {
        return mSupplierName;
    }

    public String getHotelCnName() {
        return mHotelCnName;
    }
}
