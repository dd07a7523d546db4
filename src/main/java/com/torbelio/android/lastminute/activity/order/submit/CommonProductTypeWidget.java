/*
 * Drives the product-choice part of an order submit page: an ordinary product list, a second-kill
 * product list, a month-paged price calendar for products that need a departure date, traveller
 * and room counters with a single-room surcharge, and a pickup/return date-and-time block for
 * single-day wifi products. invalidate() fills the adapters and calls setDefaultProduct, which
 * selects the first row with stock through setDefault. A row tap goes through updateSelected and
 * then setDefault, and a calendar tap goes through selectDepartureDate into
 * invalidateInitBuyValues. These paths share currentType, the selected indexes, the stock and
 * limit caps, the room prices and the picked date data. Each change is reported to the
 * OnProductClick listener, so it must be set before invalidate() runs.
 */
package com.torbelio.android.lastminute.activity.order.submit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.LinearListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.orderdate.PriceDateGridViewAdapter;
import com.torbelio.android.order.adapter.PriceDateViewPagerAadpter;
import com.torbelio.android.lastminute.adapter.order.ProductAdapter;
import com.torbelio.android.lastminute.adapter.order.SecondKillAdapter;
import com.torbelio.android.lastminute.bean.deal.DepartureDate;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.bean.order.WifiGetTime;
import com.torbelio.android.lastminute.utils.DateUtils;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.custom_calendar.CustomCalendar;
import com.torbelio.android.lastminute.view.custom_calendar.CustomControlDelegate;
import com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar;
import com.torbelio.android.lastminute.window.dialog.WifiTimeListDialog;
import com.torbelio.android.lib.util.UmengAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单提交页的产品选择ViewWidget(普通产品与秒杀产品)
 */

public class CommonProductTypeWidget extends ExLayoutWidget implements OnClickListener, QaDimenConstant {
	/**
	 * Departure date row. Its isShown() state gates the counters and is passed to the listener on
	 * every counter tap.
	 */
	private LinearLayout lLDepartureDateDiv;
	/**
	 * Last date picked in the calendar, set by invalidateInitBuyValues. Room maths reads it
	 * instead of the product while needSelectDate is true. It stays null until a date is picked.
	 */
	ProductCategoryIntentData data;
	public LinearListView		mLlvProduct, mLlvSecondKillProduct;
	private TextView			mTvDate, mTvNum, mTvSurplusNum;
	private ImageButton			ib_minus, ib_plus;
	private LinearLayout		lLNumAddDiv;
	private DatePickerDialog	getWifiDayDialog, returnWifiDayDialog;
	/**
	 * Starting date for every new DatePickerDialog. initCalendar sets it to today plus wifiDays.
	 */
	int							yearOfInit, monthOfYearInit, dayOfMonthInit;
	private TextView			getWifiText, returnWifiText;
	private TextView			TvSingleBookTips;
	private LinearLayout		llSingleBookTip;
	private TextView			getWifiTime, returnWifiTime;
	public LinearLayout			llCalendarsDiv;

	private LinearLayout		llSingleDay;
	private ImageButton			room_minus, room_plus;
	private TextView			room_tvSurplusNum;
	private TextView			mRoomNum;

	private LinearLayout		room_layout;

	/**
	 * byNumSinglePrice is the single-room surcharge for the current traveller count at the minimum
	 * room count. TotalRoomSinglePrice adds the cost of rooms above that minimum and is what
	 * getTotalRoomSinglePrice returns.
	 */
	Double						TotalRoomSinglePrice, byNumSinglePrice;

	private TextView			mTvBookNotice;

	private LinearLayout		llBookNotice;
	private LinearLayout		llCommonProduct;
	public ProductAdapter		mAdapter;
	/**
	 * Index of the chosen row in mAdapter, or -1 while a second-kill row is chosen. The counters
	 * and updateUseWifiDay use it to find the current product.
	 */
	public int					mProductSelectIndex	= -1;
	public SecondKillAdapter	mKillAdapter;
	/**
	 * Index of the chosen row in mKillAdapter, or -1 while an ordinary row is chosen. It is always
	 * cleared when mProductSelectIndex is set, and the reverse also holds.
	 */
	public int					mKillProductIndex	= -1;
	/**
	 * A product or calendar category whose cid equals this value must have a date picked first.
	 * Calendar cells carrying it are ignored by callbackOnItemClick.
	 */
	private final String		needChooseDepartureDate	= "0";					// 是否需要先选择出发日期

	/**
	 * Upper bound for the traveller count in plusNum. updateStockLimitPriceValues sets it from the
	 * product or from the picked date, and it is 0 while a date is still needed.
	 */
	private int					mStock				= 0;
	/**
	 * Stock left after the current count. It starts at stock - 1 because the count starts at 1
	 * (stock 5 gives 4), goes down on each plus and up on each minus.
	 */
	private int					currentStock		= 0;

	/**
	 * Per-order buy limit. In plusNum, 0 means no limit, so only mStock caps the count.
	 */
	private int					mLimit				= 0;
	public boolean				hasRoomPrice		= false;
	public boolean				needSelectDate		= false;
	public boolean				isSingleWifi		= false;
	private Activity			mActivity;
	/**
	 * 0 when the ordinary list owns the selection, 1 when the second-kill list does, and -1 before
	 * invalidate().
	 */
	private int					currentType			= -1;
	/**
	 * Row currently chosen in the ordinary list, or -1. Both item listeners compare against it so
	 * a tap on the row that is already chosen does nothing.
	 */
	private int					currentProductPosition=-1;
	private int					currentKillProductPosition=-1;
	/**
	 * 1 while the pickup date dialog is in use, 0 for the return date dialog. The shared Done
	 * handler reads it to decide which text view to fill.
	 */
	private int					currentCaDialog			= -1;
	/**
	 * 1 for the pickup time list and 0 for the return time list. The shared item listener in
	 * initPopWin reads it.
	 */
	private int					currentTimeDialog			=-1;
	/**
	 * Reset to 0 whenever a product is chosen. updateUseWifiDay compares it with the product's
	 * free-pickup threshold.
	 */
	private int					currentGetWifiTimeId		=-1;	 																	//取设备时间ID		
	/**
	 * Reset to 0 whenever a product is chosen. updateUseWifiDay compares it with the product's
	 * free-return threshold and with the pickup id.
	 */
	private int					currentReturnWifiTimeId		=-1;	 																	//还设备时间ID		

	/**
	 * Filled from fmt_departure_date once a calendar date is picked, and cleared on every product
	 * change. While it is empty and the date row is shown, all four counters refuse to change.
	 */
	private String				tvDateText	= "";										// 出行日期
	/**
	 * Lead days taken from bookNoticeDays. They are added to today to get the earliest pickup day
	 * and the start date of the pickers.
	 */
	int							wifiDays;

	/**
	 * One entry per calendar month page, in page order. setCalendarLayout rebuilds it.
	 */
	private List<Boolean>		departDateHasStock	= new ArrayList<Boolean>();	// 日历日期是否有库存
	private TextView wifiUseDay;
	private WifiTimeListDialog				wifiGetTimeDialog,wifiReturnTimeDialog;

	/**
	 * Receives every selection, counter and date change. It is called without a null check, so it
	 * must be set before invalidate().
	 */
	private OnProductClick onDealTitleClick;

	public OnProductClick getOnProductClick() {
		return onDealTitleClick;
	}

	public void setOnProductClick(OnProductClick onDealTitleClick) {
		this.onDealTitleClick = onDealTitleClick;
	}

	public CommonProductTypeWidget(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public boolean isNeedSelectDate() {
		return needSelectDate;
	}

	/**
	 * initView must run before setListener, because setListener attaches handlers to the views
	 * that initView looks up.
	 */
	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.view_deal_order_common_product, null);
		initView(contentView);
		setListener();
		return contentView;
	}

	/**
	 * The room and departure-date rows start hidden. setDefault, updateSelected and
	 * invalidateInitBuyValues show them when the chosen product calls for them.
	 */
	private void initView(View contentView) {
		mLlvProduct = (LinearListView) contentView.findViewById(R.id.llvProduct);
		mLlvSecondKillProduct = (LinearListView) contentView.findViewById(R.id.llvSecondProduct);
		lLDepartureDateDiv = (LinearLayout) contentView.findViewById(R.id.lLDepartureDateDiv);

		room_layout = (LinearLayout) contentView.findViewById(R.id.room_layout);
		room_layout.setVisibility(View.GONE);
		lLDepartureDateDiv.setVisibility(View.GONE);
		mTvDate = (TextView) contentView.findViewById(R.id.tvDate);
		llBookNotice = (LinearLayout) contentView.findViewById(R.id.llBookNotice);
		mTvBookNotice = (TextView) contentView.findViewById(R.id.tvDateTip);

		// deal_num_div
		ib_minus = (ImageButton) contentView.findViewById(R.id.ib_minus);
		ib_plus = (ImageButton) contentView.findViewById(R.id.ib_plues);
		room_minus = (ImageButton) contentView.findViewById(R.id.room_ib_minus);
		room_plus = (ImageButton) contentView.findViewById(R.id.room_ib_plues);

		mTvNum = (TextView) contentView.findViewById(R.id.tv_num);
		mRoomNum = (TextView) contentView.findViewById(R.id.room_tv_num);

		mTvSurplusNum = (TextView) contentView.findViewById(R.id.tvSurplusNum);
		room_tvSurplusNum = (TextView) contentView.findViewById(R.id.room_tvSurplusNum);
		lLNumAddDiv = (LinearLayout) contentView.findViewById(R.id.lLNumAddDiv);

		// 单天入口内容
		llSingleBookTip = (LinearLayout) contentView.findViewById(R.id.llSingleBookNotice);
		TvSingleBookTips = (TextView) contentView.findViewById(R.id.tvSingleDateTip);
		llSingleDay = (LinearLayout) contentView.findViewById(R.id.llSingleDay);
		getWifiText = (TextView) contentView.findViewById(R.id.tvGetWifiDate);
		getWifiTime = (TextView) contentView.findViewById(R.id.tvGetWifiTime);
		returnWifiText = (TextView) contentView.findViewById(R.id.tvReturnWifiDate);
		returnWifiTime = (TextView) contentView.findViewById(R.id.tvReturnWifiTime);
		wifiUseDay = (TextView) contentView.findViewById(R.id.tvWifiUseDays);
		wifiFreeText = (TextView) contentView.findViewById(R.id.wifiFreeText);
		llCommonProduct = (LinearLayout) contentView.findViewById(R.id.llCommonProduct);
		
		llCalendarsDiv = (LinearLayout) contentView.findViewById(R.id.llCalendarsDiv);
		llGetDepartDateLoading = (LinearLayout) contentView.findViewById(R.id.llGetDepartDateLoading);
	}

	/**
	 * When both lists have data, currentType ends as 1, so setDefaultProduct picks its default
	 * from the second-kill list. The ordinary list is still filled.
	 */
	public void invalidate(List<Product> listData, List<Product> secondKilllistData, String bookNotice, String bookNoticeDays) {
		if (!CollectionUtil.isEmpty(listData)) {
			mAdapter = new ProductAdapter(listData);
			mLlvProduct.setAdapter(mAdapter);
			currentType = 0;
		}
		if (!CollectionUtil.isEmpty(secondKilllistData)) {
			mKillAdapter = new SecondKillAdapter(secondKilllistData, onDealTitleClick);
			mLlvSecondKillProduct.setAdapter(mKillAdapter);
			currentType = 1;
		}
		setDefaultProduct();
		// The same notice text goes to both the common tip and the single-day tip, so it shows
		// whichever block setDefault leaves visible.
		if (TextUtil.isNotEmpty(bookNotice)) {
			llBookNotice.setVisibility(View.VISIBLE);
			llSingleBookTip.setVisibility(View.VISIBLE);
			TvSingleBookTips.setText(bookNotice);
			mTvBookNotice.setText(bookNotice);
		} else {
			llSingleBookTip.setVisibility(View.GONE);
			llBookNotice.setVisibility(View.GONE);
		}

		// When bookNoticeDays is missing or not numeric, wifiDays keeps its previous value (0 on a
		// fresh widget). The catch sets 0 for any text that parseInt rejects.
		if (TextUtil.isNotEmpty(bookNoticeDays) && TextUtil.isNumeric(bookNoticeDays)) {
			try {
				wifiDays = Integer.parseInt(bookNoticeDays);
			} catch (Exception e) {
				wifiDays = 0;
			}
		}

		// Must run after wifiDays is set, because the picker start date depends on it.
		initCalendar();

	}

	/**
	 * 进入页面，设置默认产品
	 */
	private void setDefaultProduct() {
		// Finds the first row with stock > 0 in the adapter picked by currentType. For example,
		// stocks [0, 0, 5] select index 2. If no row has stock, nothing is selected and the
		// listener is not called.
		ExAdapter adapter = null;
		if (currentType == 0) {
			adapter = mAdapter;
		} else if (currentType == 1) {
			adapter = mKillAdapter;
		}
		if (adapter != null && !adapter.isEmpty()) {
			mTvSurplusNum.setVisibility(View.INVISIBLE);
			int hasStock = -1;
			for (int i = 0; i < adapter.getData().size(); i++) {
				if (((Product) adapter.getItem(i)).getStock() > 0) {
					hasStock = i;
					break;
				}
			}
			if (hasStock >= 0) {
				// A product that needs a date only shows the date row. Stock and limit stay unset
				// until a date is picked in the calendar.
				if (needChooseDepartureDate.equals(((Product) adapter.getItem(hasStock)).getCid())) {
					needSelectDate = true;
					lLDepartureDateDiv.setVisibility(View.VISIBLE);
				} else {
					needSelectDate = false;
					lLDepartureDateDiv.setVisibility(View.GONE);
					llCalendarsDiv.setVisibility(View.GONE);
					if (((Product) adapter.getItem(hasStock)).getStock() > 0) {
						// The count starts at 1, so the remaining stock is one less. A stock of 5
						// leaves 4.
						currentStock = ((Product) adapter.getItem(hasStock)).getStock() - 1;
						mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_adult_price, ((Product) adapter.getItem(hasStock)).getProduct_price()));
						mTvSurplusNum.setVisibility(View.VISIBLE);
					} else {
						currentStock = 0;
					}
					updateStockLimitPriceValues(((Product) adapter.getItem(hasStock)).getStock(), ((Product) adapter.getItem(hasStock)).getBuy_limit());
				}
				// Uses the adapter index as the child index, so the list's children must match the
				// adapter rows one to one.
				if (currentType == 0) {
					mLlvProduct.getChildAt(hasStock).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
					mLlvProduct.getChildAt(hasStock).setSelected(true);
					mProductSelectIndex = hasStock;
					// The count is set to 1 before setDefault because setDefault changes it to 0
					// for single-day wifi products.
					mTvNum.setText("1");
					setDefault(hasStock, 0);
					// The last argument is true here and false on a user tap, which tells the
					// listener that the selection is the automatic default.
					onDealTitleClick.onClickProduct(mAdapter.getItem(hasStock), isSingleWifi, true);
				} else if (currentType == 1) {
					mLlvSecondKillProduct.getChildAt(hasStock).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
					mLlvSecondKillProduct.getChildAt(hasStock).setSelected(true);
					mKillProductIndex = hasStock;
					mTvNum.setText("1");
					setDefault(hasStock, 1);
					onDealTitleClick.onClickKillProduct(mKillAdapter.getItem(hasStock), isSingleWifi, true);
				}
			}
		}
	}

	/**
	 * Applies the per-product extras for the ordinary list (type 0) or the second-kill list (any
	 * other type): the wifi free-time hint, the single-room surcharge row and the single-day wifi
	 * mode. It also records which list owns the position.
	 */
	private void setDefault(int position, int type) {
		if (type == 0) {
		    currentProductPosition  = position ;
		    currentKillProductPosition  =-1;
		    if(TextUtil.isNotEmpty(mAdapter.getItem(position).getWifi_free_time_txt())){
		    	wifiFreeText.setText(mAdapter.getItem(position).getWifi_free_time_txt());
				wifiFreeText.setVisibility(View.VISIBLE);
		    }else{
		    	wifiFreeText.setText("");
				wifiFreeText.setVisibility(View.GONE);
		    }
		    

			// The room row is built here only when no date is needed. For date products,
			// invalidateInitBuyValues builds it from the picked category. A room_price that is not
			// numeric makes parseDouble throw.
			if (!needSelectDate && !TextUtil.isEmpty(mAdapter.getItem(position).getRoom_price()) && Double.parseDouble(mAdapter.getItem(position).getRoom_price()) > 0.0) {
				hasRoomPrice = true;
				room_layout.setVisibility(View.VISIBLE);
				mRoomNum.setText("1");
				// The surcharge is computed for a count of "1", matching the count that was just
				// reset.
				String singleRoomPrice = MoneyUtil.getSingleRoomPrice(mAdapter.getItem(position).getRoom_type(), "1", mAdapter.getItem(position).getRoom_price());
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
				BigDecimal add1 = new BigDecimal(Double.toString(byNumSinglePrice));
				TotalRoomSinglePrice = add1.doubleValue();
				room_tvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				hasRoomPrice = false;
				room_layout.setVisibility(View.GONE);
				mRoomNum.setText("0");
				TotalRoomSinglePrice = 0.0;
				byNumSinglePrice = 0.0;
				room_tvSurplusNum.setVisibility(View.GONE);
			}
			
			
         // A product flagged "1" swaps the common counters for the pickup/return block, sets both
         // time ids to 0 and sets the traveller count to 0.
         if(TextUtil.isNotEmpty(mAdapter.getItem(position).getIs_wifi_single_day()) && mAdapter.getItem(position).getIs_wifi_single_day().toString().equals("1")){
        	 llSingleDay.setVisibility(View.VISIBLE);
        	 llCommonProduct.setVisibility(View.GONE);
        	 currentGetWifiTimeId = 0;
        	 currentReturnWifiTimeId = 0;
        	 mTvNum.setText("0");
        	 isSingleWifi = true;
         }else{
        	 isSingleWifi = false;
        	 llSingleDay.setVisibility(View.GONE);
 			 llCommonProduct.setVisibility(View.VISIBLE);
 			 lLNumAddDiv.setVisibility(View.VISIBLE);
         }				
		} else {
			// Same steps as above, using the second-kill adapter.
			currentProductPosition  = -1 ;
			currentKillProductPosition  =position;
			if(TextUtil.isNotEmpty(mKillAdapter.getItem(position).getWifi_free_time_txt())){
		    	wifiFreeText.setText(mKillAdapter.getItem(position).getWifi_free_time_txt());
				wifiFreeText.setVisibility(View.VISIBLE);
		    }else{
		    	wifiFreeText.setText("");
				wifiFreeText.setVisibility(View.GONE);
		    }
			
			if (!needSelectDate && !TextUtil.isEmpty(mKillAdapter.getItem(position).getRoom_price()) && Double.parseDouble(mKillAdapter.getItem(position).getRoom_price()) > 0.0) {
				hasRoomPrice = true;
				room_layout.setVisibility(View.VISIBLE);
				mRoomNum.setText("1");
				String singleRoomPrice = MoneyUtil.getSingleRoomPrice(mKillAdapter.getItem(position).getRoom_type(), "1", mKillAdapter.getItem(position).getRoom_price());
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
				BigDecimal add1 = new BigDecimal(Double.toString(byNumSinglePrice));
				TotalRoomSinglePrice = add1.doubleValue();
				room_tvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				hasRoomPrice = false;
				room_layout.setVisibility(View.GONE);
				mRoomNum.setText("0");
				TotalRoomSinglePrice = 0.0;
				byNumSinglePrice = 0.0;
				room_tvSurplusNum.setVisibility(View.GONE);
			}
			// Same single-day wifi switch as the ordinary branch, using the second-kill product.
			if(TextUtil.isNotEmpty(mKillAdapter.getItem(position).getIs_wifi_single_day()) && mKillAdapter.getItem(position).getIs_wifi_single_day().toString().equals("1")){
	        	 llSingleDay.setVisibility(View.VISIBLE);
	        	 llCommonProduct.setVisibility(View.GONE);
	        	 currentGetWifiTimeId = 0;
	        	 currentReturnWifiTimeId = 0;
	        	 mTvNum.setText("0");
	        	 isSingleWifi = true;
	         }else{
	          isSingleWifi = false;
	        	 llSingleDay.setVisibility(View.GONE);
	     		 llCommonProduct.setVisibility(View.VISIBLE);
	     		 lLNumAddDiv.setVisibility(View.VISIBLE);
	         }
		}
	}

	/**
	 * 从选择出发日期界面返回时，重新初始化已经选择的值
	 * 
	 * @param cateData
	 */
	protected void invalidateInitBuyValues(ProductCategoryIntentData cateData) {
		// Keeps cateData so that later room maths use the date's room type and price. It resets
		// the count to 1, so the remaining stock is stock - 1. When stock is 0 the price label
		// keeps its current visibility, which updateSelected left INVISIBLE. The last step applies
		// the date's stock and limit as the new plus caps.
		this.data = cateData;
		tvDateText = mTvDate.getResources().getString(R.string.fmt_departure_date, cateData.getYear(), cateData.getMonth(), cateData.getDate());
		mTvNum.setText("1");

		// 价格的显示逻辑：如果库存为0则显示表头价格
		if (cateData.getStock() > 0) {
			currentStock = cateData.getStock() - 1;
			mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_adult_price, cateData.getPrice()));
			mTvSurplusNum.setVisibility(View.VISIBLE);
		} else {
			currentStock = 0;
		}
		// The surcharge starts at the one-traveller value, and the total starts equal to it
		// because the room count is at its minimum of 1.
		if (!TextUtil.isEmpty(cateData.getRoom_price()) && Double.parseDouble(cateData.getRoom_price()) > 0.0) {
			hasRoomPrice = true;
			mRoomNum.setText("1");
			String singleRoomPrice = MoneyUtil.getSingleRoomPrice(cateData.getRoom_type(), "1", cateData.getRoom_price());
			byNumSinglePrice = Double.parseDouble(singleRoomPrice);
			room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(byNumSinglePrice)));
			TotalRoomSinglePrice = byNumSinglePrice;
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_layout.setVisibility(View.VISIBLE);
		} else {
			hasRoomPrice = false;
			room_layout.setVisibility(View.GONE);
			mRoomNum.setText("0");
			TotalRoomSinglePrice = 0.0;
			byNumSinglePrice = 0.0;
		}
		updateStockLimitPriceValues(cateData.getStock(), cateData.getBuyLimit());
	}

	/**
	 * Puts the widget back to a fresh state for a newly tapped row. Both date dialogs are dropped
	 * so they are rebuilt with new bounds. The wifi dates, time labels, use days and time ids are
	 * cleared. The selection is recorded in the index of one list and cleared in the other. The
	 * picked date is also cleared.
	 */
	private void updateSelected(int position, int type) {
		getWifiDayDialog=null;
		returnWifiDayDialog=null;
		Product data;
		getWifiText.setText("");
		getWifiTime.setText("00:00 ~ 01:00");
		returnWifiText.setText("");
		returnWifiTime.setText("00:00 ~ 01:00");
		wifiUseDay.setText("0");
		currentGetWifiTimeId = 0;
		currentReturnWifiTimeId = 0;
		currentType = type;
		if (type == 0) {
			currentProductPosition  = position ;
			currentKillProductPosition  =-1;
			data = mAdapter.getItem(position);
			mProductSelectIndex = position;
			mKillProductIndex = -1;
		} else {
			currentProductPosition  = -1 ;
			currentKillProductPosition  =position;
			data = mKillAdapter.getItem(position);
			mKillProductIndex = position;
			mProductSelectIndex = -1;
		}
		
		byNumSinglePrice = 0.0;
		TotalRoomSinglePrice = 0.0;
		byNumSinglePrice = 0.0;
		mTvNum.setText("1");
		mTvDate.setText("");
		tvDateText = "";
		
		// An empty cid counts as "no date needed", the same as any cid other than
		// needChooseDepartureDate.
		if (TextUtil.isEmpty(data.getCid()) || !data.getCid().equals(needChooseDepartureDate)) {
			needSelectDate = false;
			lLDepartureDateDiv.setVisibility(View.GONE);
			// Also hides the calendar loading row, which may still show from an earlier date
			// product.
			goneDepartDateLoading();
			llCalendarsDiv.setVisibility(View.GONE);
			if (data.getStock() > 0) {
				currentStock = data.getStock() - 1;

				mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_adult_price, data.getProduct_price()));
				mTvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				currentStock = 0;

			}

			updateStockLimitPriceValues(data.getStock(), data.getBuy_limit());
		} else {
			needSelectDate = true;
			// With both caps at 0, the counters depend on the date row check until
			// invalidateInitBuyValues supplies the real stock and limit.
			updateStockLimitPriceValues(0, 0);
			lLDepartureDateDiv.setVisibility(View.VISIBLE);
			mTvSurplusNum.setVisibility(View.INVISIBLE);
		}
		// Must run after needSelectDate is set, because setDefault builds the room row only when
		// no date is needed.
		setDefault(position, type);
	}

	public LinearLayout						llGetDepartDateLoading;

	/**
	 * Together with mLastSelectedAdapter, remembers the last tapped calendar cell across all month
	 * pages, so that tapping a cell on another page can clear the old one.
	 */
	private int								mLastSelectedPosition;

	private PriceDateGridViewAdapter		mLastSelectedAdapter;

	private View							mPriceDateHeader;
	private QaTextView						mTvYearMonth;
	private ImageView						mIvPreMonth, mIvNextMonth;									// 上、下月翻页

	/**
	 * Shows the spinner and reserves room for the calendar. The column width is the screen width /
	 * 7, and the row height is 1.2 times that, for three rows. A 1080 px screen gives 154.3 px,
	 * then 185 px, then 555 px of minimum height. INVISIBLE keeps that space. The isShown() check
	 * stops a second call from clearing the views again.
	 */
	public void showDepartDateLoading() {
		if (!getActivity().isFinishing() && !llGetDepartDateLoading.isShown()) {
			llGetDepartDateLoading.setVisibility(View.VISIBLE);
			llCalendarsDiv.removeAllViews();
			float itemWidth = DeviceUtil.getScreenWidth() / 7F;
			int itemHeight = (int) (itemWidth * 1.2);
			int viewPagerHeight = itemHeight * 3;

			llCalendarsDiv.setMinimumHeight(viewPagerHeight);
			llCalendarsDiv.setVisibility(View.INVISIBLE);
		}
	}

	public void goneDepartDateLoading() {
		// Skips when the activity is finishing or the spinner is not on screen.
		if (!getActivity().isFinishing() && (llGetDepartDateLoading.isShown())) {
			llGetDepartDateLoading.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	public void setCalendarLayout(List<DepartureDate> listData) throws NumberFormatException, ParseException {
		llCalendarsDiv.setVisibility(View.VISIBLE);
		llCalendarsDiv.removeAllViews();
		departDateHasStock.clear();
		departDateHasStock = new ArrayList<Boolean>();
		setPriceDateViewPager(listData);
	}

	public List<Boolean> getDepartDateHasStock() {
		return departDateHasStock;
	}

	@SuppressWarnings("deprecation")
	private void setPriceDateViewPager(List<DepartureDate> listData) {
		int firstHasStockPosition = 0;
		final List<GridView> list = new ArrayList<GridView>();
		boolean hasSetPosition = false;

		for (int i = 0; i < CollectionUtil.size(listData); i++) {
			GridView gridView = getItemGridView();
			DepartureDate departreDate = listData.get(i);
			departDateHasStock.add(departreDate.isHas_stock());
			if (departreDate.isHas_stock() && !hasSetPosition) {
				firstHasStockPosition = i;
				hasSetPosition = true;
			}
			final PriceDateGridViewAdapter adapter = new PriceDateGridViewAdapter(departreDate);
			adapter.setData(departreDate.getCategory());
			// Clears the previously selected cell first, even when it sits on another month's
			// adapter, and then stores this adapter and position before forwarding the category.
			adapter.setOnItemViewClickListener(new OnItemViewClickListener() {

				@Override
				public void onItemViewClick(int position, View clickView) {
					if (null != mLastSelectedAdapter) {
						mLastSelectedAdapter.getItem(mLastSelectedPosition).setIsSelected(false);
						mLastSelectedAdapter.notifyDataSetChanged();
					}
					mLastSelectedAdapter = adapter;
					mLastSelectedPosition = position;
					callbackOnItemClick(adapter.getItem(position));
				}
			});
			gridView.setAdapter(adapter);
			list.add(gridView);
		}
		if (CollectionUtil.size(list) > 0) {
			final ExViewPager viewPager = new ExViewPager(getActivity());
			viewPager.setBackgroundColor(Color.WHITE);
			// The pager height is six cell heights plus five 3 dp gaps plus 13 dp. The grids
			// themselves use only 3 dp in place of that 13 dp. For example, a 60 px cell with
			// DP_1_PX = 3 gives 360 + 45 + 39 = 444 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getGridViewItemHeight() * 6 + DP_1_PX * 3 * 5 + DP_1_PX * 13);
			viewPager.setLayoutParams(params);
			viewPager.setPadding(5, 0, 5, 10);
			mPriceDateHeader = initPriceDateHeader(viewPager, listData);

			final PriceDateViewPagerAadpter pagerAadpter = new PriceDateViewPagerAadpter();
			pagerAadpter.setData(list);
			// With one month, both arrows are disabled. Otherwise only the previous arrow is
			// disabled, and only when the start page is 0. The next arrow keeps its state from the
			// layout.
			if (pagerAadpter.getCount() == 1) {
				mIvPreMonth.setClickable(false);
				mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
				mIvNextMonth.setClickable(false);
				mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
			} else {
				if (firstHasStockPosition == 0) {
					mIvPreMonth.setClickable(false);
					mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
				}
			}
			viewPager.setAdapter(pagerAadpter);
			// The previous arrow is enabled for any page after the first, and the next arrow while
			// at least one page follows. The header title is taken from the selected page's
			// adapter. This listener is what retitles the header when the start page is not 0.
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					if (position > 0 && viewPager.getAdapter().getCount() > position) {
						mIvPreMonth.setClickable(true);
						mIvPreMonth.setImageResource(R.drawable.pre_day_action_bar_selector);
					} else {
						mIvPreMonth.setClickable(false);
						mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
					}

					if (viewPager.getAdapter().getCount() - position > 1) {
						mIvNextMonth.setClickable(true);
						mIvNextMonth.setImageResource(R.drawable.next_day_action_bar_selector);
					} else {
						mIvNextMonth.setClickable(false);
						mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
					}
					mTvYearMonth.setText(((PriceDateGridViewAdapter) list.get(position).getAdapter()).getCurrentYearMonth());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});
			// Called after the listener is attached, so a start page other than 0 also updates the
			// arrows and the title.
			viewPager.setCurrentItem(firstHasStockPosition);
			// Adds the header above the pager. Both views were built only because the list had at
			// least one month.
			llCalendarsDiv.addView(mPriceDateHeader);
			llCalendarsDiv.addView(viewPager);
		}

	}

	/**
	 * Inflates one calendar cell and measures it with unspecified specs to get its natural height.
	 * It runs again for every grid and for the pager, so each build inflates a fresh cell.
	 */
	private int getGridViewItemHeight() {
		View view = ViewUtil.inflateLayout(R.layout.item_price_date, null);
		view.measure(0, 0);
		LogMgr.w("getGridViewItemHeight", "" + view.getMeasuredHeight());
		return view.getMeasuredHeight();
	}

	/**
	 * The title starts from the first month in listData, so the list must not be empty. The arrows
	 * move the pager one page back or forward, and ViewPager clamps the target to its page range.
	 */
	private View initPriceDateHeader(final ViewPager viewPager, List<DepartureDate> listData) {
		mPriceDateHeader = ViewUtil.inflateLayout(R.layout.view_deal_departure_date_calendar1, null);
		mPriceDateHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTvYearMonth = (QaTextView) mPriceDateHeader.findViewById(R.id.tvYearMonth);
		mIvPreMonth = (ImageView) mPriceDateHeader.findViewById(R.id.preMonth);
		mIvNextMonth = (ImageView) mPriceDateHeader.findViewById(R.id.nextMonth);

		mTvYearMonth.setText(listData.get(0).getYear() + "年" + listData.get(0).getMonth() + "月");

		mIvPreMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		mIvNextMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
		mPriceDateHeader.setPadding(5, 0, 5, 0);
		return mPriceDateHeader;
	}

	/**
	 * The seven columns are the days of a week. The height fits six rows and five 3 dp gaps, plus
	 * 3 dp.
	 */
	private GridView getItemGridView() {
		GridView gridView = new GridView(getActivity());
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(7);
		gridView.setHorizontalSpacing(DP_1_PX * 3);
		gridView.setVerticalSpacing(DP_1_PX * 3);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setPadding(DP_1_PX * 3, 0, DP_1_PX * 3, 0);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getGridViewItemHeight() * 6 + DP_1_PX * 3 * 5 + DP_1_PX * 3);
		gridView.setLayoutParams(param);
		LogMgr.w("GridViewGridViewGridView", gridView.getHeight() + "==param.height===" + param.height);
		return gridView;
	}

	@SuppressWarnings("unused")
	private CustomCalendar getCustomCalendarView(DepartureDate data, int width, int height, int currentPage, int count) {

		CustomCalendar calendarView = new CustomCalendar(getActivity(), width, height, currentPage, count);
		calendarView.setCalendarDate(data.getCategory(), Integer.parseInt(data.getYear()), Integer.parseInt(data.getMonth()));
		calendarView.setDelegate(new CustomControlDelegate() {

			@Override
			public void customControlOnAction(Object contorl, Object actionTypeEnum) {

				CustomCalendar.ACTION actionEnum = (CustomCalendar.ACTION) actionTypeEnum;
				DayCellForCustomCalendar dayCell = (DayCellForCustomCalendar) contorl;
				if (actionEnum == CustomCalendar.ACTION.ACTION_DAY_CLICK) {
					DepartureDateCategory data = dayCell.getCategory();

					// 有库存才可以点击
					if (data.getBuy_status() == 0 && !TextUtils.isEmpty(data.getCid()) && !data.getCid().equals(needChooseDepartureDate)) {
						if (null != lastview && dayCell != lastview) {
							lastview.setbTouchedDown(false);
							lastview.invalidate();
						}
						lastview = dayCell;

						callbackOnItemClick(data);
					}
				}
			}
		});

		return calendarView;
	}

	private DayCellForCustomCalendar	lastview;								// 日历上一次点击的view

	/**
	 * Calendar cells that are not buyable (buy_status other than 0), or whose cid is empty or
	 * equals needChooseDepartureDate, are ignored without feedback.
	 */
	private void callbackOnItemClick(DepartureDateCategory data) {
		// 有库存才可以点击
		if (data.getBuy_status() == 0 && !TextUtils.isEmpty(data.getCid()) && !data.getCid().equals(needChooseDepartureDate)) {
			selectDepartureDate(data);
		}
	}

	/**
	 * Copies the tapped category into a ProductCategoryIntentData. The stock string is parsed with
	 * parseInt, so a non-numeric stock throws. The local counters are refreshed before the
	 * listener is told, so that getBuyNum and the room values are already current when it runs.
	 */
	private void selectDepartureDate(DepartureDateCategory category) {
		ProductCategoryIntentData data = new ProductCategoryIntentData();
		data.setYear(category.getYearShow());
		data.setMonth(category.getMonthShow());
		data.setCid(category.getCid());
		data.setPrice(category.getPrice());
		data.setStock(Integer.parseInt(category.getStock()));
		data.setDate(category.getDate());
		data.setDays(category.getDays());
		data.setBuyLimit(category.getBuy_limit());
		// 单房费
		data.setRoom_price(category.getRoom_price());
		data.setRoom_type(category.getRoom_type());

		invalidateInitBuyValues(data);
		onDealTitleClick.updateDepartDate(data);
	}

	/**
	 * Both item listeners follow the same order. They ignore a tap on the current row or on a
	 * zero-stock row. Then they clear the selection marks in both lists, grey out sold-out rows
	 * again, mark the tapped row, run updateSelected and report it to the listener.
	 */
	private void setListener() {
		ib_minus.setOnClickListener(this);
		ib_plus.setOnClickListener(this);
		room_minus.setOnClickListener(this);
		room_plus.setOnClickListener(this);
		getWifiText.setOnClickListener(this);
		getWifiTime.setOnClickListener(this);
		returnWifiText.setOnClickListener(this);
		returnWifiTime.setOnClickListener(this);
		mLlvProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
			// Goes on only for a different ordinary row that has stock.
			if(currentProductPosition!= position && mAdapter.getItem(position).getStock()!=0){
				if (mAdapter != null && mAdapter.getCount() > 0) {
					for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
						mLlvProduct.getChildAt(i).setSelected(false);
						mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
						if(mAdapter.getItem(i).getStock()==0){
							TextView title = ((TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvTitle));
							TextView stockText = ((TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvProductType));

							title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							mLlvProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
						}
					}
				}

				if (mKillAdapter != null && mKillAdapter.getCount() > 0) {

					for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
						mLlvSecondKillProduct.getChildAt(i).setSelected(false);
						if (mKillAdapter.getItem(i).isClick()) {
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
						} else {
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
						}
						
						if(mKillAdapter.getItem(i).getStock()==0){
							TextView title = ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle));
							TextView stockText = ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime));
                             title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
                             stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
                             mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
						}
						
						mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
					}
				}
				mLlvProduct.getChildAt(position).setSelected(true);
				mLlvProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
				// updateSelected runs before the listener so that isSingleWifi already reflects
				// the new product when it is passed.
				updateSelected(position, 0);

					onDealTitleClick.onClickProduct(mAdapter.getItem(position), isSingleWifi, false);

				
		}
			}
		});
		mLlvSecondKillProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Same flow as the ordinary list. In addition, the tapped second-kill row gets its
				// title, price and time in the price red.
				if(currentKillProductPosition!= position && mKillAdapter.getItem(position).getStock()!=0){
				if (mAdapter != null && mAdapter.getCount() > 0) {
					for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
						mLlvProduct.getChildAt(i).setSelected(false);
						mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
						
                        if(mAdapter.getItem(i).getStock()==0){
                        	TextView title = ((TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvTitle));
							TextView stockText = ((TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvProductType));

							title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							mLlvProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
						}
						
					}
				}

					for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
						mLlvSecondKillProduct.getChildAt(i).setSelected(false);
						if (mKillAdapter.getItem(i).isClick()) {
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
						} else {
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
						}
						
						if(mKillAdapter.getItem(i).getStock()==0){
							TextView title = ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle));
							TextView stockText = ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime));
							title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
						}
						
						mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
					}
			
				mLlvSecondKillProduct.getChildAt(position).setSelected(true);

					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));

				mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
				// Type 1 makes updateSelected and setDefault read the second-kill adapter.
				updateSelected(position, 1);

					onDealTitleClick.onClickKillProduct(mKillAdapter.getItem(position), isSingleWifi, false);
				
			}
			}
		});
	}

	

	/**
	 * Midnight of today plus wifiDays, the earliest pickup day. With wifiDays 3, opening on day 29
	 * of a 30-day month gives day 2 of the next month.
	 */
	private long earliestPickupDay(SimpleDateFormat format) throws ParseException {
		// Calendar is lenient here, so a day past the month's end rolls into the next month.
		// Rebuilding the value from text and parsing it drops the time of day, so the bound is at
		// midnight.
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH) + wifiDays);
		int year = curCalendar.get(Calendar.YEAR);
		int monthOfYear = curCalendar.get(Calendar.MONTH);
		int dayOfMonth = curCalendar.get(Calendar.DAY_OF_MONTH);
		return format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime();
	}

	@Override
	public void onClick(View view) {
		// Pickup date dialog. When a return date is already set, the latest pickup day is the day
		// before it. In either case the earliest is today plus wifiDays.
		if (view == getWifiText) {
			// Set before the dialog is shown, so the shared Done handler writes to the pickup
			// text.
			currentCaDialog = 1;
			// Built lazily. updateSelected sets it back to null on every product change.
			if (getWifiDayDialog == null) {
				getWifiDayDialog = getCaDayDialog(getWifiDayDialog);
			}

			if (getWifiDayDialog != null) {
				SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
				// With a return date chosen, the pickup range ends one day before it. For a return
				// on day 1 of a month, the latest pickup is the last day of the month before.
				if (returnWifiDayDialog != null && TextUtil.isNotEmpty(returnWifiText.getText().toString())) {
					Date date;
					try {
						date = format.parse(returnWifiText.getText().toString());
						Calendar curCalendar1 = Calendar.getInstance();
						curCalendar1.setTime(date);
						curCalendar1.set(Calendar.DAY_OF_MONTH, curCalendar1.get(Calendar.DAY_OF_MONTH) - 1);
						int year = curCalendar1.get(Calendar.YEAR);
						int monthOfYear = curCalendar1.get(Calendar.MONTH);
						int dayOfMonth = curCalendar1.get(Calendar.DAY_OF_MONTH);
						date = format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						
						long min = earliestPickupDay(format);
						
						// The dialog is rebuilt here and gets the earliest day, today plus
						// wifiDays.
						getWifiDayDialog = getCaDayDialog(getWifiDayDialog);
						getWifiDayDialog.getDatePicker().setMinDate(min);
						getWifiDayDialog.getDatePicker().setMaxDate(date.getTime());
						if (TextUtil.isNotEmpty(getWifiText.getText().toString())) {
							date = format.parse(getWifiText.getText().toString());
							curCalendar1 = Calendar.getInstance();
							curCalendar1.setTime(date);
							
                            int yearOfInit = curCalendar1.get(Calendar.YEAR);
                            int monthOfYearInit = curCalendar1.get(Calendar.MONTH);
                            int dayOfMonthInit = curCalendar1.get(Calendar.DAY_OF_MONTH);
                            getWifiDayDialog.getDatePicker().updateDate(yearOfInit, monthOfYearInit, dayOfMonthInit);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					

					

				} else {

					try {
						// Without a return date, only the lower bound is set. If parsing fails,
						// the dialog opens with no minimum.
						getWifiDayDialog.getDatePicker().setMinDate(earliestPickupDay(format));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
				// Only the Done and Cancel buttons close the dialog, so a date is committed only
				// through Done.
				getWifiDayDialog.setCanceledOnTouchOutside(false);
				getWifiDayDialog.show();
			}
		}
		if (view == returnWifiText) {
			// Set before showing, so Done writes to the return text.
			currentCaDialog = 0;
			if (returnWifiDayDialog == null) {
				returnWifiDayDialog = getCaDayDialog(returnWifiDayDialog);
			}
			if (returnWifiDayDialog != null) {
				SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");	
				Calendar curCalendar1 = Calendar.getInstance();
				curCalendar1.set(Calendar.DAY_OF_MONTH, curCalendar1.get(Calendar.DAY_OF_MONTH)+wifiDays+1);
				// With a pickup chosen, the earliest return is the day after it. The dialog is
				// rebuilt, and any return date already chosen is put back.
				if (returnWifiDayDialog != null && TextUtil.isNotEmpty(getWifiText.getText().toString())) {
					Date date;
					try {
						date = format.parse(getWifiText.getText().toString());
						curCalendar1 = Calendar.getInstance();
						curCalendar1.setTime(date);
						curCalendar1.set(Calendar.DAY_OF_MONTH, curCalendar1.get(Calendar.DAY_OF_MONTH) + 1);
						int year = curCalendar1.get(Calendar.YEAR);
						int monthOfYear = curCalendar1.get(Calendar.MONTH);
						int dayOfMonth = curCalendar1.get(Calendar.DAY_OF_MONTH);
						date = format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						returnWifiDayDialog = getCaDayDialog(returnWifiDayDialog);
						returnWifiDayDialog.getDatePicker().setMinDate(date.getTime());
						if (TextUtil.isNotEmpty(returnWifiText.getText().toString())) {
							date = format.parse(returnWifiText.getText().toString());
							curCalendar1 = Calendar.getInstance();
							curCalendar1.setTime(date);
							
                            int yearOfInit = curCalendar1.get(Calendar.YEAR);
                            int monthOfYearInit = curCalendar1.get(Calendar.MONTH);
                            int dayOfMonthInit = curCalendar1.get(Calendar.DAY_OF_MONTH);
                            returnWifiDayDialog.getDatePicker().updateDate(yearOfInit, monthOfYearInit, dayOfMonthInit);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					

				} else {
					Calendar curCalendar = Calendar.getInstance();
					
					// Without a pickup, the earliest return is today plus wifiDays plus one. With
					// wifiDays 2 that is three days from today.
					curCalendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH) + wifiDays + 1);
					int year = curCalendar.get(Calendar.YEAR);
					int monthOfYear = curCalendar.get(Calendar.MONTH);
					int dayOfMonth = curCalendar.get(Calendar.DAY_OF_MONTH);
					Date date;
					try {
						date = format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						returnWifiDayDialog.getDatePicker().setMinDate(date.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
				returnWifiDayDialog.setCanceledOnTouchOutside(false);
				returnWifiDayDialog.show();
			}

		} else if (view==getWifiTime) {
			// Time lists are built once and reused. Each opens with the slot that is currently
			// selected.
			currentTimeDialog=1;
			if (wifiGetTimeDialog==null) {
				wifiGetTimeDialog=initPopWin(wifiGetTimeDialog);
			}
			if (wifiGetTimeDialog!=null) {
				if (currentGetWifiTimeId!=-1) {
					wifiGetTimeDialog.setSeletedPosition(currentGetWifiTimeId);
				}
				wifiGetTimeDialog.show();
			}
			
		} else if (view==returnWifiTime) {
			currentTimeDialog=0;
			if (wifiReturnTimeDialog==null) {
				wifiReturnTimeDialog=initPopWin(wifiReturnTimeDialog);
			}
			if (wifiReturnTimeDialog!=null) {
				if (currentReturnWifiTimeId!=-1) {
					wifiReturnTimeDialog.setSeletedPosition(currentReturnWifiTimeId);
				}
				wifiReturnTimeDialog.show();
			}
			
		}else if (view == mTvDate) {
			onDealTitleClick.onClickDate();
		} else if (view == ib_minus) {
			UmengAgent.onEvent(getActivity(), "SubmitPerson");// 统计预定页总人数
			minusNum(getBuyNum());
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickMinus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickMinus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
			}
		} else if (view == ib_plus) {
			UmengAgent.onEvent(getActivity(), "SubmitPerson");// 统计预定页总人数
			plusNum(getBuyNum());
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickPlus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickPlus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
			}
		} else if (view == room_minus) {
			// The room count is read from its text before the change. The listener still receives
			// the traveller count.
			UmengAgent.onEvent(getActivity(), "SubmitRoom");// 统计预定页房间数
			roomMinusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomMinus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomMinus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
			}
		} else if (view == room_plus) {
			UmengAgent.onEvent(getActivity(), "SubmitRoom");// 统计预定页房间数
			roomPlusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomPlus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomPlus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
			}
		}
	}

	/**
	 * 减少人数，最少为1
	 * 
	 * @param num
	 */
	private void minusNum(int num) {
		
		// Blocks while the date row is visible and no date is picked. The count never drops below
		// 1. At 1 a toast shows and the same value is written back. Afterwards the rooms go back
		// to their minimum, ceil(count / room_type): 5 travellers with room_type 2 gives 5 % 2 =
		// 1, so 2 + 1 = 3 rooms.
		if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
		} else {
			if (num > 1) {
				num--;
				currentStock++;
			} else {
				showToast(R.string.toast_buy_num_no_zero);
			}
			mTvNum.setText("" + num);
			if (hasRoomPrice) {
				String singleRoomPrice = "0";
				// Uses the picked date's room data for date products, and the selected product's
				// room data otherwise.
				if (needSelectDate && data != null && data.getRoom_type() > 0) {
					if (num % data.getRoom_type() != 0) {
						mRoomNum.setText((num / data.getRoom_type() + 1) + "");
					} else {
						mRoomNum.setText(num / data.getRoom_type() + "");
					}
					singleRoomPrice = MoneyUtil.getSingleRoomPrice(data.getRoom_type(), "" + num, data.getRoom_price());
				} else {
					Product product = null;
					if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
						product = mAdapter.getItem(mProductSelectIndex);
					} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
						product = mKillAdapter.getItem(mKillProductIndex);
					}
					if (product != null && product.getRoom_type() > 0) {
						if (num % product.getRoom_type() != 0 && product != null) {
							mRoomNum.setText((num / product.getRoom_type() + 1) + "");
						} else if (product != null) {
							mRoomNum.setText(num / product.getRoom_type() + "");
						}
						if (product != null) {
							singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + num, product.getRoom_price());
						}
					}
				}
				// The room count was just reset to its minimum, so no extra rooms are charged and
				// the total equals the surcharge for this count.
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				TotalRoomSinglePrice = byNumSinglePrice;
				if (byNumSinglePrice > 0) {
					room_tvSurplusNum.setVisibility(View.VISIBLE);
					room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
				} else {
					room_tvSurplusNum.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 增加人数
	 * 
	 * @param num
	 */
	private void plusNum(int num) {
		// With mLimit 0, only stock caps the count. Otherwise the count must stay below both caps.
		// With stock 5 and limit 3, a count of 3 shows the limit toast and stays 3. The stock
		// toast takes priority when both caps are reached.
		if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
		} else {
			if (mLimit == 0) {
				if (num < mStock) {
					num++;
					currentStock--;
				} else {
					showToast(mTvNum.getResources().getString(R.string.fmt_surplus_can_buy, mStock));
				}
			} else {
				if (num < mStock) {
					if (num < mLimit) {
						num++;
						currentStock--;
					} else {
						showToast(mTvNum.getResources().getString(R.string.fmt_more_than_limit, mLimit));
					}
				} else {
					showToast(mTvNum.getResources().getString(R.string.fmt_surplus_can_buy, mStock));
				}
			}

			mTvNum.setText("" + num);
			// The room count follows the new traveller count back to its minimum, which removes
			// any extra rooms that were added.
			if (hasRoomPrice) {
				String singleRoomPrice = "0";
				if (needSelectDate && data != null && data.getRoom_type() > 0) {
					if (num % data.getRoom_type() != 0) {
						mRoomNum.setText((num / data.getRoom_type() + 1) + "");
					} else {
						mRoomNum.setText(num / data.getRoom_type() + "");
					}
					singleRoomPrice = MoneyUtil.getSingleRoomPrice(data.getRoom_type(), "" + num, data.getRoom_price());
				} else {
					Product product = null;
					if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
						product = mAdapter.getItem(mProductSelectIndex);
					} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
						product = mKillAdapter.getItem(mKillProductIndex);
					}
					if (product != null && product.getRoom_type() > 0) {
						if (num % product.getRoom_type() != 0) {
							mRoomNum.setText((num / product.getRoom_type() + 1) + "");
						} else {
							mRoomNum.setText(num / product.getRoom_type() + "");
						}
						singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + num, product.getRoom_price());
					}
				}
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				TotalRoomSinglePrice = byNumSinglePrice;
				if (byNumSinglePrice > 0) {
					room_tvSurplusNum.setVisibility(View.VISIBLE);
					room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
				} else {
					room_tvSurplusNum.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 减少房间数，不少于最小房间数
	 * 
	 * @param num
	 */
	private void roomMinusNum(int num) {
		// Lowers the room count but never below the minimum that getRoomMinNum computes for the
		// current travellers. With 5 travellers and room_type 2 the minimum is 3, so rooms at 3
		// stay at 3 and a toast shows.
		if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
		} else {
			int roomMinNum = 0;
			if (num >= 1) {
				roomMinNum = getRoomMinNum();
				if (num - 1 < roomMinNum) {
					num = roomMinNum;
					showToast("最小房间数应为" + roomMinNum);
				} else {
					num--;
				}
			} else {
				showToast("已到最小值");
			}

			mRoomNum.setText("" + num);

			// Extra rooms above the minimum are priced on top of the base surcharge.
			setTotalRoomSinglePriceData(num, roomMinNum);
			if (TotalRoomSinglePrice > 0) {
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
			} else {
				room_tvSurplusNum.setVisibility(View.GONE);
			}
		}
	}

	public Double getTotalRoomSinglePrice() {
		return TotalRoomSinglePrice;
	}

	/**
	 * 增加房间数，不超过出行人数
	 * 
	 * @param num
	 */
	private void roomPlusNum(int num) {
		// Rooms may grow up to the traveller count, so at most one traveller per room. The minimum
		// is still computed so that the total only charges rooms above it.
		if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
		} else {
			int roomMinNum = getRoomMinNum();
			if (num < getBuyNum()) {
				num++;
			} else {
				showToast("房间数不能超过出行人数");
			}

			mRoomNum.setText("" + num);

			setTotalRoomSinglePriceData(num, roomMinNum);
			if (TotalRoomSinglePrice > 0) {
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
			} else {
				room_tvSurplusNum.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 根据出游人数获取最小房间数
	 * 
	 * @return
	 */
	private int getRoomMinNum() {
		// Ceiling of travellers / room_type. For example, 4 travellers with room_type 3 need 2
		// rooms. The result is 0 when room_type is not positive or no product is selected.
		int roomMinNum = 0;
		if (needSelectDate && data != null && data.getRoom_type() > 0) {
			if (getBuyNum() % data.getRoom_type() != 0) {
				roomMinNum = getBuyNum() / data.getRoom_type() + 1;
			} else {
				roomMinNum = getBuyNum() / data.getRoom_type();
			}
		} else {
			Product product = null;
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if (product != null && product.getRoom_type() > 0) {
				if (getBuyNum() % product.getRoom_type() != 0) {
					roomMinNum = getBuyNum() / product.getRoom_type() + 1;
				} else {
					roomMinNum = getBuyNum() / product.getRoom_type();
				}
			}
		}
		return roomMinNum;
	}

	private void setTotalRoomSinglePriceData(int num, int roomMinNum) {
		// Total = base surcharge + (rooms - minimum) * room_price * room_type. With a base of 200,
		// room_price 100, room_type 2 and 4 rooms against a minimum of 3, the total is 200 + 1 *
		// 100 * 2 = 400. The date branch reads data, so a date must have been picked.
		if (needSelectDate) {
			TotalRoomSinglePrice = byNumSinglePrice + (num - roomMinNum) * Double.parseDouble(data.getRoom_price()) * data.getRoom_type();
		} else {
			Product product = null;
			if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if (product != null) {
				TotalRoomSinglePrice = byNumSinglePrice + (num - roomMinNum) * Double.parseDouble(product.getRoom_price()) * product.getRoom_type();
			}
		}
		// Rebuilds the double from its decimal string form.
		BigDecimal add1 = new BigDecimal(Double.toString(TotalRoomSinglePrice));
		TotalRoomSinglePrice = add1.doubleValue();
	}

	public ProductAdapter getProductAdapter() {
		return mAdapter;
	}

	public SecondKillAdapter getmKillAdapter() {
		return mKillAdapter;
	}

	/**
	 * 出行日期框是否显示
	 * 
	 * @return
	 */
	protected boolean getDateDivIsShown() {
		// View.isShown() is also false while any ancestor is hidden or the view is not attached to
		// a window.
		return lLDepartureDateDiv.isShown();
	}

	/**
	 * 出行日期
	 * 
	 * @return
	 */
	public String getDepartureDateTxt() {
		// Removes the "出发" word that the date format adds, so an unpicked date gives an empty
		// string.
		return tvDateText.replace("出发", "");
	}

	/**
	 * 出行人数
	 * 
	 * @return
	 */
	public int getBuyNum() {
		// Parses the counter text. Single-day wifi mode writes "0" there, so it returns 0 in that
		// mode.
		return Integer.valueOf(mTvNum.getText().toString().trim());
	}

	/**
	 * 房间数
	 * 
	 * @return
	 */
	protected int getRoomNum() {
		return Integer.valueOf(mRoomNum.getText().toString().trim());
	}

	private void showToast(String txt) {
		ToastUtil.showToast(txt);
	}

	private void showToast(int resId) {
		ToastUtil.showToast(resId);
	}

	class DateViewPagerAdapter extends ExPagerAdapter<View> {

		@Override
		protected View getItem(ViewGroup container, int position) {
			return !CollectionUtil.isEmpty(getData()) && getData().size() > 0 ? getItem(position) : null;
		}

	}

	private void initCalendar() {
		// Uses the same lenient day arithmetic as earliestPickupDay. It runs only from
		// invalidate(), so the picker start date is not moved later while the page is open.
		Calendar curCalendar = Calendar.getInstance();
		
		curCalendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH)+ wifiDays);
		yearOfInit = curCalendar.get(Calendar.YEAR);
		monthOfYearInit = curCalendar.get(Calendar.MONTH);
		dayOfMonthInit = curCalendar.get(Calendar.DAY_OF_MONTH);
	}

	@SuppressWarnings("deprecation")
	private DatePickerDialog getCaDayDialog(DatePickerDialog DayDialog) {

		try {
			DayDialog = new DatePickerDialog(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light_Dialog), null, yearOfInit, monthOfYearInit, dayOfMonthInit);
			setCalenDayDialog(DayDialog);
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return DayDialog;
	}

	private void setCalenDayDialog(final DatePickerDialog dayDialog) {
		// Done formats the picker as yyyy-MM-dd with zero padding (month index 2 and day 5 become
		// "-03-05"), the same pattern onClick parses back. The target field follows
		// currentCaDialog. The use-day count is then recomputed.
		dayDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = dayDialog.getDatePicker();
				int year = datePicker.getYear();
				int monthOfYear = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				monthOfYear = monthOfYear + 1;

				String dayOfMonthText;
				if (dayOfMonth < 10) {
					dayOfMonthText = "0" + dayOfMonth;
				} else {
					dayOfMonthText = dayOfMonth + "";
				}
				String monthText;
				if (monthOfYear < 10) {
					monthText = "0" + monthOfYear;
				} else {
					monthText = monthOfYear + "";
				}
				String date = year + "-" + monthText + "-" + dayOfMonthText;
				if (currentCaDialog == 1) {
					getWifiText.setText(date + "");
					getWifiDayDialog.cancel();
				} else {
					returnWifiText.setText(date + "");
					returnWifiDayDialog.cancel();
				}
				updateUseWifiDay();

			}
		});
		dayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dayDialog.cancel();
			}
		});
	}

	/**
	 * One listener serves both time dialogs. currentTimeDialog decides which label and id it
	 * updates. The use-day count is recomputed after each pick.
	 */
	private WifiTimeListDialog initPopWin(WifiTimeListDialog wifipopWindow) {
		wifipopWindow = new WifiTimeListDialog(getActivity());
		wifipopWindow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				WifiGetTime time = (WifiGetTime) parent.getAdapter().getItem(position);
				if (currentTimeDialog==1&&time != null && wifiGetTimeDialog != null) {
					currentGetWifiTimeId = time.getId();
					getWifiTime.setText(time.getDate());
					wifiGetTimeDialog.dismiss();
				} else if (currentTimeDialog==0&&time != null && wifiReturnTimeDialog != null) {
					currentReturnWifiTimeId = time.getId();
					returnWifiTime.setText(time.getDate());
					wifiReturnTimeDialog.dismiss();
				}
                updateUseWifiDay();
			}
		});

		return wifipopWindow;
	}

	private void updateUseWifiDay() {
		// Works only when both dates are set. The day count is DateUtils.compareDate of the two
		// dates plus one. At most one day is then removed, tracked by iscc: either when the pickup
		// slot id is at or above the product's free-pickup threshold, or when the return slot id
		// is below its free-return threshold, and only while more than one day is counted. For
		// example, 4 counted days with a late pickup slot become 3.
		boolean iscc = false;
		String wifiGetDay = getWifiText.getText().toString();
		String wifuReturnDay = returnWifiText.getText().toString();
		String wifiGetTime = getWifiTime.getText().toString();
		String wifiReturnTime = returnWifiTime.getText().toString();
		int currentDay = 0;
		Product product = null;
		if (TextUtil.isNotEmpty(wifiGetDay) && TextUtil.isNotEmpty(wifuReturnDay)) {
			try {
				currentDay = DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0);
				currentDay++;
			} catch (Exception e) {
				wifiUseDay.setText("0");
			}
			if (mProductSelectIndex != -1 && mAdapter != null && !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillProductIndex != -1 && mKillAdapter != null && !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if (product!=null&&product.getWifi_free_get_time()>0&&TextUtil.isNotEmpty(wifiGetTime)&& currentGetWifiTimeId>-1 && currentGetWifiTimeId >= product.getWifi_free_get_time()&&currentDay>1&&!iscc) {
				iscc = true;
				currentDay --;
			}
			
			
			if (product!=null&&product.getWifi_free_back_time()>0&&TextUtil.isNotEmpty(wifiReturnTime)&& currentReturnWifiTimeId>-1 && currentReturnWifiTimeId <= product.getWifi_free_back_time()-1&&currentDay>1&&!iscc) {
				iscc = true;
				currentDay --;
			}
			
			// For a same-day rental, the return slot must come after the pickup slot. When the
			// product has a free-return threshold, an equal slot is allowed. Otherwise an equal
			// slot is also rejected. A rejected pair shows a toast and the count becomes 0.
			if(product.getWifi_free_back_time()>0 ){
				if(iscc){
					
					if (DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0)==0){
						if(currentGetWifiTimeId >=0&&currentReturnWifiTimeId >=0&&currentReturnWifiTimeId < currentGetWifiTimeId ){
				    		ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				    		currentDay=0;
				    	}
					}
				}else{
					if (currentDay==1){
						if(currentGetWifiTimeId >=0&&currentReturnWifiTimeId >=0&&currentReturnWifiTimeId < currentGetWifiTimeId ){
				    		ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				    		currentDay=0;
				    	}
					}
				}
				
			}else{
				if(iscc){
					if (DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0)==0){
						if(currentGetWifiTimeId >=0&& currentReturnWifiTimeId >=0&&currentReturnWifiTimeId <= currentGetWifiTimeId ){
				    		ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				    		currentDay=0;
				    	}
					}
				}else{
					if (currentDay==1){
						if(currentGetWifiTimeId >=0&&currentReturnWifiTimeId >=0 &&currentReturnWifiTimeId <= currentGetWifiTimeId ){
				    		ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				    		currentDay=0;
				    	}
					}
				}
				
				
			}
			// Shows the count and sends it with the current product to the listener for pricing.
			wifiUseDay.setText(currentDay + "");
			onDealTitleClick.updateWifiPrice(product, currentDay);
		}
	}
	/**
	 * Copies the pickup and return dates, the use-day count (1 when the text is not an integer)
	 * and, while their ids are not negative, both time labels into the order. It returns the same
	 * object it was given.
	 */
	public SubmitOrderInfo setWifiDate(SubmitOrderInfo orderProducts) {
		String wifiGetDay = getWifiText.getText().toString();
		String    wifuReturnDay=returnWifiText.getText().toString();
		String wifiGetTime = getWifiTime.getText().toString();
		String wifiReturnTime = returnWifiTime.getText().toString();
		orderProducts.setDatetime_startdate(wifiGetDay);
		orderProducts.setDatetime_enddate(wifuReturnDay);
		try {
			orderProducts.setNum(Integer.parseInt(wifiUseDay.getText().toString()));
		} catch (Exception e) {
			orderProducts.setNum(1);
		}
		if(currentGetWifiTimeId >-1){
			orderProducts.setDatetime_starttime(wifiGetTime);
		}
		if( currentReturnWifiTimeId >=0){
			orderProducts.setDatetime_endtime(wifiReturnTime);
		}
		
		return orderProducts;
	}

	/**
	 * Only stores the two caps. The visible counter is not touched.
	 */
	private void updateStockLimitPriceValues(int stock, int limit) {
		mStock = stock;
		mLimit = limit;
	}

	/**
	 * Free-time hint for wifi products. setDefault shows it when the chosen product has hint text
	 * and hides and clears it otherwise.
	 */
	private TextView		wifiFreeText;

}
