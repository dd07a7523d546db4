/*
 * Shows a paginated list of partner posts for an optional country or city, with a banner of tips
 * and a filter bar for destination and departure time. Each refresh calls getRequest, which builds
 * one combined fetch that returns both the items and the tips. getListInvalidateContent passes the
 * tips to the banner and returns the items to the list base class. Choosing a filter rewrites the
 * place ids or the time window and relaunches a refresh; the filter options are fetched once, on
 * the first filter click, behind a loading popup. A floating publish button appears after the
 * first result, and a login broadcast resumes publishing when that button sent the user to log in.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.view.FloatingActionButtonBehavior;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.bbs.ask.BBSPartnerListAdapterEx;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;
import com.torbelio.android.jinnang.bean.bbs.partner.MainPartnerFetch;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerFilters;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PartnerHtpUtil;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.view.MainPartnerBannerWidget;
import com.torbelio.android.jinnang.view.PartnerFilterWidget;
import com.torbelio.android.jinnang.window.pop.FilterSinglePopWindow;
import com.torbelio.android.jinnang.window.pop.PartnerDestinationPopWindow;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 活动列表页面
 */
public class PartnerMainActivity extends BaseHttpRvActivityEx<MainPartnerFetch> implements UmengEvent {

    /**
     * Created lazily on the first non-empty result and removed from the list headers once the user
     * scrolls past it.
     */
    private MainPartnerBannerWidget mBannerWidget;

    private PartnerDestinationPopWindow mDesPw;
    private FilterSinglePopWindow mTimePw;
    private PartnerFilterWidget header;

    /**
     * POP_TYPE_SINGLELINE and POP_TYPE_DESTINATION select which popup showSelectPop opens.
     */
    private final static int POP_TYPE_SINGLELINE = 0;
    private View vSplit;
    private PopupWindow mPwLoading;

    /**
     * Set by selectBarClick so the right popup can still be chosen after the filter options arrive
     * asynchronously.
     */
    private int mPopWindowType;
    private BBSPartnerListAdapterEx adapter;
    private String mPlaceId;
    private String mPlaceName;
    private String mPlaceType;
    /**
     * Only one of mCountryId and mCityId is non-empty at a time; both empty means no place filter.
     */
    private String mCountryId = "";// 国家id
    private String mCityId = "";// 城市id
    /**
     * Held in milliseconds; a value of 0 or less means no time filter and makes getRequest use the
     * default list instead of the search list.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Cached after the first successful load; stays null after a failed load, so the next filter
     * click retries.
     */
    private PartnerFilters mFilters;
    private QyerRequest<PartnerFilters> mRequestFilterList;
    private final static int POP_TYPE_DESTINATION = 1;
    /**
     * Set once the publish button is added, so invalidateContent adds it only once.
     */
    private boolean mFloatBtnIsShowOn = false;

    /**
     * True while a login started from the publish button is pending; the login receiver then opens
     * the publish page.
     */
    private boolean mLoginToPulish = false;

    /**
     * Becomes false for good once the banner is scrolled away, which also stops later refreshes
     * from recreating or updating it.
     */
    private boolean mBannerWidgetVisible = true;

    /**
     * Guards the one-time top-margin shift in getListInvalidateContent; without it each refresh
     * would add the header height again.
     */
    private boolean mIsAlreadyMeasure = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for RfhEvent refreshes and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(wrapCoordinatorLayoutSwipeRefresh());
        registerBroadcastReceiver();

        // Starts the first page load with the place ids taken from the intent.
        launchRefreshOnly();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterBroadcastReceiver();
    }

    @Override
    protected void initData() {
        // placeType "1" makes placeId a country id and "2" makes it a city id; any other value
        // leaves both ids empty.
        mPlaceId = getIntentString("placeId");
        mPlaceName = getIntentString("placeName");
        mPlaceType = getIntentString("placeType");
        if ("1".equals(mPlaceType)) {
            mCountryId = mPlaceId;
        } else if ("2".equals(mPlaceType)) {
            mCityId = mPlaceId;
        }

        adapter = new BBSPartnerListAdapterEx();
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<PartnerItem>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable PartnerItem item) {
                // The item is looked up again from the adapter by position; null items are
                // ignored.
                PartnerItem partnerItem = (PartnerItem) adapter.getItem(position);
                if (partnerItem != null) {
                    ArticleDetailActivity.startActivityByPartner(PartnerMainActivity.this, partnerItem.getAppview_url());
                    UmengAgent.onEvent(PartnerMainActivity.this, "FriendsCardbody");
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        setTitle(R.string.partner);
        addTitleBackView();
        addTitleRightView(getString(R.string.partner_my_publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open their own partner list by uid; otherwise the login page
                // opens.
                if (QaApplication.getUserManager().isLogin()) {
                    User u = QaApplication.getUserManager().getUser();
                    UserPartnerActivity.startActivityByUserSelf(PartnerMainActivity.this, u.getUid());
                } else {
                    mLoginToPulish = false;
                    LoginActivity.startActivity(PartnerMainActivity.this);
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        getRecyclerView().setBackgroundResource(R.color.white);
        setAdapter(adapter);
        setPageLimit(15);
        initFilterBar();
        initSelectPopWindows();

        // scrolledDistance sums dy for the listener's lifetime, so upward scrolls subtract. For
        // example, with a 300px banner, scrolling down 200 and then 150 gives 350 > 300, which
        // removes the banner from the headers and hides it.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolledDistance = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
                if (mBannerWidget != null && mBannerWidgetVisible && scrolledDistance > mBannerWidget.getContentView().getHeight()) {
                    mBannerWidgetVisible = false;
                    removeHeaderView(mBannerWidget.getContentView());
                    ViewUtil.goneView(mBannerWidget.getContentView());
                }
            }
        });
    }

    @Override
    protected boolean invalidateContent(MainPartnerFetch result) {
        // The publish button is added after the base class has handled the result, guarded by
        // mFloatBtnIsShowOn.
        boolean bool = super.invalidateContent(result);

        if (!mFloatBtnIsShowOn) {
            initFloatBtnPublish();
        }
        return bool;
    }

    @Override
    protected List<?> getListInvalidateContent(MainPartnerFetch result) {
        // The banner is built and filled only when the result has items and the banner has not
        // been scrolled away; later refreshes only update its tips.
        if (mBannerWidgetVisible && result != null && CollectionUtil.isNotEmpty(result.getPartnerItems())) {
            if (mBannerWidget == null) {
                initBannerView();
            }
            mBannerWidget.invalidate(result.getPartnerTips());
        }
        // Runs only until the shift has been applied once. The 50 ms delay runs after the bar
        // added in initFilterBar can be measured, and the activity is checked again because it may
        // be finishing by then.
        if (!mIsAlreadyMeasure && header != null && header.getContentView() != null) {
            // push the list below the filter bar once the bar has been measured
            header.getContentView().postDelayed(() -> {
                if (!this.isFinishing() && this.getContentView() != null) {
                    // Adds the bar's measured height to the content's existing top margin; for
                    // example, 0 plus a 120px bar gives 120px.
                    this.getContentViewLp().topMargin = this.getContentViewLp().topMargin
                            + this.header.getContentView().getMeasuredHeight();
                    this.getContentView().requestLayout();
                    mIsAlreadyMeasure = true;
                }
            }, 50);
        }
        return result.getPartnerItems();
    }

    @Override
    protected ObjectRequest<MainPartnerFetch> getRequest(int page, int page_size) {
        // With no time filter the default list endpoint is used. Otherwise the search list gets
        // the window converted back from milliseconds to seconds, so 1500000000000 ms becomes
        // 1500000000. Both requests ask for the banner tips in the same call.
        if (mStartTime <= 0) {
            return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, MainPartnerFetch.class,
                    PartnerHtpUtil.fetchDefaultListAndBanner("qyer/company/default_list:partnerItems,qyer/config/get:partnerTips", mCountryId, mCityId, page, page_size),
                    PartnerHtpUtil.getBaseHeader());
        } else {
            return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, MainPartnerFetch.class,
                    PartnerHtpUtil.fetchSearchListAndBanner("qyer/company/search_list:partnerItems,qyer/config/get:partnerTips"
                            , "", mStartTime / 1000, mEndTime / 1000, mCountryId, mCityId, page, page_size),
                    PartnerHtpUtil.getBaseHeader());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RfhEvent event) {
        // An RfhEvent of type REF_USERPARTNER reloads this list through a swipe refresh on the
        // main thread.
        if (event != null && event.getType() == RfhEvent.REF_USERPARTNER) {
            launchSwipeRefresh();
        }
    }

    /**
     * @Description: 初始化顶部筛选
     */
    private void initFilterBar() {
        // The bar shows the intent's place name only when one was given.
        header = new PartnerFilterWidget(this, View.inflate(this, R.layout.view_bbs_partner_filter, null));
        if (TextUtil.isNotEmpty(mPlaceName)) {
            header.setDestination(mPlaceName);
        }
        header.setOnFilterClickListner(new PartnerFilterWidget.OnFilterClickListner() {
            @Override
            public void onClickTimes() {
                UmengAgent.onEvent(PartnerMainActivity.this, "FriendsLeavetime");
                selectBarClick(POP_TYPE_SINGLELINE);
            }

            @Override
            public void onClickDestination() {
                UmengAgent.onEvent(PartnerMainActivity.this, "FriendsDestination");
                selectBarClick(POP_TYPE_DESTINATION);
            }
        });
        vSplit = header.getContentView().findViewById(R.id.vSplit);
        // The bar is added to the content parent rather than as a list header, so it stays 56dp
        // from the top while the list scrolls. The list is pushed down under it later, in
        // getListInvalidateContent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.topMargin = DensityUtil.dip2px(56);
        getContentParent().addView(header.getContentView(), lp);
    }

    /**
     * @Description: 初始化banner
     */
    private void initBannerView() {
        mBannerWidget = new MainPartnerBannerWidget(this, View.inflate(this, R.layout.view_main_partner_banner, null));
        // Added as a list header so that removeHeaderView in the scroll listener can take it out
        // again.
        addHeaderView(mBannerWidget.getContentView());
    }

    /**
     * @Description: 初始化筛选框
     */
    private void initSelectPopWindows() {
        mDesPw = new PartnerDestinationPopWindow(this);
        mTimePw = new FilterSinglePopWindow(this);
        mDesPw.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mTimePw.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mDesPw.setOnDataAttachListener(new PartnerDestinationPopWindow.OnDataAttachListener() {
            @Override
            public void onDataAttach(String text) {
                // The popup closes first; with no network only a toast appears and the current
                // filter stays in place.
                mDesPw.dismiss();
                if (DeviceUtil.isNetworkEnable()) {

                    // Type, id and name are copied so that startPulishActivity sees the newly
                    // chosen place.
                    mPlaceType = mDesPw.getPlaceType();
                    mPlaceId = mDesPw.getPlaceID();
                    mPlaceName = mDesPw.getPlaceName();

                    header.setDestination(text);
                    // Both ids are cleared before one is set from the place type; any type other
                    // than "1" or "2" leaves both empty, which removes the place filter.
                    mCountryId = "";
                    mCityId = "";
                    if ("1".equals(mDesPw.getPlaceType())) {
                        mCountryId = mDesPw.getPlaceID();
                        mCityId = "";
                    } else if ("2".equals(mDesPw.getPlaceType())) {
                        mCityId = mDesPw.getPlaceID();
                        mCountryId = "";
                    }
                    launchRefreshOnly();
                } else {
                    showToast(R.string.toast_common_no_network);
                }
            }
        });

        mTimePw.setOnItemClickListener(new FilterSinglePopWindow.OnFilterItemClick() {
            @Override
            public void onItemClick(int position) {
                mTimePw.dismiss();
                if (DeviceUtil.isNetworkEnable()) {
                    // position indexes times_range directly, because showSelectPop fills this
                    // popup with the descriptions in the same order through getTimeDescription.
                    header.setDate(mFilters.getTimes_range().get(position).getDescription());
                    // The options carry times in seconds, which are stored here in milliseconds;
                    // for example, "1500000000" becomes 1500000000000. A string that does not
                    // parse gives 0, which switches getRequest back to the default list.
                    mStartTime = NumberUtil.parseLong(mFilters.getTimes_range().get(position).getStart_time(), 0) * 1000;
                    mEndTime = NumberUtil.parseLong(mFilters.getTimes_range().get(position).getEnd_time(), 0) * 1000;
                    launchRefreshOnly();
                } else {
                    showToast(R.string.toast_common_no_network);
                }
            }
        });

    }

    private void initFloatBtnPublish() {
        // Nothing is added once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        FloatingActionButton button = (FloatingActionButton) View
                .inflate(this, R.layout.view_floating_button_layout, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QaApplication.getUserManager().isLogin()) {
                    startPulishActivity();
                    UmengAgent.onEvent(PartnerMainActivity.this, "FriendsCreatethread");
                } else {
                    // The flag is set before the login page opens so that the login broadcast can
                    // continue to the publish page.
                    mLoginToPulish = true;
                    LoginActivity.startActivity(PartnerMainActivity.this);
                }
            }
        });
        mFloatBtnIsShowOn = true;
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        );
        // Anchored at the bottom centre of the recycler view, 33dp above its bottom edge, inside
        // the coordinator layout that applies the attached behavior.
        params.bottomMargin = DensityUtil.dip2px(33);
        params.anchorGravity = Gravity.BOTTOM | Gravity.CENTER;
        params.setAnchorId(R.id.root_recyclerview);
        FloatingActionButtonBehavior behavior = new FloatingActionButtonBehavior();
        params.setBehavior(behavior);
        getCoordinatorLayout().addView(button, params);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;
            if ("android.intent.qa.action.login".equals(intent.getAction())) {
                // The flag is cleared after a successful login, or when the title button starts a
                // login.
                if (QaApplication.getUserManager().isLogin() && mLoginToPulish) {
                    startPulishActivity();
                    mLoginToPulish = false;
                }
            }
        }
    };

    /**
     * popup选项被点击
     */
    private void selectBarClick(int pop_type) {
        // The type is stored before the network check and the async load, so showSelectPop opens
        // the right popup when the options arrive.
        mPopWindowType = pop_type;
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // Options load only once; later clicks open the popup from the cached copy.
        if (mFilters == null) {
            excuteGetFilters();
        } else {
            showSelectPop();
        }
    }

    private void showSelectPop() {
        // Both popups drop down from vSplit in the filter bar; any other type shows nothing.
        switch (mPopWindowType) {
            case POP_TYPE_SINGLELINE: {
                mTimePw.setData(getTimeDescription(mFilters.getTimes_range()));
                mTimePw.showAsDropDown(vSplit);
                break;
            }
            case POP_TYPE_DESTINATION: {
                mDesPw.updateData1(mFilters.getDestination());
                mDesPw.showAsDropDown(vSplit);
                break;
            }
        }
    }

    private void excuteGetFilters() {
        mRequestFilterList = QyerReqFactory.newGet(
                PartnerHtpUtil.URL_BBS_PARTNER_FILTER_LIST, PartnerFilters.class,
                PartnerHtpUtil.getFilterListParams(), PartnerHtpUtil.getBaseHeader());
        // The loading popup appears when the request is subscribed. On success it is hidden before
        // the options are cached and the chosen popup is shown.
        JoyHttp.getLauncher().launchRefreshOnly(
                mRequestFilterList).doOnSubscribe(new Action0() {

            @Override
            public void call() {
                showLoadingPop();
            }
        }).subscribe(new Action1<PartnerFilters>() {
            @Override
            public void call(PartnerFilters filters) {
                hideLoadingPop();
                mFilters = filters;
                showSelectPop();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // On failure the base error action handles the error and the loading popup is
                // hidden; mFilters stays null.
                super.call(throwable);
                hideLoadingPop();
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    private void initLoadingPopup() {
        View view = getLayoutInflater().inflate(R.layout.view_deal_pop_loading, null);
        mPwLoading = new PopupWindow(view,
                DeviceUtil.getScreenWidth(), DensityUtil.dip2px(45));
        // Focusable and outside-touchable, so a touch outside dismisses it, and any dismiss aborts
        // the filter request. hideLoadingPop after a success also goes through this listener.
        mPwLoading.setFocusable(true);
        mPwLoading.setOutsideTouchable(true);
        mPwLoading.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JoyHttp.abort(mRequestFilterList);
            }
        });
    }

    private void showLoadingPop() {
        // Created on first use and reused for later loads.
        if (mPwLoading == null) {
            initLoadingPopup();
        }
        mPwLoading.showAsDropDown(vSplit);
    }

    private void hideLoadingPop() {
        if (mPwLoading != null) {
            mPwLoading.dismiss();
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.qa.action.login");
        // Exceptions from registering and unregistering are ignored, so onCreate and onDestroy
        // carry on.
        try {
            registerReceiver(mReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unRegisterBroadcastReceiver() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private void startPulishActivity() {
        // An empty or "0" type, "1" and "2" each open the publish page; any other type opens
        // nothing.
        if ("0".equals(mPlaceType) || TextUtil.isEmpty(mPlaceType)) {
            PartnerPublishActivity.startActivity(this, false);
        } else if ("1".equals(mPlaceType)) {
            ArrayList<CityDetail> list = new ArrayList<>();
            CityDetail bean = new CityDetail(mPlaceId, mPlaceName, "", 3);
            list.add(bean);
            PartnerPublishActivity.startActivity(this, false);
        } else if ("2".equals(mPlaceType)) {
            ArrayList<CityDetail> list = new ArrayList<>();
            CityDetail bean = new CityDetail(mPlaceId, mPlaceName, "", 2);
            list.add(bean);
            PartnerPublishActivity.startActivity(this, false);
        }
    }

    /**
     * @description 接口返回的时间选项
     */
    private ArrayList<String> getTimeDescription(ArrayList<PartnerFilters.TimesRange> list) {
        // Keeps the order of the options so list positions match times_range indexes; a null or
        // empty list yields an empty list.
        ArrayList<String> des = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(list)) {
            for (PartnerFilters.TimesRange bean : list) {
                des.add(bean.getDescription());
            }
        }
        return des;
    }

    private String getIntentString(String key) {
        // Used for the three place extras read in initData.
        return TextUtil.filterNull(getIntent().getStringExtra(key));
    }

    /**
     * @Description: 启动城市下活动
     */
    public static void startActivity2City(Activity activity, String txtCountryId, String countryName, String txtCityId, String cityName, String placeName, String placeId) {
        // Only cityName and placeId are passed on, as a city (type "2"); the other arguments are
        // not used.
        startActivity(activity, cityName, placeId, "2");
    }

    /**
     * @Description: 启动国家下活动
     */
    public static void startActivity2Country(Activity activity, String placeName, String countryName, String placeId) {
        // Only placeName and placeId are passed on, as a country (type "1").
        startActivity(activity, placeName, placeId, "1");
    }

    public static void startActivity(Activity activity) {
        // Empty name, id and type: no place filter, and the filter bar's destination is left
        // unset.
        startActivity(activity, "", "", "");
    }

    /**
     * @param placeType 0 全球（默认），1国家，2城市
     */
    private static void startActivity(Activity activity, String placeName, String placeId, String placeType) {
        // Each starter puts all three extras as strings, which initData reads back.
        Intent intent = new Intent();
        intent.setClass(activity, PartnerMainActivity.class);
        intent.putExtra("placeName", placeName);
        intent.putExtra("placeId", placeId);
        intent.putExtra("placeType", placeType);
        activity.startActivity(intent);
    }

}
