/*
 * Runs the destination tab: a two-level list of areas and their destinations loaded over HTTP, a
 * location header filled from a sticky EventBus event, and an in-place search over the loaded
 * destinations. Loaded data passes through invalidateContent. It drops null entries, fills the
 * area list, selects the first area and builds the search animators, and the search handlers
 * depend on those animators and on mDataSource. Entering search slides the content up and fades
 * the title background, tracked by mIsInAnimation and mIsInSearchMode. Cancel, back or a tap on
 * the empty area reverses it, and each resume asks the server whether the user has unpaid orders.
 */
package com.torbelio.android.lastminute.activity.des;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.destination.DestinationAreaListAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationCountryListAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationSearchResultAdapter;
import com.torbelio.android.lastminute.bean.destination.DestinationAreaInfo;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.bean.main.LocationCity;
import com.torbelio.android.lastminute.bean.main.LocationInfo;
import com.torbelio.android.lastminute.bean.order.OrderUnpayCount;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目的地
 */
public class DestinationFragment extends QaHttpFrameVFragment<List<DestinationAreaInfo>> implements QaDimenConstant,
        TextWatcher, OnBackPressedListener, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Root layout inflated in onActivityCreated; the search slide works by animating its top
     * padding to a negative value.
     */
    private View                             mContentView;
    private QaTextView                       mTvSearch, mTvCancel, mTvLocationName, mTvLocationNameEn, mTvTemp;
    private RelativeLayout                   mRlLocation;
    private SimpleDraweeView                 mIvTitleBackGround, mIvTemp, mIvClick;
    private LinearLayout                     mLlSearch;
    private EditText                         mEtSearch;
    private ImageView                        mIvClear;
    private RelativeLayout                   mRlSearchEmpty;

    private View                             mViewTransCover;
    private ListView                         mLvFistLevel, mLvSecondLevel, mLvSearchResult;
    private DestinationAreaListAdapter       mFirstLevelAdapter;
    private DestinationCountryListAdapter    mSecondLevelAdapter;
    private DestinationSearchResultAdapter   mSearchResultAdapter;

    /**
     * Replaced on every successful load in invalidateContent; onTextChanged walks it on each
     * keystroke to build search results.
     */
    private List<DestinationAreaInfo>        mDataSource;// 地点列表的数据源
    /**
     * Created on the first text change and cleared at the start of every later one, so it only
     * holds matches for the current keyword.
     */
    private List<DestinationCountryInfo>     mTempResultList;// 搜索结果临时列表

    /**
     * True only while the slide-in or slide-back runs; click handlers check it so a second
     * transition is not started mid-animation.
     */
    private boolean                          mIsInAnimation;
    /**
     * Set only when an animation ends: true after the slide-in, false after the slide-back;
     * onBackPressed and the click handlers branch on it.
     */
    private boolean                          mIsInSearchMode;
    /**
     * Built together by initAnimations once data has loaded; showSearchAnimation and
     * hideSeachAnimation assume they already exist.
     */
    private ValueAnimator                    mContentChangeAnimation, mBgChangeAnimation, mContentBackAnimation,
            mBgBackAnimation;
    /**
     * Duration in milliseconds shared by all four animators, so content and title fade finish
     * together.
     */
    private final int                        ANIMATION_TIME = 150;

    private SoftInputHandler                 mSoftHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContentView = ViewUtil.inflateLayout(R.layout.fragment_destination, null);
        setFragmentContentView(mContentView);
        // Starts the reload window that onHiddenChanged measures against.
        mLastVisiableTime = System.currentTimeMillis();
        // Loads cached data first and then refreshes from the network; results arrive in
        // invalidateContent.
        executeFrameCacheAndRefresh();
        // Sticky subscription: a LocationInfo posted earlier is delivered as soon as this
        // registers, so the header views must already be found. onDestroyView undoes this.
        EventBus.getDefault().register(this);
    }

    /**
     * Time of the last data load, used to decide when reshowing the tab should reload.
     */
    private long mLastVisiableTime;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 2 * 3600 * 1000 = 7,200,000 ms, so a tab shown again two hours or more after the last
        // load refetches; hiding, or reshowing sooner, changes nothing.
        if (!hidden && System.currentTimeMillis() - mLastVisiableTime >= 2 * 3600 * 1000) {
            mLastVisiableTime = System.currentTimeMillis();
            executeFrameCacheAndRefresh();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the unpaid-order flag is rechecked each time the screen returns
        // to the foreground.
        super.onResume();
        //查看自己是否有未支付
        checkUserUnpay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onActivityCreated; the country adapter holds its own
        // subscription and is released with it.
        EventBus.getDefault().unregister(this);
        mSecondLevelAdapter.unregistEventBus();
    }

    /**
     * Sticky and delivered on the main thread, so it may run right at registration with the last
     * location posted and can touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHeaderByLocation(final LocationInfo locationInfo) {
        LogMgr.w("DestinationFragment", "refreshHeaderByLocation");
        // The header is switched only when a city with a non-empty name is present; otherwise the
        // plain title stays.
        if (locationInfo.getCity() != null && !TextUtil.isEmpty(locationInfo.getCity().getCity_name())) {
            final LocationCity city = locationInfo.getCity();
            ViewUtil.goneView(findViewById(R.id.tvTitle));
            ViewUtil.showView(mRlLocation);
            mTvLocationName.setText(city.getCity_name());//设置城市
            mTvLocationNameEn.setText(city.getCity_name_en());//设置英文名字

            // Weather and cover image come from the same event as the city.
            mTvTemp.setText(locationInfo.getWeather().getTemp());//设置温度
            mIvTemp.setImageURI(FrescoUtil.getUriFromyNetImg(locationInfo.getWeather().getImg()));//设置天气的图标地址
            mIvTitleBackGround.setImageURI(FrescoUtil.getUriFromyNetImg(locationInfo.getCover_pic()));//设置标题背景
            mIvClick.setImageURI(FrescoUtil.getUriFromResource(R.drawable.ic_poi_arrow));
            // The listener captures this event's city, so a later event replaces it with a
            // listener for the new city.
            findViewById(R.id.flClick).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onUmengEvent("DestinationFocus");//统计当前用户点击这个区域的次数
                    // Opens the matched destination using country and city ids and the name, with
                    // an empty keyword, the reverse of the search-key jump in onEditorAction.
                    DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(getActivity(), city.getCountry_id(),
                            city.getCity_id(), city.getCity_name(), "");
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The keyboard helper is needed by the touch listener, the result clicks and the animation
        // end steps, so it is made before any of them can run.
        mSoftHandler = new SoftInputHandler(getActivity());
    }

    @Override
    protected void initContentView() {
        // Main background until data arrives; invalidateContent switches the frame to white on a
        // successful load.
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));

        mViewTransCover = findViewById(R.id.viewTransCover);

        mIvTitleBackGround = (SimpleDraweeView) findViewById(R.id.ivTitleBackGround);
        mIvTitleBackGround.setImageURI(FrescoUtil.getUriFromResource(R.drawable.bg_destination_title_cover));
        mTvSearch = (QaTextView) findViewById(R.id.tvSearch);
        mTvCancel = (QaTextView) findViewById(R.id.tvCancel);
        mIvClear = (ImageView) findViewById(R.id.ivClear);
        mRlSearchEmpty = (RelativeLayout) findViewById(R.id.rlSearchEmpty);
        mLlSearch = (LinearLayout) findViewById(R.id.llSearch);
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mLvSearchResult = (ListView) findViewById(R.id.lvSearchResult);

        mLvFistLevel = (ListView) findViewById(R.id.lvFirstLevel);
        mLvSecondLevel = (ListView) findViewById(R.id.lvSecondLevel);

        // rlSearch enters search mode and viewEmpty can leave it; both route to onClick below.
        findViewById(R.id.rlSearch).setOnClickListener(this);
        findViewById(R.id.viewEmpty).setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Every edit reruns the local filter in onTextChanged, and the IME search key goes to
        // onEditorAction.
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);

        mLvFistLevel.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        mLvSecondLevel.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));

        // The area list drives the destination list: clicking an area swaps the second adapter's
        // data in onFistLevelListViewItemClick.
        mFirstLevelAdapter = new DestinationAreaListAdapter();
        mLvFistLevel.setAdapter(mFirstLevelAdapter);
        mFirstLevelAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(final int position, View clickView) {
                onFistLevelListViewItemClick(position);
            }
        });

        mSecondLevelAdapter = new DestinationCountryListAdapter(getActivity());
        mLvSecondLevel.setAdapter(mSecondLevelAdapter);

        mSearchResultAdapter = new DestinationSearchResultAdapter();
        mSearchResultAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(final int position, View clickView) {
                onSearchResultListViewItemClick(position);
            }
        });
        mLvSearchResult.setAdapter(mSearchResultAdapter);
        // Hides the keyboard once the user drags the result list vertically, so the list is not
        // half covered while scrolling.
        mLvSearchResult.setOnTouchListener(new View.OnTouchListener() {

            // Y of the last ACTION_DOWN, kept between events of one gesture.
            float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move of more than 50 px from the touch-down point, up or down, counts
                        // as a scroll; smaller jitters keep the keyboard open.
                        if (Math.abs(event.getY() - startY) > 50) {
                            mSoftHandler.hideSoftInput(mEtSearch, 0);
                        }
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        initLocationViews();

    }

    private void initLocationViews() {
        mRlLocation = (RelativeLayout) findViewById(R.id.rlLocation);
        mTvLocationName = (QaTextView) findViewById(R.id.tvLocationName);
        mTvLocationNameEn = (QaTextView) findViewById(R.id.tvLocationNameEn);
        mTvTemp = (QaTextView) findViewById(R.id.tvTempreture);
        mIvTemp = (SimpleDraweeView) findViewById(R.id.ivTemp);
        mIvClick = (SimpleDraweeView) findViewById(R.id.ivClick);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // GET request for the destination config whose response is parsed into a list of
        // DestinationAreaInfo.
        return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://open.example/lastminute/conf/destination"),
                DestinationAreaInfo.class);
    }

    @Override
    protected boolean invalidateContent(List<DestinationAreaInfo> result) {
        // 这里要对返回数据中的null对象进行过滤
        if (result != null) {
            // Stepping i back after a removal keeps the next element from being skipped: for [A,
            // null, null, B], removing index 1 shifts the second null into index 1, i returns to 0
            // and then 1, and that null is removed too, leaving [A, B].
            for (int i = 0; i < CollectionUtil.size(result); i++) {
                if (result.get(i) == null) {
                    result.remove(i);
                    i--;
                }
            }

            // Search filters this same list, so the search only sees the filtered data.
            mDataSource = result;

            mFirstLevelAdapter.setData(result);
            // The first area starts selected and its destinations fill the right list with the hot
            // flag true, matching the layout used for the "热门" area.
            if (!CollectionUtil.isEmpty(result)) {
                mFirstLevelAdapter.getItem(0).setIsSelected(true);
            }
            mFirstLevelAdapter.notifyDataSetChanged();

            if (!CollectionUtil.isEmpty(result)) {
                mSecondLevelAdapter.setDataAndIsHot(result.get(0).getDestinations(), true);
                mSecondLevelAdapter.notifyDataSetChanged();
            }

            // Animators are rebuilt on each load and read the search bar's position at this time,
            // so the slide distance follows the current layout.
            initAnimations();

            // Back presses are only handed to this fragment after a successful load, when search
            // mode can exist.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setOnBackPressedListener(this);
            }
            getFrameView().setBackgroundColor(getResources().getColor(R.color.white_normal));
            // Returns true only for a non-empty filtered list; null or an all-null list counts as
            // no content.
            return !CollectionUtil.isEmpty(result);
        } else {
            return false;
        }
    }

    private void onFistLevelListViewItemClick(final int position) {
        DestinationAreaInfo item = mFirstLevelAdapter.getItem(position);
        // Clicking the already-selected area is ignored; otherwise selection is cleared on every
        // item and set on the clicked one so exactly one stays marked.
        if (item != null && !item.isSelected()) {
            for (int i = 0; i < mFirstLevelAdapter.getCount(); i++) {
                mFirstLevelAdapter.getItem(i).setIsSelected(false);
            }
            item.setIsSelected(true);
            mFirstLevelAdapter.notifyDataSetChanged();

            // Only the area named "热门" uses the hot layout in the destination adapter; every other
            // area uses the normal one.
            if ("热门".equals(item.getName())) {
                mSecondLevelAdapter.setDataAndIsHot(item.getDestinations(), true);
            } else {
                mSecondLevelAdapter.setDataAndIsHot(item.getDestinations(), false);
            }
            mSecondLevelAdapter.notifyDataSetChanged();
            // Scrolls the destination list back to the top for the newly chosen area.
            mLvSecondLevel.setSelection(0);
        }
    }

    private void onSearchResultListViewItemClick(final int position) {
        // The keyboard is hidden first and the jump runs afterwards from the helper's callback.
        mSoftHandler.hideSoftInputPost(mEtSearch, new Runnable() {

            @Override
            public void run() {
                DestinationCountryInfo info = mSearchResultAdapter.getItem(position);
                if (info != null) {
                    onUmengEvent("DestinationTheme", info.getName());
                    // Open type 2 opens a topic page with the entry's ids and image, and type 7
                    // jumps to the matched destination; any other type only records the event.
                    if (info.getOpen_type() == 2) {
                        TopicActivity.start(getActivity(), 0, info.getName(), "", info.getIds(),
                                info.getImg());
                    }
                    if (info.getOpen_type() == 7) {
                        DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(getActivity(),
                                info.getCountry_id(), info.getCity_id(), info.getName(), "");
                    }
                }
            }
        });
    }

    /**
     * 查看自己是否有未支付
     */
    private void checkUserUnpay() {
        // Skipped offline or when not logged in, so no request is sent and the unpaid flag is left
        // as it was.
        if (DeviceUtil.isNetworkDisable() || !QyerApplication.getUserManager().isLogin()) {
            return;
        }

        // Request id 2222 tags this task; the time passed comes from app config. Failures are
        // ignored and the flag stays unchanged.
        executeHttpTask(2222, OrderHttpUtil.getUnpayCount(AppConfigUtil.getInstance().getMyFragmentResumeTime()),
                new QyerJsonListener<OrderUnpayCount>(OrderUnpayCount.class) {

            @Override
            public void onTaskFailed(int failedCode, String msg) {
            }

            @Override
            public void onTaskResult(OrderUnpayCount result) {
                MainActivity activity = (MainActivity) DestinationFragment.this.getActivity();
                // Any count above zero turns the unpaid marker on; zero turns it off.
                activity.setUnpay(result.getCount() > 0);
            }
        });
    }

    // ------------------------------------------动画相关------------------------------------------

    private void initAnimations() {
        initContentAnimations();
        initBackgroundAnimation();
    }

    /**
     * 显示搜索动画,移动layout,改变标题背景alpha
     */
    private void showSearchAnimation() {
        // Content slide and title fade start together; the content animator's listeners drive the
        // mode flags.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(mContentChangeAnimation, mBgChangeAnimation);
        animationSet.start();
    }

    /**
     * 恢复正常动画,同时让layout回到原始状态
     */
    private void hideSeachAnimation() {
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(mContentBackAnimation, mBgBackAnimation);
        animationSet.start();
    }

    private void initContentAnimations() {
        // 平移到顶部的距离
        final int moveInstance = (int) mLlSearch.getY() - DP_1_PX * 15;// 顶部留15dp
        mContentChangeAnimation = ValueAnimator.ofInt(0, -moveInstance);
        mContentChangeAnimation.setTarget(mContentView);
        mContentChangeAnimation.setDuration(ANIMATION_TIME);
        mContentChangeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mContentChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // A negative top padding pulls the whole content up, putting the search bar near
                // the top without moving views one by one.
                mContentView.setPadding(0, value, 0, 0);
            }
        });
        mContentChangeAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The search input and cancel controls appear as soon as the slide starts; the
                // keyboard waits for the end.
                mIsInAnimation = true;
                ViewUtil.showView(mEtSearch);
                ViewUtil.goneView(mTvSearch);
                ViewUtil.showView(mTvCancel);
                ViewUtil.showView(mIvClear);
                ViewUtil.hideView(mViewTransCover);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Search mode becomes true only after the slide finishes, so back and viewEmpty
                // cannot reverse a half-played slide-in.
                mIsInAnimation = false;
                mIsInSearchMode = true;
                doInMoveAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });

        mContentBackAnimation = ValueAnimator.ofInt(-moveInstance, 0);
        mContentBackAnimation.setTarget(mContentView);
        mContentBackAnimation.setDuration(ANIMATION_TIME);
        mContentBackAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mContentBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mContentView.setPadding(0, value, 0, 0);
            }
        });
        mContentBackAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsInAnimation = true;
                // Clearing the text runs onTextChanged with an empty key, which hides both the
                // result list and the empty hint before sliding back.
                mEtSearch.setText("");
                // The search controls are hidden at the start and again at the end of the
                // slide-back.
                doInBackAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsInAnimation = false;
                mIsInSearchMode = false;
                // Search mode clears only once the content is back at padding 0.
                doInBackAnimationEnd();
                ViewUtil.hideView(mViewTransCover);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }

    private void initBackgroundAnimation() {
        // Drawable alpha runs from 255 (opaque) to 0, fading the title background out while search
        // is shown; mBgBackAnimation reverses it.
        mBgChangeAnimation = ValueAnimator.ofInt(255, 0);
        mBgChangeAnimation.setDuration(ANIMATION_TIME);
        mBgChangeAnimation.setTarget(mIvTitleBackGround);
        mBgChangeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mBgChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Alpha is set on the view's current drawable, so the fade applies to whichever
                // image is loaded at the time.
                mIvTitleBackGround.getDrawable().setAlpha(value);
            }
        });

        mBgBackAnimation = ValueAnimator.ofInt(0, 255);
        mBgBackAnimation.setDuration(ANIMATION_TIME);
        mBgBackAnimation.setTarget(mIvTitleBackGround);
        mBgChangeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mBgBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mIvTitleBackGround.getDrawable().setAlpha(value);
            }
        });
    }

    /**
     * 当平移动画播放结束时,显示EditText,获取焦点,并弹出软键盘
     */
    private void doInMoveAnimationEnd() {
        ViewUtil.showView(mEtSearch);
        ViewUtil.goneView(mTvSearch);
        ViewUtil.showView(mTvCancel);
        ViewUtil.showView(mIvClear);

        // Focusable in touch mode must be set for requestFocus to take effect on a touch device,
        // and the keyboard is shown for the focused field.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        mSoftHandler.showSoftInput(mEtSearch);

        // The search content area is shown only after the slide, so results never appear over the
        // moving layout.
        ViewUtil.showView(findViewById(R.id.flSearchContent));
    }

    /**
     * 隐藏搜索输入相关的控件和搜索内容,显示搜索入口并收起软键盘
     */
    private void doInBackAnimationEnd() {
        // Leaves the bar in its entry state: only the search label visible and the keyboard
        // closed.
        ViewUtil.goneView(mEtSearch);
        ViewUtil.goneView(mTvCancel);
        ViewUtil.goneView(mIvClear);
        ViewUtil.goneView(mRlSearchEmpty);
        ViewUtil.showView(mTvSearch);
        ViewUtil.goneView(findViewById(R.id.flSearchContent));
        mSoftHandler.hideSoftInput(mEtSearch);
    }

    // ------------------------------------------各种监听------------------------------------------
    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One list is reused across keystrokes; clearing it first drops the matches for the
        // previous keyword.
        if (mTempResultList == null) {
            mTempResultList = new ArrayList<>();
        }
        mTempResultList.clear();

        // Whitespace-only input counts as empty, which shows neither results nor the empty hint.
        String key = s.toString().trim();

        if (TextUtil.isNotEmpty(key)) {
            for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
                List<DestinationCountryInfo> list = mDataSource.get(i).getDestinations();
                for (int j = 0; j < CollectionUtil.size(list); j++) {
                    // The Chinese name is matched as typed while the English name is compared in
                    // lower case: key "ja" matches "Japan" via "japan".
                    DestinationCountryInfo info = list.get(j);
                    // 判断搜索的关键词是否包含在中文名或英文名中
                    if (info != null && (info.getName().contains(key) || info.getName_en().toLowerCase().contains(
                            key.toLowerCase()))) {
                        // 标记一下,判断是否已经添加过了,不让他再次被添加
                        boolean isAdded = false;
                        // Matches are kept unique by Chinese name, so a destination listed under
                        // several areas, such as the hot area and its own region, shows once; the
                        // first one found is kept.
                        for (DestinationCountryInfo info2 : mTempResultList) {
                            if (info2.getName().equals(info.getName())) {
                                isAdded = true;
                            }
                        }
                        if (!isAdded) {
                            mTempResultList.add(info);
                        }
                    }
                }
            }
        }

        // The adapter is refreshed even for an empty key, emptying the result list.
        mSearchResultAdapter.setData(mTempResultList);
        mSearchResultAdapter.notifyDataSetChanged();

        if (TextUtil.isEmpty(key)) {
            ViewUtil.goneView(mRlSearchEmpty);
            ViewUtil.goneView(mLvSearchResult);
        } else {
            // With a non-empty key, zero matches show the empty hint instead of the list.
            if (mSearchResultAdapter.getCount() == 0) {
                ViewUtil.showView(mRlSearchEmpty);
                ViewUtil.goneView(mLvSearchResult);
            } else {
                ViewUtil.goneView(mRlSearchEmpty);
                ViewUtil.showView(mLvSearchResult);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    // OnEditorActionListener
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        // Only the IME search action is handled, and only with a non-empty trimmed keyword; other
        // actions return false so the editor keeps its default behavior.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keywords = mEtSearch.getText().toString().trim();
            if (!TextUtil.isEmpty(keywords)) {
                // Passes empty ids and name with the typed keyword, letting the database helper
                // resolve the destination from text.
                DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(getActivity(), "", "", "", keywords);
                res = true;
            }
        }
        return res;
    }

    // OnBackPressedListener
    @Override
    public boolean onBackPressed() {
        boolean flagCanBack = false;
        // Back is consumed only while this tab is visible and in search mode, where it plays the
        // slide-back instead of leaving.
        if (mIsInSearchMode && isVisible()) {
            hideSeachAnimation();
            flagCanBack = true;
        }
        return flagCanBack;
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSearch:
                onUmengEvent("DestinationSearch");//用户搜索区域统计
                // The search event is recorded on every tap, but the slide-in starts only when
                // idle and not already searching.
                if (!mIsInAnimation && !mIsInSearchMode) {
                    showSearchAnimation();
                }
                break;

            case R.id.viewEmpty:
                // An empty-area tap exits search only when neither results nor the empty hint are
                // showing, meaning no keyword is typed, and no animation runs.
                if (ViewUtil.isInvisibale(mLvSearchResult) && ViewUtil.isInvisibale(mRlSearchEmpty) && mIsInSearchMode && !mIsInAnimation) {
                    hideSeachAnimation();
                }
                break;

            case R.id.tvCancel:
                // Cancel reverses the search without checking the mode flags.
                hideSeachAnimation();
                break;
            case R.id.ivClear:
                // Clearing the field runs onTextChanged with an empty key, hiding results and the
                // empty hint while staying in search mode.
                mEtSearch.setText("");
                break;

            default:
                break;
        }
    }

}
