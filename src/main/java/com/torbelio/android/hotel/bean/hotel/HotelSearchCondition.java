/*
 * Keeps a hotel search's condition: the destination or hotel chosen, the stay as millisecond
 * dates, the guests and the time it was saved. Guests are held both as a PeopleSelectModel and as
 * separate adult and child counts. setPeopleSelectModel keeps the counts in step with the model,
 * but the plain count setters change the counts alone. setCheckInInfo copies the dates and guests
 * from a check-in record and keeps a reference to that record.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.ixletro.utils.TextUtil;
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
	private long timeWhenSaved;

	public String getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(String adultCount) {
		this.adultCount = adultCount;
	}

	/**
	 * The stay and guests of the shared check-in record replace those of this search.
	 */
	public void setCheckInInfo(HotelDetailParamsHelper checkInInfo) {
		this.checkInInfo = checkInInfo;
		// checkInInfo must not be null. Its dates overwrite these even when they are 0.
		startDateInMillis = checkInInfo.getStartDateInMillis();
		endDateInMillis = checkInInfo.getEndDateInMillis();
		// A record without guests leaves the current model and counts in place.
		if (checkInInfo.getPeopleSelectModel() != null) {
			setPeopleSelectModel(checkInInfo.getPeopleSelectModel());
		}
	}

	/**
	 * When the search was last kept (ms); 0 when never.
	 */
	public long getTimeWhenSaved() {
		return timeWhenSaved;
	}

	public void setTimeWhenSaved(long timeWhenSaved) {
		this.timeWhenSaved = timeWhenSaved;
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

	/**
	 * The guests, also as the counts the bars show.
	 */
	public void setPeopleSelectModel(PeopleSelectModel peopleSelectModel) {
		this.peopleSelectModel = peopleSelectModel;
		if (peopleSelectModel != null) {
			// The adult count is copied as given, as text.
			adultCount = peopleSelectModel.getAdultCount();
			// The child count arrives as text: an empty value becomes 0 and "2" becomes 2. Other
			// text that is not a number makes parseInt throw NumberFormatException.
			childrenCount = TextUtil.isEmpty(peopleSelectModel.getChildrenCount()) ? 0 : Integer.parseInt(peopleSelectModel.getChildrenCount());
		}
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
		// Builds a new list on each call, check-in first; a date left at 0 comes out as the epoch
		// start.
		return new ArrayList<>(Arrays.asList(new Date(startDateInMillis), new Date(endDateInMillis)));
	}

	public long getStartDateInMillis() {
		return startDateInMillis;
	}

	public void setStartDateInMillis(long startDateInMillis) {
		this.startDateInMillis = startDateInMillis;
	}
}
