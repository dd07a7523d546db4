/*
 * Room-selection panel: it shows the stay dates and night count above a list of rooms, or an error
 * view instead of the list. Tapping the date row opens the day picker. Tapping a room photo opens
 * its gallery, and tapping elsewhere on a room opens booking with the room link plus the check-in
 * date and night count. The fields start, end and num are shared by the date display, the room
 * adapter and the booking link, so setCheckInAndCheckOut must update all three before the adapter
 * reads num.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.LinearListView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelRoomAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelRoomInfor;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.net.URLEncoder;
import java.util.List;

/**
 * 选房间
 */
public class HotelRoomWidget extends ExViewWidget {
	private LinearListView			roomList;
	private TextView				daynum;
	private View emptyView;
	// 入住日期，离店日期
	private TextView				checkin, checkout;
	private View selectDay;
	View.OnClickListener	listener;
	private int num = 0;
	private long start;
	private long end;
	HotelRoomAdapter				adapter;

	private List<HotelRoomInfor>	data;

	public HotelRoomWidget(Activity act, View contentView) {
		super(act, contentView);
	}

	@Override
	protected void onInitView(View contentView, Object... args) {
		// A tap on the error view calls the listener with a null view, so that listener must not
		// use its View argument.
		emptyView = contentView.findViewById(R.id.tv_erro);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(null);
				}
			}
		});
		daynum = (TextView) contentView.findViewById(R.id.tv_daycount);
		checkin = (TextView) contentView.findViewById(R.id.tv_start);
		checkout = (TextView) contentView.findViewById(R.id.tv_end);
		roomList = (LinearListView) contentView.findViewById(R.id.lv_room);
		selectDay = contentView.findViewById(R.id.ll_selectday);
		selectDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result goes to the host activity's onActivityResult because the widget has
				// none; that activity must call setCheckInAndCheckOut to apply the new dates.
				DayPickerActivity.startHotelDayPickerForResult(getActivity(), true, start, end,
						11);
			}
		});
		adapter = new HotelRoomAdapter();
		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View clickView) {
				HotelRoomInfor infor = adapter.getItem(position);
				if (clickView instanceof FrescoImageView) {
					QaListPhotoViewActivity.startListPhotoViewActivity(getActivity(), infor.getAll_photos(), 0);
				} else {
					// When getNum_people() is below getRoomnum(), a "no rooms" toast is shown
					// instead of opening booking.
					if (infor.getNum_people() < infor.getRoomnum()) {
						ToastUtil.showToast("暂无房间");
					} else {
						// Appends the check-in date (yyyy style from getStartStr) and the night
						// count as "interval", both URL-encoded, to the room's link.
						StringBuilder muLink = infor.getHotelLink();
						muLink.append("&checkin=" + URLEncoder.encode(getStartStr()));
						muLink.append("&interval=" + URLEncoder.encode("" + num));
						BookingHotelActivity.startActivity(getActivity(), muLink.toString());
					}
				}
			}
		});
		// Default stay comes from getLastOffsetDay(28): index 0 is the check-in time and index 1
		// is the check-out time.
		long[] daytime = QaTimeUtil.getLastOffsetDay(28);
		setCheckInAndCheckOut(daytime[0], daytime[1]);
	}


	/**
	 * 设置入住和离店时间
	 */
	public void setCheckInAndCheckOut(long start, long end) {
		// setDaynum runs first so num is already current when adapter.setNum reads it.
		setDaynum(end - start);
		setCheckin(start);
		setCheckout(end);
		adapter.setNum(num);
	}

	private void setCheckin(long timeMillis) {
		start = timeMillis;
		checkin.setText(TimeUtil.getSimpleTypeChineseText(timeMillis));
	}

	private void setCheckout(long timeMillis) {
		end = timeMillis;
		checkout.setText(TimeUtil.getSimpleTypeChineseText(timeMillis));
	}

	private void setDaynum(long timeMillis) {
		// Whole days by integer division, rounded down: 86,400,000 ms gives 1 night, a 36-hour gap
		// also gives 1, and a 23-hour gap gives 0.
		num = (int) (timeMillis / 1000 / 60 / 60 / 24);
		daynum.setText("共" + num + "晚");
	}

	public void setData(List<HotelRoomInfor> data) {
		// Null data is ignored, so the previous rooms and the visibility of the list and error
		// views stay as they were.
		if (data != null) {
			ViewUtil.showView(roomList);
			emptyView.setVisibility(View.GONE);
			this.data = data;
			// An empty adapter gets the list directly; otherwise its current list is cleared and
			// refilled, replacing the rooms rather than adding to them.
			if (CollectionUtil.isEmpty(adapter.getData())) {
				adapter.setData(data);
			} else {
				adapter.getData().clear();
				adapter.addAll(data);
			}
			roomList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The reverse of setData: the error view is shown and the room list is hidden.
	 */
	public void showErroView() {
		ViewUtil.showView(emptyView);
		roomList.setVisibility(View.GONE);
	}
	public String getStartStr(){
		return TimeUtil.getSimpleTypeText(start);
	}
	public String getEndStr(){
		return TimeUtil.getSimpleTypeText(end);

	}
}
