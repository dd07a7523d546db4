/*
 * Shows hotel and city suggestions for the typed keyword as a single, non-paged list, and returns
 * the picked suggestion to the hosting screen. The host passes the search type and stay parameters
 * through newInstance, and initData reads them back. setSearchKey stores the keyword and, once
 * initData has run, clears the list and reloads it. getRequest builds a GET for the keyword, and
 * getListInvalidateContent hands the entry list to the adapter. Tapping a suggestion either opens
 * the hotel detail page with the stay dates and guests, or saves it as a recent search and
 * finishes with it as the activity result.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.jinnang.activity.search.SearchFragment;
import com.torbelio.android.hotel.adapter.search.HotelSearchRvAdapter;
import com.torbelio.android.hotel.bean.ISearchHotelItem;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.search.HotelSearch;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

import java.util.List;
import java.util.Map;

public class HotelAutoResultFragment extends BaseHttpRvFragmentEx<HotelSearch> implements SearchFragment{

    /**
     * Set in initData. Until then setSearchKey only stores the key for the next request built by
     * getRequest and does not reload.
     */
    private boolean                             isInit;
    /**
     * Search type from the arguments. Only 0 and 1 get a request URL and a list; any other value
     * leaves the URL empty and the list null.
     */
    private int                                 type;
    private String                              key;
    private Activity                            mActivity;
    private HotelListFilterActivity.HotelListIntentHelper paramHelper;

    private HotelSearchRvAdapter rvAdapter;

    /**
     * Type and stay parameters travel as fragment arguments, so initData can restore them, also
     * when the system recreates the fragment.
     */
    public static HotelAutoResultFragment newInstance(int type, HotelListFilterActivity.HotelListIntentHelper paramHelper) {
        Bundle                  args    = new Bundle();
        args.putInt("type", type);
        args.putParcelable("paramHelper",paramHelper);
        HotelAutoResultFragment fragment = new HotelAutoResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first time the fragment becomes visible, it loads suggestions for whatever key is
        // already set.
        launchRefreshOnly();
    }

    @Override
    protected void onFragmentVisibleChanged(boolean visible) {
        super.onFragmentVisibleChanged(visible);
    }

    @Override
    protected void initData() {
        super.initData();
        isInit = true;
        mActivity = getActivity();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            paramHelper = getArguments().getParcelable("paramHelper");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        // The page size of 20 reaches getRequest as limit, while load-more is switched off below
        // and again after each load.
        setPageLimit(20);
        // The key may still be null here; setSearchKey pushes later keywords into the adapter.
        rvAdapter = new HotelSearchRvAdapter(mActivity, HotelSearchRvAdapter.Type.AUTO, key);
        setAdapter(rvAdapter);
        setLoadMoreEnable(false);
        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchHotelItem>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchHotelItem data) {
                // item type 4 is a HotelSearchRecommend
                if(data!=null&&data.getItemIType()==4) {
                    HotelSearchRecommend recommend = (HotelSearchRecommend)data;
                    // Only a hotel suggestion flagged to jump to detail, with stay parameters
                    // present, opens the detail page; every other suggestion is returned to the
                    // caller.
                    if (recommend.isHotel()&&recommend.isJumpToDetail()&&paramHelper!=null) {
                        // The guest selection falls back to a model built with 2 when the helper
                        // holds none.
                        HotelJumpUtils.goHotelDetail(getActivity(),recommend.getHotel_id(),"",
                                paramHelper.getCheckIn(),paramHelper.getCheckout(),paramHelper.getPeopleSelectModel()==null?new PeopleSelectModel(2):paramHelper.getPeopleSelectModel());
                        finish();
                    }else{
                        // Stored as a recent search first, then sent back under the hotelBean
                        // extra with RESULT_OK before closing.
                        QyHotelMMKV.getInstance(getActivity()).saveLatelyHotelSearch(recommend);
                        Intent intent = new Intent();
                        intent.putExtra("hotelBean", recommend);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected boolean invalidateContent(HotelSearch content) {
        // A null response returns false without reaching the base class.
        if (content == null) {
            return false;
        }
        boolean result = super.invalidateContent(content);
        // Placed after the base update so it is the last load-more setting applied on each load.
        setLoadMoreEnable(false); //不需要分页

        return result;
    }

    @Override
    protected List<?> getListInvalidateContent(HotelSearch listContent) {
        // Same type test as getRequest: types 0 and 1 read the entries, and other types hand back
        // null.
        if (type == 0 || type == 1) {
            return listContent.getEntry();
        } else {
            return null;
        }
    }

    @Override
    protected ObjectRequest<HotelSearch> getRequest(int start, int limit) {
        String url = "";
        if (type == 0 || type == 1) {
            url = HotelApi.URL_GET_HOT_HOTEL_AUTO_SEARCH;
        }
        // Example: type 1, key "paris" and limit 20 pass the key, 20, 1, true and the suggestion
        // constant; any other type passes false and an empty string. The raw map is wrapped in a
        // one-element array for the factory.
        Map params = HotelHtpUtil.getHotleAutoParams(key, limit, type, type == 0 || type == 1, type == 0 || type == 1 ? HotelModuleConsts.HOTEL_SEARCH_SGGESTION : "");
        return QyerReqFactory.newGet(url, HotelSearch.class, new Map[]{params});
    }

    @Override
    public void setSearchKey(String key,boolean isFullSearch) {
        this.key = key;
        // If initContentView has not created the adapter yet, the key is only stored.
        if(rvAdapter!=null){
            rvAdapter.setKeyword(this.key);
            // Only a full search after initData reloads. Old suggestions are cleared first so they
            // do not stay on screen during the new request.
            if(isFullSearch&&isInit){
                if(rvAdapter.getRealItemCount()>0){
                    rvAdapter.clear();
                }
                launchRefreshOnly();
            }
        }
    }
}
