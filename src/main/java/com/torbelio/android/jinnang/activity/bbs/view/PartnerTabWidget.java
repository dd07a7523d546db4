/*
 * Filter tab for partner listings with a city selector and a date selector, each with a clear
 * control. setData takes results returned to the activity: request code 1002 carries the chosen
 * city list and 1001 carries the begin and end times. Both update the label and switch the clear
 * control's icon between an arrow when empty and a clear mark when set. Every click, clears
 * included, is passed on through callbackWidgetViewClickListener after any clearing, and isEmpty
 * tells whether neither filter is set.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;

import java.util.ArrayList;

/**
 * 组团tab
 */

public class PartnerTabWidget extends ExLayoutWidget implements View.OnClickListener {


	TextView city;
	TextView day;
	View cityClear;
	View dayClear;

	/**
	 * Zero means no date is chosen: setDay sets both to 0, and isEmpty tests for 0.
	 */
	long		mStartTime;
	long		mEndTime;
	/**
	 * The same list object read from the result intent and returned by getList. Clearing the city
	 * empties it in place, so callers holding it see the change too.
	 */
	ArrayList<CityDetail> list;




	public PartnerTabWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = View.inflate(activity, R.layout.view_bbs_partner_tab, null);
		city = (TextView) view.findViewById(R.id.tv_select_city);
		city.setOnClickListener(this);
		day = (TextView) view.findViewById(R.id.tv_select_day);
		day.setOnClickListener(this);

		cityClear = view.findViewById(R.id.tv_city_clear);
		dayClear = view.findViewById(R.id.tv_day_clear);
		cityClear.setOnClickListener(this);
		dayClear.setOnClickListener(this);
		return view;
	}

	public long getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(long mStartTime) {
		this.mStartTime = mStartTime;
	}

	public long getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	public ArrayList<CityDetail> getList() {
		return list;
	}

	public void setList(ArrayList<CityDetail> list) {
		this.list = list;
	}

	private void setCity(String text){
		// Empty text means no cities, so the list is emptied but kept rather than set to null.
		if(TextUtil.isEmpty(text)){
			cityClear.setBackgroundResource(R.drawable.ic_arrow);
			if(list != null) {
				list.clear();
			}
		}else{
			cityClear.setBackgroundResource(R.drawable.ic_clear_green);
		}
		city.setText(text);
	}


	private void setDay(String text){
		if(TextUtil.isEmpty(text)){
			dayClear.setBackgroundResource(R.drawable.ic_arrow);
			mStartTime = 0;
			mEndTime = 0;
		}else{
			dayClear.setBackgroundResource(R.drawable.ic_clear_green);
		}
		// Any non-empty text, including the range built in setData, shows the clear mark.
		day.setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_city_clear) {
			setCity("");
		} else if (v.getId() == R.id.tv_day_clear) {
			setDay("");
		}

		// Called after the clearing, so the receiver sees the filter already reset.
		callbackWidgetViewClickListener(v);
	}

	/*******************Data******************/
	public boolean isEmpty(){
		// True only when there are no cities (null or empty list) and both times are 0.
		return CollectionUtil.isEmpty(list) && mStartTime == 0 && mEndTime == 0;
	}

	public void setData(int requestCode, Intent data) {
		// data must be non-null for the two handled codes; any other request code changes nothing.
		if (requestCode == 1002) { //cityIds
			list = (ArrayList<CityDetail>) data.getSerializableExtra("ARRAY_CITY_DATA");

			// A missing or empty extra resets the city filter.
			if(CollectionUtil.isEmpty(list)){
				setCity("");
				return;
			}

			StringBuilder builder = new StringBuilder();
			for(CityDetail detail : list){
				builder.append(detail.getCnname()).append(",");
			}

			// Drops the trailing comma: cities A and B build A,B, and are shown as A,B.
			setCity(builder.substring(0,builder.length() - 1));
		}

		if (requestCode == 1001) { //time
			// Missing extras default to 0, the value for no date.
			mStartTime = data.getLongExtra("beginDate", 0);
			mEndTime = data.getLongExtra("endDate", 0);

			// The label is never empty here, so the clear mark appears even when both times come
			// back as 0.
			setDay(TimeUtil.getSimpleDataText(mStartTime)+" ~ "+TimeUtil.getSimpleDataText(mEndTime));
		}
	}


}
