/*
 * Shows a city's hotel search results with a map header that can be hidden, collapsed or expanded,
 * a filter bar, and controls for dates and a hotel-name keyword. Start values come from a
 * HotelListIntentHelper that is parcelled into the launch intent. They seed one
 * HotelFilterConditions object, and the filter bar, the map header and the result fragment all
 * share it. Every notifyConditionsChanged on that object reaches its registered observer, which
 * rebuilds the request parameters and tells HotelRvResultFragment to search again. Filter choices
 * are fetched after the views are built, and results from the date, name-search and destination
 * screens return through onActivityResult.
 */
package com.torbelio.android.hotel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.activity.common.DateSelectActivity;
import com.torbelio.android.hotel.activity.search.SearchHotelActivity;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 酒店列表
 */
public class HotelListFilterActivity extends BaseUiActivity implements View.OnClickListener {
    /**
     * Extra key under which the name-search screen returns its keyword; onActivityResult reads it
     * for INTENT_REQUEST_CODE_SEARCH_BY_NAME.
     */
    public static final String KEY_WORDS = "KEY_WORDS";
    /**
     * Request code for the destination screen opened from tvDest; its result carries a
     * HotelSearchRecommend under "hotelBean", which resetCity applies.
     */
    private static final int REQUEST_CODE_HOTEL_DEST = 101;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.filterWidget)
    FrameLayout filterWidget;
    @BindView(R.id.leftBack)
    ImageView leftBack;
    @BindView(R.id.hotelNameTv)
    TextView hotelNameTv;
    @BindView(R.id.searchLayout)
    ConstraintLayout searchLayout;
    @BindView(R.id.ivClearIcon)
    ImageView ivClearIcon;
    @BindView(R.id.ivSearchIcon)
    ImageView ivSearchIcon;
    @BindView(R.id.mapChangeIv)
    ImageView mapChangeIv;
    @BindView(R.id.mapChangeTv)
    TextView mapChangeTv;
    @BindView(R.id.liveLayout)
    ConstraintLayout liveLayout;
    @BindView(R.id.inTv)
    TextView inTv;
    @BindView(R.id.outTv)
    TextView outTv;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.inDes)
    TextView inDes;
    @BindView(R.id.outDes)
    TextView outDes;
    @BindView(R.id.tvDest)
    TextView tvDest;
    /**
     * Builds the filter bar placed in filterWidget, takes the fetched HotelFilters as its data
     * source, and receives every activity result before this class handles it.
     */
    HotelListCommander hotelListCommander;
    /**
     * Owns the map header and its MapState; that state decides both the page limit and which
     * parameter set a search uses.
     */
    HotelFilterMapBoxHeaderWidget hotelFilterMapBoxHeaderWidget;
    /**
     * City block from the last filter fetch; resetSavedHotelCondition compares its name with
     * mCityName before saving anything.
     */
    CityModel cityModel;

    /**
     * Activity-scoped, so other components that obtain HotelFilterViewModel for this activity can
     * share its selectedDistrict, resetFilter, dates and peopleSelectModel LiveData.
     */
    private HotelFilterViewModel hotelFilterViewModel;
    /**
     * Index 0 is check-in and index 1 is check-out; resetConditions, resetCity and the date result
     * read both indexes, so the list must hold at least two entries.
     */
    private List<Date> dates;
    private String mCity;
    private String mCountryId;
    private String mFromKey;
    private String mKeyWords;
    String mCityName;
    boolean isMapShow = true;
    private String mFromPage;
    /**
     * The single conditions object handed to the filter bar and the map header; its observer in
     * initLiveData turns each change notice into a new search.
     */
    private HotelFilterConditions mFilterConditions;
    private String mHotelCityId;
    private String mHotelCountryId;
    private HotelRvResultFragment hotelRvResultFragment;
    /**
     * Parameters handed to the result fragment; default params are taken from the start conditions
     * and taken again after a city change.
     */
    private SearchListParamsHelper paramsHelper;
    private HotelListIntentHelper intentHelper;
    /**
     * Bit mask of the OPEN_ flags from the intent, applied once by initWindowSwitch.
     */
    private int windowSwitch = 0;
    /**
     * District waiting to be selected once filters arrive; initSelectDistrict pushes it to the
     * view model and clears it, and resetCity sets it for a business-district destination.
     */
    private HotelFilters.District.DistrictBean selectedDistrict;
    /**
     * Stays null when the intent carried none, even though the view model gets a default model;
     * resetConditions then leaves the adult and children counts unset.
     */
    private PeopleSelectModel peopleSelectModel;

    /**
     * Flags combine with bitwise OR: for example, OPEN_MAP | OPEN_STAR is 0x0014, which
     * initWindowSwitch reads as expanding the map and showing popup 1.
     */
    public static final int OPEN_TAG = 0x0001, OPEN_SORT = 0x0002, OPEN_STAR = 0x0004, OPEN_POI = 0x0008, OPEN_MAP = 0x0010;
    /**
     * Request code 0x006f for the hotel-name search screen, kept apart from
     * REQUEST_CODE_HOTEL_DEST (101) so the switch in onActivityResult can tell them apart.
     */
    private static final int INTENT_REQUEST_CODE_SEARCH_BY_NAME = 0x006f;
    /**
     * Filters from the latest successful fetch; null until then, which is why the name-search
     * result checks it before matching a district.
     */
    HotelFilters mHotelFilters;
    //以下为最大页码和最小页码：展开地图时使用最大值，收缩地图时使用最小值。
    public static int MIN_PAGE_LIMIT = 10, MAX_PAGE_LIMIT = 30;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initContentView binds views to it with ButterKnife.
        setContentView(R.layout.qh_act_hotel_list_filter_with_map);
    }

    @Override
    protected void initData() {
        super.initData();
        // A new instance is created on the first call and the same one is returned while this
        // activity is retained, so observers registered later see earlier values.
        hotelFilterViewModel = ViewModelProviders.of(this).get(HotelFilterViewModel.class);
        //起始值由外部传入
        intentHelper = getIntent().getParcelableExtra(HotelListIntentHelper.class.getSimpleName());
        // The helper must be present under its simple class name, as startActivity puts it there;
        // these fields start from it and a later city change overwrites them.
        mCity = intentHelper.getCityId();
        mHotelCityId = intentHelper.getHotelCityId();
        mCountryId = intentHelper.getCountry_id();
        mHotelCountryId = intentHelper.getHotelCountryId();
        mCityName = intentHelper.getCityName();
        mFromKey = intentHelper.getFrom_key();
        mFromPage = intentHelper.getFromPage();
        mKeyWords = intentHelper.getKeyWords();
        windowSwitch = intentHelper.getWindowSwitch();
        selectedDistrict = intentHelper.getSelectedDistrict();
        peopleSelectModel = intentHelper.getPeopleSelectModel();
        List<Date> datesHelper = intentHelper.getDates();
        // Dates from the intent win; an empty or missing list falls back to the last saved
        // check-in info, so resetConditions below can read indexes 0 and 1.
        if (CollectionUtil.isNotEmpty(datesHelper)) {
            dates = datesHelper;
        } else {
            dates = LatestVisitHotelUtil.getHotelCheckinInfo().getSelectDates();
        }
        hotelFilterViewModel.dates.setValue(dates);
        //值为空或其他情况 重新给值
        if (peopleSelectModel != null) {
            hotelFilterViewModel.peopleSelectModel.setValue(peopleSelectModel);
        } else {
            hotelFilterViewModel.peopleSelectModel.setValue(new PeopleSelectModel(2));
        }
        // Created before resetConditions fills it with dates, city ids, source keys and people
        // counts; initContentView then hands it to the widgets.
        mFilterConditions = new HotelFilterConditions();
        resetConditions();

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Binding must come first, because initClickListener and every step below use the bound
        // views.
        ButterKnife.bind(this);
        initClickListener();

        paramsHelper = new SearchListParamsHelper();
        hotelListCommander = new HotelListCommander(this);
        hotelListCommander.setCityName(mCityName);
        hotelListCommander.setFilterConditions(mFilterConditions);
        filterWidget.addView(hotelListCommander.getFilterBarContentView());
        // The filter bar stays hidden until loadFilters gets a non-null response and shows it.
        ViewUtil.hideView(filterWidget);

        //更新地址信息
        setCityName();

        //更新时间信息
        initDate();
        //设置默认参数
        paramsHelper.setDefaultParams(mFilterConditions.getAllConditionsToMap());

        if (TextUtil.isNotEmpty(mKeyWords)) {
            mFilterConditions.setKeyword(mKeyWords);
            ViewUtil.showView(ivClearIcon);
            hotelNameTv.setText(mKeyWords);
        }

        // The map header receives the same conditions object; its content view goes into
        // mapContainer, which ButterKnife.bind has filled even though the field is declared below
        // this method.
        hotelFilterMapBoxHeaderWidget = new HotelFilterMapBoxHeaderWidget(this, appbar);
        hotelFilterMapBoxHeaderWidget.setFilterConditions(mFilterConditions);
        mapContainer.addView(hotelFilterMapBoxHeaderWidget.getContentView());
        initLiveData();
        initListener();
        // A behaviour whose drag callback returns false stops the user from dragging the app bar
        // directly.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
        layoutParams.setBehavior(behavior);

        paramsHelper.setRequestParams(mFilterConditions.getAllConditionsToMap());
        // After recreation the fragment manager restores the fragment under this tag, so the
        // existing one is reused rather than a second copy being added.
        String fragment_tag = "HotelRvResultFragment";
        if (getSupportFragmentManager().findFragmentByTag(fragment_tag) != null) {
            hotelRvResultFragment = (HotelRvResultFragment) getSupportFragmentManager().findFragmentByTag(fragment_tag);
        } else {
            hotelRvResultFragment = new HotelRvResultFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment, hotelRvResultFragment, fragment_tag);
            transaction.commit();
        }
        // Starts at the small limit; initWindowSwitch raises it to MAX_PAGE_LIMIT when OPEN_MAP is
        // set, so these two calls must stay in this order.
        hotelRvResultFragment.setPageLimit(MIN_PAGE_LIMIT);
        initWindowSwitch();
        // First search, sent only after the page limit and the window flags are applied.
        hotelRvResultFragment.setSearchKey(paramsHelper, false);
        hotelRvResultFragment.setRequestCity(false, FROM_TYPE.HOTEL_LIST);
        // Runs last; the filter bar and the map POIs fill in when the response arrives.
        loadFilters();
    }

    @BindView(R.id.mapContainer)
    LinearLayout mapContainer;

    /**
     * Names longer than three characters get the smaller text: a four-character name is shown at
     * size 10, and a three-character or null name at size 11.
     */
    final void setCityName() {
        tvDest.setText(mCityName);
        if ((mCityName != null) && (mCityName.length() > 3)) {
            tvDest.setTextSize(10);
        } else {
            tvDest.setTextSize(11);
        }
    }

    /**
     * Every clickable view routes to onClick, which picks the action by view id.
     */
    private void initClickListener() {
        leftBack.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mapChangeIv.setOnClickListener(this);
        mapChangeTv.setOnClickListener(this);
        ivClearIcon.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        tvDest.setOnClickListener(this);
    }

    /**
     * Each set bit is handled on its own, in this order, and with windowSwitch 0 nothing happens.
     * OPEN_MAP also moves the fragment to MAX_PAGE_LIMIT (30), so the expanded map gets larger
     * pages.
     */
    private void initWindowSwitch() {
        if ((windowSwitch & OPEN_MAP) == OPEN_MAP) {
            //展示地图，同时页面设置成展开的页面。
            hotelRvResultFragment.setPageLimit(MAX_PAGE_LIMIT);
            hotelFilterMapBoxHeaderWidget.expandMap(true);
        }
        if ((windowSwitch & OPEN_POI) == OPEN_POI) {
            // The integer picks which filter popup the commander shows or dismisses.
            hotelListCommander.showOrDismissPop(0);
        }
        if ((windowSwitch & OPEN_STAR) == OPEN_STAR) {
            hotelListCommander.showOrDismissPop(1);
        }
        if ((windowSwitch & OPEN_SORT) == OPEN_SORT) {
            hotelListCommander.showOrDismissPop(2);
        }
        if ((windowSwitch & OPEN_TAG) == OPEN_TAG) {
            hotelListCommander.showOrDismissPop(2);
        }

    }

    /**
     * Needs at least two dates; with fewer, neither the conditions nor the date labels change. The
     * labels use the MM-dd pattern, so month and day always show two digits each.
     */
    private void initDate() {
        if (CollectionUtil.isNotEmpty(dates)) {
            if (dates.size() > 1) {
                mFilterConditions.setChekin(TimeUtil.getSimpleTime(dates.get(0).getTime()));
                mFilterConditions.setCheckout(TimeUtil.getSimpleTime(dates.get(1).getTime()));

                String firstDateStr = new SimpleDateFormat("MM-dd").format(dates.get(0));
                String secondDateStr = new SimpleDateFormat("MM-dd").format(dates.get(1));
                inTv.setText(firstDateStr);
                outTv.setText(secondDateStr);

            }
        }
    }

    /**
     * Keeps the map toggle's icon and label in step with the header: hide and collapse offer the
     * map again, and expand offers the list. Collapse and expand also log an analytics event.
     */
    private void initListener() {
        hotelFilterMapBoxHeaderWidget
                .setmListener(new HotelFilterMapBoxHeaderWidget.MapChange() {
                    @Override
                    public void hide() {
                        mapChangeIv.setBackgroundResource(R.drawable.qh_ic_hotel_list_mapview);
                        mapChangeTv.setText(getString(R.string.qh_map));
                    }

                    @Override
                    public void collapse() {
                        QyHotelConfig.getHotelUmeng().onEvent(HotelListFilterActivity.this, UmengHotelEvent.hotellist_map, "collapse");
                        mapChangeIv.setBackgroundResource(R.drawable.qh_ic_hotel_list_mapview);
                        mapChangeTv.setText(getString(R.string.qh_map));
                    }

                    @Override
                    public void expand() {
                        QyHotelConfig.getHotelUmeng().onEvent(HotelListFilterActivity.this, UmengHotelEvent.hotellist_map, "expand");
                        mapChangeIv.setBackgroundResource(R.drawable.qh_ic_hotel_list);
                        mapChangeTv.setText(getString(R.string.qh_list));
                    }
                });

    }

    private void initLiveData() {
        //区域筛选 和 地图档位变化
        hotelFilterViewModel.selectedDistrict.observe(this, new Observer<HotelFilters.District.DistrictBean>() {
            @Override
            public void onChanged(@Nullable HotelFilters.District.DistrictBean districtBean) {

                // A non-null bean is either a whole city or an area. A city goes to resetCity and
                // returns early, because resetCity rebuilds everything. An area is applied to the
                // bar and the conditions, and null clears the area.
                if (districtBean != null) {
                    if (districtBean.isCity()) {
                        //代表CityName
                        HotelSearchRecommend hotelSearchRecommend =
                                new HotelSearchRecommend(districtBean.getCityId(),
                                        districtBean.getName(), districtBean.getHotel_city_id(), districtBean.getCountry_id(),
                                        "1");
                        hotelSearchRecommend.setHotel_country_id(districtBean.getHotel_country_id());
                        hotelSearchRecommend.setDesc(districtBean.getDesc());
                        resetCity(hotelSearchRecommend);
                        return;
                    } else {
                        hotelListCommander.selectDistrict(districtBean);
                        mFilterConditions.setSelectedDistrict(districtBean);
                    }

                } else {
                    //重置区域信息。
                    mFilterConditions.setSelectedDistrict(null);
                }
                // Without a search area, switchMapView(false) corrects the map: after the area is
                // cleared a collapsed map is hidden, and after one is chosen a hidden map is
                // collapsed.
                if (!mFilterConditions.isSearchArea()) {
                    switchMapView(false);

                }

                //notify
                if (mFilterConditions != null) {
                    // Fires the conditions observer registered below, which sends the new search.
                    mFilterConditions.notifyConditionsChanged();
                }
                // The radar loading view is shown only when the map header is expanded.
                if (hotelFilterMapBoxHeaderWidget.getMapState() == HotelFilterMapBoxHeaderWidget.MapState.EXPAND) {
                    hotelFilterMapBoxHeaderWidget.showRadarViewLoading();
                }

            }
        });

        //重置按钮
        hotelFilterViewModel.resetFilter.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Works as a one-shot trigger: after the reset the value is set back to false,
                // which calls this observer again with nothing to do.
                if (aBoolean) {
                    resetFilterWidget();
                    hotelFilterViewModel.resetFilter.setValue(false);
                }
            }
        });

        //HotelFilterConditionsObservable
        mFilterConditions.registerObserver(new HotelFilterConditions.HotelFilterObserver() {
            @Override
            public void onFilterConditionsChanged(HotelFilterConditions conditions) {
                super.onFilterConditionsChanged(conditions);
                LogMgr.e(conditions.toString());
                // The map state picks both the page size and the parameter set. Expanded uses the
                // map conditions with MAX_PAGE_LIMIT (30); any other state uses all conditions
                // with MIN_PAGE_LIMIT (10).
                if (hotelFilterMapBoxHeaderWidget.getMapState() != HotelFilterMapBoxHeaderWidget.MapState.EXPAND) {
                    hotelRvResultFragment.setPageLimit(MIN_PAGE_LIMIT);
                    paramsHelper.setRequestParams(conditions.getAllConditionsToMap());
                }
                if (hotelFilterMapBoxHeaderWidget.getMapState() == HotelFilterMapBoxHeaderWidget.MapState.EXPAND) {
                    hotelRvResultFragment.setPageLimit(MAX_PAGE_LIMIT);
                    paramsHelper.setRequestParams(conditions.getMapConditionsToMap());
                }

                // paramsHelper has been updated in either branch before the fragment reloads with
                // it.
                hotelRvResultFragment.setSearchKey(paramsHelper, true);
            }
        });

    }

    private void loadFilters() {
        // When offline nothing is fetched: mHotelFilters keeps its previous value, and the filter
        // bar keeps its earlier visibility and data.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }
        // Filters are requested for the current mCity and mHotelCityId, so a city change must
        // update those fields before this runs.
        QyerRequest request = QyerReqFactory.newGet(HotelApi.URL_APP_API_FETCH, HotelListFetch.class,
                HotelHtpUtil.getHotelFilters(mCity, mHotelCityId));
        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .subscribe(new Action1<HotelListFetch>() {
                    @Override
                    public void call(HotelListFetch hotelListFetch) {
                        // A null response leaves everything as it was, including a hidden filter
                        // bar.
                        if (hotelListFetch != null) {
                            mHotelFilters = hotelListFetch.getFilters();
                            cityModel = hotelListFetch.getCity();
                            if (cityModel != null) {
                                // A non-empty city name from the server replaces the intent's name
                                // and is shown at once.
                                if (TextUtil.isNotEmpty(cityModel.getCityname())) {
                                    mCityName = cityModel.getCityname();
                                    //更新地址信息
                                    setCityName();
                                }
                            }
                            hotelListCommander.setDataSource(mHotelFilters);
                            // POIs are placed only after the map is ready and its style is loaded;
                            // mHotelFilters is read when the callback runs, so a later fetch may
                            // already have replaced it.
                            hotelFilterMapBoxHeaderWidget.getMapView().getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(@NonNull MapboxMap mapboxMap) {
                                    mapboxMap.getStyle(style -> {
                                        hotelFilterMapBoxHeaderWidget.setPoiList(mHotelFilters.getPois());
                                    });
                                }
                            });
                            // Applies any district left waiting by the intent or by a destination
                            // result, now that the district lists exist.
                            initSelectDistrict(mHotelFilters);

                            ViewUtil.showView(filterWidget);
                        }
                    }
                }, new JoyErrorAction() {
                    // Errors go to the base action with no extra handling here, so the filter bar
                    // keeps its earlier state.
                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                    }

                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                    }
                });
    }

    /**
     * Matches the pending selectedDistrict by id inside each area group. On a match the server's
     * own bean is selected. With no match the pending bean is appended to that group, the
     * commander reloads its data, and the appended bean is selected. Either way the field is
     * cleared, so it is applied only once.
     */
    final void initSelectDistrict(HotelFilters filters) {
        if (selectedDistrict != null) {
            List<HotelFilters.District> districtList = filters.getDistrict();
            for (HotelFilters.District district : districtList) {
                if (district.isArea()) {
                    List<HotelFilters.District.DistrictBean> beanList = district.getList();
                    for (HotelFilters.District.DistrictBean bean : beanList) {
                        if (bean.getId().equals(selectedDistrict.getId())) {
                            hotelFilterViewModel.selectedDistrict.setValue(bean);
                            // Clearing the field makes the append step below skip this group.
                            selectedDistrict = null;
                            break;
                        }
                    }
                    //若搜索区在列表中没搜到,写入列表并选中.
                    if (selectedDistrict != null) {
                        //写入列表并选中
                        district.getList().add(selectedDistrict);
                        //刷新数据源
                        hotelListCommander.setDataSource(filters);
                        hotelFilterViewModel.selectedDistrict.setValue(selectedDistrict);
                        selectedDistrict = null;
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but each compares against a different id, so a click runs one
        // action.
        if (v.getId() == R.id.leftBack) {
            backEvent();
        }

        // Opens name search with the current city and dates; its result returns under
        // INTENT_REQUEST_CODE_SEARCH_BY_NAME.
        if (v.getId() == R.id.searchLayout) {
            QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.hotellist_search);
            //跳转到名称搜索页面
            HotelSearchNameActivity.startActivityForResult(
                    HotelListFilterActivity.this,
                    INTENT_REQUEST_CODE_SEARCH_BY_NAME,
                    mCity,
                    mCityName,
                    mFilterConditions.getChekin(),
                    mFilterConditions.getCheckout()
                    , mHotelCityId);
        }
        // Clearing the keyword restores the placeholder, drops the keyword from the conditions,
        // sends a new search and rewrites the saved search condition.
        if (v.getId() == R.id.ivClearIcon) {
            ViewUtil.goneView(ivClearIcon);
            hotelNameTv.setText("搜索酒店名");
            mFilterConditions.setKeyword("");
            mFilterConditions.notifyConditionsChanged();
            resetSavedHotelCondition();
        }
        // Both the icon and its label toggle the map as a user click.
        if (v.getId() == R.id.mapChangeIv || v.getId() == R.id.mapChangeTv) {
            //打开或者缩小
            switchMapView(true);
        }

        if (v.getId() == R.id.liveLayout) {
            QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.hotellist_date);
            // Passes the current dates to the picker when there are any; the result comes back
            // under DateSelectActivity.REQUEST_CODE.
            if (CollectionUtil.isNotEmpty(dates)) {
                DateSelectActivity.startActivity4Result(this, dates);
            } else {
                DateSelectActivity.startActivity4Result(this);
            }
        }
        // The destination screen receives the current city, ids, keyword, dates, source page and
        // people model, with the country id added through the chaining setter.
        if (v.getId() == (R.id.tvDest)) {
            //跳转到目的地页面
            SearchHotelActivity.startActivityForResultWithFragment(this,
                    0, new HotelListIntentHelper(mCity, mCityName, mHotelCityId,
                            mHotelCountryId, mKeyWords, dates, mFromPage, peopleSelectModel)
                            .setCountry_id(mCountryId), REQUEST_CODE_HOTEL_DEST);
        }
    }

    /**
     * Back first hides an expanded map; it leaves the activity only when the map is collapsed or
     * hidden.
     */
    private void backEvent() {
        if (hotelFilterMapBoxHeaderWidget.getMapState() == HotelFilterMapBoxHeaderWidget.MapState.EXPAND) {
            hotelFilterMapBoxHeaderWidget.hideMap(true);
        } else {
            finish();
        }
    }

    /**
     * Returns the screen to the city's start state: keyword cleared, city name shown again,
     * district deselected, conditions rebuilt and filters fetched again. Setting the view-model
     * district to null runs the district observer, which clears the area, notifies the conditions
     * and so sends the search.
     */
    private void resetFilterWidget() {
        //清楚获取重置数据
        ViewUtil.goneView(ivClearIcon);
        hotelNameTv.setText("搜索酒店名");
        //重置地址信息
        setCityName();
        hotelListCommander.setCityName(mCityName);
        hotelListCommander.selectDistrict(null);
        resetConditions();
        //重置fliter信息
        loadFilters();
        //重置周边和地图
        hotelFilterViewModel.selectedDistrict.setValue(null);
    }

    /**
     * Rebuilds the conditions from the fields, so callers changing city must set mCity,
     * mHotelCityId and mCityName first. It reads dates at indexes 0 and 1, and copies people
     * counts only when the intent carried a PeopleSelectModel.
     */
    private void resetConditions() {
        mFilterConditions.clearConditions();
        mFilterConditions.setChekin(TimeUtil.getSimpleTime(dates.get(0).getTime()));
        mFilterConditions.setCheckout(TimeUtil.getSimpleTime(dates.get(1).getTime()));
        mFilterConditions.setCity_id(mCity);
        mFilterConditions.setHotelCityId(mHotelCityId);
        mFilterConditions.setFrom_key(mFromKey);
        mFilterConditions.setCity_name(mCityName);
        mFilterConditions.setFromPage(mFromPage);
        if (peopleSelectModel != null) {
            mFilterConditions.setAdult_count(peopleSelectModel.getAdultCount());
            mFilterConditions.setChildren_count(peopleSelectModel.getChildrenCount());
            mFilterConditions.setChildren_detail(peopleSelectModel.getChildrenDetail());
        }
    }

    /**
     * No district selected: a click expands a hidden map and hides one in any other state, and a
     * non-click only hides a collapsed map. District selected: a click expands a hidden or
     * collapsed map and hides any other, and a non-click only collapses a hidden map.
     */
    private void switchMapView(boolean isClick) {
        HotelFilterMapBoxHeaderWidget.MapState state = hotelFilterMapBoxHeaderWidget.getMapState();
        if (hotelFilterViewModel.selectedDistrict.getValue() == null) {
            if (isClick) {
                if (state == HotelFilterMapBoxHeaderWidget.MapState.HIDE) {
                    hotelFilterMapBoxHeaderWidget.expandMap(isClick);
                } else if (state == HotelFilterMapBoxHeaderWidget.MapState.COLLAPSE) {
                    hotelFilterMapBoxHeaderWidget.hideMap(isClick);
                } else {
                    hotelFilterMapBoxHeaderWidget.hideMap(isClick);
                }
            } else {
                if (state == HotelFilterMapBoxHeaderWidget.MapState.COLLAPSE) {
                    hotelFilterMapBoxHeaderWidget.hideMap(isClick);
                }
            }
        } else {
            if (isClick) {
                if (state == HotelFilterMapBoxHeaderWidget.MapState.HIDE) {
                    hotelFilterMapBoxHeaderWidget.expandMap(isClick);
                } else if (state == HotelFilterMapBoxHeaderWidget.MapState.COLLAPSE) {
                    hotelFilterMapBoxHeaderWidget.expandMap(isClick);
                } else {
                    hotelFilterMapBoxHeaderWidget.hideMap(isClick);
                }

            } else {
                if (state == HotelFilterMapBoxHeaderWidget.MapState.HIDE) {
                    hotelFilterMapBoxHeaderWidget.collapseMap(isClick);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter bar sees every result, whatever its code or outcome, before this method keeps
        // only RESULT_OK with non-null data.
        hotelListCommander.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Any exception while reading extras or applying a result is caught and printed, so
            // the screen stays as far as the work got.
            try {
                switch (requestCode) {
                    case INTENT_REQUEST_CODE_SEARCH_BY_NAME:
                        String strKeyWord = data.getStringExtra(KEY_WORDS);
                        HotelFilters.District.DistrictBean districtBean =
                                data.getParcelableExtra("district");


                        // A keyword resets the whole filter state first and is set afterwards, so
                        // the reset does not wipe it.
                        if (TextUtil.isNotEmpty(strKeyWord)) {
                            resetFilterWidget();
                            mFilterConditions.setKeyword(strKeyWord);
                            ViewUtil.showView(ivClearIcon);
                            hotelNameTv.setText(strKeyWord);
                        }
                        // A returned district is matched by id and type against every group of the
                        // loaded filters. break leaves only the inner list, so later groups are
                        // still scanned. Nothing happens before filters have loaded.
                        if (mHotelFilters != null) {
                            if (CollectionUtil.isNotEmpty(mHotelFilters.getDistrict())) {
                                if (districtBean != null) {
                                    for (HotelFilters.District district : mHotelFilters.getDistrict()) {
                                        List<HotelFilters.District.DistrictBean> list = district.getList();
                                        for (HotelFilters.District.DistrictBean bean : list) {
                                            if (TextUtils.equals(bean.getId(), districtBean.getId())) {
                                                if (TextUtils.equals(bean.getType(), districtBean.getType())) {
                                                    hotelFilterViewModel.selectedDistrict.setValue(bean);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }


                        break;
                    case DateSelectActivity.REQUEST_CODE:
                        // The picker returns the list under "data01". It is pushed to the view
                        // model, shown, used for a new search, and saved as the latest check-in
                        // info with the current people model.
                        dates = (List<Date>) data.getSerializableExtra("data01");
                        hotelFilterViewModel.dates.setValue(dates);
                        initDate();
                        mFilterConditions.notifyConditionsChanged();
                        LatestVisitHotelUtil.saveHotelCheckinInfo(
                                new HotelDetailParamsHelper(dates.get(0).getTime(), dates.get(1).getTime(), peopleSelectModel));
                        break;
                    case REQUEST_CODE_HOTEL_DEST:
                        // resetCity ignores a null bean.
                        HotelSearchRecommend hotelSearchRecommend = data.getParcelableExtra("hotelBean");
                        resetCity(hotelSearchRecommend);

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the destination's ids and name before resetFilterWidget, which rebuilds conditions
     * and refetches filters from them. A hotel keeps its city name and uses the hotel name as
     * keyword. A business district is queued in selectedDistrict so that the refetch selects it.
     */
    private void resetCity(HotelSearchRecommend hotelSearchRecommend) {
        if (hotelSearchRecommend != null) {
            mCity = hotelSearchRecommend.getCity_id();
            mCountryId = hotelSearchRecommend.getCountry_id();
            mHotelCountryId = hotelSearchRecommend.getHotel_country_id();
            mHotelCityId = hotelSearchRecommend.getHotel_city_id();
            mCityName = hotelSearchRecommend.isHotel() ? hotelSearchRecommend.getCity_name() : hotelSearchRecommend.getName();
            if (hotelSearchRecommend.isBusiness_district()) {
                selectedDistrict = new HotelFilters.District.DistrictBean(hotelSearchRecommend.getBusiness_district_id(), hotelSearchRecommend.getBusiness_district_name());
            }
            resetFilterWidget();
            // The keyword is set after the reset, which would otherwise have cleared it.
            if (hotelSearchRecommend.isHotel()) {
                mKeyWords = hotelSearchRecommend.getName();
                mFilterConditions.setKeyword(mKeyWords);
                ViewUtil.showView(ivClearIcon);
                hotelNameTv.setText(mKeyWords);
            }
            //重置周边
            paramsHelper.setDefaultParams(mFilterConditions.getAllConditionsToMap());
            // The choice is stored as a recent search and as the latest search condition, with the
            // current dates and people.
            QyHotelMMKV.getInstance(this).saveLatelyHotelSearch(hotelSearchRecommend);
            LatestVisitHotelUtil.changeHotelSearchCondition(hotelSearchRecommend, peopleSelectModel,
                    dates.get(0).getTime(), dates.get(1).getTime());
        }
    }

    /**
     * The saved condition is switched back to the loaded city, with the current dates, only while
     * that city is still the one shown.
     */
    private void resetSavedHotelCondition() {
        if (cityModel != null) {
            if (TextUtils.equals(cityModel.getCityname(), mCityName)) {
                LatestVisitHotelUtil.changeHotelSearchConditionType(cityModel,
                        dates.get(0).getTime(), dates.get(1).getTime(), peopleSelectModel);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle calls are forwarded to the header widget, which holds the map view; the null
        // check skips forwarding while the widget does not exist.
        if (hotelFilterMapBoxHeaderWidget != null) {
            hotelFilterMapBoxHeaderWidget.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hotelFilterMapBoxHeaderWidget != null) {
            hotelFilterMapBoxHeaderWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hotelFilterMapBoxHeaderWidget != null) {
            hotelFilterMapBoxHeaderWidget.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hotelFilterMapBoxHeaderWidget != null) {
            hotelFilterMapBoxHeaderWidget.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the toolbar arrow: an expanded map is hidden first.
        backEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hotelFilterMapBoxHeaderWidget != null) {
            hotelFilterMapBoxHeaderWidget.onDestroy();
        }
    }

    /**
     * The extra key is the helper's simple class name, the same key initData reads.
     */
    public static void startActivity(@NonNull Context context, HotelListIntentHelper helper) {
        Intent intent = new Intent(context, HotelListFilterActivity.class);
        intent.putExtra(HotelListIntentHelper.class.getSimpleName(), helper);
        context.startActivity(intent);
    }

    /**
     * 从 不同页面 跳入 列表 所需参数
     */
    public static class HotelListIntentHelper implements Parcelable {
        /**
         * Fields that a constructor does not set stay null, and windowSwitch stays 0, so by
         * default no panel opens.
         */
        private String hotelCountryId;
        private String hotelCityId;
        private String cityId;
        private String country_id;
        private String cityName;
        private String keyWords;
        private List<Date> dates;
        private String from_key;
        private String fromPage;
        private int windowSwitch;
        private HotelFilters.PoisBean selectedPoi;
        private PeopleSelectModel peopleSelectModel;

        private HotelFilters.District.DistrictBean selectedDistrict;

        public HotelListIntentHelper(String cityId, String cityName) {
            this.cityId = cityId;
            this.cityName = cityName;
        }

        public HotelListIntentHelper(String cityId, String cityName, List<Date> dates) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.dates = dates;
        }

        public HotelListIntentHelper(String cityId, String cityName, String hotelCityId,
                                     String hotelCountryId, String keyWords, List<Date> dates, String fromPage, PeopleSelectModel peopleSelectModel) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.hotelCityId = hotelCityId;
            this.hotelCountryId = hotelCountryId;
            this.keyWords = keyWords;
            this.dates = dates;
            this.fromPage = fromPage;
            this.peopleSelectModel = peopleSelectModel;
        }

        /**
         * No city name is set here, so the list screen shows none until the filter fetch returns
         * one.
         */
        public HotelListIntentHelper(String cityId, String country_id, String hotelCityId, String hotelCountryId,
                                     List<Date> dates, PeopleSelectModel peopleSelectModel) {
            this.cityId = cityId;
            this.country_id = country_id;
            this.hotelCityId = hotelCityId;
            this.hotelCountryId = hotelCountryId;
            this.dates = dates;
            this.peopleSelectModel = peopleSelectModel;
        }

        public HotelListIntentHelper(String cityId, String country_id, List<Date> dates, PeopleSelectModel peopleSelectModel) {
            this.cityId = cityId;
            this.country_id = country_id;
            this.dates = dates;
            this.peopleSelectModel = peopleSelectModel;
        }

        public HotelListIntentHelper(String cityId, String cityName, List<Date> dates, int windowSwitch) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.dates = dates;
            this.windowSwitch = windowSwitch;
        }

        public HotelListIntentHelper(String cityId, String cityName, List<Date> dates, PeopleSelectModel peopleSelectModel,
                                     String from_key) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.dates = dates;
            this.peopleSelectModel = peopleSelectModel;
            this.from_key = from_key;
        }

        /**
         * Dates are left null; after parcelling they arrive as an empty list, and initData falls
         * back to the saved check-in dates.
         */
        public HotelListIntentHelper(String cityId, String cityName, HotelFilters.PoisBean selectedPoi) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.selectedPoi = selectedPoi;
        }

        public HotelListIntentHelper(String cityId, String cityName, List<Date> dates, String from_key, String
                fromPage) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.dates = dates;
            this.from_key = from_key;
            this.fromPage = fromPage;
        }

        public String getHotelCityId() {
            return hotelCityId;
        }

        public void setHotelCityId(String hotelCityId) {
            this.hotelCityId = hotelCityId;
        }

        public String getHotelCountryId() {
            return hotelCountryId;
        }

        public void setHotelCountryId(String hotelCountryId) {
            this.hotelCountryId = hotelCountryId;
        }

        public String getCountry_id() {
            return country_id;
        }

        public HotelListIntentHelper setCountry_id(String country_id) {
            this.country_id = country_id;
            return this;
        }

        /**
         * Returns the same value as getCityId.
         */
        public String getCity_id() {
            return cityId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public void setKeyWords(String keyWords) {
            this.keyWords = keyWords;
        }

        public List<Date> getDates() {
            return dates;
        }

        public void setDates(List<Date> dates) {
            this.dates = dates;
        }

        /**
         * Returns check-in as yyyy-MM-dd only when exactly two dates are held; any other size
         * gives an empty string.
         */
        public String getCheckIn() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (CollectionUtil.size(dates) == 2) {
                return simpleDateFormat.format(dates.get(0));
            } else {
                return "";
            }
        }

        /**
         * Same rule as getCheckIn, but reads index 1 for check-out.
         */
        public String getCheckout() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (CollectionUtil.size(dates) == 2) {
                return simpleDateFormat.format(dates.get(1));
            } else {
                return "";
            }
        }

        public String getFrom_key() {
            return from_key;
        }

        public void setFrom_key(String from_key) {
            this.from_key = from_key;
        }

        public String getFromPage() {
            return fromPage;
        }

        public void setFromPage(String fromPage) {
            this.fromPage = fromPage;
        }

        public int getWindowSwitch() {
            return windowSwitch;
        }

        public void setWindowSwitch(int windowSwitch) {
            this.windowSwitch = windowSwitch;
        }

        public HotelFilters.PoisBean getSelectedPoi() {
            return selectedPoi;
        }

        public void setSelectedPoi(HotelFilters.PoisBean selectedPoi) {
            this.selectedPoi = selectedPoi;
        }

        public HotelFilters.District.DistrictBean getSelectedDistrict() {
            return selectedDistrict;
        }

        public void setSelectedDistrict(HotelFilters.District.DistrictBean selectedDistrict) {
            this.selectedDistrict = selectedDistrict;
        }

        public PeopleSelectModel getPeopleSelectModel() {
            return peopleSelectModel;
        }

        public void setPeopleSelectModel(PeopleSelectModel peopleSelectModel) {
            this.peopleSelectModel = peopleSelectModel;
        }


        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that the Parcel constructor reads back identically,
         * so a new field must go in the same position in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hotelCountryId);
            dest.writeString(this.hotelCityId);
            dest.writeString(this.cityId);
            dest.writeString(this.country_id);
            dest.writeString(this.cityName);
            dest.writeString(this.keyWords);
            dest.writeList(this.dates);
            dest.writeString(this.from_key);
            dest.writeString(this.fromPage);
            dest.writeInt(this.windowSwitch);
            dest.writeParcelable(this.selectedPoi, flags);
            dest.writeParcelable(this.selectedDistrict, flags);
            dest.writeParcelable(this.peopleSelectModel, flags);


        }

        public HotelListIntentHelper() {
        }

        protected HotelListIntentHelper(Parcel in) {
            this.hotelCountryId = in.readString();
            this.hotelCityId = in.readString();
            this.cityId = in.readString();
            this.country_id = in.readString();
            this.cityName = in.readString();
            this.keyWords = in.readString();
            // A fresh list is filled on every read, so dates is never null after unparcelling; a
            // null list written by writeList comes back empty.
            this.dates = new ArrayList<Date>();
            in.readList(this.dates, Date.class.getClassLoader());
            this.from_key = in.readString();
            this.fromPage = in.readString();
            this.windowSwitch = in.readInt();
            this.selectedPoi = in.readParcelable(HotelFilters.PoisBean.class.getClassLoader());
            this.selectedDistrict = in.readParcelable(HotelFilters.District.DistrictBean.class.getClassLoader());
            this.peopleSelectModel = in.readParcelable(PeopleSelectModel.class.getClassLoader());

        }

        /**
         * The platform uses this creator to rebuild the helper when getParcelableExtra reads it
         * from the intent.
         */
        public static final Parcelable.Creator<HotelListIntentHelper> CREATOR =
                new Parcelable.Creator<HotelListIntentHelper>() {
                    @Override
                    public HotelListIntentHelper createFromParcel(Parcel source) {
                        return new HotelListIntentHelper(source);
                    }

                    @Override
                    public HotelListIntentHelper[] newArray(int size) {
                        return new HotelListIntentHelper[size];
                    }
                };
    }
}
