/*
 * Shows the detail page of one place named by the "id" extra: the request from getRequest loads a
 * PoiDetailWrapper, and invalidateContent fills the header, builds the tabs and sets up the bottom
 * bar. A second request in fetchForPoiInfos adds hotel and question cards to the header, and hotel
 * prices come back through MultiRealTimePresenter. Collapsing the app bar drives the toolbar's
 * alpha and icons and sets mScrolledValue, which picks the favourite icon. Favouriting runs
 * through a 500 ms delayed task and UgcCollectActionDelegate, and the share sheet also offers
 * error correction and collecting. EventBus login, logout and post events trigger reloads or
 * update the bottom bar.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.MapUtil;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.ixletro.ui.widget.ExBaseWidget;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.LogoutEvent;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.activity.list.HotelFilters;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.poi.BeenToShareWidget;
import com.torbelio.android.jinnang.activity.dest.poi.PoiCommentListFragment;
import com.torbelio.android.jinnang.activity.dest.poi.PoiDetailQAWidget;
import com.torbelio.android.jinnang.activity.dest.poi.PoiPhotoListFragment;
import com.torbelio.android.jinnang.activity.main.NotePostWidget;
import com.torbelio.android.jinnang.activity.post.detail.UgcCollectActionDelegate;
import com.torbelio.android.jinnang.activity.post.tag.TagListPostFragment;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.webview.DestErrCorrectWebActivity;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailDelegateHelper;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.dest.PoiDetailWrapper;
import com.torbelio.android.jinnang.bean.dest.PoiInfoCollect;
import com.torbelio.android.jinnang.bean.post.CollectModel;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.share.beanutil.Poi2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Description:poi标签-详情
 */
public class PoiDetailActivity extends BaseHttpUiActivity<PoiDetailWrapper>
		implements View.OnClickListener, HttpApi, MultiRealTimePresenter.MultiRealTimeView
				, UgcDetailDelegateHelper
{

	/**
	 * Views bound by ButterKnife in initContentView; they are null before that call.
	 */
	@BindView(R.id.appBarLayout)
	AppBarLayout			mAppbarLayout;
	@BindView(R.id.collapsing_toolbar)
	CollapsingToolbarLayout	mCTLyout;
	@BindView(R.id.tvTlTitle)
	TextView				tvTlTile;
	@BindView(R.id.toolbar)
	Toolbar					mToolbar;
	@BindView(R.id.llHeader)
	LinearLayout			llHeader;
	@BindView(R.id.tablayout)
	TabLayout mTabLayout;
	@BindView(R.id.viewpager)
	ViewPager				mViewPager;
	@BindView(R.id.coordinatorLayout)
	CoordinatorLayout		mCLayout;
	/**
	 * Header cards; the hotel and question widgets are attached to llHeader only once
	 * fetchForPoiInfos gets a non-empty list for them.
	 */
	private PoiDetailQAWidget		mQAWidget;
	private PoiDetailHeadWidget		headWidget;
	private PoiDetailHotelWidget	mHotelWidget;

	/**
	 * isCollected and isBeen are copied from the loaded detail in invalidateContent;
	 * exeCollectAction checks isCollected to skip a request that would not change the state.
	 */
	private boolean			isCollected;
	private boolean			isBeen;
	/**
	 * Set only by refreshBottom; until then dispatchTouchEvent ignores drag gestures for
	 * full-screen mode.
	 */
	private boolean			isRefresh;

	private String			mPoiId;
	private PoiDetail		mPoiDetail;
	/**
	 * Last offset seen by the app bar listener, used to skip repeated callbacks with the same
	 * value.
	 */
	private int				lastOffset;
	private JoyShare		mJoyShare;
	private JBottomSheetDialog mCorrectionDialog;
	private ImageView		favoriteView;
	private BeenToShareWidget	bottom;
	private CoordinatorLayout	snackView;
	/**
	 * True when a photo tab was added, which is then the last page; a cover click jumps there
	 * instead of opening the photo gallery.
	 */
	private boolean				hasPhoto;
	/**
	 * Titles by page index, kept in the same order as mPostFragments so TagPagerAdapter names each
	 * page correctly.
	 */
	List<String> tabStringList	 = new ArrayList<>();                    // tabLayout 的tag字符串数组

	private TagPagerAdapter			mTagPagerAdapter;
	private PoiDetailAskWidget mAskWidget;
	private NotePostWidget mPostWidget;
	private List<Fragment> mPostFragments;

	private MenuItem    mCollectionBtn;
	private MenuItem    mMoreBtn;
	/**
	 * Static, so the 1000 ms window in isFastClick is shared by every instance of this screen.
	 */
	private static long lastClickTime;
	/**
	 * 0 while the toolbar is see-through and 100 once its alpha passes 160;
	 * updateCollectionViewState picks a white or dark uncollected icon from it.
	 */
	private       int						mScrolledValue;
	private final int REQUEST_CODE_LOGIN_PLANTO = 101;        // 收藏地点，登录

	/**
	 * Positions in the share sheet that onShareItemClick treats as error correction and collect;
	 * updateCollectionViewState repaints the item at KCollectionIndex.
	 */
	private static final int KCorrectIndex    = 8;
	private static final int KCollectionIndex = 9;
	/**
	 * Runs mRunnable on the main thread; onCollectClick removes any pending run before posting, so
	 * at most one is queued.
	 */
	private Handler mHandler = new Handler();
	private UgcCollectActionDelegate        collectActionDelegate;
	private Runnable mRunnable;
	private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
	private HashMap<String, HotelSubItem> hashMap;
	private MultiRealTimePresenter        multiRealTimePresenter;

	/**
	 * Builds the delayed collect task. It passes the current isPlanto value to the delegate and
	 * then flips it locally, so with isPlanto false the delegate gets false, the flag becomes true
	 * and the icon shows collected at once. It reads mPoiDetail and collectActionDelegate, both
	 * set in invalidateContent, and onCollectClick posts it only once mPoiDetail is set.
	 */
	public PoiDetailActivity() {
		// 延迟500毫秒
		mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(mRunnable);
				CollectModel collectModel = new CollectModel(CollectModel.COLLECT_TYPE.POI, mPoiId);
				collectModel.setCover(mPoiDetail.getPhoto());
				collectActionDelegate.handleCollectAction(collectModel, "", mPoiDetail.isPlanto());
				mPoiDetail.setPlanto(!mPoiDetail.isPlanto());
				updateCollectionViewState();
			}
		};

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_poi_detail_new);
		// Registered here and unregistered in onDestroy; the login, logout and post subscribers
		// below depend on it.
		EventBus.getDefault().register(this);
		UmengAgent.onEvent(this, "poiDetail");
		// Must come before any call to updateCollectionViewState, which reads the share sheet's
		// adapter.
		initJoyShare();

		// The window draws the status bar background itself and makes it transparent, so the
		// collapsing header shows through.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setStatusBarColor(Color.TRANSPARENT);

		// Starts loading the place; alpha 0 starts the toolbar fully transparent with white icons,
		// matching an expanded header.
		launchRefreshOnly();
		changeTitleBgAlpha(0);

	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
	}

	@Override
	protected void initData() {
		super.initData();
		// The place id from startActivity or startActivityByPush; getRequest and every later
		// request use it.
		mPoiId = getIntent().getStringExtra("id");

		// Bottom sheet with four correction choices, each handled in onClick.
		mCorrectionDialog = new JBottomSheetDialog(this);
		mCorrectionDialog.setContentView(R.layout.view_poi_detail_correction);
		mCorrectionDialog.findViewById(R.id.tvErrDestInfo).setOnClickListener(this);
		mCorrectionDialog.findViewById(R.id.tvErrDestMap).setOnClickListener(this);
		mCorrectionDialog.findViewById(R.id.tvErrDestClose).setOnClickListener(this);
		mCorrectionDialog.findViewById(R.id.tvErrDestRepeat).setOnClickListener(this);

		// Attached here and detached in onDestroy; price results arrive in
		// onLoadMultiRealTimeSuccess.
		multiRealTimePresenter = new MultiRealTimePresenter();
		multiRealTimePresenter.attach(this);
	}

	@Override
	protected void initContentView() {
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		/**handle notch screen**/
		NotchUtil notchUtil = new NotchUtil(this);
		notchUtil.setView(mToolbar).builder();
		/**get actionBar instance**/
		Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
		mToolbar.setNavigationIcon(R.drawable.ic_back_white);

		mToolbar.setNavigationOnClickListener(view -> finish());

		// Starts empty; invalidateContent supplies the fragments once the place has loaded.
		mTagPagerAdapter = new TagPagerAdapter(getSupportFragmentManager());
		mTagPagerAdapter.setFragmentItemDestoryEnable(false);
		mViewPager.setAdapter(mTagPagerAdapter);

		mPostWidget = new NotePostWidget(this);
		getContentParent().addView(mPostWidget.getContentView());

		headWidget = new PoiDetailHeadWidget(this);
		// Header clicks, such as on the cover, go to this activity's onClick.
		headWidget.setOnViewClickListener(new ExBaseWidget.OnViewClickListener() {
			@Override
			public void onViewClick(View view) {
				onClick(view);
			}
		});
		llHeader.addView(headWidget.getContentView());

		mHotelWidget = new PoiDetailHotelWidget(this);
		mHotelWidget.setOnWidgetViewClickListener(new com.rentalor.plugin.ExBaseWidget.OnWidgetViewClickListener() {
			@Override
			public void onWidgetViewClick(View view) {
				// Opens the hotel list filtered around this place, using its city, name and
				// coordinates.
				if (view.getId() == R.id.tvAllHotel) {
					HotelListFilterActivity.HotelListIntentHelper helper = new HotelListFilterActivity.
							HotelListIntentHelper(mPoiDetail.getCity_id(), mPoiDetail.getCity_name(),
							new HotelFilters.PoisBean(mPoiId, mPoiDetail.getName(), mPoiDetail.getLat(), mPoiDetail.getLng()));
					HotelListFilterActivity.startActivity(PoiDetailActivity.this, helper);
				}
			}
		});

		mQAWidget = new PoiDetailQAWidget(this);
		mQAWidget.setOnWidgetViewClickListener(new com.rentalor.plugin.ExBaseWidget.OnWidgetViewClickListener() {
			@Override
			public void onWidgetViewClick(View view) {
				// Opens search with the place name and the fixed argument 3.
				if (view.getId() == R.id.tvMore) {
					QyerSearchActivity.startActivitySelectAndRefresh(PoiDetailActivity.this, 3, mPoiDetail.getName());
				}
			}
		});

		mTabLayout.setTabTextColors(getResources().getColor(R.color.black_trans50), getResources().getColor(R.color.black));
		mTabLayout.setupWithViewPager(mViewPager);

		// Maps the collapse distance to an alpha of 0 to 255 over 150 dp. If 150 dp is 450 px and
		// the offset is -300, the alpha is 300 / 450 * 255 = 170: above 160 the toolbar turns dark
		// in changeTitleBgAlpha, but below 220 the header title stays visible. Past 150 dp the
		// value exceeds 255 and is clamped there.
		mAppbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
			if (lastOffset == verticalOffset) {
				return;
			}
			lastOffset = verticalOffset;
			float value = Math.abs(verticalOffset * 1f);
			float alphaMax = (DensityUtil.dip2px(150));
			float alphaValue = value / alphaMax * 255;
			changeTitleBgAlpha(alphaValue);
			if (alphaValue > 220) {
				if (headWidget != null) {
					ViewUtil.goneView(headWidget.mRlTitle);
				}
			} else {
				if (headWidget != null) {
					ViewUtil.showView(headWidget.mRlTitle);
				}
			}
		});

		// Laid over the whole content; it is redrawn with the place in
		// switchContentViewByOrientation.
		mAskWidget = new PoiDetailAskWidget(this);
		addContentView(mAskWidget.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


		// The bottom bar stays hidden until refreshBottom shows it.
		bottom = new BeenToShareWidget(this);
		ViewUtil.goneView(bottom.getContentView());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		getContentParent().addView(bottom.getContentView(), params);

		// 收藏操作提示用的snackbar容器
		snackView = new CoordinatorLayout(this);
		// A 120 dp strip at the bottom; it is shown only after a place loads, when
		// UgcCollectActionDelegate receives it as its host.
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, com.rentalor.util.DensityUtil.dip2px(120));
		params.gravity = Gravity.BOTTOM;
		addContentView(snackView, params);
		ViewUtil.goneView(snackView);
	}

	/**
	 * Pointer position from the previous event, used to measure each drag step.
	 */
	private float lastX = 0;
	private float lastY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event always reaches the children first; the code below only reacts to it.
		super.dispatchTouchEvent(ev);
		// A pointer landing outside the share tip hides the tip if it is showing.
		for (int i = 0; i < ev.getPointerCount(); i++) {
			float x = ev.getX(i);
			float y = ev.getY(i);
			if (!QaAnimUtil.touchEventInView(bottom.getLlShareBiuTip(), x, y)) {
				if (bottom != null && bottom.getLlShareBiuTip().getVisibility() == View.VISIBLE) {
					bottom.onClickShareTip();
				}
			}
		}
		// Gestures are watched only after refreshBottom, that is when the place has no tabs, and
		// not while the bottom bar is animating.
		if (!isRefresh || bottom.mIsAnim) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// toUp is true when y grew since the last event. With lastY 500, y 520 and a 3 px
			// sideways move, the step is vertical past the 8 px threshold, so a hidden bar is
			// brought back; with y 480 a shown bar is hidden into full-screen mode.
			boolean toUp = y > lastY;
			float yDiff = Math.abs(y - lastY);
			float xDiff = Math.abs(x - lastX);
			lastX = x;
			lastY = y;

			if (xDiff < 8 && yDiff > 8 && !bottom.mIsBottomHide && !toUp) {//全屏拖动操作，退出状态
				bottom.openFullScreenMode();
			} else if (xDiff < 8 && yDiff > 8 && bottom.mIsBottomHide && toUp) {
				bottom.closedFullScreenMode();
			} else {
				return false;
			}
			// Further moves are skipped while mIsAnim stays true.
			bottom.mIsAnim = true;
			return false;
		case MotionEvent.ACTION_UP:
			return false;
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)//登陆 在主线程执行
	public void userLoginIn(LoginDoneEvent event) {
		// The place is fetched again under the new login state.
		launchRefreshOnly();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)//登出 在主线程执行
	public void userLoginOut(LogoutEvent event) {
		launchRefreshOnly();
	}

	/**
	 * 发biu入口
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPostTaskStart(PostNoteEvent event) {
		if (event.isStartType()) {
			// Lets the post widget follow the upload of a post started elsewhere.
			event.getPostTask().addUploadCallback(mPostWidget.getPostCallback());
		}
		if (event.isSuccessType() && null != bottom) {
			// Sets the bottom bar's first flag to true, the same flag addBottomToPostView fills
			// from isBeento.
			bottom.setContent(true, mPoiDetail.getChinesename());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the attach in initData and the register in onCreate.
		multiRealTimePresenter.dettach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 1001 carries a route intent: it goes to MapUtil.sartRouteMap first and is
			// started directly only when that returns false.
			if (requestCode == 1001) {
				if (!MapUtil.sartRouteMap(this, data)) {
					startActivity(data);
				}
			}
		}
	}

	private void addBottomToPostView(PoiDetail poiDetail) {
		// Gives the bottom bar the been-to state and name, plus the tag, city and place ids for
		// posting; the id is appended to an empty string to pass it as text.
		bottom.setContent(poiDetail.isBeento(), poiDetail.getChinesename());
		bottom.setPostBiuListenerWithParams(poiDetail.getPosttag_id(),poiDetail.getChinesename(),
				"",poiDetail.getCity_id(),poiDetail.getId()+"");
	}

	private void switchContentViewByOrientation() {
		// In landscape the share and correction sheets are closed; the ask widget is redrawn in
		// either orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			mJoyShare.dismiss();
			mCorrectionDialog.dismiss();
		}
		mAskWidget.invalidate(mPoiDetail, getToolbar(), null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switchContentViewByOrientation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.poi_menu_list, menu);
		// nav_1 is the favourite button with its own action view, so its clicks are handled on
		// that view; the toolbar listener below acts only on nav_2.
		mCollectionBtn = menu.findItem(R.id.nav_1);
		View actionView = mCollectionBtn.getActionView();
		favoriteView = actionView.findViewById(R.id.ivFavorite);
		mMoreBtn = menu.findItem(R.id.nav_2);
		
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without login this opens the login screen instead of collecting.
				if (checkIsLogin()) {
					onCollectClick();
				}
			}
		});

		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.nav_2) {
					// The share sheet opens only once the place has loaded, since its items act on
					// mPoiDetail.
					if (mPoiDetail != null) {
						mJoyShare.show();
					}
				}
				return true;
			}
		});
		// A place that arrived before the menu was made shows its favourite state now.
		updateCollectionViewState();
		return true;
	}

	// 判断两次点击的间隔是否大于最小限制的阈值
	public boolean isFastClick() {
		// Every call updates lastClickTime. Taps at 1000 and 1600 ms are 600 ms apart, below
		// MIN_DELAY_TIME, so the second returns true; a third tap at 2200 ms is rejected too, as
		// it is measured from 1600.
		long currentTime = System.currentTimeMillis();
		boolean flag = (currentTime - lastClickTime) < MIN_DELAY_TIME;
		lastClickTime = currentTime;
		return flag;
	}


	/**
	 * collect action
	 */
	private void onCollectClick() {
		// Ignores taps before the place loads.
		if (mPoiDetail == null) {
			return;
		}
		if(isFastClick()){
			return;
		}
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 500);
	}


	private void updateCollectionViewState() {
		// Called from invalidateContent, onCreateOptionsMenu and changeTitleBgAlpha; it does
		// nothing until both the place and the menu exist, so whichever comes last paints the
		// icon.
		if (mPoiDetail == null || mCollectionBtn == null) {
			return;
		}
		// Collected uses one icon in both states; uncollected uses white over the clear toolbar
		// and a dark icon once mScrolledValue is 100.
		if (mScrolledValue <= 0) {
			favoriteView.setImageResource(mPoiDetail.isPlanto() ? R.drawable.ic_ugc_detail_collected : R.drawable.ic_fav_white);
		} else {
			favoriteView.setImageResource(mPoiDetail.isPlanto() ? R.drawable.ic_ugc_detail_collected : R.drawable.ic_ugc_detail_uncollect);
		}
		// Keeps the collect entry of the share sheet in step with the toolbar icon.
		ShareItem collectedShareItem = mJoyShare.getAdapter().getItem(KCollectionIndex);
		collectedShareItem.mIconResId = mPoiDetail.isPlanto() ? R.drawable.ic_collection : R.drawable.ic_collection_disable;
		collectedShareItem.mNameResId = mPoiDetail.isPlanto() ? R.string.collect_already : R.string.collect;
		mJoyShare.getAdapter().notifyItemChanged(KCollectionIndex);
	}

	private void exeCollectAction(boolean needCollected) {
		// Posts a create or remove for the place; isCollected changes only after the server
		// answers, and both success paths broadcast the new state.
		if (needCollected) {
			if (isCollected) {
				return;
			}
			UmengAgent.onEvent(this, "place_poi_fave");
			QyerRequest request = QyerReqFactory.newPost(DestHtpUtil.URL_POST_CREATE_FOOT_PRINT, String.class,
					DestHtpUtil.getPoiCollectParams( mPoiId), MainHtpUtil.getBaseHeader());
			JoyHttp.getLauncher()
					.launchRefreshOnly(request)
					.subscribe(new Action1<String>() {
						@Override
						public void call(String s) {
							isCollected = true;
							showToast("已添加至我的收藏");
							QaIntentUtil.sendPoiPlantoUpdateBroadcast(PoiDetailActivity.this, mPoiId, true);
						}
					}, new QyerErrorAction() {
						@Override
						public void call(Throwable throwable) {
							showToast(R.string.toast_deal_add_favorite_faild);
						}
					});
		} else {
			if (!isCollected) {
				return;
			}
			UmengAgent.onEvent(this, "place_poi_dislike");
			QyerRequest request = QyerReqFactory.newPost(DestHtpUtil.URL_POST_REMOVE_FOOT_PRINT, String.class,
					DestHtpUtil.getPoiCollectParams( mPoiId), MainHtpUtil.getBaseHeader());
			JoyHttp.getLauncher()
					.launchRefreshOnly(request)
					.subscribe(new Action1<String>() {
						@Override
						public void call(String s) {
							isCollected = false;
							QaIntentUtil.sendPoiPlantoUpdateBroadcast(PoiDetailActivity.this, mPoiId, false);
						}
					}, new QyerErrorAction() {
						@Override
						public void call(Throwable throwable) {
							showToast(R.string.toast_deal_del_favorite_faild);
						}
					});
		}
	}

	/**
	 * 初始化分享配置参数
	 */
	private void initJoyShare() {
		mJoyShare = new JoyShare(this);
		mJoyShare.setData(getShareItems());
		mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
			@Override
			public void onItemClick(int pos, View view, ShareItem item) {
				onShareItemClick(pos, view, item);
			}
		});
	}

	/**
	 * 获取分享组件展示数据
	 *
	 * @return 数据
	 */
	public List<ShareItem> getShareItems() {
		// Default share targets followed by correction and collect, appended in that order;
		// onShareItemClick and the K indexes address them by position.
		List<ShareItem> items = mJoyShare.getDefaultItems();
		items.addAll(Arrays.asList(
				new ShareItem(R.drawable.ic_error_correction, R.string.correction),
				new ShareItem(R.drawable.ic_collection_disable, R.string.collect)
		));
		return items;
	}

	/**
	 * 分享组件各分享项目对应的响应动作
	 *
	 * @param view 点击对应的View
	 * @param item 点击对应的数据
	 * @return 是否拦截分享默认动作
	 */
	public boolean onShareItemClick(int pos, View view, ShareItem item) {
		mJoyShare.dismiss();
		// Items with mDefault set are share targets and go to QaShareDialog with the place's share
		// info; the others are matched by position.
		if (item.mDefault != null) {
			QaShareDialog.share(this, item.mDefault, new Poi2ShareInfo(mPoiDetail));
			return true;
		}
		if (pos == KCorrectIndex) {
			if (checkIsLogin()) {
				UmengAgent.onEvent(this, "share_poi_errorReport");
				mCorrectionDialog.show();
			}
		} else if (pos == KCollectionIndex) {
			if (checkIsLogin()) {
				// The analytics event is sent only when the tap will collect, not uncollect.
				if (!mPoiDetail.isPlanto()) {
					UmengAgent.onEvent(this, "share_collect");
				}
				onCollectClick();
			}
		}
		return false;
	}

	@Override
	public void onTitleMoreClick(View moreBtn) {
		super.onTitleMoreClick(moreBtn);
	}


	/**
	 * 未登录时跳转登录页
	 *
	 * @return 是否已登录
	 */
	protected boolean checkIsLogin() {
		// When logged out it starts the login screen with REQUEST_CODE_LOGIN_PLANTO and returns
		// false, so callers stop.
		if (QaApplication.getUserManager().isLoginOut()) {
			LoginActivity.startLoginActivityForResult(this, REQUEST_CODE_LOGIN_PLANTO);
			return false;
		}
		return true;
	}

	/**
	 * 根据顶部折叠程度调整标题栏背景透明度及图标
	 *
	 * @param mAlpha 透明度，0~255
	 */
	private void changeTitleBgAlpha(float mAlpha) {

		// Clamps to 0..255. Above 160 the toolbar uses a black title, shows tvTlTile and black
		// icons; otherwise white icons and a hidden title.
		if (mAlpha > 255) {
			mAlpha = 255;
		}
		if (mAlpha < 0) {
			mAlpha = 0;
		}
		if (mAlpha > 160) {
			mScrolledValue = 100;
			mToolbar.setTitleTextColor(Color.BLACK);
			ViewUtil.showView(tvTlTile);
			mToolbar.setNavigationIcon(R.drawable.ic_back_black_svg_18);
			if (mMoreBtn != null) {
				mMoreBtn.setIcon(R.drawable.ic_more_black_svg_18);
			}
		} else {
			mScrolledValue = 0;
			ViewUtil.goneView(tvTlTile);
			mToolbar.setTitleTextColor(Color.TRANSPARENT);
			mToolbar.setNavigationIcon(R.drawable.ic_back_white);
			if (mMoreBtn != null) {
				mMoreBtn.setIcon(R.drawable.ic_more_vert_white_24dp);
			}
		}
		// Puts the alpha in the top byte over white: alpha 170 gives 0xAAFFFFFF, white at about
		// two thirds opacity.
		mToolbar.setBackgroundColor((((int) mAlpha) << 24) | 0x00ffffff);//AARRGGBB
		// Repaints the favourite icon because mScrolledValue may have just changed.
		updateCollectionViewState();
	}

	@Override
	protected boolean invalidateContent(PoiDetailWrapper wrapper) {
		// A null wrapper returns false; a wrapper without a detail returns true but changes
		// nothing.
		if (wrapper != null && wrapper.getPoiDetail() != null) {

			// The hotel and question request starts before the detail is stored; its callback does
			// not read mPoiDetail.
			fetchForPoiInfos(wrapper.getPoiDetail());

			mPoiDetail = wrapper.getPoiDetail();
			tvTlTile.setText(mPoiDetail.getChinesename());
			isCollected = mPoiDetail.isPlanto();
			isBeen = mPoiDetail.isBeento();
			updateCollectionViewState();
			headWidget.invalidateHeader(wrapper);

			int commentNums = 0;
			mPostFragments = new ArrayList<>();

			// Places with posts get two TagListPostFragment pages, 0 and 1; others get a comment
			// page if the total parses above 0 and a photo page if img_count is above 0. A total
			// of "12" and 5 images give tabs 点评 and 相册, in that order.
			if (mPoiDetail.isContain_post()) {
				tabStringList.add("热门");
				tabStringList.add("最新");

				mPostFragments.add(TagListPostFragment.newInstanceForPoi(this, mPoiDetail.getPosttag_id(), 0, false, mPoiId, true));
				mPostFragments.add(TagListPostFragment.newInstanceForPoi(this, mPoiDetail.getPosttag_id(), 1, false, mPoiId, true));
			} else {
				try {
					// A null, empty or non-numeric total leaves commentNums at 0, so no comment
					// tab is added.
					if (mPoiDetail.getComment_list() != null && TextUtil.isNotEmpty(mPoiDetail.getComment_list().getTotal())) {
						commentNums = Integer.parseInt(mPoiDetail.getComment_list().getTotal());
					}
				} catch (Exception e) {
					commentNums = 0;
				}

				if (mPoiDetail.getComment_list() != null && commentNums > 0) {
					tabStringList.add("点评");
					mPostFragments.add(PoiCommentListFragment.newInstance(this, mPoiId));
				}

				if (mPoiDetail.getImg_count() > 0) {
					tabStringList.add("相册");
					mPostFragments.add(PoiPhotoListFragment.newInstance(this, mPoiId));
					hasPhoto = true;
				}
			}
			// The snackbar host is shown and the delegate created here; the delayed collect task
			// needs it.
			ViewUtil.showView(snackView);
			collectActionDelegate = new UgcCollectActionDelegate(this, snackView);

			// With no pages the bottom bar is shown instead, which also turns on the drag
			// gestures.
			if (CollectionUtil.isNotEmpty(mPostFragments)) {
				mTagPagerAdapter.setFragments(mPostFragments);
				mTagPagerAdapter.notifyDataSetChanged();
			} else {
				refreshBottom();
			}
			addBottomToPostView(mPoiDetail);
		}
		return wrapper != null;
	}

	public void refreshBottom() {
		isRefresh = true;
		bottom.mIsBottomHide = false;
		ViewUtil.showView(bottom.getContentView());
	}

	@Override
	protected QyerRequest<PoiDetailWrapper> getRequest() {
		// Detail request for mPoiId, passing the optional pushUrl extra and 10 to
		// DestPoiHtpUtil.getDetailParams.
		return QyerReqFactory.newGet(URL_APP_API_FETCH, PoiDetailWrapper.class,
				DestPoiHtpUtil.getDetailParams(mPoiId, getIntent().getStringExtra("pushUrl"), 10), DestPoiHtpUtil.getBaseHeader());
	}


	private void fetchForPoiInfos(PoiDetail poiDetail) {

		// Skipped offline, or when the city id is empty or zero.
		if (!isNetworkEnable()) {
			return;
		}
		if (TextUtil.isEmpty(poiDetail.getCity_id()) || TextUtil.isZero(poiDetail.getCity_id())) {
			return;
		}

		// One call asks for both hotel and question lists, read back as hotel and ask in the
		// result.
		QyerRequest<PoiInfoCollect> request = QyerReqFactory.newGet(URL_APP_API_FETCH
				, PoiInfoCollect.class
				, DestPoiHtpUtil.fetchPoiRelevantInfos("qyer/hotel/search_list_service:hotel,qyer/ask/question/search_list:ask"
						, String.valueOf(poiDetail.getId())
						, poiDetail.getCity_id()
						, poiDetail.getName()
						, poiDetail.getLat()
						, poiDetail.getLng()
						, true
						, true
						, poiDetail.getCity_name())
				, BaseHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<PoiInfoCollect>() {
			@Override
			public void call(PoiInfoCollect data) {

				if (data.getHotel() != null && CollectionUtil.isNotEmpty(data.getHotel().getList())) {

					// The parent check adds each card to the header only once, even when several
					// loads succeed.
					if (mHotelWidget.getContentView().getParent() == null) {
						llHeader.addView(mHotelWidget.getContentView());
					}
					mHotelWidget.invalidate(data.getHotel().getList());
					loadRealTimePriceOfHotel(data);
				}
				if (data.getAsk() != null && CollectionUtil.isNotEmpty(data.getAsk().getList())) {
					if (mQAWidget.getContentView().getParent() == null) {
						llHeader.addView(mQAWidget.getContentView());
					}
					mQAWidget.invalidate(data.getAsk().getList());
				}
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
				super.call(throwable);
				// Stack traces are printed only in debug builds.
				if (LogMgr.isDebug()) {
					throwable.printStackTrace();
				}
			}

			@Override
			public void call(JoyError joyError) {
				super.call(joyError);
			}
		});

	}

	private void loadRealTimePriceOfHotel(PoiInfoCollect data) {
		// Indexes the hotels by id for the presenter, a repeated id keeping the last item;
		// check-in details come from LatestVisitHotelUtil.
		hashMap = new HashMap<>();
		for (HotelSubItem item : data.getHotel().getList()) {
			hashMap.put(item.getId(), item);
		}
		HotelDetailParamsHelper checkinInfo = LatestVisitHotelUtil.getHotelCheckinInfo();
		multiRealTimePresenter.loadRealTimePrice(hashMap, checkinInfo.getHotelParamWithoutPeople("qyerandroid-place-poi-hotelcard"));

	}

	@Override
	public void onLoadMultiRealTimeSuccess() {
		// Redraws the hotel card once prices have loaded.
		mHotelWidget.invalidate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fivCover:
			// With a photo tab the cover jumps to the last page, which is that tab, and collapses
			// the app bar; otherwise it opens DestPhotoAllActivity.
			if (hasPhoto) {
				if (mViewPager != null && mPostFragments != null && mPostFragments.size() > 0) {
					mViewPager.setCurrentItem(mPostFragments.size() - 1);
					mAppbarLayout.setExpanded(false, true);
				}
			} else if (mPoiDetail != null) {
				// 去相册？ 有专门的api接口
				DestPhotoAllActivity.startActivity(this, String.valueOf(mPoiDetail.getId()), null
						, mPoiDetail.getChinesename()
						, mPoiDetail.getEnglishname()
						, URL_POI_COMMON_PHOYO_LIST
						, mPoiDetail.getPhoto());
			}
			break;
		case R.id.tvErrDestInfo:
			// Info and map corrections open web pages for the place; closed and duplicate reports
			// ask for confirmation first.
			mCorrectionDialog.dismiss();
			UmengAgent.onEvent(this, "share_poi_errorReport_info");
			DestErrCorrectWebActivity.startActivity(this, "https://m.poisite.example/place/poi/" + mPoiDetail.getId() + "/contrib/edit/");
			break;
		case R.id.tvErrDestMap:
			mCorrectionDialog.dismiss();
			UmengAgent.onEvent(this, "share_poi_errorReport_coordinate");
			DestErrCorrectWebActivity.startActivity(this, "https://m.poisite.example/place/contrib.php?action=contribmap&poi_id=" + mPoiDetail.getId());
			break;
		case R.id.tvErrDestClose:
			mCorrectionDialog.dismiss();
			UmengAgent.onEvent(this, "share_poi_errorReport_closed");
			showDestErrCorrectDialog(R.string.confirm_dest_close, view);
			break;
		case R.id.tvErrDestRepeat:
			mCorrectionDialog.dismiss();
			UmengAgent.onEvent(this, "share_poi_errorReport_redundant");
			showDestErrCorrectDialog(R.string.confirm_dest_repeat, view);
			break;


		default:
			break;
		}
	}

	private void showDestErrCorrectDialog(int resId, final View clickView) {
		QaDialogUtil.getConfirmDialog(this, resId, new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {//点击确定
				dialog.dismiss();
				// The clicked option picks the report type: "1" for closed, "2" for duplicate.
				if (clickView.getId() == R.id.tvErrDestClose) {
					callbackDestErrCorrect("1");
				} else if (clickView.getId() == R.id.tvErrDestRepeat) {
					callbackDestErrCorrect("2");
				}
			}
		}).show();
	}

	private void callbackDestErrCorrect(String type) {
		// Needs a network; sends the user token, place id and type, and shows an alert on success.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		showLoading();
		QyerRequest<Object> request = QyerReqFactory.newGet(URL_POI_CONTRIB_SUGGEST, Object.class,
				DestPoiHtpUtil.getContribSuggestParams(QaApplication.getUserManager().getUserToken(), mPoiId, type));
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<Object>() {
			@Override
			public void call(Object object) {
				hideLoading();
				QaDialogUtil.getAlertDialog(PoiDetailActivity.this, R.string.toast_dest_contrib_success).show();
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
				hideLoading();
				super.call(throwable);
			}

			@Override
			public void call(JoyError joyError) {
				// Cancelled requests show nothing; other errors show ErrorHelper's message if it
				// has one.
				if (joyError.isCancelCaused()) {
					return;
				}
				String defErrStr = ErrorHelper.getErrorType(PoiDetailActivity.this, joyError);
				if (TextUtil.isNotEmpty(defErrStr)) {
					showToast(defErrStr);
				}
			}
		});
	}

	/**
	 * Page titles come from tabStringList by position, and an empty list yields empty titles.
	 */
	class TagPagerAdapter extends ExFragmentFixedPagerAdapter {

		TagPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CollectionUtil.isNotEmpty(tabStringList) ? tabStringList.get(position) : "";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static void startActivity(Activity context, String id) {
		// An empty id opens nothing; startActivityByPush has no such check.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, PoiDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	public static void startActivityByPush(Activity context, String id, String pushUrl) {
		// Also passes pushUrl, which getRequest adds to the detail request.
		Intent intent = new Intent(context, PoiDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pushUrl", pushUrl);
		context.startActivity(intent);
	}

	@Override
	public RecyclerView getRecyclerView() {
		// This screen has no UGC list, so these helper methods return null or do nothing.
		return null;
	}

	@Override
	public UgcDetailListAdapter getUgcListAdapter() {
		return null;
	}

	@Override
	public void handleAdsClick(UgcDetail ads, int position) {

	}

	@Override
	public void showRequestLoading() {

	}

	@Override
	public void hideRequestLoading() {

	}
}
