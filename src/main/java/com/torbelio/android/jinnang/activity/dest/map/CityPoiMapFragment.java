/*
 * Shows a paged, snapping card list of points of interest for one city and category, optionally
 * limited to a map rectangle, and keeps it in step with a host map activity. Each refresh builds a
 * GET request from the current city, category and corner coordinates, and every loaded page goes
 * both to the list and to the host's map markers. Snapping a card to the top tells the host which
 * POI to focus, while a tap on a map symbol goes the other way and scrolls the list to that POI.
 * The isSymBolClick flag sits between the two paths so that a symbol-driven scroll does not echo
 * back to the map.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.rentalor.util.DeviceUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.view.ExTipView;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.map.CityPoiMapListAdapter;
import com.torbelio.android.jinnang.bean.map.IMapListType;
import com.torbelio.android.jinnang.bean.map.MapLoadEnd;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.httptask.MapHttpUtil;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

public class CityPoiMapFragment extends BaseHttpRvFragmentEx<List<MapPoi>> {

    String cityId;
    String categryId;

    /**
     * Tag of the latest request, built from the URL, city id and category id so that launchRefresh
     * can abort it; it stays null until the first request is built.
     */
    private String tagRequest;

    /**
     * Corners of the map area passed to the query; both are null until doLoadPoiByArea supplies
     * them.
     */
    LatLng topLeft;
    LatLng bottomRight;
    int position;

    CityPoiMapListAdapter cityPoiMapListAdapter;

    GravitySnapHelper snapHelper;

    @Override
    protected QyerRequest<List<MapPoi>> getRequest(int pageIndex, int pageSize) {
        tagRequest = MapHttpUtil.URL_CITY_MAP_WITH_POI + cityId + categryId;
        // pageIndex comes from the base class paging, so later pages reuse the same city, category
        // and corners as the first.
        QyerRequest<List<MapPoi>> request = QyerReqFactory.newGet(MapHttpUtil.URL_CITY_MAP_WITH_POI, MapPoi.class,
                MapHttpUtil.getCityPoiMapParams(cityId, topLeft, bottomRight, categryId, "", pageIndex));
        request.setTag(tagRequest);
        return request;
    }

    @Override
    protected void initData() {
        super.initData();
        getContentParent().setBackgroundResource(com.torbelio.android.jinnang.R.color.white);
        if (getArguments() != null) {
            // Keys must match those written in newInstance; a missing argument leaves an empty id
            // or position 0.
            categryId = getArguments().getString("data01", "");
            cityId = getArguments().getString("data02", "");
            position = getArguments().getInt("data03", 0);
        }
        LogMgr.e("CityPoiMapFragment " + "initData" + " position:" + position + " cityId:" + cityId + " cate:" + categryId);
    }


    @Override
    protected void initContentView() {
        setSwipeRefreshEnable(false);
        cityPoiMapListAdapter = new CityPoiMapListAdapter(getActivity());
        setAdapter(cityPoiMapListAdapter);
        cityPoiMapListAdapter.setPreLoadNumber(6);


        // Fires whenever a card settles at the top. Unless the scroll was started by a map symbol
        // tap, it asks the host activity to focus that POI, remembers its id and highlights the
        // card. Non-POI rows such as the end footer are ignored.
        snapHelper = new GravitySnapHelper(Gravity.TOP, true, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                if (getActivity() instanceof MapCityPoiActivity) {
                    IMapListType iMapListType = cityPoiMapListAdapter.getItem(position);
                    if (!isSymBolClick) {
                        if (iMapListType instanceof MapPoi) {
                            MapPoi poi = (MapPoi) iMapListType;
                            LogMgr.e("CityPoiMapFragment " + " position: " + position + "; id: " + poi.getId() + " " + poi.getCnname() + "  isLast:" + TextUtils
                                    .equals(lastId, poi.getId()));
                            ((MapCityPoiActivity) getActivity()).doItemClick(poi.getId());
                            lastId = poi.getId();
                            // 设置选中item
                            cityPoiMapListAdapter.setSelectPos(position);
                        }
                    }
                }
            }
        });
        snapHelper.attachToRecyclerView(getRecyclerView());//绑定RecyclerView

        // A drag clears the symbol-tap flag, so once the user scrolls by hand, snaps drive the map
        // again; returning false leaves the touch to the list.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isSymBolClick = false;
                }
                return false;
            }
        });

        // Tapping a card opens the POI detail screen instead of focusing the map.
        cityPoiMapListAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            if (item instanceof MapPoi) {
                PoiDetailActivity.startActivity(getActivity(), ((MapPoi) item).getId());
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showContent();
    }

    @Override
    protected void onFragmentVisibleChanged(boolean visible) {

    }

    @Override
    protected List<?> getListInvalidateContent(List<MapPoi> list) {
        final List<Object> dataListResult = new ArrayList<Object>(list);
        // A page shorter than 10 items is taken as the last one: an end footer is appended and
        // load-more is turned off. For example, 7 results give 8 rows and no further paging, while
        // exactly 10 keep paging on.
        if (CollectionUtil.size(list) < 10) {
            dataListResult.add(new MapLoadEnd());
            setLoadMoreEnable(false);
        }
        return dataListResult;
    }

    @Override
    protected boolean invalidateContent(List<MapPoi> list) {

        // 此处第一个poi默认选中
        if (mTempIndex == PAGE_START_INDEX) {
            // The first POI is pre-marked as selected only on the first page, before the base
            // class renders it.
            if (CollectionUtil.isNotEmpty(list)) {
                list.get(0).setSelecrt(true);
            }
        }

        boolean result = super.invalidateContent(list);

        // The host map receives the same page together with a flag that is true only for the first
        // page.
        if (getActivity() instanceof MapCityPoiActivity) {
            ((MapCityPoiActivity) getActivity()).refreshMapMark(list, getPageIndex() == PAGE_START_INDEX);
        }
        return result;
    }

    @Override
    public void showEmptyTip() {
        super.showEmptyTip();
        ((ExTipView) mTipView).setTipDisableView("没有符合条件的地点", "");
    }

    /**
     * Left empty so the list container is not hidden when the base class calls this.
     */
    @Override
    public void hideContent() {
    }


    /**
     * Packs category, city id and position under the keys that initData reads back.
     */
    public static CityPoiMapFragment newInstance(Context context, String cate, String cityId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("data01", cate);
        bundle.putString("data02", cityId);
        bundle.putInt("data03", position);
        return (CityPoiMapFragment) CityPoiMapFragment.instantiate(context, CityPoiMapFragment.class.getName(), bundle);
    }


    /**
     * Without network, only a toast is shown and the old corners are kept. Otherwise the new
     * corners are stored before the refresh, because getRequest reads them when it builds the
     * request.
     */
    public void doLoadPoiByArea(LatLng topLeft, LatLng bottomRight) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(com.torbelio.android.jinnang.R.string.toast_common_no_network);
            return;
        }
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        launchSwipeRefresh();
    }

    @Override
    public void doOnRetry() {
        launchSwipeRefresh();
    }

    /**
     * 取消上次请求，按新的城市和分类重新加载
     *
     * @param cityId cityId
     * @param cateId cateId
     */
    public void launchRefresh(String cityId, String cateId) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(com.torbelio.android.jinnang.R.string.toast_common_no_network);
            return;
        }
        this.cityId = cityId;
        this.categryId = cateId;

        // The stored tag still names the previous city and category, since getRequest rebuilds it
        // only when the next request is made.
        if (null != tagRequest) {
            JoyHttp.abort(tagRequest);
        }

        // Skips the reload while the swipe layout does not exist yet; the new ids are still kept
        // for the next request.
        if (null != getSwipeRefreshLayout()) {
            launchSwipeRefresh();
        }
    }

    /**
     * Set only by the id-based doScroollBySymbolClick on a match, and cleared by a drag gesture.
     */
    protected boolean isSymBolClick = false;//是否是底图面打点撞击 通过它 屏蔽滑动监听里的滑动后移动主图跳转问题

    /**
     * 底图点击滑动卡片
     *
     * @param currentPos
     */
    public void doScroollBySymbolClick(int currentPos) {
        if (cityPoiMapListAdapter == null) {
            return;
        }

        // Positions at or past the real item count are ignored, so a stale index does nothing.
        if (currentPos < cityPoiMapListAdapter.getRealItemCount()) {
            int rightPos = currentPos + 2 >= cityPoiMapListAdapter.getRealItemCount() ? cityPoiMapListAdapter.getRealItemCount() : currentPos + 2;

            snapHelper.smoothScrollToPosition(currentPos);//通过gravitysnaphelp工具滞动 触发正常流程

            // Selection is set directly here because onSnap skips setSelectPos while the symbol
            // flag is set.
            cityPoiMapListAdapter.setSelectPos(currentPos);
        }
    }

    /**
     * Id of the POI last focused, whether by a snap or a symbol tap; it is read only for logging.
     */
    private String lastId;

    public void doScroollBySymbolClick(String id) {
        if (cityPoiMapListAdapter == null) {
            return;
        }
        int index = -1;
        List<IMapListType> data = cityPoiMapListAdapter.getData();
        // Linear search over the adapter rows that checks only MapPoi entries, so the end footer
        // is skipped, and the first matching id wins. If no row matches, nothing scrolls and the
        // flag keeps its previous value.
        for (int i = 0; i < data.size(); i++) {
            IMapListType o = data.get(i);
            if (o instanceof MapPoi) {
                if (TextUtils.equals(((MapPoi) o).getId(), id)) {
                    index = i;
                    lastId = id;
                    isSymBolClick = true;
                    break;
                }
            }
        }

        if (index > -1) {
            doScroollBySymbolClick(index);
        }
    }
}
