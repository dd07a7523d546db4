package com.torbelio.android.order.bean.common;

import java.util.List;

public class CalendarHolidayBean {
	private List<CalendarHolidayBean.CalendarHolidayMonth> months;

	public List<CalendarHolidayBean.CalendarHolidayMonth> getMonths() {
		return months;
	}

	public void setMonths(List<CalendarHolidayBean.CalendarHolidayMonth> months) {
		this.months = months;
	}

	public static class CalendarHolidayMonth {
	}

	public static class CalendarHolidayDate {
	}
}
