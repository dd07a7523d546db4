/*
 * Shows countries as one flat list cut into sections, a hot group first and then letter groups,
 * with a header on the first row of each. The data is a list of groups, which setSortContent
 * builds from a flat country list. getCount adds up the group sizes, and getDisplayItemByPosition
 * walks the groups to turn a flat position back into an item. getAllSection caches section titles
 * in mSectionList, and getSectionPosition reads that cache, so getAllSection must be called before
 * it.
 */
package com.torbelio.android.lastminute.adapter.category;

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
import com.torbelio.android.lastminute.bean.category.CategoryCoutryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VisaCountrySearchAdapter extends ExAdapter<List<CategoryCoutryBean>> {

	@Override
	public int getCount() {
		int count = 0;
		// Groups of sizes 3, 5 and 2 give a count of 10 rows.
		for (int i = 0; i < CollectionUtil.size(getData()); i++) {
			List<CategoryCoutryBean> list = getData().get(i);
			count += CollectionUtil.size(list);
		}
		return count;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	private class MyHolder extends ExViewHolderBase {

		CategoryCoutryBean item;
		TextView		   cnname;
		TextView		   enname;
		TextView		   section;
		View vline;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_city_view;
		}

		@Override
		public void initConvertView(View convertView) {
			vline = convertView.findViewById(R.id.vline);
			section = (TextView) convertView.findViewById(R.id.tvsection);
			cnname = (TextView) convertView.findViewById(R.id.tv_cnname);
			enname = (TextView) convertView.findViewById(R.id.tv_enname);
			// Only the Chinese name text is clickable, and it reports the flat list position.
			cnname.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
					
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			CategoryCoutryBean item = getDisplayItemByPosition(mPosition);
			// Only the first item of each group carries a section title, so only rows that start a
			// group show the header and divider.
			if (TextUtil.isEmpty(item.getSection())) {
				ViewUtil.hideView(vline);
				ViewUtil.goneView(section);
			} else {
				ViewUtil.showView(vline);
				ViewUtil.showView(section);
				section.setText(item.getSection());
			}
			cnname.setText(item.getCountry_name());
			enname.setText(item.getCountry_name_en());

		}
	}

	// section排序列表
	private ArrayList<String> mSectionList;

	public List<String> getAllSection() {
		// Titles are rebuilt only while the cached list is empty; after that the same list is
		// returned.
		if (CollectionUtil.isEmpty(mSectionList)) {
			getSectionList();
		}
		if (mSectionList == null) {
			mSectionList = new ArrayList<String>();
		}
		// 第一个section为热门时替换为热门标题
		if (!mSectionList.isEmpty() && isFirstSectionHot()) {
			mSectionList.remove(0);
			mSectionList.add(0, QyerApplication.getContext().getString(R.string.hot_category_section));
		}
		return mSectionList;
	}

	/**
	 * Checks only the first item of the first non-empty group, either by its hot flag or by its
	 * section text.
	 */
	private boolean isFirstSectionHot() {
		List<List<CategoryCoutryBean>> data = getData();
		if (data == null) {
			return false;
		}
		for (List<CategoryCoutryBean> items : data) {
			if (!CollectionUtil.isEmpty(items)) {
				// Callers put the popular countries first under the hot_country title.
				return items.get(0).is_hot() || QyerApplication.getContext().getString(R.string.hot_country).equals(items.get(0).getSection());
			}
		}
		return false;
	}

	/**
	 * Collects the section of each non-empty group's first item, in group order, and leaves
	 * mSectionList untouched when there is no data.
	 */
	private void getSectionList() {
		List<List<CategoryCoutryBean>> data = getData();
		if (data != null) {
			if (mSectionList == null) {
				mSectionList = new ArrayList<String>();
			} else {
				mSectionList.clear();
			}
			for (int i = 0; i < data.size(); i++) {
				List<CategoryCoutryBean> items = data.get(i);
				if (CollectionUtil.isEmpty(items)) {
					continue;
				}
				mSectionList.add(items.get(0).getSection());
			}
		}
	}

	public int getSectionPosition(String section) {
		int positon = 0;
		List<List<CategoryCoutryBean>> data = getData();
		// indexOf gives -1 for an unknown section, so the loop stops at the first non-empty group
		// and the result is 0.
		int id = mSectionList.indexOf(section);
		for (int i = 0; i < data.size(); i++) {
			List<CategoryCoutryBean> items = data.get(i);
			if (CollectionUtil.isEmpty(items)) {
				continue;
			}
			// The section index counts only non-empty groups while i counts all groups. The two
			// match when no group is empty, which is the case for setSortContent's output.
			if (i >= id)
				break;
			// Groups of sizes 4, 3 and 5 with the section at index 2 give 4 + 3 = 7.
			positon = positon + items.size();
		}
		LogMgr.w(VisaCountrySearchAdapter.class.getSimpleName(), "section = " + section + ",positon = " + positon);
		return positon;
	}

	public CategoryCoutryBean getDisplayItemByPosition(int position) {
		// Subtracts each group's size until the position falls inside one: with sizes 4 and 3,
		// position 5 becomes 1 in the second group.
		for (int i = 0; i < getCount(); i++) {
			List<CategoryCoutryBean> list = getData().get(i);
			if (position < CollectionUtil.size(list)) {
				return list.get(position);
			}
			position -= CollectionUtil.size(list);
		}
		return null;
	}

	/**
	 * Bucket 0 holds hot countries and buckets 1 to 26 hold letters by getLev. A non-hot item
	 * whose getLev is outside 0 to 26 throws IndexOutOfBoundsException.
	 */
	public static List<List<CategoryCoutryBean>> setSortContent(List<CategoryCoutryBean> data) {
		List<List<CategoryCoutryBean>> content = new ArrayList<List<CategoryCoutryBean>>();
		for (int i = 0; i < 27; i++) {
			content.add(new ArrayList<CategoryCoutryBean>());
		}
		// Sorts the caller's list in place by the bean's natural order, so each bucket keeps that
		// order.
		Collections.sort(data);
		for (int i = 0; i < data.size(); i++) {
			CategoryCoutryBean country = data.get(i);
			if (country.is_hot()) {
				// Only the first item placed in a bucket gets a section title, which is what the
				// header logic in invalidateConvertView depends on.
				if (content.get(0).size() == 0) {
					country.setSection(QyerApplication.getContext().getString(R.string.hot_category_section));
				}
				content.get(0).add(country);
			} else {
				if (content.get(country.getLev()).size() == 0) {
					// getLev 1 gives 'A' (65) and getLev 26 gives 'Z'.
					country.setSection("" + (char) (country.getLev() + 64));
				}
				content.get(country.getLev()).add(country);
			}
		}// 移除空的字母
		// The index moves on only when a bucket is kept, because remove shifts the next bucket
		// into position i.
		for (int i = 0; i < content.size();) {
			if (content.get(i).size() > 0) {
				i++;
			} else {
				content.remove(i);
				continue;
			}
		}
		return content;
	}
}
