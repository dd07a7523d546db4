/*
 * Shows a single-choice list of pickup or return hours in a dialog with no title. times() builds
 * the items, the adapter shows each item's formatted hour, and setSeletedPosition() checks one by
 * id. Since each id equals its list index, the id works directly as a position.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.WifiGetTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The hours at which a rented wifi device can be picked up or returned, one an hour from 08:00 to 22:00; the id of
 * each is its index.
 */
public class WifiTimeListDialog extends Dialog {

	static final int FIRST_HOUR = 8;
	static final int LAST_HOUR = 22;

	private final ListView listView;

	public WifiTimeListDialog(Context context) {
		super(context);
		// This has to come before setContentView, because a window feature cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView = new ListView(context);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white_normal));
		listView.setAdapter(new ArrayAdapter<WifiGetTime>(context, android.R.layout.simple_list_item_single_choice, times()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The row shows the formatted hour rather than the item's toString().
				view.setText(getItem(position).getDate());
				return view;
			}
		});
		setContentView(listView);
	}

	static List<WifiGetTime> times() {
		List<WifiGetTime> times = new ArrayList<>();
		// Both ends are included, so hours 8 to 22 give 15 items with ids 0 to 14.
		for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
			WifiGetTime time = new WifiGetTime();
			time.setId(hour - FIRST_HOUR);
			// Two-digit hour: 8 gives "08:00" and 22 gives "22:00".
			time.setDate(String.format("%02d:00", hour));
			times.add(time);
		}
		return times;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** Marks the time with this id as the one chosen; -1 marks none. */
	public void setSeletedPosition(int id) {
		// Any earlier check is cleared first. An id outside 0 to count-1, such as -1, leaves
		// nothing checked.
		listView.clearChoices();
		if (id >= 0 && id < listView.getCount()) {
			listView.setItemChecked(id, true);
			// This also scrolls the list so the chosen hour is in view.
			listView.setSelection(id);
		}
	}
}
