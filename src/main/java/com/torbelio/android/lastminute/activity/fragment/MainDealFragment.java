/*
 * Shows the main deal list with a filter bar, a rotating banner header and a splash image on first
 * launch. Once the view exists it requests the categories, then the banner operations, then the
 * unfiltered deal list, and each response is routed by its request tag through onHttpTaskSuccess.
 * Choices made in the two filter popups are stored in the category fields and requestContentID.
 * Every later refresh, filter pick, retry or page load rebuilds its request from those fields. A
 * background thread and a main-thread Handler share pos, touched and autoScrollable to advance the
 * banner, and onDestroy stops both.
 */
package com.torbelio.android.lastminute.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.DealDetailActivity;
import com.torbelio.android.lastminute.activity.DealListActivity;
import com.torbelio.android.lastminute.activity.LoginActivity;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.activity.NotifiAddActivity;
import com.torbelio.android.lastminute.activity.WebBrowserActivity;
import com.torbelio.android.lastminute.adapter.DealGrideAdapter;
import com.torbelio.android.lastminute.adapter.MainPageHeaderViewAdapter;
import com.torbelio.android.lastminute.bean.CategoryDate;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;
import com.torbelio.android.lastminute.bean.CategoryPlaceCountry;
import com.torbelio.android.lastminute.bean.CategoryType;
import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.bean.Deals;
import com.torbelio.android.lastminute.bean.Operation;
import com.torbelio.android.lastminute.bean.StartImage;
import com.torbelio.android.lastminute.pop.DealDestinationPopWindow;
import com.torbelio.android.lastminute.pop.DealSingleListPopWindow;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.BaseResponse;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.DealsResponse;
import com.torbelio.android.lastminute.response.OperationResponse;
import com.torbelio.android.lastminute.utils.CommonUtil;
import com.torbelio.android.lastminute.view.DealTitleBarView;

import java.util.ArrayList;

/**
 * Requests go out through executeHttpTask with an int tag (4 categories, 23 banner, 6 first page,
 * 38 next page). The overridden onHttpTaskSuccess and onHttpTaskFailed switch on that same tag.
 */
public class MainDealFragment extends ExFragment implements View.OnClickListener {
	private ImageButton				mBtnMenu;

	private DealGrideAdapter		mDealGrideAdapter;
	private XListView				mListView;
	/**
	 * Holds the latest page response. Its total count decides whether more pages can load, and its
	 * order name and value are sent with the next load-more request.
	 */
	private Deals					mDeals			= new Deals();			// 返回的deals
	/**
	 * Set in onAttach. It is cast to MainActivity throughout, so the host must be a MainActivity
	 * or those casts throw ClassCastException.
	 */
	private Activity				mActivity;
	private PopupWindow				mPwLoading;						

	// 思路为通过filter来达到精确刷选deals
	private CategoryPlaceCountry	mCategoryPlaceCountry;
	/**
	 * Each filter object starts empty in initData and is filled from popup selections. Its values
	 * are read back into every tagged deal request and into the header-visibility check.
	 */
	private CategoryType			mCategoryType;
	private CategoryOriginPlace		mCategoryOriginPlace;
	private CategoryDate			mCategoryDate;
	/**
	 * Region id taken from the destination popup. Both "" (the initial value) and "0" count as no
	 * region when deciding whether the banner header shows.
	 */
	private String					requestContentID;

	/**
	 * Stays null until the category request succeeds. clickTitleimpl and the retry button read it
	 * as the signal that categories are already loaded.
	 */
	private CategoryResponse		mRes			= null;

	private DealTitleBarView		mDealTitleSelectBar;

	// popWindow相关
	private ImageView				mIvShadow;
	private DealSingleListPopWindow			mPwSingleSelectionList;
	private DealDestinationPopWindow		mPwDoubleSelectionList;

	private LinearLayout			mLlnoDataPanle;
	private RelativeLayout			mRlSetting_Notifi;

	private LinearLayout			mLlErrorPanle;									// 中间布局
	private RelativeLayout			mRlRetry;										// 中间按钮
	private ProgressBar				mPbRetry;
	private ImageView				mIvErrorPic;									// 中间图片

	private boolean					isSingleType	= true;

	// 首次启动app显示START IMAGE相关
	private AsyncImageView			mIvContent;
	private StartImage				mStartImage;
	/**
	 * Slide-out animation for the splash image. It is built before initStartImageView so the
	 * delayed runnable there can start it.
	 */
	private Animation				ani;

	private RelativeLayout			headerContentView;
	private LinearLayout			footerContentView;
	/**
	 * Inflated anew on each banner response and added to the list as a header. headerContentView
	 * inside it is what show/hideHeaderView resize.
	 */
	private RelativeLayout			headerView;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onCreate runs next and initData passes this activity to the adapter.
		mActivity = activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only non-view state is built here, since no view hierarchy exists yet.
		initData();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_tab2, container, false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs at this point because it calls getView(), which is only non-null after
		// onCreateView has returned.
		initView();
	}


	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onDestroy() {
		// The banner's thread and its queued scrolls end with the fragment.
		if (scrollThread != null) {
			scrollThread.interrupt();
		}
		// A null token removes every pending message, including a queued MSG_RESET, as well as
		// MSG_SCROLL.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	protected void initData() {
		mCategoryPlaceCountry = new CategoryPlaceCountry();
		mCategoryType = new CategoryType();
		mCategoryOriginPlace = new CategoryOriginPlace();
		mCategoryDate = new CategoryDate();
		requestContentID = "";

		// Item clicks report only a position; the adapter item at that position supplies the deal
		// id for the detail screen.
		mDealGrideAdapter = new DealGrideAdapter(mActivity);
		mDealGrideAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				startDealDetailActivity(((Deal) mDealGrideAdapter.getItem(position)).getId());
			}
		});
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// The shared flag is cleared after the first showing, so a recreated fragment does not
		// replay the splash image.
		if (Consts.isNewStartApp) {
			setStartImageAni();
			initStartImageView();
			Consts.isNewStartApp = false;
		}

		initTitleSelectBar();
		setSelectBarListener();

		mListView = (XListView) getView().findViewById(R.id.listViewEx1);
		mListView.setPullRefreshEnable(true);
		// Load-more starts disabled and is switched on only when a response shows fewer deals
		// loaded than its total count.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(boolean isRefreshAuto) {
				// Offline, the refresh spinner is stopped at once; otherwise it keeps spinning
				// until the deal response or a failure calls stopRefresh.
				if (!DeviceUtil.isNetworkEnable()) {
					mListView.stopRefresh();
					ToastUtil.showToast(R.string.toast_network_failed);
				} else {
					// Pull-to-refresh reloads the first page using the current filters, not the
					// unfiltered first-load request.
					loadDealList(false);
				}
			}


			@Override
			public boolean onManualLoadMore() {
				// Reports whether a load was started. Manual load-more shows a toast when offline,
				// while the automatic variant below fails silently.
				if (DeviceUtil.isNetworkEnable()) {
					loadMoreDealList();
					return true;
				} else {
					ToastUtil.showToast(R.string.toast_network_failed);
				}
				return false;
			}


			@Override
			public boolean onAutoLoadMore() {
				if (DeviceUtil.isNetworkEnable()) {
					loadMoreDealList();
					return true;
				}
				return false;
			}
		});

		// 添加footer相关
		View viewFooterEnd = mActivity.getLayoutInflater().inflate(R.layout.footer, null);
		footerContentView = (LinearLayout) viewFooterEnd.findViewById(R.id.mRlFooterContentView);
		
		// The footer is added before the adapter is set, as ListView expects on older platform
		// versions.
		mListView.addFooterView(viewFooterEnd);
		// Attached here too, so a deal list loaded when the banner request failed still shows.
		mListView.setAdapter(mDealGrideAdapter);
		
		// The end-of-list footer stays collapsed until a response shows every deal has been
		// loaded.
		hideFooterView();
		

		mBtnMenu = (ImageButton) getView().findViewById(R.id.titleBtnLeft);
		mBtnMenu.setOnClickListener(this);

		mLlnoDataPanle = (LinearLayout) getView().findViewById(R.id.mLlnoDataPanle);

		mRlSetting_Notifi = (RelativeLayout) getView().findViewById(R.id.mRlSetting_Notifi);
		mRlSetting_Notifi.setOnClickListener(this);

		mLlErrorPanle = (LinearLayout) getView().findViewById(R.id.mLlErrorPanle);
		mRlRetry = (RelativeLayout) getView().findViewById(R.id.mRlRetry);
		mRlRetry.setOnClickListener(this);
		mPbRetry = (ProgressBar) getView().findViewById(R.id.mPbRetry);
		mIvErrorPic = (ImageView) getView().findViewById(R.id.mIvErrorPic);

		// Offline at start, only the error panel shows, and the retry button begins the whole load
		// chain later. Online, the chain starts with the categories.
		if (DeviceUtil.isNetworkDisable()) {
			mLlErrorPanle.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			((MainActivity) mActivity).showLoadingDialog();
			loadCategory();
		}
	}

	
	// /////////////////// 首页5大布局+网络加载map////////////////////////

	/**
	 * 初始化5大布局
	 */
	private void initTitleSelectBar() {
		mIvShadow = (ImageView) getView().findViewById(R.id.iv_shadow);
		// Returning true consumes every touch, so the screen under the shadow cannot be used while
		// the loading popup shows it.
		mIvShadow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		initLoadingPopup();

		// 单纯的item
		mPwSingleSelectionList = new DealSingleListPopWindow(QyerApplication.getContext());
		// 出发地 目的地 listview
		mPwDoubleSelectionList = new DealDestinationPopWindow(QyerApplication.getContext());

		// The single-list popup is reused for three filters. setType records which one was opened,
		// and the item-click listener switches on that type.
		mDealTitleSelectBar = (DealTitleBarView) getView().findViewById(R.id.ll_selection_bar);
		mDealTitleSelectBar.setOnDealTitleClick(new DealTitleBarView.OnDealTitleClick() {

			@Override
			public void onClickDealCategory() {
				mPwSingleSelectionList.setType(1);
				clickTitleimpl(true);
			}


			@Override
			public void onClickDealOriginPlace() {
				mPwSingleSelectionList.setType(2);
				clickTitleimpl(true);
			}


			@Override
			public void onClickDealPlace() {
				// Destination uses the two-column popup instead, so no type is set.
				clickTitleimpl(false);
			}


			@Override
			public void onClickDealDate() {
				mPwSingleSelectionList.setType(3);
				clickTitleimpl(true);
			}
		});
	}


	/**
	 * 5大布局条目点击响应事件
	 */
	private void setSelectBarListener() {

		// 单列 包括出发地 日期 类型
		mPwSingleSelectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the network check, so it closes even when the
				// selection is refused offline.
				mPwSingleSelectionList.dismiss();
				if (DeviceUtil.isNetworkEnable()) {
					mPwSingleSelectionList.onItemClick(position);

					String str = mPwSingleSelectionList.getItemDisplayText(position);
					switch (mPwSingleSelectionList.getType()) {
						case 1:
							mDealTitleSelectBar.setDealCategory(str);
							mCategoryType.setCateName(str);
							// For type 1, the request text must parse as an int, or parseInt
							// throws NumberFormatException.
							mCategoryType.setId(Integer.parseInt(mPwSingleSelectionList.getItemRequestText(position)));

							break;

						case 2:
							mDealTitleSelectBar.setDealOriginPlace(str);
							mCategoryOriginPlace.setCityDes(str);
							mCategoryOriginPlace.setCity(mPwSingleSelectionList.getItemRequestText(position));

							
							break;

						case 3:
							mDealTitleSelectBar.setDealDate(str);
							mCategoryDate.setDescription(str);
							mCategoryDate.setTiems(mPwSingleSelectionList.getItemRequestText(position));

							break;
						default:
							break;
					}

					// Any accepted selection reloads the first page with all current filters, not
					// only the one just changed.
					loadDealList(false);
				} else {
					ToastUtil.showToast(R.string.no_network);
				}
			}
		});

		mPwSingleSelectionList.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mDealTitleSelectBar.clearTitleTvColor();
			}
		});

		// 双列listview 国家地址选择相关
		mPwDoubleSelectionList.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPwDoubleSelectionList.dismiss();
				if (DeviceUtil.isNetworkEnable()) {
					String countryName = mPwDoubleSelectionList.getCountryName(position);
					mDealTitleSelectBar.setDealPlace(countryName);

					// The region id and country id both come from the popup's own current
					// selection state, not from position.
					requestContentID = mPwDoubleSelectionList.getContentID();
					mCategoryPlaceCountry.setCountryId(mPwDoubleSelectionList.getCountryID());
					mCategoryPlaceCountry.setCountryName(countryName);

					loadDealList(false);
				} else {
					ToastUtil.showToast(R.string.no_network);
				}
			}
		});

		mPwDoubleSelectionList.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mDealTitleSelectBar.clearTitleTvColor();
			}
		});
	}


	/**
	 * 获取顶部运营位数据
	 */
	private void loadOperationTop() {
		// Tag 23 routes the response to onHttpTaskSuccessOperationTop.
		executeHttpTask(23, HttpRequestFactory.loadOperationTop(), new OperationResponse());
	}


	/**
	 * 获取5大选择栏的网络数据
	 */
	private void loadCategory() {
		// Tag 4 routes the response to onHttpTaskSuccessLoadCategory, which then requests the
		// banner.
		executeHttpTask(4, HttpRequestFactory.loadALLCategory(), new CategoryResponse());
	}


	/**
	 * 加载deal列表（真正加载deal的地方）
	 * 
	 * @param isFirstLoad 区分初次加载和调用selectionbar选择刷新
	 */
	private void loadDealList(boolean isFirstLoad) {
		// The first load ignores every filter. Later loads pass the filters, with empty order name
		// and value so the server returns the first page.
		if (isFirstLoad) {
			executeHttpTask(6, HttpRequestFactory.getDealListNoTag(), new DealsResponse());
		} else {
			executeHttpTask(6, HttpRequestFactory.getDealListByTag(mCategoryType.getId() + "",
					requestContentID, mCategoryPlaceCountry.getCountryId(), mCategoryOriginPlace.getCity(),
					mCategoryDate.getTiems(), "", ""), new DealsResponse());
		}
	}


	/**
	 * 加载更多
	 */
	private void loadMoreDealList() {
		// The footer is hidden while the next page loads. The order name and value from the
		// previous page go with the request, under tag 38 so the result is appended.
		hideFooterView();
		executeHttpTask(38, HttpRequestFactory.getDealListByTag(mCategoryType.getId() + "",
				requestContentID, mCategoryPlaceCountry.getCountryId(), mCategoryOriginPlace.getCity(), 
				mCategoryDate.getTiems(), mDeals.getOrderName(), mDeals.getOrderValue()), new DealsResponse());
	}


	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
	}


	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);

		// A non-success body is handled the same way for every tag: the loading dialog is hidden
		// and the network error panel replaces the list.
		BaseResponse response = (BaseResponse) resp;
		if (response.isSuccess()) {
			// Hides the retry button's spinner once any request succeeds.
			mPbRetry.setVisibility(View.GONE);
			onHttpTaskSuccessOperation(what, resp);
		} else {
			((MainActivity) mActivity).hideLoadingDialog();
			showNetError();
		}
	}


	private void onHttpTaskSuccessOperation(int what, HttpTaskResponse response) {
		// Unknown tags are ignored. Tag 6 replaces the list and tag 38 appends to it.
		switch (what) {

			case 4:
				onHttpTaskSuccessLoadCategory((BaseResponse) response);
				break;

			case 23:
				onHttpTaskSuccessOperationTop((OperationResponse) response);
				break;

			case 6:
				onHttpTaskSuccessLoadDealList((DealsResponse) response);
				break;

			case 38:
				onLoadMoreDealListSuccess((DealsResponse) response);
				break;

			default:
				break;

		}
	}


	/**
	 * 请求category 返回的数据，保存后加载顶部运营位
	 * 
	 * @param resp
	 */
	private void onHttpTaskSuccessLoadCategory(BaseResponse resp) {
		hideLoadingCategotryPopup();
		
		// Saving the response marks categories as loaded, and the banner request follows. So a
		// filter tap that triggered this load does not open its popup automatically.
		mRes = (CategoryResponse) resp;

		loadOperationTop();
	}
	
	private ViewPager viewPager;
	private ArrayList<String> pageViews;
	
	/**
	 * 请求operationTop 返回后设置顶部轮播header
	 * 
	 * @param response
	 */
	private void onHttpTaskSuccessOperationTop(OperationResponse response) {
		// The operations list is captured by the click and page-change listeners below, which
		// index into it.
		final ArrayList<Operation> operations = response.getOperationList();

		final LayoutInflater inflater = mActivity.getLayoutInflater();
		
        // 填充ViewPager的数据适配器
        pageViews = new ArrayList<String>();
        for (int i = 0; i < operations.size(); i++) {
			pageViews.add(operations.get(i).getBigPic());
		}
        
        final MainPageHeaderViewAdapter adapter = new MainPageHeaderViewAdapter(pageViews);
		// 添加header相关
		headerView = (RelativeLayout) inflater.inflate(R.layout.header, null);
		headerContentView = (RelativeLayout) headerView.findViewById(R.id.mRlHeaderContentView);
		viewPager = (ViewPager) headerView.findViewById(R.id.guidePages);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// The banner is as wide as the display and one third as tall. For example, a width of 1080
		// px gives a height of 360 px.
		lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		lp.height = lp.width / 3;
		viewPager.setLayoutParams(lp);
		
		// With no operations, the adapter is never attached and the header is not added, but the
		// listeners and scroll thread below are still set up.
		if (response != null && response.getOperationList().size() != 0) {
	        // 绑定数据至viewpager
	        viewPager.setAdapter(adapter);
			((TextView) headerView.findViewById(R.id.textView3)).setText("1/"+operations.size());
			((TextView) headerView.findViewById(R.id.tvTitle)).setText(operations.get(0).getTitle());
	        // Opens on page pos rather than 0. The modulo in onPageSelected maps that large index
	        // back to an operation.
	        viewPager.setCurrentItem(pos);
	        
	        mListView.addHeaderView(headerView);
		}
        // Banner taps dispatch on the operation's open type. Types 1 to 4 map to the four cases
        // below, and any other value does nothing.
        adapter.setOnItemClick(new MainPageHeaderViewAdapter.OnItemClickLintener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(View view, int position) {
				// 友盟代码统计
				onUmengEvent("listClickRec", operations.get(position).getTitle());
				// 1.deal详情 2.deal列表 3.内置浏览器打开url 4.外部浏览器打开url
				switch (operations.get(position).getOpenType()) {
					case 1:
						startDealDetailActivity(operations.get(position).getIds());
						break;

					case 2:
						((MainActivity) mActivity).startActivity(DealListActivity.newInstance(mActivity,
								1, operations.get(position).getTitle(),
								operations.get(position).getContent(), operations.get(position).getIds(),
								operations.get(position).getBigPic()));
						break;

					case 3:
						((MainActivity) mActivity).startActivity(
								WebBrowserActivity.newInstance(mActivity, operations.get(position).getUrl(),
										WebBrowserActivity.FromTypeTagEnum.FROM_TYPE_PUSH));
						break;

					// Hands the URL to whichever installed app handles a VIEW intent for it.
					case 4:
						Intent inten = new Intent();
						inten.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(operations.get(position).getUrl());
						inten.setData(content_url);
						startActivity(inten);

						break;
					default:
						break;
				}
			}
		});
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// pos follows manual swipes so the next auto-scroll continues from the page shown.
				// With 4 operations, position 100001 gives 100001 % 4 = 1, so the counter reads
				// "2/4" and shows the title of operations[1].
				pos = position;
				((TextView) headerView.findViewById(R.id.textView3)).setText(position%operations.size()+1+"/"+operations.size());
				((TextView) headerView.findViewById(R.id.tvTitle)).setText(operations.get(position%operations.size()).getTitle());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
        
        // The first auto-scroll is queued 1 s after the header is built. After that, the thread
        // below queues one every 5 s, each delivered 2 s after it is sent. A reload stops the
        // previous header's thread, so one thread at most runs.
        handler.sendEmptyMessageDelayed(MSG_SCROLL,1000);
        // Stops the previous banner's thread before a new one is created, so repeated banner
        // responses do not stack threads.
        if (scrollThread != null) {
        	scrollThread.interrupt();
        }
        scrollThread = new Thread(){
        	public void run() {
        		// Each pass sleeps 5 s and queues another MSG_SCROLL, until the thread is
        		// interrupted by a reload or onDestroy.
        		while (true) {
        			//睡眠5秒后发送一个消息
        			try {
        				sleep(5000);
        			} catch (InterruptedException e) {
        				return;
        			}
        			handler.sendEmptyMessageDelayed(MSG_SCROLL,2000);
        		}
        	};
        };
        scrollThread.start();
        
        //创建监听页面被触摸的监听
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch pauses auto-scroll at once. The MSG_RESET queued on release clears the
				// pause 5 s later.
				touched=true;
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:						
						mListView.setScrollable(true);
						autoScrollable=true;
						// After a release at time t, scrolls arriving before t+5s are dropped
						// because touched is still true.
						handler.sendEmptyMessageDelayed(MSG_RESET,5000);
						break;
					
					case MotionEvent.ACTION_MOVE:						
						// While dragging, the list's scrolling is turned off through
						// setScrollable(false) and auto-scroll is held, so a horizontal swipe is
						// not competing with them.
						mListView.setScrollable(false);
						autoScrollable=false;
						break;
	
					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the ViewPager still performs its
				// own swiping.
				return false;
			}
		});
       
		// Setting the adapter again after addHeaderView lets ListView wrap it together with the
		// new header.
		mListView.setAdapter(mDealGrideAdapter);
		// The first unfiltered deal page is requested only after the banner is built.
		loadDealList(true);
	}

	
	/**
	 * Shared between the Handler and onPageSelected as the banner's running page index. It is
	 * incremented once per accepted MSG_SCROLL.
	 */
	int pos=100000;
	private Thread scrollThread;
	/**
	 * autoScrollable is false only while a drag is in progress. touched stays true from any touch
	 * until the next MSG_RESET.
	 */
	private boolean autoScrollable=true;
	private boolean touched=false;
	private final int MSG_SCROLL=0;
	private final int MSG_RESET=1;
	/**
	 * Created on the thread that builds the fragment, so its messages, including those sent from
	 * scrollThread, are handled on that thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SCROLL:
					// A scroll advances only when both flags allow it; otherwise the message is
					// dropped, not deferred.
					if (!touched) {
						if (autoScrollable) {	
							// 滚动到下一页
							viewPager.setCurrentItem(++pos, true);
						}
					}
					break;
				
				case MSG_RESET:
					if (touched) {
						touched=false;
					}
					break;
	
				default:
					break;
			}
			
		};
	};
	
	
	/**
	 * deal列表加载完成后刷新
	 * 
	 * @param response
	 */
	private void onHttpTaskSuccessLoadDealList(DealsResponse response) {
		((MainActivity) mActivity).hideLoadingDialog();
		// Ends the pull-to-refresh spinner whether this load came from a refresh, a filter pick or
		// the first load.
		mListView.stopRefresh();

		// The header shows only when every filter is at its default: category id empty or "0",
		// origin city and date empty, and region and country ids empty or "0". Any set filter
		// collapses it.
		if (TextUtil.isEmpty(mCategoryType.getId() + "") || "0".equals(mCategoryType.getId() + "")) {
			if (TextUtil.isEmpty(mCategoryOriginPlace.getCity()) || "".equals(mCategoryOriginPlace.getCity())) {
				if (TextUtil.isEmpty(mCategoryDate.getTiems()) || "".equals(mCategoryDate.getTiems())) {
					if (TextUtil.isEmpty(requestContentID) || "0".equals(requestContentID)) {
						if (TextUtil.isEmpty(mCategoryPlaceCountry.getCountryId()) || "0".equals(mCategoryPlaceCountry.getCountryId())) {
							showHeaderView();
						} else {
							hideHeaderView();
						}
					} else {
						hideHeaderView();
					}
				} else {
					hideHeaderView();
				}
			} else {
				hideHeaderView();
			}
		} else {
			hideHeaderView();
		}
		
		
		mDeals = response.getDeals();
		ArrayList<Deal> commendDeals = mDeals.getDealList();

		// setData replaces the whole list, unlike addAll in the load-more path.
		mDealGrideAdapter.setData(commendDeals);
		mDealGrideAdapter.notifyDataSetChanged();
		// An empty first page shows the no-data panel and leaves load-more as it was.
		if (mDealGrideAdapter.isEmpty()) {
			showNoData();
		} else {
			showData();
			// For example, 20 loaded of a total of 57 enables load-more. With 57 of 57, the end
			// footer shows and load-more is turned off.
			if (mDealGrideAdapter.getDealCount() < mDeals.getCount()) {
				mListView.setPullLoadEnable(true);
			} else {
				showFooterView();
				mListView.setPullLoadEnable(false);
			}
		}
	}


	/**
	 * 加载更多
	 * 
	 * @param response
	 */
	private void onLoadMoreDealListSuccess(DealsResponse response) {
		((MainActivity) mActivity).hideLoadingDialog();
		// Stops the load-more indicator before the header check and the append.
		mListView.stopLoadMore();
		if (TextUtil.isEmpty(mCategoryType.getId() + "") || "0".equals(mCategoryType.getId() + "")) {
			if (TextUtil.isEmpty(mCategoryOriginPlace.getCity()) || "".equals(mCategoryOriginPlace.getCity())) {
				if (TextUtil.isEmpty(mCategoryDate.getTiems()) || "".equals(mCategoryDate.getTiems())) {
					if (TextUtil.isEmpty(requestContentID) || "0".equals(requestContentID)) {
						if (TextUtil.isEmpty(mCategoryPlaceCountry.getCountryId()) || "0".equals(mCategoryPlaceCountry.getCountryId())) {
							showHeaderView();
						} else {
							hideHeaderView();
						}
					} else {
						hideHeaderView();
					}
				} else {
					hideHeaderView();
				}
			} else {
				hideHeaderView();
			}
		} else {
			hideHeaderView();
		}

		mDeals = response.getDeals();
		ArrayList<Deal> commendDeals = mDeals.getDealList();
		// The new page is appended, and mDeals now holds this page's count and order values for
		// the next request.
		mDealGrideAdapter.addAll(commendDeals);
		mDealGrideAdapter.notifyDataSetChanged();

		if (mDealGrideAdapter.getDealCount() < mDeals.getCount()) {
			mListView.setPullLoadEnable(true);
		} else {
			showFooterView();
			mListView.setPullLoadEnable(false);
		}
	}

	
	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		// Any exception from hiding the dialog is ignored, so the handling below still runs.
		super.onHttpTaskFailed(what, failedCode);
		mPbRetry.setVisibility(View.GONE);
		try {
			((MainActivity) mActivity).hideLoadingDialog();
		} catch (Exception e) {}

		// Failure code 2 shows the network error for every tag, in addition to the per-tag
		// handling that follows.
		if (failedCode == 2) {
			showNetError();
		}
		switch (what) {
			case 4:
				hideLoadingCategotryPopup();
				mDealTitleSelectBar.clearTitleTvColor();
				break;

			case 6:
				showNetError();
				break;
				
			case 38:
				// A failed page load still shows the end footer if every deal is already in the
				// list. Load-more is turned off in both cases.
				if (mDealGrideAdapter.getDealCount() >= mDeals.getCount()) {
					showFooterView();
				}
				mListView.stopLoadMore();
				mListView.setPullLoadEnable(false);
				break;

			default:
				break;

		}
	}


	@Override
	public void onClick(View view) {
		if (view == mBtnMenu) {
			((MainActivity) mActivity).showMenuContent();
		} else if (view == mRlRetry) {
			CommonUtil.umengUpdate(mActivity);
			// Before categories are loaded, retry restarts the whole chain; after that, it only
			// reloads the deal list with the current filters.
			if (mRes == null) {
				((MainActivity) mActivity).showLoadingDialog();
				loadCategory();
			} else {
				loadDealList(false);
			}
		} else if (view == mRlSetting_Notifi) {
			// With an access token response, the notification screen opens prefilled with all four
			// current filters; otherwise the login screen opens instead.
			if (QyerApplication.hasAccessTokenResponse()) {
				startActivity(NotifiAddActivity.newInstance(mActivity, mCategoryPlaceCountry, mCategoryType,
						mCategoryDate, mCategoryOriginPlace));
			} else {
				((MainActivity) mActivity).startActivity(LoginActivity.newInstance(mActivity, 1));
			}
		}

	}
	

	/**
	 * 初始化loading窗口
	 */
	private void initLoadingPopup() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_loading, null);
		// A full-width, 100 px tall popup. Its dismiss is overridden so every dismissal also hides
		// the shadow.
		mPwLoading = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, 100) {

			@Override
			public void dismiss() {
				super.dismiss();
				if (null != mIvShadow) {
					mIvShadow.setVisibility(View.GONE);
				}
			}
		};

		// With a background drawable set, the focusable popup can close on an outside touch, which
		// also triggers the overridden dismiss.
		mPwLoading.setFocusable(true);
		mPwLoading.setOutsideTouchable(true);
		mPwLoading.update();
		mPwLoading.setBackgroundDrawable(new BitmapDrawable());
	}

	////////////////////// 布局展示相关////////////////////////////////
	
	/**
	 * 点击条目
	 */
	private void clickTitleimpl(boolean isSinglePop) {
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.no_network);
			mDealTitleSelectBar.clearTitleTvColor();
		} else {
			// If categories are missing, a loading popup shows under the bar and they are
			// requested again. The user must tap the title once more after they arrive.
			if (null != mRes) {
				showCateforyBarPop(isSinglePop);
			} else {
				showLoadingPopup(mDealTitleSelectBar);
				loadCategory();
				isSingleType = isSinglePop;
			}
		}
	}


	/**
	 * 显示选择Bar的PopWindow
	 * @param isSinglePop
	 */
	private void showCateforyBarPop(boolean isSinglePop) {
		if (isSinglePop) {
			// The single-list popup receives the whole category response and uses its stored type
			// to pick which list to show.
			mPwSingleSelectionList.updateData(mRes);
			mPwSingleSelectionList.showAsDropDown(mDealTitleSelectBar);
		} else {
			mPwDoubleSelectionList.updateData(mRes.getPlaces());
			mPwDoubleSelectionList.showAsDropDown(mDealTitleSelectBar);
		}
	}


	/**
	 * 加载Category数据时候的Loading
	 */
	private void showLoadingPopup(final View v) {
		// The popup is rebuilt if missing, then the shadow is shown beneath it.
		if (mPwLoading == null) {
			initLoadingPopup();
		}

		mPwLoading.showAsDropDown(v);
		if (null != mIvShadow) {
			mIvShadow.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 加载Category数据时候的Loading
	 */
	private void hideLoadingCategotryPopup() {
		if (null != mPwLoading && mPwLoading.isShowing()) {
			mPwLoading.dismiss();
		}
	}

	/**
	 * 网络加载失败时候的页面显示
	 */
	private void showNetError() {
		// Stops both list indicators so no spinner keeps running behind the error panel.
		mListView.setVisibility(View.GONE);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mLlnoDataPanle.setVisibility(View.GONE);
		mLlErrorPanle.setVisibility(View.VISIBLE);
		mRlRetry.setVisibility(View.VISIBLE);
		mIvErrorPic.setImageResource(R.drawable.pic_error_net_bad);
	}


	/**
	 * object大小0显示
	 */
	private void showNoData() {
		mListView.setVisibility(View.GONE);
		mLlnoDataPanle.setVisibility(View.VISIBLE);
	}


	/**
	 * 显示条目
	 */
	private void showData() {
		// The only path that makes the list visible again after an error or no-data state.
		mListView.setVisibility(View.VISIBLE);
		mLlErrorPanle.setVisibility(View.GONE);
		mRlRetry.setVisibility(View.GONE);
		mLlnoDataPanle.setVisibility(View.GONE);
	}
	
	
	/**
	 * 显示header
	 */
	private void showHeaderView() {
		// The header stays in the list and is resized instead of removed. Showing it restores the
		// width/3 height and hiding it sets the height to 0. It does nothing before the banner is
		// built.
		if (headerContentView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContentView.getLayoutParams();
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = lp.width / 3;
			headerContentView.setLayoutParams(lp);
		}
	}
	
	
	/**
	 * 隐藏header
	 */
	private void hideHeaderView() {
		if (headerContentView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContentView.getLayoutParams();
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = 0;
			headerContentView.setLayoutParams(lp);
		}
	}
	
	
	/**
	 * 显示footer
	 */
	private void showFooterView() {
		if (footerContentView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerContentView.getLayoutParams();
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			// The footer uses the same collapse approach, switching between WRAP_CONTENT and 0
			// height.
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			footerContentView.setLayoutParams(lp);
		}
	}
	
	
	/**
	 * 隐藏footer
	 */
	private void hideFooterView() {
		if (footerContentView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerContentView.getLayoutParams();
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = 0;
			footerContentView.setLayoutParams(lp);
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////// starImg
																										
	/**
	 * 首次启动页面动画效果
	 */
	private void setStartImageAni() {
		// 启动动画
		ani = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_up);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}


			@Override
			public void onAnimationRepeat(Animation animation) {

			}


			@Override
			public void onAnimationEnd(Animation animation) {
				// The splash image disappears when the slide-out ends, so no separate hide call is
				// needed.
				mIvContent.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * 首次启动图片加载
	 */
	private void initStartImageView() {
		// 判断是否有starImg缓存
		mStartImage = ((MainActivity) getActivity()).mStartImage;
		// The splash shows only when MainActivity has a start image with a non-empty URL;
		// otherwise mIvContent is never looked up.
		if (mStartImage != null && !TextUtil.isEmpty(mStartImage.getUrl())) {
			// 显示
			mIvContent = (AsyncImageView) getView().findViewById(R.id.mIvContent);
			mIvContent.setAsyncCacheImage(mStartImage.getUrl());
			mIvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap without a web URL does nothing, and the image stays until the
					// animation hides it.
					if (!TextUtil.isEmpty(mStartImage.getWebUrl())) {
						((MainActivity) mActivity).startActivity(WebBrowserActivity.newInstance(mActivity,
								mStartImage.getWebUrl(), WebBrowserActivity.FromTypeTagEnum.FROM_TYPE_PUSH));

						mIvContent.setVisibility(View.GONE);
					}
				}
			});
			// The image is shown at once, and the slide-out starts 2 s later.
			mIvContent.setVisibility(View.VISIBLE);
			// 启动动画
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mIvContent.startAnimation(ani);
				}
			}, 2000);
		}
	}
																							
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////

	private void startDealDetailActivity(String dealId) {
		// Both deal-list items and type-1 banner operations open the detail screen through this
		// method, tagged as coming from the main page.
		DealDetailActivity.startActivity(mActivity, dealId,
				DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_MAIN);
	}


	public static Intent newInstance(Activity activity) {
		Intent intent = new Intent(activity, MainDealFragment.class);
		return intent;
	}
}
