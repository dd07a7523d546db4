package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HotelSearchCondition {
	private String adultCount;
	private HotelDetailParamsHelper checkInInfo;
	private int childrenCount;
	private long endDateInMillis;
	private PeopleSelectModel peopleSelectModel;
	private HotelSearchRecommend searchContent;
	private long startDateInMillis;

	public String getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(String adultCount) {
		this.adultCount = adultCount;
	}

	public void setCheckInInfo(HotelDetailParamsHelper checkInInfo) {
		this.checkInInfo = checkInInfo;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public long getEndDateInMillis() {
		return endDateInMillis;
	}

	public void setEndDateInMillis(long endDateInMillis) {
		this.endDateInMillis = endDateInMillis;
	}

	public PeopleSelectModel getPeopleSelectModel() {
		return peopleSelectModel;
	}

	public void setPeopleSelectModel(PeopleSelectModel peopleSelectModel) {
		this.peopleSelectModel = peopleSelectModel;
	}

	public HotelSearchRecommend getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(HotelSearchRecommend searchContent) {
		this.searchContent = searchContent;
	}

	/**
	 * The check-in and check-out days of the stay.
	 */
	public List<Date> getSelectDates() {
		return new ArrayList<>(Arrays.asList(new Date(startDateInMillis), new Date(endDateInMillis)));
	}

	public long getStartDateInMillis() {
		return startDateInMillis;
	}

	public void setStartDateInMillis(long startDateInMillis) {
		this.startDateInMillis = startDateInMillis;
	}
}
