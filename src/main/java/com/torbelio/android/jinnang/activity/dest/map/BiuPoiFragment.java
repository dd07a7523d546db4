/*
 * Shows a destination map's points of interest as a list fragment inside MapCityPoiActivity.
 * newInstance puts the list in the "data01" argument, initData reads it, and initContentView
 * copies it into the adapter when it is present. Snapping an item to the top tells the host
 * activity which POI is current and marks that item as selected, while tapping an item opens the
 * POI detail page. The host can also scroll the list to a POI by its position or by its id. Swipe
 * refresh and load-more are turned off, and an empty fetched result is rejected.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.util.CollectionUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.map.CityPoiMapListAdapter;
import com.torbelio.android.jinnang.bean.map.IMapListType;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.httptask.MapHttpUtil;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地地图, 展示Poi列表
 */
public class BiuPoiFragment extends BaseHttpRvFragmentEx<List<MapPoi>> {


    /**
     * Stays null when the fragment has no arguments or no "data01" entry.
     */
    List<MapPoi> mapPoiList;
    CityPoiMapListAdapter cityPoiMapListAdapter;

    GravitySnapHelper snapHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    protected void initData() {
        super.initData();


        getContentParent().setBackgroundResource(R.color.white);
        if (getArguments() != null) {
            mapPoiList = getArguments().getParcelableArrayList("data01");
        }

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        cityPoiMapListAdapter = new CityPoiMapListAdapter(getActivity());
        // Copied into a new list because the adapter holds the wider IMapListType element type.
        if (mapPoiList != null) {
            cityPoiMapListAdapter.setData(new ArrayList<IMapListType>(mapPoiList), false);
        }
        setAdapter(cityPoiMapListAdapter);
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(false);
        // Snapping to the top edge also acts as a selection. The cast requires the host activity
        // to be a MapCityPoiActivity.
        snapHelper = new GravitySnapHelper(Gravity.TOP, true, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                IMapListType bean = cityPoiMapListAdapter.getItem(position);
                // Items that are not MapPoi are ignored, so neither the activity nor the selection
                // changes for them.
                if (bean instanceof MapPoi) {
                    MapPoi mapPoi = (MapPoi) bean;
                    ((MapCityPoiActivity) getActivity()).doItemClick(mapPoi.getId());
                    cityPoiMapListAdapter.setSelectPos(position);
                }

            }
        });
        snapHelper.attachToRecyclerView(getRecyclerView());


        // A tap opens the detail page, while a snap only reports the POI to the activity.
        cityPoiMapListAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            if (item instanceof MapPoi) {
                PoiDetailActivity.startActivity(getActivity(), ((MapPoi) item).getId());
            }
        });
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected QyerRequest<List<MapPoi>> getRequest(int page, int pageSize) {
        // Builds a GET on the city-map POI URL that is parsed as MapPoi; page and pageSize do not
        // change the request.
        return QyerReqFactory.newGet(MapHttpUtil.URL_CITY_MAP_WITH_POI, MapPoi.class, null);
    }

    @Override
    protected List<?> getListInvalidateContent(List<MapPoi> data) {
        return super.getListInvalidateContent(data);
    }

    @Override
    protected boolean invalidateContent(List<MapPoi> mapList) {
        // A null or empty result returns false before the base class sees it.
        if (CollectionUtil.isEmpty(mapList)) return false;
        return super.invalidateContent(mapList);
    }


    /**
     * 滚动到某项条目
     */
    public void doScroollBySymbolClick(int position) {
        // snapHelper is null until initContentView runs, and positions at or beyond the adapter's
        // real item count are ignored.
        if (snapHelper != null && position < cityPoiMapListAdapter.getRealItemCount()) {
            snapHelper.smoothScrollToPosition(position);
        }
    }


    /**
     * Finds the first MapPoi whose id matches, using TextUtils.equals so that null ids compare
     * safely. For example, a match at index 3 scrolls to 3, and no match does nothing. The adapter
     * must already exist, so this only works after initContentView.
     */
    public void doScroollBySymbolClick(String id) {
        int position = -1;
        List<IMapListType> dataList = cityPoiMapListAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            IMapListType mapListType = dataList.get(i);
            if (mapListType instanceof MapPoi) {
                if (TextUtils.equals(((MapPoi) mapListType).getId(), id)) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            doScroollBySymbolClick(position);
        }
    }


    /**
     * Passing the list as a fragment argument keeps it with the fragment when the system recreates
     * it.
     */
    public static BiuPoiFragment newInstance(Context context, ArrayList<MapPoi> dataList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data01", dataList);
        Fragment fragment = Fragment.instantiate(context, BiuPoiFragment.class.getName(), args);
        return (BiuPoiFragment) fragment;
    }
}
