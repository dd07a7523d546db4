/*
 * Shows a filterable deal list and, when the selected tag is the plan category, replaces the list
 * header with a flight search widget that holds depart and destination airports and dates. After
 * each content refresh, getListOnInvalidateContent decides which header to show. showCtripWidget
 * then fills in defaults: today's date, a depart airport from a one-shot location fix, a stored or
 * fallback airport, and a destination from the intent's dest_name extra. Widget taps open city and
 * date pickers whose results return through onActivityResult into the shared airport and date
 * fields. The search button checks both airports and opens a page whose address is built by
 * createCtirpUrl.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.DealFilterListHeaderWidget;
import com.torbelio.android.jinnang.activity.deal.filter.ctrip.CtripSelectCityActivity;
import com.torbelio.android.jinnang.activity.deal.filter.ctrip.CtripSelectDateActivity;
import com.torbelio.android.jinnang.activity.dest.DealCategory;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean.CtripAirport;
import com.torbelio.android.jinnang.bean.ctrip.QyerCityCodeBean;
import com.torbelio.android.jinnang.httptask.CtripHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * list页
 */
public class DealListFragment extends DealFilterListCommonFragment implements ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Request codes for the pickers, which onActivityResult uses to tell which picker returned.
     * The depart and back date codes are handled by one shared branch.
     */
    private final int           REQ_CODE_DEPART_CITY = 1;
    private final int           REQ_CODE_DEST_CITY   = 2;
    private final int           REQ_CODE_DEPART_DATE = 3;
    private final int           REQ_CODE_BACK_DATE   = 4;

    private DealFilterListHeaderWidget mHeader;
    private DealFilterCtripWidget      mCtripWidget;
    /**
     * Airport resolved from the device location. It is passed to both city pickers and is updated
     * even when the user has already picked a depart airport.
     */
    CtripAirportsResponseBean.CtripAirport mCurrentCity;
    CtripAirportsResponseBean.CtripAirport mDepartAirport;
    CtripAirportsResponseBean.CtripAirport mDestAirport;
    /**
     * Set to today the first time the widget is shown, then replaced by date picker results. It is
     * also passed as the start date to the back-date picker.
     */
    Date         mDeaprtDate;
    Date         mBackDate;
    View         emptyView;
    /**
     * Read from the launching intent in initData and true when the extra is absent. When false,
     * the header shows only its select part.
     */
    private boolean showCateHeader;

    public DealListFragment() {
    }

    @Override
    protected void initData() {
        super.initData();
        showCateHeader = getActivity().getIntent().getBooleanExtra("showCateHeader", true);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = mFilterBarPlaceholderFrame.findViewById(R.id.llNoData);
        emptyView.findViewById(R.id.tvSeeAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // See-all resets every filter: it clears the bar's selections, marks the three
                // popups to refresh, and clears category, extra and destination params before a
                // default destination and tag are applied.
                mFilterBarWidget.clearAllSelections();
                mFilterBarWidget.getCategoryPop().setNeedRefresh(true);
                mFilterBarWidget.getDestPop().setNeedRefresh(true);
                mFilterBarWidget.getFilterPop().setNeedRefresh(true);
                mParamsHelper.clearCategoryParams();
                mParamsHelper.clearExtraParams();
                mParamsHelper.clearDestParams();
                // A destination keyed "keyword" with the all-destinations label replaces the
                // cleared one, and the tag is set to a fixed value.
                DealFilterList.FilterEntity.SuperPoi superPoi = new DealFilterList.FilterEntity.SuperPoi();
                superPoi.setKey("keyword");
                superPoi.setName("全部目的地");
                mParamsHelper.setDest(superPoi);
                mParamsHelper.setTag("178");
                if (getActivity() instanceof DealListActivity) {
                    ((DealListActivity) getActivity()).setSearchTitleText("");
                }
                // Keywords and sort order are cleared, and the search title is emptied when hosted
                // by DealListActivity, so the reload below uses the reset params.
                mParamsHelper.setSearchKeyWords(null);
                mParamsHelper.setOrderValue(null);

                UmengAgent.onEvent(getActivity(), "lm_noresultclick");
                launchRefreshOnly();
            }
        });
    }

    @Override
    protected DealFilterHeaderWidget createListViewHeader() {
        // A new header is built on each call and kept in mHeader, which getListOnInvalidateContent
        // and showCtripWidget later change.
        mHeader = new DealFilterListHeaderWidget(getActivity());
        if (getActivity() instanceof DealListActivity) {
            mHeader.hideSearchDiv();
        }
        if (!showCateHeader) {
            mHeader.showSelectHeaderOnly();
        }
        return mHeader;
    }

    @Override
    protected void showEmptyTip() {
        showContentDisable();
    }

    @Override
    protected void hideEmptyTip() {
        hideContentDisable();
    }

    protected void showContentDisable() {
        showContent();
        showView(emptyView);
        // The footer pads the list so the empty view fills the screen, using the space from
        // getNeedHeight minus 330dp. Example: 1200px minus 990px (330dp at density 3) gives 210px.
        // A negative result is clamped to 0, and then the footer is left as it was.
        int needHeight = getNeedHeight(null) - DensityUtil.dip2px(330);
        needHeight = (needHeight < 0) ? 0 : needHeight;
        if (needHeight > 0) {
            // The height is written into the existing layout params; requestLayout is what makes
            // the new height take effect.
            mFooter.findViewById(R.id.flContent).getLayoutParams().height = needHeight;
            mFooter.invalidate();
            mFooter.requestLayout();
            ViewUtil.showView(mFooter.findViewById(R.id.flContent));
        }
    }

    protected void hideContentDisable() {
        goneView(emptyView);
    }

    @Override
    protected List<?> getListOnInvalidateContent(DealFilterList data) {
        // Runs on each content refresh. The header is reduced to its select part, then the flight
        // widget is shown only when the current tag equals the plan category's ids.
        List<?> list = super.getListOnInvalidateContent(data);
        mHeader.showSelectHeaderOnly();
        if (DealCategory.PLAN.ids.equals(mParamsHelper.getTag())) {
            showCtripWidget();
            // In flight mode the bar's outer filter is turned off and hidden; the else branch
            // turns it back on. changeFilterBarHeight below then adjusts to whichever state
            // results.
            mFilterBarWidget.setShowFilterOut(false);
            mFilterBarWidget.hideFilterOut();
            // The selected destination's name takes precedence over typed keywords as the airport
            // search term.
            String keywords = mParamsHelper.getSearchKeyWords();
            DealFilterList.FilterEntity.SuperPoi superPoi = mFilterBarWidget.getSelectDestPoi();
            if (superPoi != null) {
                keywords = superPoi.getName();
            }
            if (TextUtil.isNotEmpty(keywords)) {
                // The lookup is skipped when the current destination's name already contains the
                // term, so repeated refreshes don't search again. Example: term "Tokyo" with
                // destination "Tokyo Narita" skips the search.
                if (mDestAirport == null || !mDestAirport.getName().contains(keywords)) {
                    // A destination whose key contains country_id is searched by country, taking
                    // the first airport; any other term is searched by name.
                    Observable<CtripAirport> observable = (superPoi != null) && superPoi.getKey().contains
                            ("country_id") ? CtripHttpUtil.searchFirstAirportByCountryName(keywords) :
                            CtripHttpUtil.searchAirportByName(keywords);
                    // The search runs on a new thread and the result is applied on the main
                    // thread, because it updates the widget's TextView.
                    observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread
                            ()).subscribe(new Subscriber<CtripAirport>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed search leaves the previous destination and its label as they
                        // were.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CtripAirport qyerCityCodeBean) {
                            // A null result also leaves the destination unchanged.
                            if (qyerCityCodeBean != null) {
                                mDestAirport = qyerCityCodeBean;
                                mCtripWidget.tvDestCity.setText(mDestAirport.getName());
                            }
                        }
                    });
                }
            }
        } else {
            hideCtripWidget();
            mFilterBarWidget.setShowFilterOut(true);
        }
        changeFilterBarHeight(mFilterBarWidget.isFilterOutVisible());
        return list;
    }

    private void showCtripWidget() {
        // The header's own llRoot content is hidden so that only the flight widget shows in its
        // place.
        goneView(mHeader.getContentView().findViewById(R.id.llRoot));
        // The widget is created once and becomes the only child of llDiv; later calls just make it
        // visible again.
        if (mCtripWidget == null) {
            mCtripWidget = new DealFilterCtripWidget(getActivity());
            mCtripWidget.setOnWidgetViewClickListener(this);
            LinearLayout llDiv = (LinearLayout) mHeader.getContentView().findViewById(R.id.llDiv);
            llDiv.removeAllViews();
            llDiv.addView(mCtripWidget.getContentView());
        }
        showView(mCtripWidget.getContentView());
        // The depart date defaults to today the first time the widget is shown.
        if (mDeaprtDate == null) {
            mDeaprtDate = Calendar.getInstance().getTime();
        }
        // The location lookup starts only while no depart airport exists yet, and it completes
        // asynchronously.
        if (mDepartAirport == null) {
            setDepartCityInfoByLocation();
        }
        // An existing destination, from an earlier lookup or a picker, is kept. The intent's
        // dest_name serves only as the first default.
        if (mDestAirport != null) {
            return;
        }
        String destName = getActivity().getIntent().getStringExtra("dest_name");
        // Here is_city defaults to true, so a missing extra searches by name. The search-button
        // analytics read the same extra with a default of false.
        boolean isCity = getActivity().getIntent().getBooleanExtra("is_city", true);
        if (TextUtil.isNotEmpty(destName)) {
            if (isCity) {
                // No subscribeOn is applied here, so the search runs on the scheduler the returned
                // Observable already uses; results arrive on the main thread.
                CtripHttpUtil.searchAirportByName(destName)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CtripAirport>() {
                    @Override
                    public void call(CtripAirport ctripAirport) {
                        // The null check keeps a destination that a refresh lookup or the user set
                        // while this search was running.
                        if (mDestAirport == null) {
                            mDestAirport = ctripAirport;
                            mCtripWidget.tvDestCity.setText(mDestAirport.getName());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            } else {
                CtripHttpUtil.searchFirstAirportByCountryName(destName)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CtripAirport>() {
                    @Override
                    public void call(CtripAirport ctripAirport) {
                        // Same guard as the city branch: only the first resolved destination is
                        // applied.
                        if (mDestAirport == null) {
                            mDestAirport = ctripAirport;
                            mCtripWidget.tvDestCity.setText(mDestAirport.getName());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        }

    }

    private void hideCtripWidget() {
        // There is nothing to hide before the widget has been created.
        if (mCtripWidget == null) {
            return;
        }
        ViewUtil.goneView(mCtripWidget.getContentView());
    }

    private void setDepartCityInfoByLocation() {
        // Requests a single location fix. Success resolves a city code and then an airport;
        // failure falls back to setDefaultDepartCity.
        QaApplication.getLocationUtil().getOnceLocation(new LocationUtil.QyerLocationListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // With the network off, the callback returns early and the depart airport stays
                // unset; no fallback is applied in that case.
                if (DeviceUtil.isNetworkDisable()) {
                    return;
                }
                // Coordinates go to a city-code request, then the city name goes to an airport
                // search on the io scheduler. defaultIfEmpty supplies the stored last depart
                // airport when nothing is emitted, and that value may be null.
                executeGetCityCodeHttpTask(aMapLocation.getLatitude(), aMapLocation.getLongitude())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<QyerCityCodeBean, Observable<CtripAirport>>() {
                            @Override
                            public Observable<CtripAirport> call(QyerCityCodeBean qyerCityCodeBean) {
                                return CtripHttpUtil.searchAirportByName(qyerCityCodeBean
                                        .getCityname());
                            }
                        // 如果出现异常会直接走到订阅者的 onError 中
                        }).defaultIfEmpty(QaApplication.getCommonPrefs().getLastCtripDeaprtCity())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CtripAirport>() {
                            @Override
                            public void call(CtripAirport ctripAirport) {
                                // mCurrentCity is always updated. The depart airport and its label
                                // change only while still unset, so a pick the user makes during
                                // the lookup wins.
                                if (ctripAirport != null) {
                                    mCurrentCity = ctripAirport;
                                    if (mDepartAirport == null) {
                                        mDepartAirport = ctripAirport;
                                        mCtripWidget.tvDepartCity.setText(mCurrentCity.getName());
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Stack traces print only in debug builds, and any error falls
                                // back to the default depart city.
                                if (LogMgr.isDebug()) {
                                    throwable.printStackTrace();
                                }
                                setDefaultDepartCity();
                            }
                        });
            }

            @Override
            public void onLocationFailed(int i) {
                setDefaultDepartCity();
            }
        });
    }

    private void setDefaultDepartCity() {
        // Fallback order is the stored last depart airport, then the fixed Beijing airport. It is
        // applied only when no depart airport is set.
        CtripAirport lastAirport = QaApplication.getCommonPrefs().getLastCtripDeaprtCity();
        if (lastAirport == null) {
            lastAirport = CtripAirportsResponseBean.getBeijingAirport();
        }
        if (mDepartAirport == null) {
            mDepartAirport = lastAirport;
            mCtripWidget.tvDepartCity.setText(lastAirport.getName());
        }
    }

    private Observable<QyerCityCodeBean> executeGetCityCodeHttpTask(double lat, double lng) {
        // Coordinates are sent as decimal strings built by string concatenation; for example, 39.9
        // becomes "39.9".
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", "" + lat);
        params.put("lon", "" + lng);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_POI_GET_CITY_CODE_INFO, QyerCityCodeBean
                .class, params);
        // The returned Observable feeds the chain in setDepartCityInfoByLocation.
        return JoyHttp.getLauncher().launchRefreshOnly(request);
    }

    @Override
    protected void onUrlParaHasKeyword(String keywords) {
        // Puts keywords from the URL into the search title, but only when hosted by
        // DealListActivity.
        if (getActivity() instanceof DealListActivity) {
            ((DealListActivity) getActivity()).setSearchTitleText(keywords);
        }
    }

    @Override
    public void onWidgetViewClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            // A swap needs both airports; otherwise the click is ignored and nothing is updated.
            case R.id.ivExchangePlace:
                if (mDepartAirport != null && mDestAirport != null) {
                    CtripAirport oldDepart = mDestAirport;
                    mDestAirport = mDepartAirport;
                    mDepartAirport = oldDepart;
                    mCtripWidget.tvDepartCity.setText(mDepartAirport.getName());
                    mCtripWidget.tvDestCity.setText(mDestAirport.getName());
                } else {
                    return;
                }
                break;
            case R.id.rlDepartDate:
                // The depart-date picker gets the widget's one-way flag and no start date. The
                // back-date picker is forced to round trip and starts from mDeaprtDate. Both
                // results come back through the shared date branch in onActivityResult.
                CtripSelectDateActivity.startActivityForResult(this, REQ_CODE_DEPART_DATE, mCtripWidget
                        .isOneWay, null, mDepartAirport, mDestAirport);
                break;
            case R.id.rlBackDate:
                CtripSelectDateActivity.startActivityForResult(this, REQ_CODE_BACK_DATE, false, mDeaprtDate,
                        mDepartAirport, mDestAirport);
                break;
            // 选出发地
            case R.id.tvDepartCity:
                // isChina is true when no airport is chosen yet or when its country name equals
                // the fixed string. Both pickers receive mCurrentCity, the location-derived
                // airport, not the current selection.
                boolean isChina = mDepartAirport == null || mDepartAirport.getDinfo().getCname().equals
                        ("中国");
                CtripSelectCityActivity.startActivityForResult(this, REQ_CODE_DEPART_CITY, mCurrentCity,
                        isChina);
                break;
            // 选目的地
            case R.id.tvDestCity:
                isChina = mDestAirport == null || mDestAirport.getDinfo().getCname().equals
                        ("中国");
                CtripSelectCityActivity.startActivityForResult(this, REQ_CODE_DEST_CITY, mCurrentCity,
                        isChina);
                break;
            case R.id.tvSearchFlight:
                // Checks run in order: depart set, destination set, then names differ. Each
                // failure shows a toast and stops the search.
                if (mDepartAirport == null) {
                    showToast("请选择出发地");
                    return;
                }
                if (mDestAirport == null) {
                    showToast("请选择目的地");
                    return;
                }
                if (mDepartAirport.getName().equals(mDestAirport.getName())) {
                    showToast("出发地和目的地相同");
                    return;
                }
                // The analytics event name depends on the ctrip and is_city intent extras. Only
                // the event changes; the search itself is the same.
                boolean showCtrip = getActivity().getIntent().getBooleanExtra("ctrip", false);
                if (showCtrip) {
                    if (getActivity().getIntent().getBooleanExtra("is_city", false)) {
                        onUmengEvent("ctripflight_search_city");
                    } else {
                        onUmengEvent("ctripflight_search_country");
                    }
                } else {
                    onUmengEvent("ctripflight_search_zsj");
                }
                // createCtirpUrl reads both airports and the widget's dates, so the checks above
                // must pass first.
                SubjectDetailActivity.startActivity(getActivity(), createCtirpUrl());
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City results are cast from the select_airport extra. Only the depart pick is saved to
        // preferences, which later feed setDefaultDepartCity and the location fallback.
        if (requestCode == REQ_CODE_DEPART_CITY && resultCode == Activity.RESULT_OK) {
            mDepartAirport = (CtripAirportsResponseBean.CtripAirport) data.getSerializableExtra
                    ("select_airport");
            QaApplication.getCommonPrefs().saveLastCtripDepartCity(mDepartAirport);
            mCtripWidget.tvDepartCity.setText(mDepartAirport.getName());
        }
        if (requestCode == REQ_CODE_DEST_CITY && resultCode == Activity.RESULT_OK) {
            mDestAirport = (CtripAirport) data.getSerializableExtra("select_airport");
            mCtripWidget.tvDestCity.setText(mDestAirport.getName());
        }
        // Both date request codes share this branch. The depart date is always replaced; the back
        // date is replaced only when the widget is set to round trip.
        if ((requestCode == REQ_CODE_DEPART_DATE || requestCode == REQ_CODE_BACK_DATE) &&
                resultCode == Activity.RESULT_OK) {
            mDeaprtDate = (Date) data.getSerializableExtra("depart_date");
            mCtripWidget.setDeapartDate(mDeaprtDate);
            if (!mCtripWidget.isOneWay) {
                mBackDate = (Date) data.getSerializableExtra("back_date");
                mCtripWidget.setBackDate(mBackDate);
            }
        }
    }

    private String createCtirpUrl() {
        StringBuilder sb = new StringBuilder();
        // A route counts as domestic only when both airports have country id 1; otherwise the
        // international path and parameters are used.
        int departCid = mDepartAirport.getDinfo().getCid();
        String key = "";
        String value = "";
        // 国内航线
        if (departCid == 1 && mDestAirport.getDinfo().getCid() == 1) {
            // Path segments are depart code, destination code and depart day, plus a back-day
            // segment for round trips. Example: one-way codes A and B give domestic/A/B/departDay.
            sb.append("https://m.ctrip.com/html5/flight/swift/domestic/");
            sb.append(mDepartAirport.getCode() + "/");
            sb.append(mDestAirport.getCode() + "/");
            sb.append(mCtripWidget.getDepartDay());
            sb.append(mCtripWidget.isOneWay ? "" : "/" + mCtripWidget.getBackDay());
            sb.append("?");
            // Query parameters are appended as key=value joined by "&", and the last one has no
            // trailing "&".
            key = "allianceid=";
            value = "YOUR_ALLIANCE_ID";
            sb.append(key + value + "&");
            key = "sid=";
            value = "YOUR_SID";
            sb.append(key + value + "&");
            key = "tradeid=";
            value = "225";
            sb.append(key + value + "&");
            key = "popup=";
            value = "close";
            sb.append(key + value + "&");
            key = "autoawaken=";
            value = "close";
            sb.append(key + value + "&");
            key = "sourceid=";
            value = "";
            sb.append(key + value);

            try {
                // The whole target address is URL-encoded as UTF-8 and passed as the url parameter
                // of a redirect page. If encoding throws, the method falls through to return null.
                return "https://flight.travelapp.example/goto?url=" + URLEncoder.encode(sb
                        .toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            sb.append("https://m.ctrip.com/html5/flight/swift/international/");
            sb.append(mDepartAirport.getCode() + "/");
            sb.append(mDestAirport.getCode() + "/");
            sb.append(mCtripWidget.getDepartDay());
            sb.append(mCtripWidget.isOneWay ? "" : "/" + mCtripWidget.getBackDay());
            sb.append("?");
            // The international query adds seo=0, leaves out tradeid, and ends with a bare ouid
            // key after a trailing "&".
            key = "seo=";
            value = "0";
            sb.append(key + value + "&");
            key = "allianceid=";
            value = "YOUR_ALLIANCE_ID";
            sb.append(key + value + "&");
            key = "sid=";
            value = "YOUR_SID";
            sb.append(key + value + "&");
            key = "popup=";
            value = "close";
            sb.append(key + value + "&");
            key = "autoawaken=";
            value = "close";
            sb.append(key + value + "&");
            key = "sourceid=";
            value = "";
            sb.append(key + value + "&");
            key = "ouid";
            sb.append(key);

            try {
                return "https://flight.travelapp.example/goto?url=" + URLEncoder.encode(sb
                        .toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached only when encoding throws, in which case callers receive null.
        return null;
    }
}
