package com.torbelio.android.lastminute.view.custom_calendar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;

import java.util.Calendar;
import java.util.List;

/**
 * One month of departure days: its title, the week-day row and a grid of day cells, seven to a row, each cell of the
 * given size. A day that the categories name gets its category (price, stock, buy status); any other day gets an empty
 * one that cannot be bought. A tap on a day tells the delegate (the cell, ACTION_DAY_CLICK).
 */
public class CustomCalendar extends LinearLayout {

	public enum ACTION {
		ACTION_DAY_CLICK
	}

	public static int	selectedCellColor	= 0xFFFFF0E6;
	public static int	lockedCellColor		= 0xFFE0E0E0;
	public static int	normalCellColor		= 0xFFFFFFFF;
	public static int	dayTextColor		= 0xFF323232;
	public static int	disabledTextColor	= 0xFFBDBDBD;
	public static int	highlightTextColor	= 0xFFFF5A3C;
	public static int	inactiveTextColor	= 0xFF9E9E9E;
	public static int	stockTextColor		= 0xFF2BAB79;

	private static final String[]	WEEK_DAYS	= { "日", "一", "二", "三", "四", "五", "六" };

	private final int				cellWidth;
	private final int				cellHeight;
	private CustomControlDelegate	delegate;

	public CustomCalendar(Context context, int cellWidth, int cellHeight) {
		super(context);
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		setOrientation(VERTICAL);
	}

	/** The month of page currentPage of the count months that a pager shows; the grid is the same. */
	public CustomCalendar(Context context, int cellWidth, int cellHeight, int currentPage, int count) {
		this(context, cellWidth, cellHeight);
	}

	public void setDelegate(CustomControlDelegate delegate) {
		this.delegate = delegate;
	}

	/** Lays out the month (1-12) of the year with the departure days of the categories. */
	public void setCalendarDate(List<DepartureDateCategory> categories, int year, int month) {
		removeAllViews();
		TextView title = new TextView(getContext());
		title.setText(year + "年" + month + "月");
		title.setGravity(Gravity.CENTER);
		addView(title);
		LinearLayout week = newRow();
		for (String weekDay : WEEK_DAYS) {
			TextView label = new TextView(getContext());
			label.setText(weekDay);
			label.setGravity(Gravity.CENTER);
			week.addView(label, new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
		}

		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		LinearLayout row = newRow();
		for (int blank = Calendar.SUNDAY; blank < day.get(Calendar.DAY_OF_WEEK); blank++) {
			row.addView(new TextView(getContext()), new LayoutParams(cellWidth, cellHeight));
		}
		while (day.get(Calendar.MONTH) == month - 1) {
			int date = day.get(Calendar.DAY_OF_MONTH);
			DepartureDateCategory category = categoryOf(categories, date);
			final DayCellForCustomCalendar cell = new DayCellForCustomCalendar(getContext(), date, day.get(Calendar.DAY_OF_WEEK),
					month - 1, year, year, category != null, category != null);
			cell.setCategory(category != null ? category : new DepartureDateCategory());
			cell.setItemClick(new DayCellForCustomCalendar.OnItemClickListener() {
				@Override
				public void onItemClick(DayCellForCustomCalendar clicked) {
					if (delegate != null) {
						delegate.customControlOnAction(clicked, ACTION.ACTION_DAY_CLICK);
					}
				}
			});
			if (row.getChildCount() == WEEK_DAYS.length) {
				row = newRow();
			}
			row.addView(cell, new LayoutParams(cellWidth, cellHeight));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row);
		return row;
	}

	/** The category of the day of the month; its date is "yyyy-MM-dd" or the day alone. */
	private static DepartureDateCategory categoryOf(List<DepartureDateCategory> categories, int date) {
		for (int i = 0; categories != null && i < categories.size(); i++) {
			String text = categories.get(i).getDate();
			if (text != null && text.matches(".*\\d") && Integer.parseInt(text.replaceAll(".*\\D", "")) == date) {
				return categories.get(i);
			}
		}
		return null;
	}
}
