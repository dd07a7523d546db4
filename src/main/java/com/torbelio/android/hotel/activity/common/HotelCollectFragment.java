/*
 * Loads the user's saved hotels page by page and, after each page, asks MultiRealTimePresenter for
 * live prices on every hotel loaded so far, then redraws the rows when they arrive. City, dates
 * and guests come from the HotelCollectViewModel shared with the host activity, and the fragment
 * casts getActivity() to HotelCollectActivity, so it only works inside that activity. Tapping a
 * row opens either the in-app detail page or a supplier URL. A long press offers deletion;
 * removing the last row resets the city, reloads the activity's city list and reloads this list.
 */
package com.torbelio.android.hotel.activity.common;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.TimeUtil;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.adapter.common.HotelCommonAdapter;
import com.torbelio.android.hotel.adapter.list.HotelListRvAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.HotelsBean;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.QhDialogUtil;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class HotelCollectFragment extends BaseHttpRvFragmentEx<HotelsBean> implements BaseRvAdapter.OnItemClickListener<IMainHotelItem>,
        BaseRvAdapter.OnItemChildClickListener<IMainHotelItem>, MultiRealTimePresenter.MultiRealTimeView,
        BaseRvAdapter.OnItemLongClickListener<HotelSubItem> {

    private HotelCollectViewModel mViewModel;
    /**
     * Hotels keyed by id, collected across pages and cleared when the first page loads; a repeated
     * id overwrites the older entry.
     */
    private HashMap<String, HotelSubItem> hotelHashMap;
    private MultiRealTimePresenter multiRealTimePresenter;
    private HotelCommonAdapter mRvAdapter;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the fragment is first visible.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
        // Scoping by getActivity() returns the same view model instance the activity fills in.
        mViewModel = ViewModelProviders.of(getActivity()).get(HotelCollectViewModel.class);
        hotelHashMap = new HashMap();
        multiRealTimePresenter = new MultiRealTimePresenter();
        multiRealTimePresenter.attach(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Pull-to-refresh is off; reloads come only from the activity's refreshCollectList or from
        // deletion.
        setSwipeRefreshEnable(false);
        mRvAdapter = new HotelCommonAdapter(getActivity());
        setAdapter(mRvAdapter);
        mRvAdapter.setOnItemClickListener(this);
        mRvAdapter.setOnItemChildClickListener(this);
        mRvAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void showEmptyTip() {
        super.showEmptyTip();
        ((HotelCollectActivity) getActivity()).goneFilterWidget();
    }

    @Override
    protected List<?> getListInvalidateContent(HotelsBean obj) {
        // A first-page load begins a new list, so the previous hotels are dropped from the map and
        // paging is turned back on.
        if (mTempIndex == BaseHttpRvFragmentEx.PAGE_START_INDEX) {
            hotelHashMap.clear();
            setLoadMoreEnable(true);
        }
        if (CollectionUtil.isNotEmpty(obj.getList())) {
            for (HotelSubItem subItem : obj.getList()) {
                hotelHashMap.put(subItem.getId(), subItem);
            }
            // The whole map is passed each time, so prices are requested for all pages so far:
            // after two pages of 10 that is 20 hotels. Both LiveData values must already be set,
            // which the activity's initData does.
            multiRealTimePresenter.loadRealTimePrice(hotelHashMap, HotelHtpUtil.hotelMultiPriceListParams("",
                    TimeUtil.getSimpleTypeText(mViewModel.dateLiveData
                    .getValue().getI_startDateInMillis()), TimeUtil.getSimpleTypeText(mViewModel.dateLiveData
                    .getValue().getI_endDateInMillis()), MathUtil.parseInt(mViewModel.peopleData.getValue().getAdultCount(),
                    2), MathUtil.parseInt(mViewModel.peopleData.getValue().getChildrenCount(), 0),
                    mViewModel.peopleData.getValue().getChildrenDetail(),
                    HotelModuleConsts.HOTEL_FROM_USER_COLLECT_HOTEL), obj.getList());
        }
        // Rows are shown right away with the raw page data; prices are merged in later.
        return obj.getList();
    }

    @Override
    public void onLoadMultiRealTimeSuccess() {
        // The HOTEL RefreshType payload asks every row for a partial rebind instead of a full
        // redraw.
        mRvAdapter.notifyItemRangeChanged(0, mRvAdapter.getData().size(), new HotelListRvAdapter.RefreshType(HotelListRvAdapter
                .RefreshType.Type.HOTEL));
    }

    @Override
    protected QyerRequest<HotelsBean> getRequest(int pageIndex, int pageSize) {
        // The empty city id of the activity's first filter entry is sent as is, so the request is
        // not narrowed to one city.
        QyerRequest<HotelsBean> qyerRequest = QyerReqFactory.newGet(HotelApi.URL_GET_USER_COLLECT_HOTEL_LIST, HotelsBean
                .class, HotelHtpUtil.getHotelCollectParams(TextUtil.filterNull(mViewModel.cityId.getValue()), HotelModuleConsts
                .HOTEL_FROM_USER_COLLECT_HOTEL, pageIndex, pageSize));
        return qyerRequest;
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View itemView, int position, @Nullable IMainHotelItem item) {
        // Only rows with item type 13 are treated as hotels and cast to HotelSubItem.
        if (item != null && item.getItemIType() == 13) {
            HotelSubItem hotelSubItem = (HotelSubItem) item;
            // Takes the first dynamic supplier's URL, or an empty string when there are none.
            String jumpUrl = CollectionUtil.isNotEmpty(hotelSubItem.getDynamicSuppliersWithoutFull()) ? hotelSubItem
                    .getDynamicSuppliersWithoutFull().get(0).getUrl() : "";
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTELLIST_HOTELDETAIL);
            // The in-app detail page is used when the config asks for it, when there is no
            // supplier URL, or before live prices have loaded; only a hotel with a URL and loaded
            // prices goes to the URL.
            if (QyHotelConfig.isToQyerDetail() || TextUtil.isEmpty(jumpUrl) || !hotelSubItem.hasLoadedRealTimePrice()) {
                // To goto app hotel detail activity
                if (mViewModel == null || mViewModel.dateLiveData.getValue() == null || mViewModel.peopleData.getValue() == null) {
                    return;
                }
                HotelJumpUtils.goHotelDetail(getActivity(), hotelSubItem.getId(), "", TimeUtil.getSimpleTypeText(mViewModel
                        .dateLiveData.getValue().getI_startDateInMillis()), TimeUtil.getSimpleTypeText(mViewModel.dateLiveData
                        .getValue().getI_endDateInMillis()), mViewModel.peopleData.getValue());
            } else {
                QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), jumpUrl);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainHotelItem data) {
        // Only the rlBottom area of a hotel row reacts; it expands the row once, and later taps
        // just log the event.
        if (data != null && data.getItemIType() == 13 && view.getId() == R.id.rlBottom) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_LIST_ALL_PRICE);
            HotelSubItem hotelSubItem = (HotelSubItem) data;
            if (!hotelSubItem.isSeeMore()) {
                hotelSubItem.setSeeMore(true);
                adapter.notifyItemChanged(position, new HotelListRvAdapter.RefreshType(HotelListRvAdapter.RefreshType
                        .Type.HOTEL));
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelSubItem data) {
        showDeleteDialog(position, data);
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    /**
     * Deletion starts only when the dialog's confirm view is clicked.
     */
    void showDeleteDialog(final int position, final HotelSubItem hotelSubItem) {
        QhDialogUtil.getCommonDeleteDialog(getActivity(), new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                // The row is looked up again by its item when the answer arrives.
                executeDeleteTask(position, hotelSubItem);
            }
        }).show();
    }

    private void executeDeleteTask(final int position, final HotelSubItem hotelSubItem) {
        if (hotelSubItem == null) {
            return;
        }

        // Offline devices get a toast and no request is sent.
        if (DeviceUtil.isNetworkDisable(getActivity())) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        QyerRequest request = QyerReqFactory.newPost(HotelApi.URL_POST_USER_COLLECTION_DELETE, Object.class, HotelHtpUtil
                .delHotelCollect(hotelSubItem.getCollection_id()));
        // The progress toast shows as soon as the request is subscribed.
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showToast(R.string.qh_toast_delete_ing);
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Only a non-null response removes the row and shows the success toast.
                if (obj != null) {
                    int index = mRvAdapter.getData().indexOf(hotelSubItem);
                    // An index of -1 (the row is no longer in the adapter) removes nothing.
                    if (index >= 0) {
                        mRvAdapter.remove(index);
                    }
                    // When no rows are left the filter goes back to all cities, the city list is
                    // fetched again and the list reloads from the first page.
                    if (mRvAdapter.getRealItemCount() == 0) {
                        mViewModel.cityId.setValue("");
                        if (getActivity() != null) {
                            ((HotelCollectActivity) getActivity()).launchHotelCollectCityRequest();
                        }
                        launchRefreshOnly();

                    }
                    showToast(R.string.qh_toast_delete_success);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                // The failure toast follows the base error handling.
                showToast(R.string.qh_toast_common_delete_failed);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter first stops it from calling back into this fragment once it is
        // being destroyed.
        if (multiRealTimePresenter != null) {
            multiRealTimePresenter.dettach();
        }
        super.onDestroy();
    }
}
