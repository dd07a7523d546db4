/*
 * Fills a date grid. Each cell's text comes from a java.sql.Date stored in the row map under the
 * first from key and is written to the TextView with the first to id. A cell shows a month label
 * on the first day of each month and the day number otherwise. Its colors depend on whether the
 * date is more than a day past and on the month's parity. Each cell is forced to the width x and
 * height h passed to the constructor.
 */
package com.torbelio.android.lastminute.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * 显示日期月份的gridview
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private LayoutInflater mLayoutInflater;
	private int x;
	private int h;

	public ImageAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to, int x, int h) {
		super();
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.to = to;
		this.from = from;
		this.x = x;
		this.h = h;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched lazily on the first getView, so the context given to the
		// constructor must be non-null by then.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(resource, null, false);
		}
		// Only the first entries of from and to are used.
		TextView mTextView = (TextView) convertView.findViewById(to[0]);

		Map<String, Object> temp = data.get(position);
		Date date = (Date) temp.get(from[0]);
		if (date.getDate() == 1) {
			// getMonth is zero-based, so March 1 gives 2 + 1 = 3 and the text "3月". The integer
			// addition runs before the string concatenation because it comes first.
			mTextView.setText(date.getMonth() + 1 + "月");
		} else {
			mTextView.setText(date.getDate() + "");
		}

		// Dates whose timestamp lies more than 86400000 ms (one day) before now get the past
		// style; a date whose midnight was 10 hours ago still counts as current.
		if (System.currentTimeMillis() - date.getTime() > 24 * 60 * 60 * 1000) {
			mTextView.setBackgroundColor(Color.parseColor("#fff7a5"));
			mTextView.setTextColor(Color.BLACK);
		} else {
			// Current and future dates alternate styles by month so that neighbouring months look
			// different; e.g. January (0) and March (2) share one style and February (1) gets the
			// other.
			if (date.getMonth() % 2 == 0) {
				mTextView.setBackgroundColor(Color.parseColor("#fa4f3e"));
				mTextView.setTextColor(Color.BLACK);
			} else {
				mTextView.setBackgroundColor(Color.parseColor("#ececec"));
				mTextView.setTextColor(Color.WHITE);
			}
		}
		mTextView.setWidth(x);
		mTextView.setHeight(h);

		return convertView;
	}
}
