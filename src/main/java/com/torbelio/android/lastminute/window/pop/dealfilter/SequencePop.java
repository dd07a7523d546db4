/*
 * A full-screen popup with a single-choice list of sort options. Tapping a row stores that item as
 * mSelected, logs the choice, notifies the refresh listener with the row view, and dismisses. Each
 * row shows an icon chosen from its id, and the row whose id matches mSelected ignoring case is
 * marked selected. setParamHelper writes the selected id into the request params.
 */
package com.torbelio.android.lastminute.window.pop.dealfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

public class SequencePop extends PopupWindow {
	private ListView mLv;
	private DealFilterTypicalItem mSelected;
	private SequenceAdapter mAdapter;
	private ArrayList<DealFilterTypicalItem> mData;
	private ExBaseWidget.OnWidgetViewClickListener mLisnter;

	/** 初始化 */
	public SequencePop(final Context context) {
		super(context);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A non-null background lets the outside-touch setting above dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		View contentView = ViewUtil.inflateLayout(R.layout.view_deal_pop_single_selection_listview);
		mLv = (ListView) contentView.findViewById(R.id.lv_selection);
		mAdapter = new SequenceAdapter();
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UmengAgent.onEvent(context, "ListSortClick", mAdapter.getItem(position).getName());
				// The tapped item itself becomes the selection, replacing the previous object.
				mSelected = mAdapter.getItem(position);
				if (mLisnter != null) {
					// The listener runs before dismiss and can read the new selection through
					// setParamHelper.
					mLisnter.onWidgetViewClick(view);
				}
				dismiss();
			}
		});
		setContentView(contentView);

		// Nothing has set mSelected yet at this point, so it always starts with id "", which is
		// the default sort row.
		if (null == mSelected) {
			mSelected = new DealFilterTypicalItem();
			mSelected.setId("");
		}
	}

	public void setParamHelper(DealListParamsHelper paramsHelper) {
		if (null != paramsHelper) {
			paramsHelper.setSequence(mSelected.getId());
		}
	}

	/**
	 * Only the id is set. The name is copied in by invalidateConvertView when the matching row is
	 * next bound.
	 */
	public void setSelectedSequenceId(String sequenceId) {
		if (mSelected == null) {
			mSelected = new DealFilterTypicalItem();
		}
		mSelected.setId(sequenceId);
		mAdapter.notifyDataSetChanged();

	}

	/** 设置activity刷新监听 */
	public void setActivityRefresehListner(ExBaseWidget.OnWidgetViewClickListener listner) {
		mLisnter = listner;
	}

	/**
	 * Maps a sort id, ignoring case, to its icon selector. For example "PRICEASC" gives the
	 * price-ascending icon and "" gives the default icon, while null or an unlisted id returns -1.
	 */
	private int getDrawableId(String id) {
		int drawableId = -1;
		if (id != null) {
			if (id.equalsIgnoreCase("")) {
				drawableId = R.drawable.selector_ic_sequence_default;
			} else if (id.equalsIgnoreCase("salesDesc")) {
				drawableId = R.drawable.selector_ic_sales_desc;
			} else if (id.equalsIgnoreCase("priceAsc")) {
				drawableId = R.drawable.selector_ic_sequence_price_asc;
			} else if (id.equalsIgnoreCase("priceDesc")) {
				drawableId = R.drawable.selector_ic_sequence_price_desc;
			} else if (id.equalsIgnoreCase("in24")) {
				drawableId = R.drawable.selector_ic_today_new_deals;
			}
		}

		return drawableId;
	}

	public void setData(ArrayList<DealFilterTypicalItem> data) {
		mData = data;
		mAdapter.setData(mData);
		mAdapter.notifyDataSetChanged();
	}

	public ArrayList<DealFilterTypicalItem> getData() {
		return mData;
	}

	class SequenceAdapter extends ExAdapter<DealFilterTypicalItem> {

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new SequenceViewHolder();
		}

		class SequenceViewHolder extends ExViewHolderBase {

			QaTextView textView;
			ImageView imageView;
			RelativeLayout relativeLayout;

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_filter_sequence;
			}

			@Override
			public void initConvertView(View convertView) {
				relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rlSequence);
				textView = (QaTextView) convertView.findViewById(R.id.tvSequence);
				imageView = (ImageView) convertView.findViewById(R.id.ivSequence);
			}

			@Override
			public void invalidateConvertView() {
				textView.setText(getItem(mPosition).getName());
				imageView.setImageResource(getDrawableId(getItem(mPosition).getId()));
				// Case-insensitive match: "salesdesc" selects the "salesDesc" row. Copying the
				// row's name keeps mSelected's display name filled.
				if (getItem(mPosition).getId().equalsIgnoreCase(mSelected.getId())) {
					mSelected.setName(getItem(mPosition).getName());
					relativeLayout.setSelected(true);
				} else {
					relativeLayout.setSelected(false);
				}
			}
		}
	}

}
