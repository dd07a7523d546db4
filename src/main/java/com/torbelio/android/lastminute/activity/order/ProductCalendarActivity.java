/*
 * Lets the user pick a departure date for a deal. newInstance puts the deal id in the intent,
 * initData reads it, and the departure dates are fetched on create. Each returned DepartureDate
 * becomes one CustomCalendar stacked in llCalendarsDiv. A tap on a day cell that can be bought and
 * has a real category id is copied into a ProductCategoryIntentData. That data is returned under
 * INTENT_EXTRA_DATE with RESULT_OK, and the activity finishes.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.bean.deal.DepartureDate;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.view.custom_calendar.CustomCalendar;
import com.torbelio.android.lastminute.view.custom_calendar.CustomControlDelegate;
import com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.text.ParseException;
import java.util.List;

/**
 * 选择出发日期
 */
public class ProductCalendarActivity extends QaHttpFrameVActivity<List<DepartureDate>> {

	public static final String INTENT_EXTRA_DATE = "INTENT_EXTRA_DATE";
	/**
	 * Key for the deal id: newInstance stores it and initData reads it back into dealId.
	 */
	private static final String INTENT_EXTRA_DATE_LIST = "INTENT_EXTRA_DATE_LIST";

	private String dealId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deal_product_calendar);
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		dealId = intent.getStringExtra(INTENT_EXTRA_DATE_LIST);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.select_departure_date_please);
	}

	@Override
	protected void initContentView() {
	}

	/**
	 * dataList is the deal id later passed to DealHtpUtil.getDepartureDate.
	 */
	public static Intent newInstance(Activity activity, String dataList) {
		Intent intent = new Intent(activity, ProductCalendarActivity.class);
		intent.putExtra(INTENT_EXTRA_DATE_LIST, dataList);
		return intent;
	}
	
	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(DealHtpUtil.getDepartureDate(dealId), DepartureDate.class);
	}

	@Override
	protected boolean invalidateContent(List<DepartureDate> result) {
		// An empty list shows a toast but still returns true, because only null returns false. Any
		// exception while building the calendars, such as a non-numeric year or month, is caught
		// and printed. Calendars added before the failure stay on screen.
		if(result != null && !result.isEmpty()){
			try {
				setCalendarLayout(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			showToast(R.string.toast_no_category);
		}
		return result != null;
	}

	private void setCalendarLayout(List<DepartureDate> listData) throws NumberFormatException, ParseException{
    	LinearLayout llCalendarsDiv = (LinearLayout)findViewById(R.id.llCalendarsDiv);
		// 每周 7 列
		float itemWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(20)) / 7.0F;
		int itemHeight = (int) (itemWidth * 1.5);

		for(int i = 0; i<listData.size(); i++){
			DepartureDate data = listData.get(i);
			llCalendarsDiv.addView(getCustomCalendarView(data, (int) itemWidth, itemHeight));
		}
	}
		
	private View getCustomCalendarView(DepartureDate data, int width, int height){
		CustomCalendar calendarView = new CustomCalendar(this, width, height);
		// Year and month arrive as strings and are parsed here. A NumberFormatException reaches
		// the catch in invalidateContent.
		calendarView.setCalendarDate(data.getCategory(), Integer.parseInt(data.getYear()), Integer.parseInt(data.getMonth()));
		calendarView.setDelegate(new CustomControlDelegate() {
			@Override
			public void customControlOnAction(Object contorl, Object actionTypeEnum) {
				CustomCalendar.ACTION actionEnum = (CustomCalendar.ACTION)actionTypeEnum;
				DayCellForCustomCalendar dayCell = (DayCellForCustomCalendar)contorl;
				// Only day clicks are acted on; every other action type is ignored.
				if(actionEnum == CustomCalendar.ACTION.ACTION_DAY_CLICK){
					DepartureDateCategory data = dayCell.getCategory();
					callbackOnItemClick(data);
				}
			}
		});
		return calendarView;
	}
	
	private void callbackOnItemClick(DepartureDateCategory data){
		// Only cells with buy status 0 and a category id that is neither empty nor "0" can be
		// selected. Taps on any other cell do nothing.
		if(data.getBuy_status() == 0 && !TextUtils.isEmpty(data.getCid())&& !data.getCid().equals("0")) selectDepartureDate(data);
	}
	/**
	 * 选择完出发日期后操作
	 * @param category
	 */
	private	void selectDepartureDate(DepartureDateCategory category){
		ProductCategoryIntentData data = new ProductCategoryIntentData();
		data.setYear(category.getYearShow());
		data.setMonth(category.getMonthShow());
		data.setCid(category.getCid());
		data.setPrice(category.getPrice());
		// Stock must be an integer string, because parseInt throws otherwise and this click path
		// has no catch.
		data.setStock(Integer.parseInt(category.getStock()));
		data.setDate(category.getDate());
		data.setDays(category.getDays());
		data.setBuyLimit(category.getBuy_limit());
		data.setRoom_price(category.getRoom_price());
		data.setRoom_type(category.getRoom_type());
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_EXTRA_DATE, data);
		// The result reuses the intent that started this activity with the bundle's extras added.
		// The caller therefore gets back its own extras, including the deal id, plus
		// INTENT_EXTRA_DATE.
		setResult(RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}
}
