package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

import java.util.Calendar;

/**
 * Picks a date range on a calendar: the first tap sets the begin date (unless only the end is asked for), the next
 * tap on a later day sets the end date and returns both as beginDate and endDate (ms).
 */
public class DayPickerActivity extends Activity {

	private long begin;
	private long end;
	private boolean pickingBegin;

	/**
	 * @param isStart whether the begin date is picked first; else the given begin stays and only the end is picked
	 * @param begin   the current begin date in ms, 0 for none
	 * @param end     the current end date in ms, 0 for none
	 */
	public static void startHotelDayPickerForResult(Activity activity, boolean isStart, long begin, long end, int requestCode) {
		Intent intent = new Intent(activity, DayPickerActivity.class);
		intent.putExtra("isStart", isStart);
		intent.putExtra("beginDate", begin);
		intent.putExtra("endDate", end);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_day_picker);
		begin = getIntent().getLongExtra("beginDate", 0);
		end = getIntent().getLongExtra("endDate", 0);
		pickingBegin = getIntent().getBooleanExtra("isStart", true) || begin == 0;
		CalendarView calendar = (CalendarView) findViewById(R.id.cvDays);
		calendar.setMinDate(startOfToday());
		if (begin > 0) {
			calendar.setDate(begin);
		}
		showTip();
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				Calendar day = Calendar.getInstance();
				day.clear();
				day.set(year, month, dayOfMonth);
				onDayPicked(day.getTimeInMillis());
			}
		});
	}

	void onDayPicked(long day) {
		if (pickingBegin || day <= begin) {
			begin = day;
			end = 0;
			pickingBegin = false;
			showTip();
			return;
		}
		end = day;
		setResult(RESULT_OK, new Intent().putExtra("beginDate", begin).putExtra("endDate", end));
		finish();
	}

	private void showTip() {
		((TextView) findViewById(R.id.tvTip)).setText(pickingBegin ? R.string.day_picker_begin : R.string.day_picker_end);
	}

	private static long startOfToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}
}
