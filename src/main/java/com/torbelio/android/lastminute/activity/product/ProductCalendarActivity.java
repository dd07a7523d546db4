/*
 * Lets the user pick a departure date for one deal. It fetches the departure dates for the deal id
 * from the intent and builds one CustomCalendar per returned entry, stacked in llCalendarsDiv.
 * When a day cell reports a click for an on-sale category with a usable id, its fields are copied
 * into a ProductCategory. That object is returned as the activity result under INTENT_EXTRA_DATE,
 * and the screen finishes. Failures and empty data are reported with toasts.
 */
package com.torbelio.android.lastminute.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.BaseActivity;
import com.torbelio.android.lastminute.bean.product.DepartureDate;
import com.torbelio.android.lastminute.bean.product.DepartureDateCategory;
import com.torbelio.android.lastminute.bean.product.ProductCategory;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.order.OrderDepartureDateResponse;
import com.torbelio.android.lastminute.utils.Device;
import com.torbelio.android.lastminute.view.custom_calendar.CustomCalendar;
import com.torbelio.android.lastminute.view.custom_calendar.CustomControlDelegate;
import com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar;

import java.text.ParseException;
import java.util.ArrayList;

public class ProductCalendarActivity extends BaseActivity {

	private static final int	HTTP_GET_DATE	= 0x23;

	/**
	 * Public, because callers read the chosen ProductCategory from the result intent with this
	 * key.
	 */
	public static final String INTENT_EXTRA_DATE = "INTENT_EXTRA_DATE";

	/**
	 * Key under which newInstance stores the deal id and initData reads it back.
	 */
	private static final String INTENT_EXTRA_DATE_LIST = "INTENT_EXTRA_DATE_LIST";

	private String				dealId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_calendar);
	}

	@Override
	protected void initData() {
		dealId = getIntent().getStringExtra(INTENT_EXTRA_DATE_LIST);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack("选择出发日期", null);
		// The request starts here, so initData must already have set dealId.
		getDepartureDate();
	}

	private void getDepartureDate() {
		executeHttpTask(HTTP_GET_DATE, HttpRequestFactory.getDepartureDate(dealId), new OrderDepartureDateResponse());
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		// The loading dialog is shown for every request code, not only HTTP_GET_DATE.
		showLoadingDialog();
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		hideLoadingDialog();
		switch (what) {
		case HTTP_GET_DATE:
			onGetDepartureDateSuccess((OrderDepartureDateResponse) resp);
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		hideLoadingDialog();
		showToast(R.string.toast_network_failed);

	}

	private void onGetDepartureDateSuccess(OrderDepartureDateResponse response) {
		// There are three outcomes: success with dates builds the calendars, success with an empty
		// list shows a toast, and failure shows the server text or the generic network message.
		if (response.isSuccess()) {
			if (!response.getDepartureDateList().isEmpty()) {
				// Parse errors are only printed, and calendars added before the failing entry stay
				// on screen.
				try {
					setCalendarLayout(response.getDepartureDateList());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast("无品类数据");
			}
		} else {
			showToast(TextUtil.isEmptyTrim(response.getInfo()) ? getString(R.string.toast_network_failed) : response
					.getInfo());
		}
	}

	/**
	 * 生成多个日历表
	 * 
	 * @throws ParseException
	 * @throws NumberFormatException
	 */
	private void setCalendarLayout(ArrayList<DepartureDate> listData) throws NumberFormatException, ParseException {

		LinearLayout llCalendarsDiv = (LinearLayout) findViewById(R.id.llCalendarsDiv);
		// Seven cells share the screen width. For example, with a 1080-pixel screen and
		// conversions of 21 and 7 pixels: (1080 − 21) / 7 ≈ 151.3, minus 7 gives ≈ 144.3. That
		// makes each cell 144 wide and (int)(144.3 × 1.5) = 216 high.
		float itemWidth = (DeviceUtil.getScreenWidth() - Device.getInstance().dip2px(7.0F)) / 7.0F
				- Device.getInstance().dip2px(2.5F);
		int itemHeight = (int) (itemWidth * 1.5);
		if (listData == null || listData.isEmpty()) {
			showToast("无品类数据");
		} else {
			for (int i = 0; i < listData.size(); i++) {
				DepartureDate data = listData.get(i);
				llCalendarsDiv.addView(getCustomCalendarView(data, (int) itemWidth, itemHeight));
			}
		}

	}

	private View getCustomCalendarView(DepartureDate data, int width, int height) {
		CustomCalendar calendarView = new CustomCalendar(this, width, height);

		// Year and month arrive as strings. A non-numeric value throws NumberFormatException,
		// which setCalendarLayout passes up to onGetDepartureDateSuccess.
		calendarView.setCalendarDate(data.getCategoryList(), Integer.parseInt(data.getYear()),
				Integer.parseInt(data.getMonth()));

		calendarView.setDelegate(new CustomControlDelegate() {

			@Override
			public void customControlOnAction(Object contorl, Object actionTypeEnum) {

				CustomCalendar.ACTION actionEnum = (CustomCalendar.ACTION) actionTypeEnum;
				DayCellForCustomCalendar dayCell = (DayCellForCustomCalendar) contorl;

				// Only day clicks are handled; any other action is ignored.
				if (actionEnum == CustomCalendar.ACTION.ACTION_DAY_CLICK) {
					DepartureDateCategory data = dayCell.getCategory();
					callbackOnItemClick(data);
				}

			}
		});

		return calendarView;
	}

	private void callbackOnItemClick(DepartureDateCategory data) {
		// A day is selectable only if it is on sale and its cid is non-empty and not "0". Taps on
		// any other day do nothing.
		if (data.getBuyStatus() == DepartureDateCategory.BuyStatusTagEnum.BUY_STATUS_ONSALE
				&& (!TextUtils.isEmpty(data.getCid())) && !data.getCid().equals("0")) {
		
			selectDepartureDate(data);
		}
	}

	private void selectDepartureDate(DepartureDateCategory category) {
		// Copies the tapped category's display year and month, id, price, stock, date, days, room
		// data, buy limit and user sum into the object returned to the caller.
		ProductCategory data = new ProductCategory();
		data.setYear(category.getYearShow());
		data.setMonth(category.getMonthShow());
		data.setCid(category.getCid());
		data.setPrice(category.getPrice());
		data.setStock(category.getStock());
		data.setDate(category.getDate());
		data.setDays(category.getDays());
		data.setRoomType(category.getRoomType());
		data.setRoomPrice(category.getRoomPrice());
		data.setBuyLimit(category.getBuyLimit());
		data.setUserSumNew(category.getUserSumNew());
		// 返回
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_EXTRA_DATE, data);
		// The result is the launching intent with the chosen date added, so the deal id extra also
		// travels back.
		setResult(RESULT_OK, getIntent().putExtras(bundle));

		this.finish();
	}

	@Override
	protected void onViewClick(View view) {}

	public static Intent newInstance(Activity activity, String dealId) {
		Intent intent = new Intent(activity, ProductCalendarActivity.class);
		intent.putExtra(INTENT_EXTRA_DATE_LIST, dealId);
		return intent;
	}

}
