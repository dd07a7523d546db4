/*
 * Adapter for the city picker whose data is a list of sections, each a list of CityBean, shown as
 * one flat list. getCount sums the section sizes and, as a side effect, rebuilds the list of
 * section titles. getDisplayData maps a flat position back into the right section. Row clicks hand
 * the bound city to the AdapterClickListener given to the constructor.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.local.AdapterClickListener;
import com.torbelio.android.lastminute.bean.local.CityBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends ExAdapter<List<CityBean>> {
	/**
	 * Section titles, one per non-empty section, each taken from that section's first city;
	 * rebuilt by getSectionContent.
	 */
	private ArrayList<String> content = new ArrayList<String>();

	private AdapterClickListener mlistener;

	public SelectCityAdapter(AdapterClickListener listener) {
		this.mlistener = listener;

	}

	@Override
	public int getCount() {
		// Null sections count as empty; for example, sections of sizes 3, null and 2 give 5 rows.
		List<List<CityBean>> data = getData();
		int count = 0;
		if (data == null) {
			return 0;
		} else {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i) != null)
					count += data.get(i).size();
			}
			
			// Refreshes the titles every time the list asks for its count, so getAllSection stays
			// in step with the data.
			getSectionContent();
		}
		return count;
	}

	private void getSectionContent() {
		List<List<CityBean>> data = getData();
		if (data != null) {
			if (content == null) {
				content = new ArrayList<String>();
			} else {
				content.clear();
			}
			for (int i = 0; i < data.size(); i++) {
				List<CityBean> items = data.get(i);
				if (!CollectionUtil.isEmpty(items)) {
					content.add(items.get(0).getSection());
				}
			}
		}
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends ExViewHolderBase implements View.OnClickListener {
		CityBean item;
		TextView cnname, enname;
		View line;
		TextView section;

		@Override
		public void invalidateConvertView() {
			item = getDisplayData(mPosition);
			// The header line and title show whenever this city carries a section name and are
			// hidden when it is empty.
			if (TextUtil.isEmpty(item.getSection())) {
				ViewUtil.goneView(line);
				ViewUtil.goneView(section);
				section.setText("");
			} else {
				ViewUtil.showView(line);
				ViewUtil.showView(section);
				section.setText(item.getSection());
			}
			//判断是否为热门
			if (item.getSection() != null && item.getSection().contains("热门")) {
				// A section whose name contains the hot marker never shows a header, even when the
				// name is non-empty.
				ViewUtil.goneView(line);
				ViewUtil.goneView(section);
				section.setText("");
			}
			cnname.setText(item.getCity_name());
			enname.setText(item.getCity_name_en());

		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_city_view;
		}

		@Override
		public void initConvertView(View convertView) {
			convertView.setOnClickListener(this);
			line = convertView.findViewById(R.id.vline);
			section = (TextView) convertView.findViewById(R.id.tvsection);
			cnname = (TextView) convertView.findViewById(R.id.tv_cnname);
			enname = (TextView) convertView.findViewById(R.id.tv_enname);
		}

		@Override
		public void onClick(View v) {
			// item is the city last bound to this row, so the click reports exactly what the row
			// shows.
			if (mlistener != null) {
				mlistener.OnClickListener(item);
			}
		}

	}

	/**
	 * 返回显示项目
	 */
	private CityBean getDisplayData(int index) {
		// Walks the sections, subtracting each section's size until the index falls inside one.
		// With sizes 3 and 2, index 4 skips 3 and returns item 1 of the second section. Returns
		// null when the index is past the total.
		int current = index;
		CityBean currentitem = null;
		for (int i = 0; i < getData().size(); i++) {
			int length1 = getData().get(i) == null ? 0 : getData().get(i).size();
			if (current < length1) {
				currentitem = getData().get(i).get(current);
				break;
			} else {
				current -= length1;
			}
		}
		return currentitem;
	}

	public List<String> getAllSection() {
		// Builds the titles on demand if getCount has not yet filled them, or if no section held
		// any city.
		if (CollectionUtil.isEmpty(content)) {
			getSectionContent();
		}
		return content;
	}
}
