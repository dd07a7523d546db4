/*
 * Shows the countries a user has been to as an expandable list, with each country's cities loaded
 * on demand as its children. The country list comes from getRequest and is bound in
 * invalidateContent. Expanding a group, or clicking a group header whose load failed, calls
 * executeGetBeenCities, and refreshAdapter moves that group through LOADING to SUCCESS, EMPTY or
 * FAILED. Opened for oneself (FROMSELF), the screen adds a map header with visit counts and a
 * floating add button; opened for another user, it adds neither. Update broadcasts only set flags,
 * and onResume turns them into a full reload or a reload of one group's cities.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemChildViewClickListener;
import com.rentalor.adapter.OnItemGroupViewClickListener;
import com.rentalor.view.listener.OnTouchGestureListener;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameELvActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.search.SearchPlantoDestActivity;
import com.torbelio.android.jinnang.adapter.user.BeenCountryAdapter;
import com.torbelio.android.jinnang.bean.user.FootprintCity;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.bean.user.FootprintCountry.ItemStatusEnum;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaFloatHorView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 查看用户或者自己到过的国家列表
 */
public class UserBeenActivity extends QaHttpFrameELvActivity<List<FootprintCountry>> implements UmengEvent {

    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_USER_FROM = "EXTRA_USER_FORM";
    /**
     * Values carried in EXTRA_USER_FROM; the title, header, float button and adapter all branch on
     * them.
     */
    public static final String FROMSELF = "FROM_SELF";
    public static final String FROMTA = "FROM_TA";
    private static final String EXTRA_MAP_URL = "EXTRA_MAP_URL";
    private static final String EXTRA_COUNTRIES = "EXTRA_COUNTRIES";
    private static final String EXTRA_CITIES = "EXTRA_CITIES";
    // 到过国家列表
    private BeenCountryAdapter mAdapter;
    /**
     * Sent with both the country request and the city requests, and passed on to the POI list.
     */
    private String mUserId;
    private String mFromPage;
    /**
     * Visit counts shown only in the header text; they default to 0 when the extra is absent.
     */
    private int mCountries;
    private int mCities;
    private TextView mTvMyBeenCount;
    /**
     * Group of the last child clicked, kept so a city update on resume reloads only that group; -1
     * means no group is remembered.
     */
    private int mGroupPos = -1;
    /**
     * Created only for FROMSELF, so it stays null for other users and addFloatButtonOnView then
     * does nothing.
     */
    private QaFloatHorView mFloatBtnAdd;
    //判断是否已经添加了悬浮按钮
    private boolean mFloatBtnIsShowOn = false;
    // 调用接口标志位
    private boolean mIsNeedToRefreshCountry = false;
    private boolean mIsNeedToRefreshCity = false;
    // 接收广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver does no work itself; onReceiveBroadcast only sets flags, which are
            // acted on in onResume.
            onReceiveBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // Android throws when unregistering a receiver that was never registered.
        registerReceiver();
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, but does nothing unless a broadcast set a
        // flag while the screen was hidden.
        updateViewsIfChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initData() {
        // Read before the adapter is built, because BeenCountryAdapter takes mFromPage in its
        // constructor.
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mFromPage = getIntent().getStringExtra(EXTRA_USER_FROM);
        mCountries = getIntent().getIntExtra(EXTRA_COUNTRIES, 0);
        mCities = getIntent().getIntExtra(EXTRA_CITIES, 0);
        mAdapter = new BeenCountryAdapter(mFromPage);
        mAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {

            @Override
            public void onChildViewClick(int groupPos, int childPos, View view) {
                // The event is logged for every child click, whichever branch follows.
                onUmengEvent("Mygonecityadd");
                mGroupPos = groupPos;
                // A child marked isDef opens the details of its group's country. Any other child
                // opens the POI list for that city.
                if (mAdapter.getChild(groupPos, childPos).isDef()) {
                    // 跳到国家详情页
                    CountryDetailActivity.startActivity(UserBeenActivity.this, mAdapter.getGroup(groupPos).getId());
                } else {
                    // 跳到poi列表
                    UserBeenPoiListActivity.startActivity(UserBeenActivity.this, mAdapter.getChild(groupPos, childPos)
                            .getId() + "", mAdapter.getChild(groupPos, childPos).getCnname(), mUserId, mFromPage);
                }
            }
        });

        mAdapter.setOnItemGroupViewClickListener(new OnItemGroupViewClickListener() {

            @Override
            public void onGroupViewClick(int groupPos, View view) {

                // Only a FAILED group retries on a header click. Groups in LOADING, SUCCESS or
                // EMPTY are left as they are.
                if (mAdapter.getGroup(groupPos).getItemStatus() == ItemStatusEnum.FAILED) {
                    executeGetBeenCities(groupPos, mAdapter.getGroup(groupPos).getId());
                }

            }
        });

    }

    @Override
    protected void initTitleView() {
        // Comparing from the constant means a missing extra (null) falls to the else branch and
        // shows the other-user title.
        if (FROMSELF.equals(mFromPage)) {
            addTitleMiddleTextViewWithBack(R.string.user_been);
        } else {
            addTitleMiddleTextViewWithBack(R.string.ta_been);
        }
    }

    @Override
    protected void initContentView() {
        // The map header is added only for one's own footprint. mTvMyBeenCount is assigned only
        // inside getHeaderMapView.
        if (mFromPage.equals(FROMSELF)) {
            getListView().addHeaderView(getHeaderMapView());
        }

        getListView().setAdapter(mAdapter);
        getListView().setOnGroupClickListener(blockedScrollListener);
        getListView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // NONE covers a group never loaded and FAILED a group whose load failed. For
                // example, invalidateContent expanding group 0 with status NONE triggers its first
                // city request, while re-expanding a SUCCESS group issues no request.
                if (mAdapter.getGroup(groupPosition).getItemStatus() == ItemStatusEnum.FAILED
                        || mAdapter.getGroup(groupPosition).getItemStatus() == ItemStatusEnum.NONE) {
                    executeGetBeenCities(groupPosition, mAdapter.getGroup(groupPosition).getId());
                }

            }
        });

        initFloatBtnView();
    }

    private void updateTvMyBeenCount() {
        // For example, with 3 countries and 12 cities, both numbers are filled into the
        // fmt_my_been_count format string.
        mTvMyBeenCount.setText(getResources().getString(R.string.fmt_my_been_count, mCountries, mCities));
    }

    private View getHeaderMapView() {
        View layout = getLayoutInflater().inflate(R.layout.view_map_user_been, null);
        FrescoImageView aivMap = (FrescoImageView) layout.findViewById(R.id.aivUserMap);
        // The height keeps a fixed 1.83 ratio to the screen width; for a width of 1080 px, 1080 /
        // 1.83 = 590.16, cast to 590 px. The same size is passed to resize.
        aivMap.setLayoutParams(new RelativeLayout.LayoutParams(SCREEN_WIDTH, (int) (SCREEN_WIDTH / 1.83)));
        aivMap.resize(getIntent().getStringExtra(EXTRA_MAP_URL), SCREEN_WIDTH, (int) (SCREEN_WIDTH / 1.83));
        mTvMyBeenCount = (TextView) layout.findViewById(R.id.tvBeenDesc);
        // Alpha runs from 0 to 255, so 180 leaves the label background partly transparent. The
        // change goes through the drawable returned by getBackground.
        mTvMyBeenCount.getBackground().setAlpha(180);
        updateTvMyBeenCount();
        return layout;
    }

    @Override
    protected boolean invalidateContent(List<FootprintCountry> result) {
        // Called before the data is bound, so the button appears once any load finishes. The flag
        // inside addFloatButtonOnView stops later reloads from adding it again.
        addFloatButtonOnView();
        mAdapter.setData(result);
        // 展开第一个国家
        if (!mAdapter.isEmpty()) {
            // Expanding group 0 fires onGroupExpand, which starts the city request for the first
            // country when its status is NONE or FAILED.
            getListView().expandGroup(0);
        }
        // Returns true only when the country list has at least one entry.
        return !mAdapter.isEmpty();
    }

    @Override
    protected Request<List<FootprintCountry>> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_COUNTRY, FootprintCountry.class,
                UserHtpUtil.getBeenCountriesParams(mUserId), UserHtpUtil.getBaseHeader());
    }

    @Override
    protected void showEmptyTip() {
        super.showEmptyTip();
        getTipView().getmContent().setText("还没有添加去过");
    }

    private void executeGetBeenCities(final int section, String countryId) {
        QyerRequest<List<FootprintCity>> request = QyerReqFactory.newGet(UserHtpUtil.URL_USER_BEEN_CITY, FootprintCity.class,
                UserHtpUtil.getBeenCitiesParams(mUserId, countryId + ""), UserHtpUtil.getBaseHeader());
        // doOnSubscribe sets the group to LOADING when the request is subscribed, which clears its
        // old cities before any result arrives.
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                refreshAdapter(section, ItemStatusEnum.LOADING);
            }
        }).subscribe(new Action1<List<FootprintCity>>() {
            @Override
            public void call(List<FootprintCity> result) {
                // The cities are stored first, so isChildrenEmpty can judge the new list and
                // choose between EMPTY and SUCCESS.
                mAdapter.getGroup(section).setCities(result);
                if (mAdapter.isChildrenEmpty(section)) {
                    refreshAdapter(section, ItemStatusEnum.EMPTY);
                } else {
                    refreshAdapter(section, ItemStatusEnum.SUCCESS);
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
                onHttpFailed(error);
            }

            @Override
            public void call(Throwable t) {
                // Marking the group FAILED is what lets a later header click or expansion retry
                // it.
                refreshAdapter(section, ItemStatusEnum.FAILED);
                super.call(t);
            }
        });
    }

    private void refreshAdapter(int section, ItemStatusEnum itemStatus) {
        if (itemStatus == ItemStatusEnum.LOADING) {
            // Clearing on LOADING keeps the previous cities from showing under the group while the
            // new request runs.
            mAdapter.getGroup(section).getCities().clear();
        }
        mAdapter.getGroup(section).setItemStatus(itemStatus);
        // A single notify redraws every group, after the status change has been made.
        mAdapter.notifyDataSetChanged();
    }

    private void initFloatBtnView() {
        if (FROMSELF.equals(mFromPage)) {

            mFloatBtnAdd = new QaFloatHorView(this);
            mFloatBtnAdd.setImageResource(R.drawable.ic_plus);
            mFloatBtnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On the first add only, the hint bubble at index 0 is removed and the
                    // preference is saved, so the hint is not built again next time.
                    if (QaApplication.getCommonPrefs().isFirstAddFootprintCountryCity()) {
                        mFloatBtnAdd.removeViewAtIndex(0);
                        QaApplication.getCommonPrefs().saveFirstAddFootprintCountryCity();
                    }
                    onUmengEvent("Mygoneadd");
                    SearchPlantoDestActivity.startActivityFromBeento(UserBeenActivity.this);
                }
            });

            if (QaApplication.getCommonPrefs().isFirstAddFootprintCountryCity()) {
                TextView tv = new TextView(this);
                tv.setBackgroundResource(R.drawable.bg_user_footprint_popup);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                tv.setText(R.string.add_been_country);
                // Left padding is 12 dp, from one dp times 12, and right padding is 16 dp.
                tv.setPadding(QaDimenConstant.DP_1_PX * 12, 0, QaDimenConstant.DP_16_PX, 0);
                mFloatBtnAdd.addViewAtIndex(tv, 0);
            }

            getListView().setOnTouchListener(new OnTouchGestureListener() {

                @Override
                public void onGestureChanged(int gestureAction) {
                    // Gesture value 2 shows the button and value 1 hides it. Any other value
                    // leaves it unchanged.
                    if (gestureAction == 2) {
                        mFloatBtnAdd.show();
                    } else if (gestureAction == 1) {
                        mFloatBtnAdd.hide();
                    }
                }
            });
        }
    }

    private void addFloatButtonOnView() {
        // A view can have only one parent, so adding mFloatBtnAdd a second time would throw; the
        // flag makes the add happen once per screen.
        if (mFloatBtnAdd != null && !mFloatBtnIsShowOn) {
            mFloatBtnIsShowOn = true;
            getFrameView().addView(mFloatBtnAdd);
        }
    }

    /**
     * 点击组头时直接展开或收起该组
     */
    private ExpandableListView.OnGroupClickListener blockedScrollListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
            }
            // Returning true consumes the click, so the list's own group-click handling does not
            // run after this manual toggle.
            return true;
        }
    };

    private void onReceiveBroadcast(Intent intent) {
        // Each action only sets a flag. Several broadcasts received before onResume lead to a
        // single refresh.
        if (intent.getAction().equals("android.qa.intent.action.country.beento.update")) {
            mIsNeedToRefreshCountry = true;
        } else if (intent.getAction().equals("android.qa.intent.action.beento.update")) {
            mIsNeedToRefreshCity = true;
        }
    }

    /**
     * Broadcasts only set flags, and the work is done here on resume. A country update reloads
     * everything and wins. A city flag set at the same time is cleared with the remembered group,
     * since the full reload covers it.
     */
    private void updateViewsIfChanged() {
        if (mIsNeedToRefreshCountry) {
            mIsNeedToRefreshCountry = false;
            mIsNeedToRefreshCity = false;
            mGroupPos = -1;
            launchRefreshOnly();
        } else if (mIsNeedToRefreshCity) {
            mIsNeedToRefreshCity = false;
            // With no remembered group, a city update falls back to reloading the whole country
            // list.
            if (mGroupPos != -1) {
                // The remembered position is used against the current adapter data, then cleared,
                // so the next city update needs a new child click.
                executeGetBeenCities(mGroupPos, mAdapter.getGroup(mGroupPos).getId());
                mGroupPos = -1;
            } else {
                launchRefreshOnly();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.qa.intent.action.country.beento.update");
        filter.addAction("android.qa.intent.action.beento.update");
        registerReceiver(mReceiver, filter);
    }

    public static void startActivityByTA(Activity activity, String userId) {
        // No map URL and zero counts are sent, since the header that shows them is added only for
        // FROMSELF.
        startActivity(activity, userId, FROMTA, "", 0, 0);
    }

    public static void startActivityBySelf(Activity activity, String userId, String mapUrl, int countries, int cities) {
        startActivity(activity, userId, FROMSELF, mapUrl, countries, cities);
    }

    /**
     * Each caller goes through this method, so every extra read in initData and getHeaderMapView
     * is always put on the intent.
     */
    private static void startActivity(Activity activity, String userId, String fromPage, String mapUrl, int countries, int cities) {
        Intent intent = new Intent(activity, UserBeenActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_FROM, fromPage);
        intent.putExtra(EXTRA_MAP_URL, mapUrl);
        intent.putExtra(EXTRA_COUNTRIES, countries);
        intent.putExtra(EXTRA_CITIES, cities);
        activity.startActivity(intent);
    }

}
