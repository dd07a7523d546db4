/*
 * Builds a full-width drop-down with two side-by-side lists: continents on the left and the chosen
 * continent's places on the right, with the layout's third list hidden. A continent click stores
 * its index, clears the place choice, loads that continent's places into the second adapter and
 * hides that list when it is empty; a continent with no places reports its own name to the
 * listener at once. A place click stores its index and name and reports the place name. Both
 * adapters read the outer selection fields while binding rows, so every click updates a field and
 * then calls notifyDataSetChanged to repaint the highlights. The getters read the place adapter at
 * the stored index.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerFilters.Destination;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerFilters.Destination.Place;

import java.util.ArrayList;

/**
 * 结伴搜索目的地选择器：大洲 + 二级目的地
 */
public class PartnerDestinationPopWindow extends PopupWindow {
	private LayoutInflater	inflater;
	private View			contentView;
	private ListView		placeLV;
	private ListView		continentLV;

	/**
	 * Name of the last clicked place, or null after a continent click; PlaceAdapter highlights a
	 * row only when both this name and placePosition match it.
	 */
	private String place;
	/**
	 * Index into placeAdapter; -1 means no place is chosen, and the getters below then fall back
	 * to their empty default.
	 */
	private int placePosition;

	private DestinationAdapter	continentAdapter;

	private PlaceAdapter placeAdapter;

	/**
	 * Index into continentAdapter; it starts at 0, so the first continent is highlighted before
	 * any click.
	 */
	private int continentPosition;

	private OnDataAttachListener mListener;

	public PartnerDestinationPopWindow(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.view_deal_pop_selection_mult_listview, null);
		continentLV = (ListView) contentView.findViewById(R.id.lv_frist_selection);
		continentAdapter = new DestinationAdapter();
		continentLV.setAdapter(continentAdapter);
		placeLV = (ListView) contentView.findViewById(R.id.lv_second_selection);
		placeAdapter = new PlaceAdapter();
		placeLV.setAdapter(placeAdapter);
		contentView.findViewById(R.id.lv_third_selection).setVisibility(View.GONE);
		// Only below API level N is the height forced to MATCH_PARENT; on N and newer the
		// PopupWindow default height is kept.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			this.setHeight(LayoutParams.MATCH_PARENT);
		}
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// Gives the popup a non-null background, which older platform versions need before outside
		// touches or the back key dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		continentLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				continentPosition = position;
				continentAdapter.notifyDataSetChanged();

				// Both fields are cleared before the new list loads, because an index left over
				// from the previous continent would otherwise highlight a row in the new one.
				place = null;
				placePosition = -1;

				ArrayList<Place> placeList = continentAdapter.getItem(position).getPlace();
				placeAdapter.setData(placeList);
				placeAdapter.notifyDataSetChanged();
				// An empty place list hides the right column, so only the continent list stays
				// visible.
				placeLV.setVisibility(placeList.size() > 0 ? View.VISIBLE : View.GONE);

				// 无二级目的地时，返回当前大洲参数
				if (placeList.size() == 0) {
					// The listener receives the continent name in the same String slot that a
					// place click fills with a place name.
					callbackDataAttached(continentAdapter.getItem(position).getContinent());
				}
			}
		});

		placeLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				placePosition = position;

				Place item = placeAdapter.getItem(position);
				place = item.getPlace_name();
				placeAdapter.notifyDataSetChanged();

				callbackDataAttached(place);
			}
		});
	}

	/**
	 * 获取具体二级目的地place_id
	 */
	public String getPlaceID() {
		// Any exception thrown by the lookup, such as with placePosition at -1, is swallowed and
		// the empty default is returned; the two getters below follow the same pattern.
		String result = "";
		try {
			result = placeAdapter.getItem(placePosition).getPlace_id();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取具体二级目的地place_name
	 */
	public String getPlaceName() {
		String result = "";
		try {
			result = placeAdapter.getItem(placePosition).getPlace_name();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取具体二级目的地place_type
	 */
	public String getPlaceType() {
		String result = "";
		try {
			result = placeAdapter.getItem(placePosition).getPlace_type();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 刷新目的地模块 数据
	 */
	public void updateData1(ArrayList<Destination> dataList) {
		// A null or empty list changes nothing. Otherwise the right list is filled with the places
		// of the continent at continentPosition, so it stays in step with the highlighted
		// continent.
		if (CollectionUtil.isNotEmpty(dataList)) {
			continentAdapter.setData(dataList);
			continentAdapter.notifyDataSetChanged();

			placeAdapter.setData(dataList.get(continentPosition).getPlace());
			placeAdapter.notifyDataSetChanged();
		}
	}

	/** 设置事件回调*/
	public void setOnDataAttachListener(OnDataAttachListener listener) {
		this.mListener = listener;
	}

	private void callbackDataAttached(String data) {
		if (mListener != null) {
			mListener.onDataAttach(data);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The content view is attached on each show rather than in the constructor, so the window
		// has no content until it is first shown.
		this.setContentView(contentView);
		super.showAsDropDown(anchor);
	}

	public void resetDestinationStatus() {
		// Puts the highlight back on the first continent and the first place index, but notifies
		// no adapter; visible rows repaint only at their next rebind.
		continentPosition = 0;
		placePosition = 0;
		place = "";
	}

	// 数据回调
	public interface OnDataAttachListener {
		void onDataAttach(String data);
	}

	// 二级目的地适配器
	class PlaceAdapter extends ExAdapter<Place> {
		@Override
		protected ExViewHolder getViewHolder(int type) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private TextView textView;

			@Override
			public void initConvertView(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				// A row turns green only when both its name and its index match the selection;
				// after a continent click place is null, and equals(null) is false, so no row
				// matches.
				if (getItem(mPosition).getPlace_name().equals(place)
						&& mPosition == placePosition) {
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
				textView.setText(getItem(mPosition).getPlace_name());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_image_text_dest;
			}
		}
	}

	// 大洲目的地适配器
	class DestinationAdapter extends ExAdapter<Destination> {
		@Override
		protected ExViewHolder getViewHolder(int type) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private RelativeLayout mRlRootDiv;
			private TextView	   textView;

			@Override
			public void initConvertView(View convertView) {
				mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				textView.setText(getItem(mPosition).getContinent());

				// The selected continent gets a white background and green text; every other row
				// gets the gray background and gray text.
				if (mPosition == continentPosition) {
					mRlRootDiv.setBackgroundResource(android.R.color.white);
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_simple_text;
			}
		}
	}

}
