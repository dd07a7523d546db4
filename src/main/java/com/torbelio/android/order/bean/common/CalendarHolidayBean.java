/*
 * Nests holiday data in two levels: a list of CalendarHolidayMonth entries, each holding a list of
 * CalendarHolidayDate entries with a date string, a holiday string, an int status and a
 * status_text. A list that was never set stays null, so code walking the months and then their
 * holidays must check each level.
 */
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
		private List<CalendarHolidayBean.CalendarHolidayDate> holidays;

		public List<CalendarHolidayBean.CalendarHolidayDate> getHolidays() {
			return holidays;
		}

		public void setHolidays(List<CalendarHolidayBean.CalendarHolidayDate> holidays) {
			this.holidays = holidays;
		}
	}

	public static class CalendarHolidayDate {
		private String date;
		private String holiday;
		/**
		 * status is an int paired with the text in status_text; nothing here keeps the two
		 * consistent.
		 */
		private int status;
		private String status_text;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getHoliday() {
			return holiday;
		}

		public void setHoliday(String holiday) {
			this.holiday = holiday;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getStatus_text() {
			return status_text;
		}

		public void setStatus_text(String status_text) {
			this.status_text = status_text;
		}
	}
}
