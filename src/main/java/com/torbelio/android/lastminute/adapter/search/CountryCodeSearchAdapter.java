/*
 * Shows country calling codes grouped into sections. setSortContent turns a flat list into groups,
 * the hot group first and then one group per lev letter, and marks the first item of each group
 * with its section title. The adapter's data is that list of groups. getCount,
 * getDisplayItemByPosition and getSectionPosition map a flat row index onto the groups by summing
 * group sizes. getSectionPosition reads the title list that getAllSection builds, so getAllSection
 * must run first.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeSearchAdapter extends ExAdapter<List<CountryCode>> {

	/**
	 * Section titles, one per non-empty group in group order, filled lazily by getSectionList.
	 */
	private ArrayList<String> mSectionList;

	// ----------------------override--------------------------------

	@Override
	public int getCount() {
		// Rows are flat, so the count is the sum of all group sizes: groups of 3 and 5 give 8
		// rows.
		int size = 0;
		for (int i = 0; i < CollectionUtil.size(getData()); i++) {
			List<CountryCode> list = getData().get(i);
			size += CollectionUtil.size(list);
		}

		return size;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	// -----------------end override-------------------------------------

	public List<String> getAllSection() {
		// The list is rebuilt only when it is null or empty, so a list built earlier is returned
		// as is after the data changes.
		if (CollectionUtil.isEmpty(mSectionList)) {
			getSectionList();
		}
		return mSectionList;
	}

	private void getSectionList() {
		List<List<CountryCode>> data = getData();
		if (data != null) {
			if (mSectionList == null) {
				mSectionList = new ArrayList<String>();
			} else {
				mSectionList.clear();
			}
			for (int i = 0; i < data.size(); i++) {
				List<CountryCode> item = data.get(i);
				if (!CollectionUtil.isEmpty(item)) {
					// Only the first item of a group carries the title, as set by setSortContent.
					mSectionList.add(item.get(0).getSection());
				}
			}
		}
	}

	public int getSectionPosition(String section) {
		List<List<CountryCode>> data = getData();
		int positon = 0;
		// This is the index among non-empty groups, and it matches the group index i only when
		// data holds no empty groups, as setSortContent returns. An unknown section gives -1, so 0
		// is returned.
		int id = mSectionList.indexOf(section);
		for (int i = 0; i < data.size(); i++) {
			List<CountryCode> item = data.get(i);
			if (!CollectionUtil.isEmpty(item)) {
				if (i < id) {
					// Sums the sizes of the groups before the chosen one: with sizes 3, 5 and 2
					// and section index 2, the result is row 8.
					positon += item.size();
				} else {
					break;
				}
			}
		}
		LogMgr.w("CountryCodeSearchAdapter", "section = " + section + ",positon = " + positon);
		return positon;
	}

	/**
	 * 获取 第position 个 item
	 * 
	 * @param position
	 */
	public CountryCode getDisplayItemByPosition(int position) {
		// Subtracts each group's size until position falls inside a group: with sizes 3 and 5,
		// position 4 becomes index 1 of the second group.
		for (int i = 0; i < getCount(); i++) {
			List<CountryCode> list = getData().get(i);
			if (position < CollectionUtil.size(list)) {
				return list.get(position);
			} else {
				position = position - CollectionUtil.size(list);
			}
		}
		return null;
	}

	private class MyHolder extends ExViewHolderBase {

		View		line;
		TextView	section;
		TextView	cnname;
		TextView	countryCode;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_country_code_view;
		}

		@Override
		public void initConvertView(View convertView) {
			line = convertView.findViewById(R.id.vline);
			section = (TextView) convertView.findViewById(R.id.tvsection);
			cnname = (TextView) convertView.findViewById(R.id.tvName);
			countryCode = (TextView) convertView.findViewById(R.id.tvCode);
			convertView.findViewById(R.id.rlItem).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			CountryCode item = getDisplayItemByPosition(mPosition);
			// A title marks the first row of a group, so that row shows the header; other rows
			// show the divider line instead.
			if (TextUtil.isEmpty(item.getSection())) { 
				ViewUtil.goneView(section);
				ViewUtil.showView(line);
			} else {
				ViewUtil.showView(section);
				ViewUtil.goneView(line);
				section.setText(item.getSection());
			}
			cnname.setText(item.getName());
			countryCode.setText("+" + item.getCode());
		}
	}

	/************************************************* 数据处理 ***********************************************/

	/**
	 * 数据处理：排序后按 lev 分组（热门放在第一组），给每组的第一个加上标题的内容，并去掉空组
	 * 
	 * @param dataList
	 *            待分组的数据
	 */
	public static List<List<CountryCode>> setSortContent(List<CountryCode> dataList) {

		ArrayList<List<CountryCode>> list = new ArrayList<List<CountryCode>>();
		// Slot 0 holds hot codes, and slots 1 to 26 hold the other codes by lev.
		for (int i = 0; i < 27; i++) {
			list.add(new ArrayList<CountryCode>());
		}

		// Sorts the caller's list in place by CountryCode's natural order, so each group keeps
		// that order.
		Collections.sort(dataList);

		for (int i = 0; i < dataList.size(); i++) {
			CountryCode countryCode = dataList.get(i);
			if (countryCode.is_hot()) {
				if (list.get(0).size() == 0) {
					countryCode.setSection(QyerApplication.getContext().getString(R.string.hot_category_section));
				}
				list.get(0).add(countryCode);
			} else {
				if (list.get(countryCode.getLev()).size() == 0) {
					// Adding 64 to a lev of 1 to 26 gives the letters A to Z.
					countryCode.setSection("" + (char) (countryCode.getLev() + 64));
				}
				list.get(countryCode.getLev()).add(countryCode);
			}
		}

		// Removes empty groups. i advances only when a group is kept, because a removal shifts the
		// next group into slot i.
		for (int i = 0; i < list.size();) {
			if (list.get(i).size() > 0) {
				i++;
			} else {
				list.remove(i);
			}
		}

		return list;
	}

}
