/*
 * A full-screen filter popup with two tabs: a departure-location list and a departure-date widget.
 * Both are stacked in one frame, and the header rows switch which one is visible. Each filter
 * keeps a committed value (mSelected*) and a pending value. For location the pending value is
 * mTmpSelctedDepartureLocation; for time it is the widget's own selected item. Row taps and Reset
 * change only the pending values; Confirm copies them into the committed fields, dismisses, and
 * notifies the listener; resetToSelected rolls pending back to committed.
 */
package com.torbelio.android.lastminute.window.pop.dealfilter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DealList.widget.CategoryTypicalPopWidget;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterOption;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

/**
 * 过滤弹窗
 * 
 */
public class FilterPop extends PopupWindow implements View.OnClickListener {

	/* data */
	private long mSelectedStartTime = 0L;
	private long mSelectedEndTime = 0L;
	private long mTmpStartTime = 0L;
	private long mTmpEndTime = 0L;
	/* views */
	private FrameLayout mFlDiv;
	private RelativeLayout mRlDepartureLocation;
	/** 出发日期 */
	private RelativeLayout mRlDepartureTime;
	private ImageView mIvDepartureLocalGc;
	/** 出发日期 绿点 */
	private ImageView mIvDepartureTimeGc;
	private QaTextView mTvReset;
	private QaTextView mTvConfirm;
	private View mContentView;
	private View mDivLv;
	private ListView mLvDeparture;
	private Activity mAcitivty;

	/* adapter & widget */

	private DeparTureAdapter mAdapter;

	private CategoryTypicalPopWidget mDepartureDateWidget;
	/* listener */
	private ExBaseWidget.OnWidgetViewClickListener mLisn;
	/**
	 * Committed departure location: set by the constructor, setSelectedDepartureLocation or
	 * Confirm, and the value written into request params.
	 */
	private DealFilterTypicalItem mSelectedDepartureLocation;
	private DealFilterTypicalItem mSelectedDepartureTime;
	/**
	 * Pending departure location: drives the list's check marks and the location dot, and differs
	 * from the committed one only until Confirm or resetToSelected.
	 */
	private DealFilterTypicalItem mTmpSelctedDepartureLocation;

	/** 初始化 */
	public FilterPop(Activity acitivty, DealFilterTypicalItem departureLocation, DealFilterTypicalItem departureTime) {
		super(acitivty);
		mAcitivty = acitivty;
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A non-null background lets the outside-touch setting above dismiss the popup when the
		// user taps outside it.
		setBackgroundDrawable(new BitmapDrawable());

		// Created before initContentView, which adds this widget's content view to the frame;
		// setGreenCircle also reads its selected item.
		mDepartureDateWidget = new CategoryTypicalPopWidget(acitivty, null, null, 1, FilterPop.this);

		mSelectedDepartureLocation = departureLocation;
		// A null argument means no filter: id "" is treated by setGreenCircle as unfiltered, so
		// the dot stays hidden.
		if (null == mSelectedDepartureLocation) {
			mSelectedDepartureLocation = new DealFilterTypicalItem();
			mSelectedDepartureLocation.setName("全部");
			mSelectedDepartureLocation.setId("");
		}
		// Pending and committed start as the same object, so the list first shows the committed
		// choice as checked.
		mTmpSelctedDepartureLocation = mSelectedDepartureLocation;

		mSelectedDepartureTime = departureTime;
		if (null == mSelectedDepartureTime) {
			mSelectedDepartureTime = new DealFilterTypicalItem();
			mSelectedDepartureTime.setName(mAcitivty.getString(R.string.all_departure_time));
			mSelectedDepartureTime.setId("");
		}

		// Must run before setGreenCircle, because it assigns the dot image views that
		// setGreenCircle shows or hides.
		initContentView();

		setGreenCircle();
	}

	/**
	 * Discards any pending location left over from a dismiss without Confirm, then redraws the
	 * list before showing it.
	 */
	public void showAsDropDown(View anchor) {
		mTmpSelctedDepartureLocation = mSelectedDepartureLocation;
		mAdapter.notifyDataSetChanged();
		super.showAsDropDown(anchor);
	}

	private void initContentView() {
		mContentView = ViewUtil.inflateLayout(R.layout.view_deal_filter_filter);
		this.setContentView(mContentView);

		mRlDepartureLocation = (RelativeLayout) mContentView.findViewById(R.id.rlDepartureLocation);
		mRlDepartureTime = (RelativeLayout) mContentView.findViewById(R.id.rlDepartureTime);
		mIvDepartureLocalGc = (ImageView) mContentView.findViewById(R.id.ivDepartureLocationGrennCircle);
		mIvDepartureTimeGc = (ImageView) mContentView.findViewById(R.id.ivDepartureTimeGC);
		mTvReset = (QaTextView) mContentView.findViewById(R.id.tvReset);
		mTvConfirm = (QaTextView) mContentView.findViewById(R.id.tvConfirm);

		mFlDiv = (FrameLayout) mContentView.findViewById(R.id.flContent);
		mDivLv = ViewUtil.inflateLayout(R.layout.view_deal_pop_single_selection_listview);
		mLvDeparture = (ListView) mDivLv.findViewById(R.id.lv_selection);
		// Both children fill the frame; showDeparture and showDepartureTime keep exactly one of
		// them visible.
		mFlDiv.addView(mDivLv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mFlDiv.addView(mDepartureDateWidget.getContentView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The location tab is the one shown first.
		showDeparture();
		mRlDepartureTime.setOnClickListener(this);
		mRlDepartureLocation.setOnClickListener(this);
		mTvReset.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);

		mAdapter = new DeparTureAdapter();
		mLvDeparture.setAdapter(mAdapter);
	}

	public CategoryTypicalPopWidget getDepartureDateWidget() {
		return mDepartureDateWidget;
	}

	/** 设置数据 */
	public void setData(DealFilterOption data) {
		// The date widget gets the departure_time list and the adapter gets the location list; the
		// dots are then recomputed from the current pending values.
		mDepartureDateWidget.setData(data.getDeparture_time());
		mAdapter.setData(data.getDeparture_location());
		mAdapter.notifyDataSetChanged();
		setGreenCircle();
	}

	public ArrayList<DealFilterNameList> getData() {
		return mDepartureDateWidget.getData();
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.tvConfirm:
			confirmAndNotifyRefresh();
			break;
		case R.id.tvReset:
			resetToDeafault();
			break;
		case R.id.rlDepartureLocation:
			UmengAgent.onEvent(QyerApplication.getContext(), "ListDeparture");
			showDeparture();
			break;
		case R.id.rlDepartureTime:
			UmengAgent.onEvent(QyerApplication.getContext(), "ListTraveltime");
			showDepartureTime();
			break;
		}
	}

	/** 设置选择的出发地 */
	public void setSelectedDepartureLocation(String departureLocationId) {
		// The new item carries only an id. Rows match by id, so the row with that id is checked on
		// the next redraw even though this name stays unset. The list and dots are not refreshed
		// here.
		mSelectedDepartureLocation = new DealFilterTypicalItem();
		mSelectedDepartureLocation.setId(departureLocationId);
		mTmpSelctedDepartureLocation = mSelectedDepartureLocation;
	}

	public void setSelecteddepartureTime(String name, String departureTimeId) {
		// Updates the committed time and also pushes it into the widget, so the widget's pending
		// selection matches.
		mSelectedDepartureTime = new DealFilterTypicalItem();
		mSelectedDepartureTime.setName(name);
		mSelectedDepartureTime.setId(departureTimeId);
		mDepartureDateWidget.setSelectedInfo(name, departureTimeId);
	}

	public void setParamHelper(DealListParamsHelper paramsHelper) {
		if (paramsHelper != null) {
			mDepartureDateWidget.setParamHelper(paramsHelper);
			// Writes the committed location id, not the pending one, so an unconfirmed tap does
			// not affect the request.
			paramsHelper.setDeparture(mSelectedDepartureLocation.getId());
		}
	}

	/** 确认并且刷新Activity */
	private void confirmAndNotifyRefresh() {
		// Commits the pending location and takes the time from the widget's current selection. The
		// listener then receives the confirm view, after the popup is dismissed.
		mSelectedDepartureLocation = mTmpSelctedDepartureLocation;
		mSelectedDepartureTime = getDepartureDateWidget().getSelectedItem();
		this.dismiss();
		if (null != mLisn) {
			mLisn.onWidgetViewClick(mTvConfirm);
		}
	}

	/** 外部设置刷新监听 */
	public void setOnWigetClick(ExBaseWidget.OnWidgetViewClickListener listener) {
		this.mLisn = listener;
	}

	/** 点击重置并且恢复默认 */
	private void resetToDeafault() {
		// Resets only the pending values. The committed fields stay unchanged until Confirm, so
		// resetToSelected can still restore them.
		mTmpSelctedDepartureLocation = new DealFilterTypicalItem();
		mTmpSelctedDepartureLocation.setName("全部");
		mTmpSelctedDepartureLocation.setId("");
		mAdapter.notifyDataSetChanged();

		DealFilterTypicalItem tmp = new DealFilterTypicalItem();
		tmp.setName(mAcitivty.getString(R.string.all_departure_time));
		tmp.setId("");

		// The default time item ("" id) goes straight into the widget, whose selection is the
		// pending time.
		getDepartureDateWidget().setSelectedItem(tmp);
		setGreenCircle();
	}

	/** popwindow dismiss恢复选中 */
	public void resetToSelected() {
		// Compared by id. For example, pending id "12" against committed id "12" skips the redraw
		// even if they are different objects.
		if (!mTmpSelctedDepartureLocation.getId().equals(mSelectedDepartureLocation.getId())) {
			mTmpSelctedDepartureLocation = mSelectedDepartureLocation;
			mAdapter.notifyDataSetChanged();
		}

		// Restores the widget's pending time from the committed one when their ids differ.
		if (!mSelectedDepartureTime.getId().equals(getDepartureDateWidget().getSelectedItem().getId())) {
			getDepartureDateWidget().setSelectedItem(mSelectedDepartureTime);
		}
		setGreenCircle();
	}

	/** 点击出发日期 */
	private void showDepartureTime() {
		mRlDepartureLocation.setSelected(false);
		mRlDepartureTime.setSelected(true);
		ViewUtil.hideView(mDivLv);
		ViewUtil.showView(mDepartureDateWidget.getContentView());
	}

	/** 点击出发地 */
	private void showDeparture() {
		mRlDepartureLocation.setSelected(true);
		mRlDepartureTime.setSelected(false);
		ViewUtil.showView(mDivLv);
		ViewUtil.hideView(mDepartureDateWidget.getContentView());
	}

	/** 设置绿圈是否显示 */
	public void setGreenCircle() {
		// Both "" and "0" count as unfiltered and hide the dot; any other id shows it.
		if (mTmpSelctedDepartureLocation.getId().equals("") || mTmpSelctedDepartureLocation.getId().equals("0")) {
			ViewUtil.hideView(mIvDepartureLocalGc);
		} else {
			ViewUtil.showView(mIvDepartureLocalGc);
		}

		if (getDepartureDateWidget().getSelectedItem().getId().equals("")
				|| getDepartureDateWidget().getSelectedItem().getId().equals("0")) {
			ViewUtil.hideView(mIvDepartureTimeGc);
		} else {
			ViewUtil.showView(mIvDepartureTimeGc);
		}
	}

	/**
	 * Location list adapter. A row tap makes that item pending and refreshes the dots and the
	 * list. The row whose id equals the pending id is drawn green with a check mark, and every
	 * other row is gray.
	 */
	class DeparTureAdapter extends ExAdapter<DealFilterTypicalItem> {

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new ViewHolder();
		}

		class ViewHolder extends ExViewHolderBase {

			QaTextView tvName;
			ImageView ivCheck;

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_filter_departure;
			}

			@Override
			public void initConvertView(View convertView) {
				tvName = (QaTextView) convertView.findViewById(R.id.tvName);
				ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The listener is attached once and reads mPosition at tap time rather
						// than capturing it.
						mTmpSelctedDepartureLocation = getItem(mPosition);
						setGreenCircle();
						mAdapter.notifyDataSetChanged();
						// Logs the tapped location's name with the event.
						UmengAgent.onEvent(QyerApplication.getContext(), "ListDepartureClick", getItem(mPosition)
								.getName());
					}
				});
			}

			@Override
			public void invalidateConvertView() {
				tvName.setText(getItem(mPosition).getName());
				// The null check lets rows draw unchecked if there is no pending item.
				if (mTmpSelctedDepartureLocation != null
						&& getItem(mPosition).getId().equals(mTmpSelctedDepartureLocation.getId())) {
					tvName.setTextColor(mAcitivty.getResources().getColor(R.color.ql_green));
					ViewUtil.showView(ivCheck);
				} else {
					tvName.setTextColor(mAcitivty.getResources().getColor(R.color.ql_gray_trans_80));
					ViewUtil.hideView(ivCheck);
				}
			}
		}
	}
}
