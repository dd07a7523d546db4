package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import java.util.Date;
import java.util.List;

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
	private List<Date> selectDates;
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

	public List<Date> getSelectDates() {
		return selectDates;
	}

	public void setSelectDates(List<Date> selectDates) {
		this.selectDates = selectDates;
	}

	public long getStartDateInMillis() {
		return startDateInMillis;
	}

	public void setStartDateInMillis(long startDateInMillis) {
		this.startDateInMillis = startDateInMillis;
	}
}
