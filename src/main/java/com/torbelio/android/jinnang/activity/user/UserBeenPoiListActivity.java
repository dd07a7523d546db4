/*
 * Shows the places a user has marked as visited in one city, as a list that can be filtered by
 * category. The launch extras supply the user, the city, the city name and the origin page, and
 * initData stores them. The adapter that initContentView binds and the city name used by the title
 * are also set up there. The category picked from the title drop-down sets mCateId, which
 * getRequest sends with the user and city ids on every reload. When the origin is "FROM_SELF", a
 * floating add button opens a place search and hides or shows with list gestures. A broadcast
 * receiver only flags that data changed, and the actual reload waits for onResume.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.view.listener.OnTouchGestureListener;
import com.rentalor.window.pop.ExListPopWindow;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.activity.dest.CommentEditActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.search.SearchPlantoPoiActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiTypeAdapter;
import com.torbelio.android.jinnang.adapter.user.BeenCityPoiListAdapter;
import com.torbelio.android.jinnang.bean.dest.Types;
import com.torbelio.android.jinnang.bean.user.BeenPoi;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaFloatHorView;

import java.util.ArrayList;
import java.util.List;

public class UserBeenPoiListActivity extends QaHttpFrameLvActivity<List<BeenPoi>> implements UmengEvent {

    /**
     * Intent extra keys: startActivity writes all four and initData reads them back, so both sides
     * must keep using these same constants.
     */
    private static final String EXTRA_CITY_ID       = "EXTRA_CITY_ID";
    private static final String EXTRA_CITY_NAME     = "EXTRA_CITY_NAME";
    private static final String EXTRA_USER_ID       = "EXTRA_USER_ID";
    private static final String EXTRA_FROM          = "EXTRA_FROM";
    private String              mCityId;
    private String              mCityName;
    private String              mUserId;
    /**
     * A value of "FROM_SELF" turns on the floating add button and picks the own-page empty text;
     * any other value, null included, takes the other-user branch.
     */
    private String              mFromPage;

    private BeenCityPoiListAdapter mAdapter;

    private TextView        mTvTitleRight;
    private PoiTypeAdapter  mTitleAdapter;
    private ExListPopWindow mCatePopWindow;
    /**
     * Index in mTitleAdapter of the entry now marked selected; it starts at 0, matching the first
     * entry that initRightTitleAdapter marks selected.
     */
    private int             mCurrentCateIndex;

    private QaFloatHorView mFloatBtnAdd;
    /**
     * Keeps the floating button from being added to the frame more than once, because
     * invalidateContent runs after every load.
     */
    private boolean        mFloatBtnIsShowOn = false;

    /**
     * Category id sent with each request; it starts equal to the first category's id, so the first
     * load matches the initial "all" title label.
     */
    private String  mCateId                  = "";
    /** Set when a comment or been-to update broadcast arrives; the list is refreshed on the next resume */
    private boolean mIsNeedToRefreshData     = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
           onReceiveBroadcast(intent);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy, so updates made in screens opened from here are seen while this one is
        // paused.
        registerReceiver();
        setContentListView();
        // First load with the current filter; callbackOnClickRightTitle and updateViewsIfChanged
        // call this same method to reload.
        launchRefreshOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is deferred to here, so any number of broadcasts received while another
        // screen was on top lead to one refresh on return.
        updateViewsIfChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initData() {
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mCityId = getIntent().getStringExtra(EXTRA_CITY_ID);
        mCityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        mFromPage = getIntent().getStringExtra(EXTRA_FROM);
        // The adapter must exist before initContentView binds it to the list; it receives the
        // origin page as well.
        mAdapter = new BeenCityPoiListAdapter(mFromPage);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View clickView) {
                BeenPoi poi = mAdapter.getItem(position);
                if (poi != null) {
                    // The review ranking is parsed with a default of 0 and doubled for the editor,
                    // so a ranking of "3.5" is passed as 7 and unparsable text as 0.
                    CommentEditActivity.startActivity(UserBeenPoiListActivity.this, String.valueOf(poi.getId()),
                            "" + poi.getComment_id(), poi.getMy_reivew(), NumberUtil.parseFloat(poi.getMy_review_ranking(), 0L) * 2, poi.getPhoto(),
                            poi.getCnname(), poi.getEnname(), poi.getPhotos());
                }
            }
        });
        initRightTitleAdapter();
    }


    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getString(R.string.fmt_city_been, mCityName));
        // The label shows the current category name and is updated in callbackOnClickRightTitle;
        // tapping it opens the category drop-down, which is built on first use.
        mTvTitleRight = addTitleRightTextView(R.string.all, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCatePopWindow();
            }
        });
    }

    @Override
    protected void initContentView() {
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens the place detail; the comment editor is reached only through the
                // adapter's item view click set in initData.
                PoiDetailActivity.startActivity(UserBeenPoiListActivity.this,
                        mAdapter.getItem(position).getId() + "");
            }
        });
        initFloatBtnView();
    }

    @Override
    protected boolean invalidateContent(List<BeenPoi> t) {
        // The button is attached only once data has arrived, and only if initFloatBtnView created
        // it.
        addFloatButtonOnView();
        return super.invalidateContent(t);
    }

    @Override
    protected Request<List<BeenPoi>> getRequest() {
        // Each request carries the user, the city and the selected category, so changing mCateId
        // and reloading yields the filtered list.
        return QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_POI, BeenPoi.class, UserHtpUtil.getBeenPoisParams(mUserId, mCityId, mCateId),
                UserHtpUtil.getBaseHeader());
    }

    @Override
    protected void showEmptyTip() {
        super.showEmptyTip();
        // The empty-state text differs between the user's own page and another user's page.
        if ("FROM_SELF".equals(mFromPage)) {
            getTipView().getmContent().setText("还没有添加旅行地");
        } else {
            getTipView().getmContent().setText("Ta还没有添加旅行地");
        }
    }

    private void initRightTitleAdapter() {
        // cids and cnames are parallel arrays of equal length: index i pairs an id with its label,
        // and entry 0 starts selected. A new category must be added to both at the same index.
        String[] cids = new String[]{"", "32", "78", "147", "148"};
        String[] cnames = new String[]{getString(R.string.all), getString(R.string.poilist_view), getString(R.string.poilist_food),
                getString(R.string.shopping), getString(R.string.active)};
        mTitleAdapter = new PoiTypeAdapter();
        ArrayList<Types> list = new ArrayList<Types>();
        for (int i = 0; i < cids.length; i++) {
            Types item = new Types();
            item.setId(cids[i]);
            item.setName(cnames[i]);
            if (i == 0) {
                item.setSelected(true);
            }
            list.add(item);
        }
        mTitleAdapter.setData(list);
        mTitleAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View clickView) {
                callbackOnClickRightTitle(position);
            }
        });
    }

    /**
     * Created lazily on the first tap, by which time the title right view it anchors to already
     * exists.
     */
    private void initCatePop() {
        mCatePopWindow = new ExListPopWindow(this, mTitleAdapter);
        mCatePopWindow.getListView().setBackgroundResource(R.drawable.selector_bg_card_item_round_deep);
        mCatePopWindow.setFramePadding(0, 0, 0, DensityUtil.dip2px(24));
        mCatePopWindow.setDropDownAttr(getTitleRightView(), DensityUtil.dip2px(-43), DensityUtil.dip2px(-45));
        mCatePopWindow.setLayoutParams(DensityUtil.dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initFloatBtnView() {
        if ("FROM_SELF".equals(mFromPage)) {
            mFloatBtnAdd = new QaFloatHorView(this);
            mFloatBtnAdd.setImageResource(R.drawable.ic_plus);
            mFloatBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the first-add flag is still set, the hint label at index 0 is removed
                    // and the flag saved, so the hint lasts only until the first tap.
                    if (QaApplication.getCommonPrefs().isFirstAddFootprintPoi()) {
                        mFloatBtnAdd.removeViewAtIndex(0);
                        QaApplication.getCommonPrefs().saveFirstAddFootprintPoi();
                    }
                    onUmengEvent("Mygonepoiadd");
                    SearchPlantoPoiActivity.startActivityFromBeento(UserBeenPoiListActivity.this, mCityId);
                }
            });
            // The hint label goes in front of the plus icon at index 0, the same index the click
            // handler removes.
            if (QaApplication.getCommonPrefs().isFirstAddFootprintPoi()) {
                TextView tv = new TextView(this);
                tv.setBackgroundResource(R.drawable.bg_user_footprint_popup);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                tv.setText(R.string.add_dest);
                tv.setPadding(QaDimenConstant.DP_1_PX * 12, 0, QaDimenConstant.DP_16_PX, 0);
                mFloatBtnAdd.addViewAtIndex(tv, 0);
            }
            getListView().setOnTouchListener(new OnTouchGestureListener() {
                @Override
                public void onGestureChanged(int newState) {
                    // Gesture state 2 shows the button and state 1 hides it; any other state
                    // leaves it as it is.
                    switch (newState) {
                        case 2:
                            mFloatBtnAdd.show();
                            break;
                        case 1:
                            mFloatBtnAdd.hide();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void callbackOnClickRightTitle(int position) {
        // The previous entry is unmarked before the new one is marked, so the old highlight does
        // not stay.
        Types oldData = mTitleAdapter.getItem(mCurrentCateIndex);
        if (oldData != null) {
            oldData.setSelected(false);
        }
        mCurrentCateIndex = position;
        Types newData = mTitleAdapter.getItem(mCurrentCateIndex);
        if (newData != null) {
            newData.setSelected(true);
            // The id is stored before the reload so that getRequest uses it; the title, the reload
            // and closing the pop-up happen only when the entry exists.
            mCateId = newData.getId();
            mTvTitleRight.setText(newData.getName());
            launchRefreshOnly();
            dismissCatePopWindow();
        }
    }

    private void showCatePopWindow() {
        if (mCatePopWindow == null) {
            initCatePop();
        }
        // Prevents a second showAsDropDown call while the pop-up is already open.
        if (!mCatePopWindow.isShowing()) {
            mCatePopWindow.showAsDropDown();
        }
    }

    private void dismissCatePopWindow() {
        if (mCatePopWindow != null && mCatePopWindow.isShowing()) {
            mCatePopWindow.dismiss();
        }
    }

    private void addFloatButtonOnView() {
        if (mFloatBtnAdd != null && !mFloatBtnIsShowOn) {
            mFloatBtnIsShowOn = true;
            getFrameView().addView(mFloatBtnAdd);
        }
    }

    private void onReceiveBroadcast(Intent intent) {
        // Both actions registered in registerReceiver are treated alike; the handler only sets the
        // flag and leaves the reload to onResume.
        if (intent.getAction().equals("android.qa.intent.action.commenton.update") || intent.getAction().equals("android.qa.intent.action.beento.update")) {
            mIsNeedToRefreshData = true;
        }
    }

    private void updateViewsIfChanged() {
        if (mIsNeedToRefreshData) {
            mIsNeedToRefreshData = false;
            launchRefreshOnly();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // These action strings must match those checked in onReceiveBroadcast.
        filter.addAction("android.qa.intent.action.commenton.update");
        filter.addAction("android.qa.intent.action.beento.update");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Entry point that fills every extra initData reads; pass "FROM_SELF" as fromPage for the
     * user's own list.
     */
    public static void startActivity(Activity activity, String cityId, String cityName, String userId, String fromPage) {
        Intent intent = new Intent(activity, UserBeenPoiListActivity.class);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_CITY_NAME, cityName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_FROM, fromPage);
        activity.startActivity(intent);
    }
}
