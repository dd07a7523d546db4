/*
 * Drives the product-selection step of an order as three stacked expandable sections: package
 * type, date (a departure calendar, or a pickup/return window for single Wi-Fi rentals) and
 * quantity. initContentView builds the three widgets, and setWidgetListener, reached through
 * invalidateDealProductValue and updateUi, wires their callbacks back into this fragment. Picking
 * a package runs updateSelected, which resets the other sections and, for date-bound packages,
 * fetches departure dates as HTTP task 20741. Date, day-count and quantity changes flow into
 * setTotalMoney or updataSinglePrice, which write the price to mTvTotalMoney. submitProductInfo
 * checks the selection, copies it into a SubmitOrderInfo and opens the next submit step, while
 * paired expand and animation-running flags, kept by start, close and setAnimation, gate every
 * section toggle.
 */
package com.torbelio.android.lastminute.activity.order.submit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.widget.select.SelectDateOrSingleWifiWidget;
import com.torbelio.android.lastminute.activity.order.submit.widget.select.SelectNumWidget;
import com.torbelio.android.lastminute.activity.order.submit.widget.select.SelectProductTypeWidget;
import com.torbelio.android.lastminute.bean.deal.DealProduct;
import com.torbelio.android.lastminute.bean.deal.DepartureDate;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.bean.order.OrderContacts;
import com.torbelio.android.lastminute.bean.order.SubmitLastminute;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.activity.QyerFragment;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.List;

public class SelectProductFragment extends QyerFragment implements
		QaDimenConstant {
	
	/**
	 * The hosting activity, set in onActivityCreated and cast to Activity when each widget is
	 * constructed.
	 */
	private Context mContext;
	private View view;
	/**
	 * Deal data supplying both package lists, the booking notice days passed to the date widget,
	 * and the buyer contact details copied into the order.
	 */
	private DealProduct mDealProduct;
	private String dealId;
	/**
	 * One-shot flag consumed by updateUi, so listeners and package lists are rebuilt once for each
	 * invalidateDealProductValue call that passes true.
	 */
	private boolean needRefresh;
	
	LinearLayout productView;
	public ScrollView svProductViewDiv;
	
	/**
	 * Shows the computed total, and submitProductInfo also parses this text back with
	 * Double.parseDouble to test for a positive amount and to fill the order price.
	 */
	private TextView mTvTotalMoney;
	private TextView room_minus_yuan;
	private LinearLayout mBtnSubmit;
	private LinearLayout bt_order_submitno;

	private SelectDateOrSingleWifiWidget dateWidget;
	private SelectNumWidget numWidget;
	private SelectProductTypeWidget productTypeWidget;
	/**
	 * Null until a package is picked; the date and quantity click handlers toast and do nothing
	 * while it is null.
	 */
	private Product mProductSelected;
	/**
	 * setTotalMoney reads this to choose between the submit button and the not-yet-open button;
	 * while it is -1, neither is touched.
	 */
	private int type = -1;// 0是正常套餐 1是秒杀套餐
	/**
	 * Stock minus one, floored at zero, passed as the third argument of setStockAndLimit.
	 */
	private int currentStock = 0;
	/**
	 * Reset to zero on every recalculation and subtracted from the shown total.
	 */
	private Double couponPrice = 0.00;
	/**
	 * Filled by getAppDiscount during total calculation and carried into the order through
	 * setDisAppCountPrice.
	 */
	private Double appDiscount=0.00;
	/**
	 * After setTotalMoney or updataSinglePrice this holds only quantity times unit price; the
	 * single-room supplement is kept apart in singlecurrent.
	 */
	private Double total = 0.00;
	/**
	 * True for a single Wi-Fi rental priced by days: the date section then uses llSingleDay
	 * instead of the calendar, and quantity is not selectable.
	 */
	boolean isSingleWifi = false;
	/**
	 * Each section has an expanded flag and an animation-running flag; toggles act only when the
	 * running flag is false, so taps during an animation are dropped.
	 */
	boolean isTypeExpand = false;
	boolean isTypeAnimationRunning = false;
	boolean isDateExpand = false;
	boolean isDateAnimationRunning = false;
	boolean isDateSingleExpand = false;
	boolean isDateSingleAnimationRunning = false;
	boolean isNumExpand = false;
	boolean isNumAnimationRunning = false;
	/**
	 * Copied from the widget's isFirst callback argument before updateSelected runs; when true,
	 * updateSelected skips collapsing and opening sections and the date fetch keeps the calendar
	 * hidden.
	 */
	boolean isFirstUpdate;
	/**
	 * Counts onResume calls so setUI runs on the first resume only.
	 */
	private int first = 0;
	
	/**
	 * Single-room supplement from the last calculation, sent with the order through
	 * setSingleRoomPrice.
	 */
	double singlecurrent=0;
	
	/**
	 * The departure date the user picked, with its own price, stock, limit, room data and cid;
	 * updateSelected clears it, and when set for a date-bound package it replaces the package's
	 * price and cid.
	 */
	private ProductCategoryIntentData productCategory;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// Inflated without a parent; initContentView looks up the total and button views inside
		// this same view.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_select_product2, null);
		setFragmentContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Counting resumes keeps setUI from reopening the package list each time the user comes
		// back to this screen.
		first ++;
		if (first == 1) {
			setUI();
		}
		
	}
	
	/**
	 * Opens the package-type section as the initial state and hides its arrow, the same way start
	 * does for a section that is open.
	 */
	private void setUI() {
		if (productTypeWidget != null) {
			productTypeWidget.setParentScrollView(svProductViewDiv);
			start(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
			isTypeExpand = true;
			productTypeWidget.mIvArrow.setSelected(true);
			productTypeWidget.mIvArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs only when a refresh is flagged, deal data exists and the widgets are built; the flag is
	 * cleared first so repeated calls neither reinstall listeners nor reload the lists. Both the
	 * regular and panic-buying package lists are passed.
	 */
	private void updateUi() {
		if (needRefresh && mDealProduct != null && productTypeWidget != null) {
			needRefresh = false;
			setWidgetListener();
			productTypeWidget.invalidate(mDealProduct.getProducts(),mDealProduct.getPanic_buying_products());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The package lists' countdowns would otherwise outlive the screen and call back into it.
		if (productTypeWidget != null && productTypeWidget.mAdapter != null) {
			productTypeWidget.mAdapter.cancelAllTimers();
		}
		if (productTypeWidget != null && productTypeWidget.mKillAdapter != null) {
			productTypeWidget.mKillAdapter.cancelAllTimers();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initContentView() {
		productView = (LinearLayout)findViewById(R.id.productView);
		svProductViewDiv = (ScrollView)findViewById(R.id.svProductViewDiv);
		
		productTypeWidget = new SelectProductTypeWidget((Activity)mContext);
		productView.addView(productTypeWidget.getContentView());
		
		dateWidget = new SelectDateOrSingleWifiWidget((Activity)mContext);
		productView.addView(dateWidget.getContentView());
		
		numWidget = new SelectNumWidget((Activity)mContext);
		productView.addView(numWidget.getContentView());
		
		
		mTvTotalMoney = (TextView) view.findViewById(R.id.tv_money);
		room_minus_yuan = (TextView) view.findViewById(R.id.room_minus_yuan);
		mBtnSubmit = (LinearLayout) view.findViewById(R.id.bt_order_submit);
		bt_order_submitno = (LinearLayout) view.findViewById(R.id.bt_order_submitno);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitProductInfo();
			}
		});
		// This button appears in place of submit when a flash-sale package cannot be bought yet;
		// tapping it only shows a toast.
		bt_order_submitno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("还未开放预订，请耐心等待");
			}
		});
	}

	/**
	 * Validates in stages (package chosen, date chosen or available, Wi-Fi window complete,
	 * positive total) and returns at the first failure after prompting. Only when every check
	 * passes is an order built and handed to submitOrder.
	 */
	public void submitProductInfo(){
		SubmitOrderInfo orderProducts = new SubmitOrderInfo();
		if(mProductSelected != null){
			SubmitLastminute product = new SubmitLastminute();
			
			// For date-bound packages an empty text means no date picked yet; updateSelected
			// clears it whenever the package changes.
			String date = dateWidget.tvDate.getText().toString();
			
			if(!isSingleWifi && productTypeWidget != null && dateWidget != null){
				if(TextUtil.isEmpty(date)){
					// With no date picked for a regular package, the per-day stock list decides
					// the outcome: any day in stock means the user must still choose, so the
					// calendar opens; no day in stock marks the package sold out in its adapter
					// and row label. A null or empty list falls through to the submit steps below.
					if(productTypeWidget.mProductSelectIndex != -1 && productTypeWidget.isNeedSelectDate()){
						if(dateWidget.getDepartDateHasStock() == null || CollectionUtil.isEmpty(dateWidget.getDepartDateHasStock())){
						}else{
							boolean hasStock = false;
							// Sets hasStock once any entry is true, for example [false, true,
							// false] gives true.
							for (int i = 0; i < dateWidget.getDepartDateHasStock().size(); i++) {
								if(dateWidget.getDepartDateHasStock().get(i) && !hasStock){
									hasStock = true;
								}
							}
							if(hasStock){
								showToast(R.string.toast_select_departure_date);
								expandDate();
								return;
							}else{
								showToast(R.string.toast_select_no_stock);
								productTypeWidget.mAdapter.getItem(productTypeWidget.mProductSelectIndex).setStock(0);
								TextView tvProductType = (TextView)productTypeWidget.mLlvProduct.getChildAt(productTypeWidget.mProductSelectIndex).findViewById(R.id.tvProductType);
								tvProductType.setText("已售罄");
								productTypeWidget.mAdapter.notifyDataSetChanged();
								return;
							}
						}
					}else if(productTypeWidget.mKillProductIndex != -1 && productTypeWidget.isNeedSelectDate()){
						if(dateWidget.getDepartDateHasStock() == null || CollectionUtil.isEmpty(dateWidget.getDepartDateHasStock())){
						}else{
							boolean hasStock = false;
							for (int i = 0; i < dateWidget.getDepartDateHasStock().size(); i++) {
								if(dateWidget.getDepartDateHasStock().get(i) && !hasStock){
									hasStock = true;
								}
							}
							if(hasStock){
								showToast(R.string.toast_select_departure_date);
								expandDate();
								return;
							}else{
								showToast(R.string.toast_select_no_stock);
								productTypeWidget.mKillAdapter.getItem(productTypeWidget.mKillProductIndex).setStock(0);
								TextView tvTime = (TextView)productTypeWidget.mLlvSecondKillProduct.getChildAt(productTypeWidget.mKillProductIndex).findViewById(R.id.tvTime);
								tvTime.setText("已售罄");
								productTypeWidget.mKillAdapter.notifyDataSetChanged();
								return;
							}
						}
					}else if(productTypeWidget.needSelectDate &&TextUtil.isEmpty(date)){
						showToast(R.string.toast_select_departure_date);
						expandDate();
						return;
					}
				}
			}
			
			if(mProductSelected != null){
				if(isSingleWifi){
					// setWifiDate fills the pickup and return date and time into the order; any of
					// the four fields being empty means the window is incomplete.
					orderProducts = dateWidget.setWifiDate(orderProducts);
					if(TextUtil.isEmpty(orderProducts.getDatetime_startdate())||TextUtil.isEmpty(orderProducts.getDatetime_starttime())||TextUtil.isEmpty(orderProducts.getDatetime_enddate())||TextUtil.isEmpty(orderProducts.getDatetime_endtime())){
						showToast("请选择WIFI取还时间");
						expandDate();
						return;
					}
					isSingleWifi = true;
				}
				orderProducts.setCid(mProductSelected.getCid());
				product.setProductType(mProductSelected.getTitle());
				product.setProductPrice(mProductSelected.getProduct_price());
				product.setCategoryTitle(mProductSelected.getTitle());
				product.setCid(mProductSelected.getCid());
				// A zero or negative total is rejected; for Wi-Fi a zero total results when the
				// day count passed to setTotalMoney is zero.
				if(isSingleWifi && Double.parseDouble(mTvTotalMoney.getText().toString())<=0){
					showToast("请选择WIFI取还时间");
				}else{
					if(Double.parseDouble(mTvTotalMoney.getText().toString())<=0){
						showToast("请选择可购买的产品套餐");
					}else{
						// For date-bound packages the chosen date's cid and price override the
						// package's own, and the date text travels with the product.
						if(!isSingleWifi && productTypeWidget != null&& productTypeWidget.needSelectDate && productCategory != null){
							orderProducts.setCid(productCategory.getCid());
							product.setCid(productCategory.getCid());
							product.setProductPrice(productCategory.getPrice());
							product.setDepartTime(date);
						}
						// Wi-Fi orders set no quantity because the day count already drives the
						// price.
						if(!isSingleWifi){
						orderProducts.setNum(numWidget.getBuyNum());
						}
						orderProducts.setRoomNum(numWidget.getRoomNum());
						orderProducts.setPrice(mTvTotalMoney.getText().toString());
						if(mDealProduct != null){
						product.setId(mDealProduct.getId());
						product.setLastminutePrice(mDealProduct.getPrice());
						product.setTitle(mDealProduct.getTitle());
						// getTotal is quantity times unit price only; the supplement is passed
						// separately two lines below.
						product.setProductTotalPrice(getTotal());
						product.setProductPic(mDealProduct.getPic());
						product.setDisAppCountPrice(appDiscount);
						product.setSingleRoomPrice(getSinglecurrent());
						// 设置入住人信息
						OrderContacts userinfo = new OrderContacts();
						userinfo.setEmail(mDealProduct.getBuyerinfo_email());
						userinfo.setWeixin_id(mDealProduct.getBuyerinfo_weixin_id());
						userinfo.setPhone(mDealProduct.getBuyerinfo_phone());
						userinfo.setName(mDealProduct.getBuyerinfo_name());
						userinfo.setNationcode(mDealProduct.getBuyerinfo_nationcode());
						orderProducts.setUserInfo(userinfo);// 入住人信息
						}
						orderProducts.setLastminute(product);
						submitOrder(orderProducts,isSingleWifi);
					}
				}
			}else{
				showToast("请选择可购买的产品套餐");
			}
		}else{
			showToast(R.string.toast_choose_product_type);
		}
	}
   /**
    * Checks connectivity before anything else; Wi-Fi orders enter the next step through a separate
    * entry point.
    */
   private void submitOrder(SubmitOrderInfo submitOrderInfo,boolean isSingleWifi){
	if (DeviceUtil.isNetworkDisable()) {
		showToast(R.string.toast_common_no_network);
		return;
	}
	if(submitOrderInfo==null){
		showToast("请选择可购买的产品套餐");
	}else{
		if(isSingleWifi){
			SubmitOrderStep2Activity.startActivityForWifiOneDay(getActivity(), submitOrderInfo);
		}else{
			SubmitOrderStep2Activity.startActivity(getActivity(), submitOrderInfo);
		}
	}
   }
   /**
    * Central reset on every package change. The old date choice and coupon are cleared so a
    * previous date's price cannot leak into the new total, and any pending date request is aborted
    * so a late response for the previous package cannot fill the calendar.
    */
   private void updateSelected(Product data,int type,boolean isSingleWifi) {
	   this.type = type;
	   
	   this.isSingleWifi = isSingleWifi;
	   
	   mProductSelected = data;
	   productCategory = null;
	   couponPrice = 0.00;
	   if(data.getStock() == 0){
		   showToast(R.string.toast_choose_other_product_type);
	   }
	    if (isHttpTaskRunning(20741)) {
			abortHttpTask(20741);
	   }
	   if(productTypeWidget != null){
		   productTypeWidget.setSelectProductTitle(data.getTitle());
		}
	   // After a real tap, as opposed to the initial selection, the package list collapses and the
	   // other sections are marked collapsed and idle.
	   if(!isFirstUpdate && isTypeExpand && !isTypeAnimationRunning){
		   productTypeWidget.ivProShadow.setVisibility(View.GONE);
		   close(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
		   isDateExpand = false;
		   isNumExpand = false;
		   isDateAnimationRunning = false;
		   isNumAnimationRunning = false;
		   isDateSingleExpand = false;
		   isDateSingleAnimationRunning = false;
	   }
	   // Wi-Fi branch: quantity is shown as not needed, the date text is cleared, the
	   // pickup/return panel opens and the total starts at zero days.
	   if(isSingleWifi && mProductSelected != null){
			if(numWidget != null){
				numWidget.ivTip.setVisibility(View.VISIBLE);
				numWidget.selectNumText.setText("该类商品无需选择数量");
				numWidget.selectNumText.setTextColor(getResources().getColor(R.color.ql_gray_trans_30));
			}
			
			if(dateWidget != null){
				dateWidget.tvDate.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
				dateWidget.tvDate.setText("");
				dateWidget.setProduct(data,mDealProduct.getBook_notice_days().toString());
			}
			if(!isFirstUpdate && !isDateSingleExpand && !isDateSingleAnimationRunning)
			start(dateWidget.llSingleDay,dateWidget.getSingleHeight(), dateWidget.ivArrow);
			setTotalMoney(0,mProductSelected.getProduct_price(), false);
		}else if(!isSingleWifi && mProductSelected != null && productTypeWidget.isNeedSelectDate()){
			if(dateWidget != null){
				dateWidget.tvDate.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
				dateWidget.tvDate.setText("");
				dateWidget.llSingleDay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
				dateWidget.setProduct(data,mDealProduct.getBook_notice_days().toString());
			}
			if(numWidget != null){
				numWidget.selectNumText.setText("");
				numWidget.ivTip.setVisibility(View.GONE);
				numWidget.selectNumText.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
				numWidget.setStockAndLimit(0, 0, 0);
			}
			executeGetDepartureDate(mProductSelected.getId());
			setTotalMoney(0,mProductSelected.getProduct_price(), false);
			
		}else if(!isSingleWifi && !productTypeWidget.isNeedSelectDate()){
			if(dateWidget != null){
				dateWidget.ivTip.setVisibility(View.VISIBLE);
				dateWidget.tvDate.setTextColor(getResources().getColor(R.color.ql_gray_trans_30));
				dateWidget.tvDate.setText("该类商品无需选择日期");
				dateWidget.llSingleDay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
				dateWidget.llCalendarsDiv.setVisibility(View.GONE);
				dateWidget.goneDepartDateLoading();
			}
			if(numWidget != null){
				numWidget.selectNumText.setText("");
				numWidget.selectNumText.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
				if(data.getStock() > 0){
					currentStock = data.getStock() -1;
				}else{
					currentStock = 0;
				}
				numWidget.setStockAndLimit(data.getStock(), data.getBuy_limit(), currentStock);
				numWidget.initNum(data, null);
				if(!isFirstUpdate && !isNumExpand && !isNumAnimationRunning){
					start(numWidget.llNumOpenOrClose,numWidget.getRoomHeight(), numWidget.ivArrow);
				}
				setTotalMoney(1,mProductSelected.getProduct_price(), false);
			}
			
		}
   }
   /**
	 * 获取某个类别的出行日期(非wifi租赁必须获取日期)
	 */
	private void executeGetDepartureDate(String cid) {
		if (isHttpTaskRunning(20741)) {
			abortHttpTask(20741);
		}
		executeHttpTask(20741,
				DealHtpUtil.getDepartureDate(cid),
				new QyerJsonListener<List<DepartureDate>>(DepartureDate.class) {
					@Override
					public void onTaskPre() {
						super.onTaskPre();
						try {
			    			// For a tapped package, shows the date section's loading state and
			    			// marks it expanded before the result arrives.
			    			if(!isFirstUpdate && dateWidget != null){
							dateWidget.ivArrow.setVisibility(View.INVISIBLE);
							dateWidget.showDepartDateLoading();
							isDateExpand=true;
			    			}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onTaskResult(List<DepartureDate> result) {
						// An empty list hides the loading state and the calendar and shows a
						// no-category toast.
						if(result.isEmpty() || dateWidget == null){
							dateWidget.goneDepartDateLoading();
							ToastUtil.showToast(R.string.toast_no_category);
							dateWidget.llCalendarsDiv.setVisibility(View.GONE);
							return;
						}
						try {
							//设置日期控件
							dateWidget.goneDepartDateLoading();
							dateWidget.setCalendarLayout(result);
							// On the initial selection the filled calendar stays hidden unless the
							// date section was already expanded.
							if(isFirstUpdate && !isDateExpand){
							dateWidget.llCalendarsDiv.setVisibility(View.GONE);
							}else{
							dateWidget.ivArrow.setVisibility(View.INVISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskFailed(int failedCode, String msg) {
						dateWidget.goneDepartDateLoading();
						ToastUtil.showToast(R.string.toast_no_category);
					}
				});
	}
   /**
    * Installs click handlers for the three section headers and callbacks from each widget; reached
    * again through updateUi on each flagged refresh.
    */
   private void setWidgetListener(){
	// 套餐点击事件
		productTypeWidget.llTypeSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先收起其他展开项
				if(mProductSelected != null){
					// Before closing the Wi-Fi panel, its header gets a summary: pickup and return
					// text with the day count, or only the count when it is zero.
					if(isSingleWifi && isDateSingleExpand && !isDateSingleAnimationRunning){
						if(dateWidget.currentDay > 0){
							dateWidget.tvDate.setText(dateWidget.getWifiFreeText()+"-"+ dateWidget.getReturnWifiText() +" 共"+ dateWidget.currentDay +"天");
						}else{
							dateWidget.tvDate.setText(" 共"+ dateWidget.currentDay +"天");
						}
						close(dateWidget.llSingleDay, dateWidget.getSingleHeight(), dateWidget.ivArrow);
					}
					
					if(!isSingleWifi && productTypeWidget.isNeedSelectDate()
							&& isDateExpand && !isDateAnimationRunning){
						close(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);
					}
					if(isNumExpand && !isNumAnimationRunning ){
						close(numWidget.llNumOpenOrClose, numWidget.getRoomHeight(), numWidget.ivArrow);
					}
				}
				// Toggles the package list, and shows its shadow when opening.
				if(!isTypeExpand && !isTypeAnimationRunning){
					start(productTypeWidget.product_scroll, productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
					productTypeWidget.setShaowIsVisible();
				}else if(isTypeExpand && !isTypeAnimationRunning){
					productTypeWidget.ivProShadow.setVisibility(View.GONE);
					close(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
				}
			}
		});
    // 点击日期的点击事件
		dateWidget.llDateSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens or closes whichever date panel applies to the package after closing the
				// other sections; packages with no date only get a toast.
				if(mProductSelected != null){
				if(isSingleWifi || productTypeWidget.isNeedSelectDate()){
					if(isTypeExpand && !isTypeAnimationRunning ){
						productTypeWidget.ivProShadow.setVisibility(View.GONE);
						close(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
					}
					if(isNumExpand && !isNumAnimationRunning ){
						close(numWidget.llNumOpenOrClose, numWidget.getRoomHeight(), numWidget.ivArrow);
					}
					if(isSingleWifi){
						if(!isDateSingleExpand && !isDateSingleAnimationRunning ){
							dateWidget.tvDate.setText(" 共"+ dateWidget.currentDay +"天");
							start(dateWidget.llSingleDay, dateWidget.getSingleHeight(), dateWidget.ivArrow);
						}else if(isDateSingleExpand && !isDateSingleAnimationRunning){
							if(dateWidget.currentDay > 0){
							dateWidget.tvDate.setText(dateWidget.getWifiFreeText()+"-"+ dateWidget.getReturnWifiText() +" 共"+ dateWidget.currentDay +"天");
							}else{
								dateWidget.tvDate.setText(" 共"+ dateWidget.currentDay +"天");
							}
							close(dateWidget.llSingleDay, dateWidget.getSingleHeight(), dateWidget.ivArrow);
						}
					}else if(!isSingleWifi && productTypeWidget.isNeedSelectDate()){
						dateWidget.llCalendarsDiv.setVisibility(View.VISIBLE);
						if(!isDateExpand && !isDateAnimationRunning){
							start(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);
						}else if(isDateExpand && !isDateAnimationRunning ){
							close(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);
						}
					}else{
						ToastUtil.showToast("该类商品无需选择日期");
					}
				}
				}else{
				   ToastUtil.showToast("请先选择套餐");
				}
			}
		});

		// 点击数量的点击事件
		numWidget.llNumSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mProductSelected != null){
					// Quantity stays locked until a date is picked for date-bound packages; for
					// Wi-Fi packages the tap does nothing.
					if(!isSingleWifi && productTypeWidget.isNeedSelectDate() && productCategory == null){
						ToastUtil.showToast(R.string.toast_select_departure_date);
						expandDate();
					} else{
						if(!isSingleWifi){
							if(isTypeExpand && !isTypeAnimationRunning){
								productTypeWidget.ivProShadow.setVisibility(View.GONE);
								close(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
							}
							if(!isSingleWifi && productTypeWidget.isNeedSelectDate()
									&& isDateExpand && !isDateAnimationRunning){
								close(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);
							}
							if(!isNumExpand && !isNumAnimationRunning){
								start(numWidget.llNumOpenOrClose,numWidget.getRoomHeight(), numWidget.ivArrow);
							}else if(isNumExpand && !isNumAnimationRunning){
								close(numWidget.llNumOpenOrClose, numWidget.getRoomHeight(), numWidget.ivArrow);
							}
						}
					}
				}else{
					ToastUtil.showToast("请先选择套餐");
				}
			}
		});


        // isFirstUpdate is set before updateSelected so that call sees it; regular packages pass
        // type 0 and flash-sale packages type 1.
        productTypeWidget.setOnProductClick(new OnProductTypeClick() {
			@Override
			public void onClickProduct(Product data,boolean isSingleWifi,boolean isFirst) {
				isFirstUpdate = isFirst;
				updateSelected(data,0,isSingleWifi);
			}
			@Override
			public void onClickKillProduct(Product data,boolean isSingleWifi,boolean isFirst) {
				isFirstUpdate = isFirst;
				updateSelected(data,1,isSingleWifi);
			}
			@Override
			public void updateKillProductStatus(Product data,boolean isFinish) {
				if(mProductSelected != null && data != null){
					if(isFinish && mProductSelected.getId().equals(data.getId())){
						if(!data.isClick()){
							mBtnSubmit.setVisibility(View.GONE);
							bt_order_submitno.setVisibility(View.VISIBLE);
						}else{
							mBtnSubmit.setVisibility(View.VISIBLE);
							bt_order_submitno.setVisibility(View.GONE);
						}
					}
				}
			}
			@Override
			public void updateFinishTime(final Product data,final boolean isSingleWifi) {
				// Re-applies the package two seconds later, off the running callback, and only if
				// the screen is still there and the package is still the one selected.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isAdded() && mProductSelected !=null && data != null && mProductSelected.getId().equals(data.getId())){
							updateSelected(data,0,isSingleWifi);
						}
					}
				}, 2000);
			}
		});
		dateWidget.setOnDateClick(new onDateClick() {
			@Override
			public void updateDepartDate(ProductCategoryIntentData Category) {
				productCategory = Category;
				dateWidget.tvDate.setText(productCategory.getYear()+"-"+productCategory.getMonth()+"-"+productCategory.getDate());
				if(numWidget != null){
					if(productCategory.getStock() > 0){
						currentStock = productCategory.getStock() -1;
					}else{
						currentStock = 0;
					}
					numWidget.setStockAndLimit(productCategory.getStock(), productCategory.getBuyLimit(), currentStock);
					numWidget.initNum(mProductSelected, productCategory);
					getTotalByNum(1, mProductSelected, productTypeWidget.isNeedSelectDate());
					if(isDateExpand && !isDateAnimationRunning){
						close(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);
					}
					if(!isNumExpand && !isNumAnimationRunning){
						start(numWidget.llNumOpenOrClose,numWidget.getRoomHeight(), numWidget.ivArrow);
					}
				}
			}
			@Override
			public void updateWifiPrice(Product product,int currentDay) {
				// The day count stands in for quantity, so 3 days at a price of 20 gives 60.
				setTotalMoney(currentDay,""+product.getProduct_price(), false);
			}
		});
		
		/**
		 * 单房差和原价改变监听器
		 */
		numWidget.setListener(new onPriceChange() {
			@Override
			public void updatePrice(Product data,int num) {
				getTotalByNum(num, data,productTypeWidget.isNeedSelectDate());
			}
			
			@Override
			public void updataRoomSinglePrice(Product data,int num) {
				updataSinglePrice(num, data ,productTypeWidget.isNeedSelectDate());
			}
		});
	}
   /**
    * Only ever opens: it closes the type and quantity sections, then opens the date panel for the
    * current kind if it is closed. For Wi-Fi it resets the header to the bare day count.
    */
   private void expandDate(){
	   if(isTypeExpand && !isTypeAnimationRunning){
		   productTypeWidget.ivProShadow.setVisibility(View.GONE);
		   close(productTypeWidget.product_scroll,productTypeWidget.getScrollViewHeight(), productTypeWidget.mIvArrow);
	   }
	   if(isNumExpand && !isNumAnimationRunning ){
		   close(numWidget.llNumOpenOrClose, numWidget.getRoomHeight(), numWidget.ivArrow);
	   }
	   if(isSingleWifi){
	   if(!isDateSingleExpand && !isDateSingleAnimationRunning ){
		   dateWidget.tvDate.setText(" 共"+ dateWidget.currentDay +"天");
		   start(dateWidget.llSingleDay, dateWidget.getSingleHeight(), dateWidget.ivArrow);
	   }
	   }else if(!isSingleWifi && productTypeWidget.isNeedSelectDate()){
	   dateWidget.llCalendarsDiv.setVisibility(View.VISIBLE);
	   if(!isDateExpand && !isDateAnimationRunning){
		 start(dateWidget.llCommonProduct, dateWidget.getScrollViewHeight(), dateWidget.ivArrow);  
	   }
  }
}
   /**
    * Picks the unit price: the package price, replaced by the chosen date's price for date-bound
    * packages. With no date chosen on a non-Wi-Fi package it prompts, opens the date section and
    * leaves the total unchanged.
    */
   private void getTotalByNum(int num,Product data,boolean isNeedSelectDate) {
		String prices="0";
		if(data!=null){
		prices=data.getProduct_price();
		}
		if(isNeedSelectDate){
			if(productCategory!=null){
				prices=productCategory.getPrice();
			}else if(!isSingleWifi){
				showToast(R.string.toast_select_departure_date);
				expandDate();
				return;
			}
		} 
		setTotalMoney(num, prices, false);
	}

	/**
	 * Computes num times price plus the single-room supplement minus coupon; for example 2 at
	 * "300" with a supplement of "150" shows 750. A count of zero or an empty price forces the
	 * price to "0", so the price term is zero.
	 */
	public void setTotalMoney(int num, String prices, boolean init) {
		// 优惠
		Double roomSinglePrice = 0.0; // 单房差
		appDiscount = 0.00;
		total = 0.00;
		String singleRoomPrice = "0";
		couponPrice = 0.00;
		// The supplement comes from the package's room data when no date is needed, or from the
		// chosen date's room data when one is; otherwise it stays "0" and the discount stays zero.
		if(mProductSelected != null && !productTypeWidget.isNeedSelectDate()){
			singleRoomPrice = MoneyUtil.getSingleRoomPrice(mProductSelected.getRoom_type(),""+num,mProductSelected.getRoom_price());
			appDiscount = getAppDiscount(mProductSelected, num);
		}else if(mProductSelected != null && productTypeWidget.isNeedSelectDate() && productCategory != null){
			singleRoomPrice = MoneyUtil.getSingleRoomPrice(productCategory.getRoom_type(),""+num,productCategory.getRoom_price());
			appDiscount = getAppDiscount(mProductSelected, num);
		}
		
		if(TextUtils.isEmpty(prices)|| num == 0 || TextUtil.isEmpty(singleRoomPrice)){
			prices = "0";
			room_minus_yuan.setVisibility(View.GONE);
		}else{
			total = num * Double.valueOf(prices) + Double.valueOf(singleRoomPrice);
			// The coupon is dropped when it would bring the total to zero or below.
			if ((total - couponPrice) <= 0) {
				couponPrice = 0.00;
			}
			if (Double.valueOf(singleRoomPrice) > 0) {
				room_minus_yuan.setText("含单房差"+ getActivity().getResources().getString(R.string.yuan_label)+singleRoomPrice);
				room_minus_yuan.setVisibility(View.GONE);
			} else {
				room_minus_yuan.setVisibility(View.GONE);
			}
		}
		// Regular packages always show the submit button; flash-sale packages show it only when
		// isClick is true.
		if(type==0){
			mBtnSubmit.setVisibility(View.VISIBLE);
			bt_order_submitno.setVisibility(View.GONE);
		}else if(type==1){
			if(!mProductSelected.isClick()){
				mBtnSubmit.setVisibility(View.GONE);
				bt_order_submitno.setVisibility(View.VISIBLE);
				}else{
					mBtnSubmit.setVisibility(View.VISIBLE);
					bt_order_submitno.setVisibility(View.GONE);
				}
		}
				// 套餐总价
		Double price = num * Double.valueOf(prices);
		Double singlePrice = Double.valueOf(singleRoomPrice);
		setTotal(price);
		setSinglecurrent(singlePrice);
				// 套餐总价加上单房插减去优惠券
		double currentTotal = num * Double.valueOf(prices) + Double.valueOf(singleRoomPrice) - couponPrice;
		LogMgr.d("currentTotal=="+currentTotal);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(currentTotal));
	}
	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotal() {
		return total;
	}
	public void setSinglecurrent(double singlecurrent) {
		this.singlecurrent = singlecurrent;
	}

	public double getSinglecurrent() {
		return singlecurrent;
	}
	/**
	 * 单房差和原价改变监听器
	 */
	private void updataSinglePrice(int buyNum, Product data,boolean isNeedSelectDate) {
		String prices="0";
		couponPrice = 0.00;
		appDiscount = 0.00;
		if(data!=null){
		prices=data.getProduct_price();
		}
		if(isNeedSelectDate){
		       if(productCategory!=null){
			   prices=productCategory.getPrice();
		       }else if(!isSingleWifi){
		   	   showToast(R.string.toast_select_departure_date);
		   	   expandDate();
		   	return;
		        }
		}
		Double total = 0.00;
		total = buyNum * Double.parseDouble(prices);
		if(numWidget != null && data != null){
			appDiscount = getAppDiscount(data, buyNum);
		}
		Double couponPrice = 0.00;

		Double singlePrice = 0.00;
		singlePrice = numWidget.getTotalRoomSinglePrice();
		
		setTotal(total);
		setSinglecurrent(singlePrice);
		
		double currentTotal = total + singlePrice - couponPrice;
		mTvTotalMoney.setText(MoneyUtil.formatPrice(currentTotal));
		if (TextUtil.isEmpty("" + numWidget.getTotalRoomSinglePrice())) {
			room_minus_yuan.setVisibility(View.GONE);
		} else {
			if (Double.valueOf(numWidget.getTotalRoomSinglePrice()) > 0) {
				room_minus_yuan.setText("含单房差"
						+ getActivity().getResources().getString(R.string.yuan_label) + MoneyUtil.formatPrice(numWidget.getTotalRoomSinglePrice()));
				room_minus_yuan.setVisibility(View.GONE);
			} else {
				room_minus_yuan.setVisibility(View.GONE);
			}
		}
    }
	/**
	 * 获取App专享优惠金额
	 */
	private Double getAppDiscount(Product product,int num){
		Double appDiscount = 0.00;
			try {
				LogMgr.d("getExcl_discount:"+ product.getExcl_discount());
					if(TextUtil.isNotEmpty(product.getExcl_discount())){
						appDiscount = Double.parseDouble(product.getExcl_discount());
					}
			} catch (Exception e) {
				appDiscount = 0.00;
			}
		return appDiscount;
	}
	/**
	 * Marks the section expanded right away, not when the animation ends, then animates its height
	 * from 0 up to the given height. The section is found by identity comparison with each
	 * widget's panel, and its header turns white.
	 */
	private void start(View view ,int height ,ImageView arrow){
	   animateOpenOrCloseOrderDetail(view, height, true);
       if(view==productTypeWidget.product_scroll){
    	   productTypeWidget.llTypeSelect.setBackgroundColor(getResources().getColor(R.color.white_normal));
    	   isTypeExpand = true;
	   }else if(view == dateWidget.llCommonProduct){
		 dateWidget.llDateSelect.setBackgroundColor(getResources().getColor(R.color.white_normal));
		 isDateExpand = true;
	   }else if(view == dateWidget.llSingleDay){
		 dateWidget.llDateSelect.setBackgroundColor(getResources().getColor(R.color.white_normal));
		 isDateSingleExpand = true;
	   }else if(view == numWidget.llNumOpenOrClose){
		 numWidget.llNumSelect.setBackgroundColor(getResources().getColor(R.color.white_normal));
		 isNumExpand = true;
	   }
	   arrow.setSelected(true);
	   arrow.setVisibility(View.INVISIBLE);
   }
   /**
    * Mirror of start: animates the height down to 0, marks the section collapsed, sets the gray
    * header background and shows the arrow again.
    */
   private void close(View view , int height ,ImageView arrow){
	   animateOpenOrCloseOrderDetail(view, height, false);
	   if(view==productTypeWidget.product_scroll){
		  productTypeWidget.llTypeSelect.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_3));
		  isTypeExpand = false;
	   }else if(view == dateWidget.llCommonProduct){
		 dateWidget.llDateSelect.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_3));
		 isDateExpand = false;
	   }else if(view == dateWidget.llSingleDay){
		 dateWidget.llDateSelect.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_3));
		 isDateSingleExpand = false;
	   }else if(view == numWidget.llNumOpenOrClose){
		 numWidget.llNumSelect.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_3));
		 isNumExpand = false;
	   }
   	arrow.setSelected(false);
   	arrow.setVisibility(View.VISIBLE);
   }
   /**
    * The listener sets the section's running flag at start and clears it on end or cancel, so
    * toggles stay blocked for the animation's duration.
    */
   private void animateOpenOrCloseOrderDetail(final View view,int height,boolean isStart) {
		ValueAnimator animator = null;
		if(isStart){
			animator = createDropAnimator(view, 0, height);
		}else{
			animator = createDropAnimator(view, height, 0);
		}
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				setAnimation(view,true);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				setAnimation(view,false);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				setAnimation(view,false);
			}
		});
		animator.start();
	}
   /**
    * Maps a view to its running flag by identity; a view matching none of the four comparisons
    * changes no flag.
    */
   private void setAnimation(View view,boolean status){
	   if(view == productTypeWidget.llTypeSelect){
		   isTypeAnimationRunning = status;
	   }else if(view == dateWidget.llCommonProduct){
		   isDateAnimationRunning = status;
	   }else if(view == dateWidget.llSingleDay){
		   isDateSingleAnimationRunning = status;
	   }else if(view == numWidget.llNumOpenOrClose){
		   isNumAnimationRunning = status;
	   }
   }
   /**
    * Animates over 200 ms, writing each interpolated integer into the view's layout params as its
    * height; the view must already have layout params.
    */
   private ValueAnimator createDropAnimator(final View view , int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				LogMgr.e("currentValue ==" + currentValue);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = currentValue;
				view.setLayoutParams(params);
			}
		});
		return animator;
	}

	/**
	 * Entry point for deal data from the host. With needRefresh true and the widgets built,
	 * listeners are installed and the package lists loaded; dealId is only stored.
	 */
	public void invalidateDealProductValue(String dealId, DealProduct dealProduct , boolean needRefresh) {
		this.dealId = dealId;
		this.mDealProduct = dealProduct;
		this.needRefresh = needRefresh;
		updateUi();
	}
}
