/*
 * Shows recommended places for a UGC post in a list fetched from the tag-suggest endpoint. The
 * list holds a title row, an optional location-permission row, up to four places, and a row that
 * expands the rest. The keyword and picture location come from the fragment arguments. On first
 * visibility it checks location permission and then either asks for one location fix before
 * loading or loads right away. Tapping a place saves it to insert history, returns it to the
 * activity as the "ugcItem" extra and finishes. Tapping the permission row opens app settings, and
 * coming back with a changed permission reloads the list.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.adapter.post.UgcHistoryRvAdapter;
import com.torbelio.android.jinnang.bean.post.SearchTagSuggest;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.SearchUgcLocation;
import com.torbelio.android.jinnang.bean.post.SearchUgcMore;
import com.torbelio.android.jinnang.bean.post.SearchUgcTitle;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 地点酒店历史
 */
@SuppressLint("ValidFragment")
public class UgcHistoryFragment extends BaseHttpRvFragmentEx<SearchTagSuggest> {

    /**
     * Both fields default to "" and setArguments passes incoming values through filterNull, so the
     * request builder receives non-null strings.
     */
    private String content = "";
    private String picLocationJson = "";
    private UgcHistoryRvAdapter rvAdapter;
    private SearchTagSuggest result;
    private Activity activity;
    private LocationUtil.QyerLocationListener locationListener;
    /**
     * Holds the full place list from the last response; the expand row reads the items after the
     * first four from it.
     */
    private List<SearchUgcItem> placeList;
    /**
     * isCurrentPer is the permission state the list was last loaded with. isHasLocationPer is the
     * latest check, and it decides whether initList adds the permission row.
     */
    boolean isCurrentPer, isHasLocationPer;

    public static UgcHistoryFragment newInstance(Context context, String content, String picGpsJson) {
        Bundle args = new Bundle();
        args.putString("content", content);
        // The argument key is picLocationJson, not the activity's picGpsJson extra; setArguments
        // reads it back under this same key.
        args.putString("picLocationJson", picGpsJson);
        return (UgcHistoryFragment)Fragment.instantiate(context, UgcHistoryFragment.class.getName(), args);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            content = TextUtil.filterNull(args.getString("content"));
            picLocationJson = TextUtil.filterNull(args.getString("picLocationJson"));
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first check both records the permission state and starts the first load.
        isCurrentPer = new RxPermissions(getActivity()).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        checkHasLocationPermissions(isCurrentPer);
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisibleToUser) {
        super.onFragmentVisibleChanged(isVisibleToUser);
        isHasLocationPer = new RxPermissions(getActivity()).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        // The list reloads only when the permission flipped since the last load, such as after the
        // user grants it in settings and returns. An unchanged state avoids a needless request.
        if (isHasLocationPer != isCurrentPer) {
            isCurrentPer = isHasLocationPer;
            checkHasLocationPermissions(isCurrentPer);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        activity = getActivity();
        rvAdapter = new UgcHistoryRvAdapter(getActivity());
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setAdapter(rvAdapter);
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(false);
        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchUgcAllType>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View v, int position, @Nullable ISearchUgcAllType data) {
                // Rows with item type 2 are results. Their string type picks the analytics event:
                // "0" for topic, "1" for place, "2" for hotel, and any other value sends none.
                if (data != null && data.getItemIType() == 2) {
                    SearchUgcItem item = (SearchUgcItem) data;
                    if (item.getType().equals("0")) {
                        UmengAgent.onEvent(getActivity(), "postNewAddTopicSuc");
                        QyerAgent.onQyEvent("postNewAddTopicSuc");
                    } else if (item.getType().equals("1")) {
                        UmengAgent.onEvent(getActivity(), "postNewAddPlaceSuc");
                        QyerAgent.onQyEvent("postNewAddPlaceSuc");
                    } else if (item.getType().equals("2")) {
                        UmengAgent.onEvent(getActivity(), "postNewAddHotelSuc");
                        QyerAgent.onQyEvent("postNewAddHotelSuc");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ugcItem", item);
                    activity.setResult(Activity.RESULT_OK, intent);
                    // History entries are stored as type_name_id: type "1", name "Tokyo" and id
                    // "88" give "1_Tokyo_88".
                    QaShareUtil.saveGlobalSearchUgcInsertHistoryData(getContext(),
                            item.getType() + "_" + item.getName() + "_" + item.getId(), 10);
                    finish();
                } else if (data != null && data.getItemIType() == 6) {
                    // Item type 6 is the permission row that initList adds when location is not
                    // granted.
                    openSetting();
                }
            }
        });
        rvAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<ISearchUgcAllType>() {
            @Override
            public void onItemChildClick(BaseRvAdapter adapter, View childView, int position, @Nullable ISearchUgcAllType data) {
                // A click on tvMore in a row of item type 3 expands the places hidden after the
                // first four.
                if (data != null && data.getItemIType() == 3 && childView.getId() == R.id.tvMore) {
                    List<ISearchUgcAllType> list = new ArrayList<>();
                    // placeList holds more than four items here, because initList adds the expand
                    // row only in that case.
                    list.addAll(placeList.subList(4, placeList.size()));
                    rvAdapter.addAll(position, list);
                    // Inserting shifts the expand row down by list.size(), so it is removed at
                    // that new index. For example, seven places with no permission row put the
                    // expand row at 5; inserting 3 items moves it to 8, and index 8 is removed.
                    rvAdapter.remove(position + list.size());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the one-shot location listener so a late fix does not trigger a refresh on a
        // destroyed fragment.
        if (locationListener != null) {
            QaApplication.getLocationUtil().removeQyerLocationListener(locationListener);
        }
    }

    @Override
    protected void requestFocus() {

    }

    @Override
    protected void setFocusView() {

    }

    @Override
    protected ObjectRequest getRequest(int start, int limit) {
        // POSTs the keyword, page limit and start, an empty string and the picture location to the
        // tag-suggest endpoint.
        return QyerReqFactory.newPost(HttpApi.URL_GET_UGC_PLACE_TAGSUGGEST, SearchTagSuggest.class,
                SearchHttpUtil.getSearchUgcTagSuggestParams(content, limit, start, "", picLocationJson),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(SearchTagSuggest result) {
        // Returns false for a null result or when places and hotels are both empty, and true
        // otherwise. The list is built from places only, so a result with hotels but no places
        // counts as data while showing no rows.
        boolean isHasData = false;
        this.result = result;
        initList(result);
        if (result != null && CollectionUtil.isEmpty(result.getPlace()) && CollectionUtil.isEmpty(result.getHotel())) {
            isHasData = false;
        } else if (result != null) {
            isHasData = true;
        }
        return isHasData;
    }

    private void initList(SearchTagSuggest result) {
        List<ISearchUgcAllType> list = new ArrayList<>();
        if (result != null && CollectionUtil.isNotEmpty(result.getPlace())) {
            placeList = result.getPlace();
            list.add(new SearchUgcTitle("推荐地点", activity.getString(R.string.insert_poi), 1));
            // The permission prompt row (item type 6) goes right under the title while location is
            // not granted.
            if (!isHasLocationPer) {
                list.add(new SearchUgcLocation("", "", 6));
            }
            // With more than four places, only the first four show, followed by the expand row;
            // four or fewer are all shown.
            if (placeList.size() > 4) {
                list.addAll(result.getPlace().subList(0, 4));
                list.add(new SearchUgcMore("查看更多", 1));
            } else {
                list.addAll(result.getPlace());
            }
        }
        // setData replaces the previous rows, so a null or place-less result empties the list.
        rvAdapter.setData(list);
    }

    private void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own detail page in system settings, where the location
        // permission can be granted.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        getActivity().startActivity(intent);
    }

    private void checkHasLocationPermissions(boolean hasPermission) {
        // Both location outcomes trigger the same refresh, so the list loads whether or not a fix
        // arrives. The listener is kept in a field so onDestroy can unregister it.
        if (hasPermission) {
            locationListener = new LocationUtil.QyerLocationListener() {
                @Override
                public void onLocationSuccess(AMapLocation aMapLocation) {
                    launchRefreshOnly();
                }

                @Override
                public void onLocationFailed(int errorCode) {
                    launchRefreshOnly();
                }
            };
            QaApplication.getLocationUtil().getOnceLocation(locationListener);
        } else {
            // Without permission, the list loads immediately with no location attempt.
            launchRefreshOnly();
        }
    }

}
