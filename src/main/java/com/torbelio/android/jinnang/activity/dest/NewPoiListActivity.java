/*
 * Shows one city's points of interest as a paged list that can be filtered by category or tag and
 * sorted, and can switch to a mode listing only the POIs the user has saved. In list mode the base
 * frame builds requests through getRequest and getXListViewRequest, then hands each response to
 * invalidateContent. That step calls getListOnInvalidateContent, which attaches the search and tag
 * header rows and returns the entries. Saved mode skips the frame's paging: executeGetMyPlanto
 * fetches the saved POIs and maps them into the same adapter. The fields mCategoryId, mTagId,
 * mOrderId, isForPlanto and isLocate are shared by every path. A distance sort (order 4) first
 * needs a location fix from getLocation, which has a 15-second timeout, before the list reloads.
 * Tapping a row's icon flips its saved state before the server answers, and the response callbacks
 * then settle it.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.adapter.OnItemViewLongClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.BaseInfo;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.dest.map.CityPoiMapNewActivity;
import com.torbelio.android.jinnang.activity.dest.map.UserPlanToMapActivity;
import com.torbelio.android.jinnang.activity.search.SearchCategoryActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.NewPoiListAdapter;
import com.torbelio.android.jinnang.bean.dest.CityFootprintPoi;
import com.torbelio.android.jinnang.bean.dest.PoiCategory;
import com.torbelio.android.jinnang.bean.dest.PoiDeal;
import com.torbelio.android.jinnang.bean.user.FootprintPoi;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.jinnang.view.HoriScrollView;
import com.torbelio.android.jinnang.view.PoiListHeaderView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.jinnang.window.pop.DealSequencePopWindow1;
import com.torbelio.android.jinnang.window.pop.PoiCategoryPopWindow;
import com.torbelio.android.lib.QyerErrorAction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * NewPoiList is the response type the base frame parses for each page. The activity is also the
 * click and long-click listener for every adapter row.
 */
public class NewPoiListActivity extends QaHttpFrameXlvActivity<NewPoiList> implements OnItemViewClickListener, OnItemViewLongClickListener, UmengEvent {

    /**
     * Request code for logging in from a row's saved icon. onActivityResult then retries the
     * toggle on the same mEntryEntity.
     */
    private static final int REQUEST_CODE_LOGIN_PLANTO = 102;
    /**
     * Request code for logging in from the title popup's second item. onActivityResult then opens
     * the favorites screen and finishes this activity.
     */
    private static final int REQUEST_CODE_LOGIN_MY_PLANTO = 104;
    private ImageView mIvSort;
    private ImageView mIvMap;
    /**
     * Title popup, built lazily on the first tap of the title. The sort popup below is built
     * eagerly in initSequenceWindow.
     */
    private DealSequencePopWindow1<ItemTitle> mTitlePw;
    private DealSequencePopWindow1<ItemTitle> mSequencePw;//排序的
    private NewPoiListAdapter mAllAdapter;//全部的
    /**
     * The row most recently clicked or long-clicked. executePlanto and the login result handler
     * act on it.
     */
    private NewPoiList.EntryEntity mEntryEntity;
    /**
     * Saved-state icon of the clicked row. It is set only when the clicked view is an ImageView,
     * so it can still point at an earlier row's icon.
     */
    private ImageView mIvPlanTo;

    private TextView mTvTitleMain;
    private ArrayList<ItemTitle> mTitleData;
    private ArrayList<ItemTitle> mSequenceData;

    private String mCityId;
    /**
     * mCategoryId and mTagId start out equal. getXListViewRequest sends the tag only when the two
     * differ.
     */
    private String mCategoryId;
    private String mTagId;
    /**
     * Sort value from 1 to 4, matching the values in mSequenceData. The sort popup's index is
     * mOrderId - 1.
     */
    private int mOrderId = 1;
    private String mCityName;
    /**
     * 是否只显示足迹poi
     */
    private boolean isForPlanto;

    /**
     * Filter bar. It is inserted into the decor view under the title rather than added as a list
     * header.
     */
    private PoiListHeaderView mHeader;
    private View vSplit;
    private View mHeaderSearchView;//搜索header
    /**
     * Created only when a response carries tags, so it can stay null.
     */
    private HoriScrollView<NewPoiList.TagsEntity> mHeaderView;//推荐标签header

    /**
     * Keeps list rows in step with saved-state changes made anywhere. The POI id extra is compared
     * with each entry's id turned into a string; for example, "123" matches an entity whose
     * getId() is 123. Only the first match is updated, and then the adapter redraws.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String poiId = TextUtil.filterNull(intent.getStringExtra("poiId"));
                boolean plantoState = intent.getBooleanExtra("plantoState", false);
                List<NewPoiList.EntryEntity> list = mAllAdapter.getData();
                if (CollectionUtil.isNotEmpty(list)) {
                    for (NewPoiList.EntryEntity entity : list) {
                        if (poiId.equals(entity.getId() + "")) {
                            entity.setPlanto(plantoState);
                            mAllAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Page numbers start at 1 with 10 entries per page. Pull-to-refresh is turned off.
        super.onCreate(savedInstanceState);
        setContentListView();
        setSwipeRefreshEnable(false);
        setPageStartIndex(1);
        setPageLimit(10);
        getExDecorView().setBackgroundResource(R.color.white);
        // isForPlanto is read only after super.onCreate and the setup calls above. Saved mode
        // loads through executeGetMyPlanto instead of the frame's refresh.
        if (isForPlanto) {
            executeGetMyPlanto();
        } else {
            launchRefreshOnly();
        }

        // Registered here and released in onDestroy through unrigisterBroadcast, so the receiver
        // lives only as long as the activity.
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unrigisterBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts that carry this action reach mReceiver.
        filter.addAction("android.qa.intent.action.planto.update"); // 只有持有相同的action 的接受者才能接收此广播
        registerReceiver(mReceiver, filter);
    }

    private void unrigisterBroadcast() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mCityId = intent.getStringExtra("cityId");
        mCategoryId = intent.getStringExtra("categoryId");
        // With the tag equal to the category, the first request sends no separate tag parameter.
        mTagId = mCategoryId;
        // Defaults to 1, the overall sort. startActivityForDistance passes 4.
        mOrderId = intent.getIntExtra("orderId", 1);
        mCityName = intent.getStringExtra("cityName");
        isForPlanto = intent.getBooleanExtra("isForPlanto", false);

        // The null checks keep the lists if initData runs again. Title values are 1 for the full
        // list and 2 for the user's saved list; sort values 1 to 4 map to popup indexes 0 to 3.
        if (mTitleData == null) {
            mTitleData = new ArrayList<>(2);
            mTitleData.add(new ItemTitle("全部目的地", 1));
            mTitleData.add(new ItemTitle("我收藏的目的地", 2));
        }
        if (mSequenceData == null) {
            mSequenceData = new ArrayList<>(4);
            mSequenceData.add(new ItemTitle("综合排序", 1));
            mSequenceData.add(new ItemTitle("去过最多", 2));
            mSequenceData.add(new ItemTitle("评价最好", 3));
            mSequenceData.add(new ItemTitle("离我最近", 4));
        }
    }

    @Override
    protected void initTitleView() {
        // 添加返回按钮
        addTitleLeftBackView();
        //右上角显示‘筛选+过去最多’等效果
        mIvSort = addTitleRightImageView(R.drawable.ic_search_sort_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight follows the current sort. For example, mOrderId 4 selects index 3,
                // the distance entry.
                mSequencePw.setSelection(mOrderId - 1);
                mSequencePw.setTypeData(mSequenceData);
                mSequencePw.showAsDropDown(getTitleView());
                onUmengEvent("Sort(POIList)");
            }
        });
        // INVISIBLE rather than GONE, so the map icon keeps its position in saved mode.
        mIvSort.setVisibility(isForPlanto ? View.INVISIBLE : View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvSort.getLayoutParams();
        // A negative right margin of 10 dp pulls the map icon closer to the sort icon.
        params.rightMargin = -DensityUtil.dip2px(10);
        mIvMap = addTitleRightImageView(R.drawable.ic_poi_map_black_20, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved mode opens the map of the user's saved POIs. List mode opens the city map
                // filtered by the current category.
                if (isForPlanto) {
                    onUmengEvent("Map_WishToList");
                    UserPlanToMapActivity.startActivity(NewPoiListActivity.this, mCityName, null, mCityId);
                } else {
                    onUmengEvent("Map_POIList");
                    CityPoiMapNewActivity.startActivityByCategoryId(NewPoiListActivity.this, mCityName, mCityId, mCategoryId);
                }
            }
        });
        // 设置titleView
        LinearLayout titleContentView = (LinearLayout) getLayoutInflater().inflate(R.layout.view_title_dropdown, null);
        mTvTitleMain = (TextView) titleContentView.getChildAt(0);
        // Index 1 is the saved-list title and index 0 the full-list title, chosen by mode.
        mTvTitleMain.setText(isForPlanto ? mTitleData.get(1).getTitle() : mTitleData.get(0).getTitle());
        TextView tvTitleSub = (TextView) titleContentView.getChildAt(1);
        tvTitleSub.setText(mCityName);
        titleContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its listeners are built on the first tap only. Later taps reuse
                // them.
                if (mTitlePw == null) {
                    onUmengEvent("SwitchList");
                    mTitlePw = new DealSequencePopWindow1<>(NewPoiListActivity.this);
                    mTitlePw.setAnimationStyle(R.style.anim_pop_window_drop_down);
                    mTitlePw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_black_down_big);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvTitleMain.setCompoundDrawables(null, null, drawable, null);
                        }
                    });
                    mTitlePw.setOnItemClickListener(new DealSequencePopWindow1.OnCateTypeItemClick<NewPoiListActivity.ItemTitle>() {
                        @Override
                        public void onItemClick(ItemTitle data) {
                            mTitlePw.dismiss();
                            mTvTitleMain.setText(data.getTitle());

                            // Value 1 returns to the full list: it hides the empty view, restores
                            // the headers and padding, then reloads. Value 2 opens the favorites
                            // screen, going through login with code 104 when the user is logged
                            // out.
                            if (data.value == 1) {
                                onUmengEvent("AllPOI_POIList");
                                hideEmptyView();
                                switchPoiList();
                                launchRefreshOnly();
                            } else {
                                onUmengEvent("WishTo_POIList");
                                if (QaApplication.getUserManager().isLogin()) {
                                    //已经登录了
                                    CityDetailFavActivity.startActivity(NewPoiListActivity.this, mCityId);
                                } else {
                                    LoginActivity.startLoginActivityForResult(NewPoiListActivity.this, REQUEST_CODE_LOGIN_MY_PLANTO); // 去登陆
                                }
                            }
                        }
                    });
                }
                // The highlight follows the current mode each time the popup opens.
                mTitlePw.setSelection(isForPlanto ? 1 : 0);
                mTitlePw.setTypeData(mTitleData);
                mTitlePw.showAsDropDown(getTitleView());

                // The arrow points up while the popup is open. The dismiss listener above turns it
                // back down.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_black_up_big);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTitleMain.setCompoundDrawables(null, null, drawable, null);
            }
        });
        addTitleMiddleView(titleContentView);
    }

    /**
     * Enters saved mode. It hides the sort icon and the filter bar, drops the 46 dp top padding
     * and detaches both list headers. The map icon's visibility is left to the load result.
     */
    private void switchMyPlanto() {
        isForPlanto = true;
        ViewUtil.hideView(mIvSort);
        ViewUtil.goneView(mHeader.getContentView());
        getFrameView().setPadding(0, 0, 0, 0);//如果是我收藏的,移除padding
        removeHeaderView();
    }

    /**
     * Leaves saved mode. It shows the sort icon, map icon and filter bar again.
     */
    private void switchPoiList() {
        isForPlanto = false;
        ViewUtil.showView(mIvSort);
        ViewUtil.showView(mIvMap);
        ViewUtil.showView(mHeader.getContentView());
        // The headers are re-added only when both were removed (the list's XListView has no own header).
        // This avoids attaching the same views twice. The 46dp top padding pairs with the visible
        // filter bar, as in initSelectionBar.
        if (getListView().getHeaderViewsCount() == 0) {
            getFrameView().setPadding(0, DensityUtil.dip2px(46), 0, 0);
            if (mHeaderSearchView != null) {
                getListView().addHeaderView(mHeaderSearchView);
            }
            if (mHeaderView != null) {
                getListView().addHeaderView(mHeaderView);
            }
        }

    }

    @Override
    protected void initContentView() {
        // One adapter serves both modes. Saved mode swaps its data directly through setData.
        mAllAdapter = new NewPoiListAdapter();
        mAllAdapter.setOnItemViewClickListener(this);
        mAllAdapter.setOnItemViewLongClickListener(this);
        setAdapter(mAllAdapter);

        // The sort popup has to exist before any row or sort click uses mSequencePw.
        // initDataEmptyView reads mCityName, which initData already set.
        initSequenceWindow();
        initSelectionBar();
        initDataEmptyView();

        // The first listener opens POI search inside this city. The second opens the contribution
        // link taken from the last list response, or the login screen; before the first response
        // arrives the link is unset and a logged-in tap does nothing.
        mHeaderSearchView = QaViewUtil.getSearchEditUIViewWithRight(null, R.drawable.ic_add_search_poi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchCategoryActivity.startActivityWithDesOrPoi(NewPoiListActivity.this, "poi", mCityId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QaApplication.getUserManager().isLogin()) {
                    if (TextUtil.isNotEmpty(addPoi_contrib_link)) {
                        ActivityUrlUtil.startActivityByHttpUrl(NewPoiListActivity.this, addPoi_contrib_link);
                    }
                } else {
                    LoginActivity.startActivity(NewPoiListActivity.this);
                }
            }
        });
        mHeaderSearchView.setBackgroundResource(R.color.qa_bg_app_main);

        // Runs last. A granted permission starts getLocation, whose success reloads the list.
        checkPermissions();
    }

    private void initSequenceWindow() {
        mSequencePw = new DealSequencePopWindow1<>(this);
        mSequencePw.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mSequencePw.setOnItemClickListener(new DealSequencePopWindow1.OnCateTypeItemClick<ItemTitle>() {
            @Override
            public void onItemClick(ItemTitle data) {
                mSequencePw.dismiss();
                // mOrderId is updated before the reload so the next request uses the new sort. For
                // value 4 the reload waits for the location listener instead of happening here.
                mOrderId = data.value;
                if (1 == data.value) {
                    onUmengEvent("SortOverall_POIList");
                } else if (2 == data.value) {
                    onUmengEvent("SortBeento_POIList");
                } else if (3 == data.value) {
                    onUmengEvent("SortGrade_POIList");
                } else if (4 == data.value) {
                    onUmengEvent("SortDistance_POIList");
                    getLocation();
                    return;
                }
                launchRefreshOnly();
            }
        });
    }

    /**
     * After this runs, the next response finds zero headers, so getListOnInvalidateContent
     * rebuilds them from that response's tags.
     */
    private void removeHeaderView() {
        // Each is removed only while the list holds headers (its XListView has none of its own). The tag
        // header goes first and the search header second.
        if (getListView().getHeaderViewsCount() > 0 && mHeaderView != null) {
            getListView().removeHeaderView(mHeaderView); // 去除推荐标签
        }
        if (getListView().getHeaderViewsCount() > 0 && mHeaderSearchView != null) {
            getListView().removeHeaderView(mHeaderSearchView); // 去除搜索添加poi
        }
    }

    /**
     * 初始化筛选条
     */
    private void initSelectionBar() {
        mHeader = new PoiListHeaderView(this, View.inflate(this, R.layout.view_poi_list_header, null));
        // Highlights the category the activity was opened with.
        mHeader.setSelection(mCategoryId);
        mHeader.setOnDealTitleClickListner(new PoiListHeaderView.onDealListTitleClickListner() {
            @Override
            public void onItemClick(String tagId) {
                // The "more" entry opens the full category popup. The category list is fetched
                // only the first time, then reused from mCategoryAll.
                if ("more".equals(tagId)) {
                    if (mCategoryAll == null) {
                        executeGetCategoryAll();
                    } else {
                        showCategoryPop();
                    }
                } else {
                    // The headers are detached so the reload re-adds them with the tags for the
                    // new category.
                    removeHeaderView(); // 去除推荐标签
                    mCategoryId = tagId;
                    mTagId = tagId;
                    launchRefreshOnly();
                }
            }
        });
        View contentView = mHeader.getContentView();
        contentView.setVisibility(isForPlanto ? View.GONE : View.VISIBLE);
        vSplit = contentView.findViewById(R.id.vSplit);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, getTitleView().getId());
        // Index 0 places the bar beneath the other decor children. The 46 dp frame padding leaves
        // room for it; saved mode uses no padding because the bar is gone.
        getExDecorView().addView(contentView, 0, params);
        getFrameView().setPadding(0, isForPlanto ? 0 : DensityUtil.dip2px(46), 0, 0);
    }

    private ArrayList<PoiCategory> mCategoryAll;
    private PoiCategoryPopWindow mCategoryPw;

    /**
     * Shows the loading popup while the request runs. Success stores the categories and opens the
     * category popup; failure only hides the loading popup. Dismissing the loading popup aborts
     * mCategoryRequest.
     */
    private void executeGetCategoryAll() {
        mCategoryRequest = QyerReqFactory.newGet(DestHtpUtil.URL_GET_POI_CATEGORY, PoiCategory.class,
                DestHtpUtil.getPoiCategoryParams2(mCityId, false), DestHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(mCategoryRequest)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingPop();
                    }
                })
                .subscribe(new Action1<ArrayList<PoiCategory>>() {
                    @Override
                    public void call(ArrayList<PoiCategory> poiCategories) {
                        hideLoadingPop();
                        mCategoryAll = poiCategories;
                        showCategoryPop();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoadingPop();
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                    }
                });
    }

    @Override
    protected boolean invalidateContent(NewPoiList newPoiList) {
        // Headers are attached and the entry list is taken before the rows are drawn.
        List<NewPoiList.EntryEntity> listData = getListOnInvalidateContent(newPoiList);
        invalidateXListView(listData, false);

        addPoi_contrib_link = newPoiList.getPoi_contrib_link();

        // ListView positions count header views, so position 2 is reckoned together with the
        // header rows just attached.
        getListView().setSelection(2);

        // Reports whether any entries arrived.
        return CollectionUtil.isNotEmpty(listData);
    }

    private String addPoi_contrib_link;

    @Override
    protected List<NewPoiList.EntryEntity> getListOnInvalidateContent(NewPoiList item) {
        // No header means the search header and the tag header are not
        // attached yet. They are added here once, search first and tags second. removeHeaderView
        // and switchPoiList rely on this order and count.
        if (getListView().getHeaderViewsCount() == 0) {
            // 搜索header + 推荐标签header
            if (mHeaderSearchView != null) {
                getListView().addHeaderView(mHeaderSearchView);
            }
            // Without tags no tag header is created, and mHeaderView keeps whatever it held
            // before.
            if (CollectionUtil.isNotEmpty(item.getTags())) {
                mHeaderView = new HoriScrollView<>(this);
                mHeaderView.setHorizontalScrollBarEnabled(false);
                mHeaderView.setOnItemClickListener(new HoriScrollView.OnItemClickListener<NewPoiList.TagsEntity>() {
                    @Override
                    public void onItemClick(NewPoiList.TagsEntity item) {
                        onUmengEvent("RecommTag_POIList");
                        // Tag type 1 opens a category list of this city. Any other type opens a
                        // subject page.
                        if (item.getType() == 1) {
                            PoiCateListActivity.startActivity(NewPoiListActivity.this, mCityId, item.getLink(), item.getTitle());
                        } else {
                            SubjectDetailActivity.startActivity(NewPoiListActivity.this, item.getLink(), item.getTitle());
                        }
                    }
                });
                // Tag images are drawn at 130 by 66 dp.
                mHeaderView.invalidateImgView(item.getTags(), DensityUtil.dip2px(130), DensityUtil.dip2px(66));
                getListView().addHeaderView(mHeaderView);
            }
        }

        // This is the first response after a location attempt. An empty result shows the "nothing
        // within 100 km" toast and resets the sort to the first entry (value 1, index 0), but the
        // empty list stays until the next load. The flag is cleared so later pages are not checked
        // again.
        if (isLocate) {
            if (CollectionUtil.isEmpty(item.getEntry())) {
                showToast("100km以内没有找到你想要的");
                mOrderId = mSequenceData.get(0).value;
                mSequencePw.setSelection(mOrderId - 1);
            }
            isLocate = false;
        }
        // The map icon is shown only when there are entries to place.
        if (CollectionUtil.isEmpty(item.getEntry())) {
            hideView(mIvMap);
        } else {
            showView(mIvMap);
        }
        return item.getEntry();
    }

    @Override
    protected Request<NewPoiList> getRequest() {
        // The first request uses start index 1 and limit 10, set in onCreate.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<NewPoiList> getXListViewRequest(int pageIndex, int pageLimit) {
        // The tag is null when it is null itself or equals the category. For example, category
        // "10" with tag "10" sends no tag, while category "10" with tag "25" sends "25". The sort
        // goes as a string.
        return QyerReqFactory.newGet(HttpApi.URL_GET_POI_LIST, NewPoiList.class,
                DestHtpUtil.getNewPoiListParams(pageIndex, pageLimit, mCityId, mCategoryId, Integer.toString(mOrderId), null, (mTagId != null && mTagId.equals(mCategoryId)) ? null : mTagId),
                DestHtpUtil.getBaseHeader());
    }

    @Override
    protected void showEmptyTip() {
        super.showEmptyTip();
        // Replaces the base empty tip's text with this list's own message.
        getTipView().getmContent().setText("世界那么大，都没有你想要的！\n重新筛选试试吧~");
    }

    @Override
    protected void onFrameTipViewClick() {
        // In saved mode a tap retries only when the tip shows a failure with a drawable. With the
        // network down it only shows a toast; otherwise it re-enters saved mode and fetches again.
        if (isForPlanto) {
            Drawable drawable = getFrameTipView().getDrawable();
            if (drawable != null && isFailedTipView()) {
                if (DeviceUtil.isNetworkDisable()) {
                    showToast(R.string.toast_common_no_network);
                } else {
                    switchMyPlanto();
                    executeGetMyPlanto();
                }
            }
        } else {
            // If the last attempt was a location fix, the tap retries the fix. Otherwise the base
            // frame's retry runs.
            if (isLocate) {
                getLocation();
            } else {
                super.onFrameTipViewClick();
            }
        }
    }


    /**
     * 获取我收藏的
     */
    private void executeGetMyPlanto() {
        // Fetches the saved POIs for this user and city. Each one is copied field by field into an
        // EntryEntity so the shared adapter can draw it; discounts are copied too, and each deal
        // id is parsed with Integer.valueOf.
        QyerRequest myPlantoRequest = QyerReqFactory.newGet(UserHtpUtil.URL_USER_WANTGO_POI, CityFootprintPoi.class,
                UserHtpUtil.getWantGoPoisList(QaApplication.getUserManager().getUserId(), mCityId, null), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(myPlantoRequest)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Clears any earlier error tip before showing the loader, so a retry
                        // starts from a clean frame.
                        hideErrorTip();
                        showLoading();
                    }
                })
                .subscribe(new Action1<CityFootprintPoi>() {
                    @Override
                    public void call(CityFootprintPoi poi) {
                        List<FootprintPoi> poiList = poi.getPoi_list();
                        if (CollectionUtil.isNotEmpty(poiList)) {
                            ArrayList<NewPoiList.EntryEntity> entityList = new ArrayList<>(poiList.size());
                            for (FootprintPoi fPoi : poiList) {
                                NewPoiList.EntryEntity ePoi = new NewPoiList.EntryEntity();
                                ePoi.setId(fPoi.getId());
                                ePoi.setChinesename(fPoi.getCnname());
                                ePoi.setEnglishname(fPoi.getEnname());
                                ePoi.setPhoto(fPoi.getPhoto());
                                ePoi.setBeennumber(fPoi.getBeenstr());
                                ePoi.setHas_mguide(fPoi.isHas_mguide());
                                ePoi.setGrade(fPoi.getRanking());
                                ePoi.setRank(fPoi.getRank());
                                ePoi.setDistance(fPoi.getDistance());
                                ePoi.setPlanto(-1);
                                ePoi.setCatename(fPoi.getCate_info());
                                ePoi.setRecommend(fPoi.getRecommend());

                                ArrayList<NewPoiList.EntryEntity.DiscountsEntity> discounts = new ArrayList<>(fPoi.getDiscount().size());
                                for (PoiDeal tmp : fPoi.getDiscount()) {
                                    NewPoiList.EntryEntity.DiscountsEntity poiDeal = new NewPoiList.EntryEntity.DiscountsEntity();
                                    poiDeal.setId(Integer.valueOf(tmp.getId()));
                                    poiDeal.setTitle(tmp.getTitle());
                                    poiDeal.setPrice(tmp.getPrice());
                                    poiDeal.setPriceoff(tmp.getPriceoff());
                                    discounts.add(poiDeal);
                                }
                                ePoi.setDiscounts(discounts);
                                entityList.add(ePoi);
                            }
                            // Replaces all adapter data at once. This mode has no paging.
                            mAllAdapter.setData(entityList);
                            mAllAdapter.notifyDataSetChanged();
                            ViewUtil.showView(mIvMap);
                        } else {
                            // An empty result shows the saved-mode empty view and hides the map
                            // icon.
                            showEmptyView();
                            ViewUtil.hideView(mIvMap);
                        }
                        hideLoading();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error tip lets onFrameTipViewClick run the retry.
                        hideLoading();
                        showErrorTip();
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                    }

                });

    }

    /**
     * The popup is built once, from the first category fetch, and later shows reuse it. On a pick,
     * the filter bar highlights the sub-category when the tag equals it and "more" otherwise; then
     * the headers are detached, both ids are stored and the list reloads.
     */
    private void showCategoryPop() {
        if (mCategoryPw == null) {
            mCategoryPw = new PoiCategoryPopWindow(this);
            mCategoryPw.setAnimationStyle(R.style.anim_pop_window_drop_down);
            mCategoryPw.updateData(mCategoryAll);
            mCategoryPw.setOnDataAttachListener(new PoiCategoryPopWindow.OnDataAttachListener() {
                @Override
                public void onDataAttach(String sub, String tag) {
                    if (tag != null && tag.equals(sub)) {
                        mHeader.setSelection(sub);
                    } else {
                        mHeader.setSelection("more");
                    }
                    mCategoryPw.dismiss();
                    removeHeaderView(); // 去除推荐标签

                    mCategoryId = sub;
                    mTagId = tag;
                    launchRefreshOnly();
                }
            });
            mCategoryPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onUmengEvent("FilterMoreCateCancel_POIList");
                }
            });
        }
        // Each show restores the highlight from the current category and tag.
        mCategoryPw.setSelection(mCategoryId, mTagId);
        mCategoryPw.showAsDropDown(vSplit);
    }

    private PopupWindow mLoadingPw;

    /**
     * A 45 dp strip as wide as the screen, under the filter bar. Being focusable and
     * outside-touchable, a tap elsewhere dismisses it, and its dismiss listener aborts the
     * category request.
     */
    private void showLoadingPop() {
        if (mLoadingPw == null) {
            View contentView = getLayoutInflater().inflate(R.layout.view_deal_pop_loading, null);
            mLoadingPw = new PopupWindow(contentView, DeviceUtil.getScreenWidth(), DensityUtil.dip2px(45));
            mLoadingPw.setAnimationStyle(R.style.anim_pop_window_drop_down);
            mLoadingPw.setFocusable(true);
            mLoadingPw.setOutsideTouchable(true);
            mLoadingPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    JoyHttp.abort(mCategoryRequest);
                }
            });
        }
        mLoadingPw.showAsDropDown(vSplit);
    }

    private void hideLoadingPop() {
        if (mLoadingPw != null) {
            mLoadingPw.dismiss();
        }
    }

    private QyerRequest mCategoryRequest;

    /**
     * Opens the full list with the default sort.
     */
    public static void startActivityForCity(Activity activity, String cityId, String cateId, String cityName) {
        Intent intent = new Intent(activity, NewPoiListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("categoryId", cateId);
        intent.putExtra("cityName", cityName);
        activity.startActivity(intent);
    }

    /**
     * Opens with sort value 4, so the list depends on the location fix started after the
     * permission check.
     */
    public static void startActivityForDistance(Activity activity, String cityId, String cateId, String cityName) {
        Intent intent = new Intent(activity, NewPoiListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("categoryId", cateId);
        intent.putExtra("cityName", cityName);
        intent.putExtra("orderId", 4);
        activity.startActivity(intent);
    }

    /**
     * Opens in saved mode. The category is passed but is not used by the saved-POI request.
     */
    public static void startActivityForPlanto(Activity activity, String cityId, String cityName, String categoryId) {
        Intent intent = new Intent(activity, NewPoiListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        intent.putExtra("isForPlanto", true);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * One popup entry, used by both the title and sort popups. The value is 1-based and its
     * meaning depends on which list holds the entry.
     */
    static class ItemTitle implements BaseInfo {

        public String title = "";
        public int value = 1;

        public ItemTitle(String title, int value) {
            this.title = title;
            this.value = value;
        }

        @Override
        public String getTitle() {
            return title;
        }

    }

    /**
     * The row comes from its adapter position. An ImageView click toggles the saved state, the
     * deal block opens the first discount's deal, and any other view opens the POI detail.
     */
    @Override
    public void onItemViewClick(int position, View v) {
        mEntryEntity = mAllAdapter.getItem(position);
        if (mEntryEntity == null) {
            return;
        }
        // The ImageView is stored before the toggle so changeWanttoState and the response
        // callbacks can update it.
        if (v instanceof ImageView) {
            mIvPlanTo = (ImageView) v;
            onPlantoViewClick();
        } else if (v.getId() == R.id.llDealDiv1) {
            if (CollectionUtil.isNotEmpty(mEntryEntity.getDiscounts())) {
                // Only the first discount is opened.
                String dealId = String.valueOf(mEntryEntity.getDiscounts().get(0).getId());
                if (TextUtil.isNotEmpty(dealId)) {
                    OrderDealDetailActivity.startActivity(this, dealId);
                }
            }
        } else {
            onUmengEvent(isForPlanto ? "POIDetail_WishToList" : "POIDetail_POIList");
            PoiDetailActivity.startActivity(NewPoiListActivity.this, Integer.toString(mEntryEntity.getId()));
        }

    }

    /**
     * Long-press deletion applies only in saved mode.
     */
    @Override
    public void onItemViewLongClick(int position, View v) {
        if (!isForPlanto) {
            return;
        }
        mEntryEntity = mAllAdapter.getItem(position);
        if (mEntryEntity == null) {
            return;
        }
        showDeleteDialog();
    }

    private void onPlantoViewClick() {
        // With the network down nothing changes, not even the icon.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // Logged-out users go to login with code 102. mEntryEntity keeps the row so the toggle can
        // run once login succeeds.
        if (QaApplication.getUserManager().isLogin()) {
            executePlanto();
        } else {
            LoginActivity.startLoginActivityForResult(this, REQUEST_CODE_LOGIN_PLANTO); // 去登陆
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN_PLANTO) {
                // Toggles the stored row, then reloads the list now that the user is logged in.
                executePlanto();
                launchRefreshOnly();
            } else if (requestCode == REQUEST_CODE_LOGIN_MY_PLANTO) {
                // Opens the favorites screen and closes this list.
                CityDetailFavActivity.startActivity(NewPoiListActivity.this, mCityId);
                finish();
            }
        }
    }

    private void executePlanto() {
        // The tag combines this class and the POI id. A second tap on the same POI while its
        // request is still running is dropped.
        String customTag = QaTextUtil.createCustomJoyHttpTag(getClass().getSimpleName(), "" + mEntryEntity.getId());
        if (JoyHttp.isRequestLaunched(customTag)) {
            return;
        }

        // 添加点击统计
        final boolean isPlanTo = mEntryEntity.isPlanto();
        // The current state, row and icon are captured, so later clicks on other rows cannot
        // change what these callbacks update.
        final NewPoiList.EntryEntity entity = mEntryEntity;
        final ImageView ivPlanTo = mIvPlanTo;
        if (isForPlanto && isPlanTo) {
            onUmengEvent("Dislike_WishToList");
        }
        onUmengEvent(isPlanTo ? "Dislike_POIList" : "Like_POIList");

        // The icon shows the final state at once. The callbacks below confirm or undo it.
        changeWanttoState(!isPlanTo);// 提前显示最终切换状态图标
        // A saved POI is removed and an unsaved one is created, posted with the user token.
        QyerRequest planToRequest = QyerReqFactory.newPost(isPlanTo ? DestPoiHtpUtil.URL_POI_FOOTPRINT_REMOVE : DestPoiHtpUtil.URL_POI_FOOTPRINT_CREATE, Object.class,
                DestPoiHtpUtil.getPoiFootprintPlantoChangeParams(QaApplication.getUserManager().getUserToken(), Integer.toString(mEntryEntity.getId())), DestPoiHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(planToRequest, customTag)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // These callbacks act on the entry and icon captured at the time of the
                        // click, not on whichever entry was clicked most recently.
                        entity.setPlanto(!isPlanTo);
                        // A toast confirms only additions. Removals stay silent on success.
                        if (!isPlanTo) {
                            showToast(R.string.toast_collect_already);
                        }
                        QaIntentUtil.sendPoiPlantoUpdateBroadcast(NewPoiListActivity.this, Integer.toString(entity.getId()),//PoiId
                                entity.isPlanto());//最终展示状态
                        // needReload is set only by the delete dialog. The saved list is fetched
                        // once and the flag is cleared.
                        if (needReload) {
                            executeGetMyPlanto();
                        }
                        needReload = false;
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        // A server-defined error counts as the target state already being in
                        // place. Any other error restores the old state and shows a toast unless
                        // the request was cancelled. The icon is then set from the entity; for
                        // example, a failed removal keeps the icon selected and shows the
                        // cancel-failed toast.
                        if (e.isServerDefinedError()) {
                            entity.setPlanto(!isPlanTo);//服务器定义的错误,已经是最终status
                        } else {
                            entity.setPlanto(isPlanTo);
                            if (!e.isCancelCaused()) {
                                showToast(!isPlanTo ? R.string.toast_collect_create_failed : R.string.toast_collect_cancel_failed);
                            }
                        }
                        if (ivPlanTo != null) {
                            ivPlanTo.setSelected(entity.isPlanto());
                        }
                    }
                });
    }

    /**
     * Acts on mIvPlanTo, the icon of the most recently clicked row.
     */
    public void changeWanttoState(boolean isPlanTo) {
        if (mIvPlanTo != null) {
            mIvPlanTo.setSelected(isPlanTo);
        }
    }

    /**
     * Set when a deletion is confirmed, so a successful toggle reloads the saved list.
     */
    private boolean needReload = false;

    /**
     * Confirming sets needReload and then runs the same toggle path as tapping the icon.
     */
    private void showDeleteDialog() {
        QaDialogUtil.getCommonDeleteDialog(this, new QaBaseDialog.OnViewClickListener() {

            @Override
            public void onViewClick(QaBaseDialog baseDialog, View v) {
                baseDialog.dismiss();
                needReload = true;
                onPlantoViewClick();
            }
        }).show();
    }

    private View mViewEmpty;

    /**
     * The empty view sits inside the frame, invisible until saved mode finds nothing. Its texts
     * include the city name, and its link switches back to the full list.
     */
    private void initDataEmptyView() {
        mViewEmpty = getLayoutInflater().inflate(R.layout.view_my_planto_empty, null);
        ((TextView) mViewEmpty.findViewById(R.id.tvNotCollectDest)).setText(getString(R.string.fmt_not_collect_dest, mCityName));
        ((TextView) mViewEmpty.findViewById(R.id.tvCheckDest)).setText(getString(R.string.fmt_checkout_dest_click, mCityName));
        TextView tvSetRemind = (TextView) mViewEmpty.findViewById(R.id.tvSetRemind);
        tvSetRemind.setText(getString(R.string.fmt_checkout_dest, mCityName));
        getFrameView().addView(mViewEmpty);
        mViewEmpty.setVisibility(View.INVISIBLE);

        tvSetRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the title popup's value-1 steps, with the title reset to the full list.
                mTvTitleMain.setText(mTitleData.get(0).getTitle());
                hideEmptyView();
                switchPoiList();
                launchRefreshOnly();
            }
        });
    }

    private void showEmptyView() {
        showView(mViewEmpty);
    }

    private void hideEmptyView() {
        hideView(mViewEmpty);
    }

    /**
     * Keeps the title in step with the mode when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTvTitleMain != null && mTitleData != null && mTitleData.size() > 1) {
            mTvTitleMain.setText(isForPlanto ? mTitleData.get(1).getTitle() : mTitleData.get(0).getTitle());
        }
    }

    /**
     * isLocate is true from getLocation until the first list response or failure handling uses it.
     * mTaskRunning blocks overlapping location requests. mHandler runs the timeout.
     */
    private boolean isLocate;
    private Handler mHandler = new Handler();
    private boolean mTaskRunning = false;

    /**
     * A null location is handled as failure -1. On success the timeout is cancelled and the list
     * reloads.
     */
    private LocationUtil.QyerLocationListener mQyerLocationListener = new LocationUtil.QyerLocationListener() {
        @Override
        public void onLocationSuccess(AMapLocation amapLocation) {
            if (amapLocation == null) {
                onLocationFailed(-1);
            } else {
                if (LogMgr.isDebug()) {
                    LogMgr.e("daisw", "success # lat: " + amapLocation.getLatitude() + " lon: " + amapLocation.getLongitude());
                }
                mTaskRunning = false;
                mHandler.removeCallbacks(mLocationRunnable);
                launchRefreshOnly();
            }
        }

        @Override
        public void onLocationFailed(int failedType) {
            if (LogMgr.isDebug()) {
                LogMgr.e("daisw", "failed # failedCode: " + failedType);
            }
            mTaskRunning = false;
            mHandler.removeCallbacks(mLocationRunnable);
            onFailedCallback(failedType);
        }
    };

    /**
     * After 15 seconds with no answer, the listener is unregistered and the attempt is reported as
     * failure -1.
     */
    private Runnable mLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (LogMgr.isDebug()) {
                LogMgr.e("daisw", "location timeout");
            }
            QaApplication.getLocationUtil().removeQyerLocationListener(mQyerLocationListener);
            mTaskRunning = false;
            onFailedCallback(-1);
        }
    };

    /**
     * While a fix is in progress a second call only shows a toast. Otherwise the frame shows
     * loading, the 15 × 1000 = 15000 ms timeout is scheduled, and a single location request
     * starts.
     */
    private void getLocation() {
        if (mTaskRunning) {
            showToast(R.string.toast_locating);
        } else {
            isLocate = true;
            switchLoadingOnFrameRefresh();
            mTaskRunning = true;
            mHandler.postDelayed(mLocationRunnable, 15 * 1000);
            QaApplication.getLocationUtil().getOnceLocation(mQyerLocationListener);
        }
    }

    /**
     * Requests coarse and fine location together. A true result starts a fix and a false one shows
     * the locate notice; the other callbacks do nothing.
     */
    private void checkPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            getLocation();
                        } else {
                            showToast(R.string.toast_locate_notice);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Failures are ignored unless a location attempt is active.
     */
    private void onFailedCallback(int failedCode) {
        if (!isLocate) {
            return;
        }
        // Only a distance sort (value 4) shows the failed tip; another sort's list needs no fix and
        // loads again, as after a fix.
        if (4 != mOrderId) {
            launchRefreshOnly();
            return;
        }
        // With the distance sort the frame shows the failed state. isLocate stays true, so tapping
        // it calls getLocation again through onFrameTipViewClick.
        switchFailedOnFrameRefresh();
        showToast(R.string.toast_locate_notice);
    }

    private QaConfirmDialog checkPermissionsDialog;

    /**
     * The dialog is built once. The listener given at creation opens this app's system details
     * settings through a package URI. The confirm listener is set again on every call and only
     * dismisses the dialog.
     */
    public void showLocationConfirm() {
        if (checkPermissionsDialog == null) {
            checkPermissionsDialog = QaDialogUtil.getLocationDialog(this, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog baseDialog, View v) {
                    baseDialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        checkPermissionsDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog baseDialog, View v) {
                baseDialog.dismiss();
            }
        });
        checkPermissionsDialog.setContentText("去设置开启定位 \n一键找到身边的美景");
        checkPermissionsDialog.show();
    }

}
