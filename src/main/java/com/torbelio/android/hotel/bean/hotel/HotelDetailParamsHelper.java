package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HotelDetailParamsHelper {
	public int adultCount;
	public String checkIn;
	public String checkOut;
	public int childrenCount;
	public String childrenDetail;
	private String dayDiff;
	public long endDateInMillis;
	public String fromKey;
	public String hotelId;
	private PeopleSelectModel peopleSelectModel;
	public String roomCount;
	public long startDateInMillis;

	public HotelDetailParamsHelper() {
	}

	public HotelDetailParamsHelper(long startDateInMillis, long endDateInMillis, PeopleSelectModel peopleSelectModel) {
		this.startDateInMillis = startDateInMillis;
		this.endDateInMillis = endDateInMillis;
		this.peopleSelectModel = peopleSelectModel;
	}

	public int getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public String getChildrenDetail() {
		return childrenDetail;
	}

	public void setChildrenDetail(String childrenDetail) {
		this.childrenDetail = childrenDetail;
	}

	public String getDayDiff() {
		return dayDiff;
	}

	public void setDayDiff(String dayDiff) {
		this.dayDiff = dayDiff;
	}

	public long getEndDateInMillis() {
		return endDateInMillis;
	}

	public void setEndDateInMillis(long endDateInMillis) {
		this.endDateInMillis = endDateInMillis;
	}

	public String getFromKey() {
		return fromKey;
	}

	public void setFromKey(String fromKey) {
		this.fromKey = fromKey;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public PeopleSelectModel getPeopleSelectModel() {
		return peopleSelectModel;
	}

	public void setPeopleSelectModel(PeopleSelectModel peopleSelectModel) {
		this.peopleSelectModel = peopleSelectModel;
	}

	/**
	 * The check-in and check-out days of the stay.
	 */
	public List<Date> getSelectDates() {
		return new java.util.ArrayList<>(java.util.Arrays.asList(new Date(startDateInMillis), new Date(endDateInMillis)));
	}

	public long getStartDateInMillis() {
		return startDateInMillis;
	}

	public void setStartDateInMillis(long startDateInMillis) {
		this.startDateInMillis = startDateInMillis;
	}

	/**
	 * The stay (as checkSelf mends it) and the page it is asked from, without the people: the parameters of a
	 * hotel list's real-time prices.
	 */
	public Map<String, String> getHotelParamWithoutPeople(String fromKey) {
		checkSelf();
		Map<String, String> params = HotelHtpUtil.getDefaultParams();
		params.put("checkin", checkIn);
		params.put("checkout", checkOut);
		params.put("from_key", fromKey == null ? "" : fromKey);
		return params;
	}

	/**
	 * Mends a stale or empty record: dates before today become tonight to tomorrow, a check-out not after the
	 * check-in becomes the day after it, missing people become one adult; checkIn/checkOut follow the dates.
	 */
	public void checkSelf() {
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(java.util.Calendar.HOUR_OF_DAY, 0);
		today.set(java.util.Calendar.MINUTE, 0);
		today.set(java.util.Calendar.SECOND, 0);
		today.set(java.util.Calendar.MILLISECOND, 0);
		long oneDay = 24L * 60 * 60 * 1000;
		if (startDateInMillis < today.getTimeInMillis()) {
			startDateInMillis = today.getTimeInMillis();
		}
		if (endDateInMillis <= startDateInMillis) {
			endDateInMillis = startDateInMillis + oneDay;
		}
		if (peopleSelectModel == null) {
			peopleSelectModel = new PeopleSelectModel(1);
		}
		checkIn = com.ixletro.utils.TimeUtil.getSimpleTypeText(startDateInMillis);
		checkOut = com.ixletro.utils.TimeUtil.getSimpleTypeText(endDateInMillis);
	}

	/**
	 * The stay from check-in to check-out (yyyy-MM-dd) as checkSelf mends it: a stay before today, or one
	 * that can not be read, becomes tonight to tomorrow.
	 */
	public static List<String> checkDate(String checkIn, String checkOut) {
		HotelDetailParamsHelper helper = new HotelDetailParamsHelper();
		helper.setDateToMillis(checkIn, checkOut);
		helper.checkSelf();
		return java.util.Arrays.asList(helper.checkIn, helper.checkOut);
	}

	/**
	 * The days of check-in and check-out (yyyy-MM-dd) as times; a day that can not be read is 0.
	 */
	public void setDateToMillis(String checkIn, String checkOut) {
		startDateInMillis = toMillis(checkIn);
		endDateInMillis = toMillis(checkOut);
	}

	private static long toMillis(String day) {
		if (day == null) {
			return 0;
		}
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
