/*
 * Shows a list of city groups as one flat list view; each group's first city supplies that group's
 * section label. Positions are counted across the groups in order, and null groups are skipped.
 * Each call to getCount also rebuilds the section labels, one for each non-empty group;
 * getAllSection and getSectionPosition read those labels. A row shows its header only when the
 * city's own section is non-empty. A click passes the bound city to the listener in a Bundle under
 * the key "city".
 */
package com.torbelio.android.jinnang.adapter.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.bean.user.CityBean;

import java.util.ArrayList;
import java.util.List;

public class SectionCityAdapter extends ExAdapter<List<CityBean>> {
	/**
	 * Holds one section label for each non-empty group, in group order. It is cleared and refilled
	 * on every getCount call.
	 */
	private ArrayList<String> content = new ArrayList<String>();

	private AdapterClickListener mlistener;

	public SectionCityAdapter(AdapterClickListener mlistener) {
		super();
		this.mlistener = mlistener;
	}

	@Override
	public int getCount() {
		List<List<CityBean>> mData = getData();
		int result = 0;
		if (mData == null) {
			return 0;
		}
		// Null groups add nothing. For example, groups of sizes 3, null and 2 give a count of 5.
		for (int m = 0; m < mData.size(); m++) {
			if (mData.get(m) != null) {
				List<CityBean> indexData = mData.get(m);
				result += indexData.size();
			}
		}
		// Rebuilding the labels here keeps them in step with the data whenever the list asks for
		// its count.
		getSectionContent();
		return result;
	}

	private void getSectionContent() {
		List<List<CityBean>> mData = getData();
		if (mData == null) {
			return;
		}
		if (content == null) {
			content = new ArrayList<String>();
		} else {
			content.clear();
		}
		for (int i = 0; i < mData.size(); i++) {
			List<CityBean> indexDatas = mData.get(i);
			if (!CollectionUtil.isEmpty(indexDatas)) {
				content.add(indexDatas.get(0).getSection());
			}
		}
	}

	class ViewHolder extends ExViewHolderBase implements View.OnClickListener {
		View line;
		TextView section;
		TextView cnname;
		TextView enname;
		CityBean item;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_hotel_view;
		}

		@Override
		public void invalidateConvertView() {
			// Maps the flat list position back to a city in its group.
			item = getDisplayData(mPosition);

			// A city with an empty section shows no header. Its text is cleared so a recycled row
			// does not keep an old label.
			if (TextUtil.isEmpty(item.getSection())) {
				ViewUtil.goneView(line);
				ViewUtil.hideView(section);
				section.setText("");
			} else {
				ViewUtil.showView(line);
				ViewUtil.showView(section);
				section.setText(item.getSection());
			}

			cnname.setText(item.getCnname());
			// When the English name is empty, the pinyin name is shown in its place.
			String enns = TextUtil.isEmpty(item.getEnname()) ? item.getPyname() : item.getEnname();
			enname.setText(enns);


		}

		@Override
		public void initConvertView(View convertView) {
			convertView.setOnClickListener(this);

			line = convertView.findViewById(R.id.vline);
			section = (TextView) convertView.findViewById(R.id.tvsection);
			cnname = (TextView) convertView.findViewById(R.id.tv_cnname);
			enname = (TextView) convertView.findViewById(R.id.tv_enname);


			section.setTextColor(section.getResources().getColor(R.color.qa_text_green));
		}

		@Override
		public void onClick(View v) {
			if (null == mlistener) {
				return;
			}
			Bundle bundle = new Bundle();
			// item is the city most recently bound to this holder, so the click reports whatever
			// the row currently shows.
			bundle.putParcelable("city", item);
			mlistener.OnClickListener(bundle);
		}

	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}

	/**
	 * Walks the groups and subtracts each group's size until the position falls inside one. For
	 * example, with groups of sizes 3 and 2, position 4 becomes 1 in the second group. Positions
	 * past the end return null.
	 */
	private CityBean getDisplayData(int position) {
		int indexSize = getData().size();
		for (int i = 0; i < indexSize; i++) {
			if (getData().get(i) == null) {
				continue;
			}
			if (position < getData().get(i).size()) {
				return getData().get(i).get(position);
			} else {
				position -= getData().get(i).size();
			}
		}
		return null;
	}

	public List<String> getAllSection() {

		// Labels are rebuilt here only when none exist yet; otherwise the list from the last
		// getCount is returned as is.
		if (CollectionUtil.isEmpty(content)) {
			getSectionContent();
		}
		return content;
	}



	/**
	 * 得到某一个字母在list中的位置索引
	 */
	public int getSectionPosition(String section) {

		int resultPosition = 0;
		List<List<CityBean>> mData = getData();
		// Uses the labels as last rebuilt. An unknown section gives -1, so the loop stops at the
		// first non-empty group and the result is 0.
		int findIndex = content.indexOf(section);

		int m = 0;
		int labelIndex = 0;
		while (true) {
			if (m >= mData.size()) {
				break;
			}

			List<CityBean> indexDatas = mData.get(m);
			if (CollectionUtil.isEmpty(indexDatas)) {
				m++;
				continue;
			}

			// The result is the total size of the non-empty groups before the matched label. For
			// example, with group sizes 3, empty, 2 and 4 (labels A, B, C), section "C" has index
			// 2 and gives 3+2=5.
			if (labelIndex >= findIndex) {
				break;
			}

			resultPosition += indexDatas.size();
			labelIndex++;
			m++;
		}
		return resultPosition;
	}

}
