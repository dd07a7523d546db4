/*
 * Fetches real-time hotel prices for posts whose hotel entries lack a radar price and refreshes
 * those posts in the list. For each post, the ids of hotels with an empty radar price are joined
 * with commas and sent in one GET request together with the last-visited check-in info, fixed at
 * two adults and no children. The request is bound to the activity lifecycle; each returned price
 * entry is matched by hotel id to the post's hotel info, which is marked loaded and given the
 * supplier list, and the post's item is then notified with this presenter as the payload.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelMultiRealTimePriceList;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcHotelInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class UgcDetailListHotelRealPricePresenter {

    private RxAppCompatActivity mActivity;

    private BaseRvAdapter<UgcDetail, BaseViewHolder> mRvAdapter;

    public UgcDetailListHotelRealPricePresenter(RxAppCompatActivity activity, BaseRvAdapter<UgcDetail, BaseViewHolder> adapter) {
        mActivity = activity;
        mRvAdapter = adapter;
    }

    /**
     * Sends one request per post that needs prices; a null or empty list does nothing.
     */
    public void loadHotelRealPrice(List<UgcDetail> ugcDetails) {
        if (CollectionUtil.isNotEmpty(ugcDetails)) {
            for (UgcDetail u : ugcDetails) {
                doHotelPriceRequest(u);
            }
        }
    }

    private void doHotelPriceRequest(final UgcDetail ugc) {
        if (CollectionUtil.isNotEmpty(ugc.getHotelinfo())) {
            StringBuilder stringBuilder = null;
            String hotelStr = "";
            for (UgcHotelInfo h : ugc.getHotelinfo()) {
                // The separator is empty before the first id and a comma afterwards, so hotels A
                // with a radar price and B and C without one give "B,C".
                if (TextUtil.isEmpty(h.getRadar_price())) {
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder();
                    }
                    stringBuilder.append(hotelStr);
                    hotelStr = ",";
                    stringBuilder.append(h.getId());
                }
            }

            // No request is made when every hotel already has a radar price.
            if (stringBuilder != null) {
                // The stored check-in info is overwritten to two adults and no children before the
                // request parameters are built.
                HotelDetailParamsHelper helper = LatestVisitHotelUtil.getHotelCheckinInfo();
                helper.setAdultCount(2);
                helper.setChildrenCount(0);
                helper.setChildrenDetail("");
                Map<String, String> params = helper.getHotelParamWithoutPeople("qyerandroid-biu-hotelcard");

                params.put("hotel_ids", stringBuilder.toString());
                params.put("oauth_token", QaApplication.getUserManager().getUserToken());
                QyerRequest request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_MULTI_REAL_TIME_PRICE, HotelMultiRealTimePriceList.class, params);

                JoyHttp.getLauncher()
                        .launchRefreshOnly(request, "qyer/hotel/multi_price_list")
                        .compose(mActivity.<HotelMultiRealTimePriceList>bindToLifecycle())
                        .subscribe(new Action1<HotelMultiRealTimePriceList>() {

                            @Override
                            public void call(HotelMultiRealTimePriceList hotelMultiRealTimePriceList) {
                                if (hotelMultiRealTimePriceList != null && CollectionUtil.isNotEmpty(hotelMultiRealTimePriceList.getPrice_list())) {
                                    for (int i = 0; i < hotelMultiRealTimePriceList.getPrice_list().size(); i++) {
                                        HotelMultiRealTimePriceList.PriceListBean priceListBean = hotelMultiRealTimePriceList.getPrice_list().get(i);
                                        for (UgcHotelInfo ugcHotelInfo : ugc.getHotelinfo()) {
                                            // The inner loop stops at the first hotel with a
                                            // matching id, so if a post lists the same id twice
                                            // only that first entry receives the price.
                                            if (priceListBean.getHotel_id().equals(ugcHotelInfo.getId())) {
                                                // 如果多个查询返回了相同的酒店，后者会覆盖前面的
                                                ugcHotelInfo.setHasLoadedRealTimePrice(true);
                                                ugcHotelInfo.setDynamicSuppliers(priceListBean.getList());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The item is notified even when no prices came back; indexOf
                                // finds the post by object, and the presenter passed as payload
                                // lets the adapter bind only the changed part.
                                mRvAdapter.notifyItemChanged(mRvAdapter.getData().indexOf(ugc), UgcDetailListHotelRealPricePresenter.this);
                            }
                        }, new JoyErrorAction() {
                            @Override
                            public void call(JoyError joyError) {
                                super.call(joyError);
                            }

                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                            }
                        });
            }
        }
    }

}
