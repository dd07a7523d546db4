/*
 * Feeds a pinned-header list where each group is a country and its children are that country's
 * guides. Child counts and items are read directly from the group's guide list. A group view is a
 * text view with the country name, and a child view shows cover, name and category. A tap on a
 * child reports its group and child positions to the child view listener.
 */
package com.torbelio.android.jinnang.adapter.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.rentalor.adapter.ExPinnedHeaderAdapter;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.guide.JnCategoryCountry;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;

/**
 * The guides of a category by country: the country's name, then its guides; a tap on a guide goes
 * to the child view listener.
 */
public class GuideJnAllCategoryAdapter extends ExPinnedHeaderAdapter<JnCategoryCountry, JnInfoJson> {

	@Override
	public int getChildCount(int groupPos) {
		// The child count is the size of the group's guide list, and getItem relies on positions
		// staying below it.
		return CollectionUtil.size(getGroup(groupPos).getGuides());
	}

	@Override
	public JnInfoJson getItem(int groupPos, int childPos) {
		// There is no range check, so childPos must come from within getChildCount.
		return getGroup(groupPos).getGuides().get(childPos);
	}

	@Override
	protected View getGroupView(int groupPos, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, and the inflated layout's root must be a TextView
		// for the cast to work.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_category_country, parent, false));
		view.setText(getGroup(groupPos).getCnname());
		return view;
	}

	@Override
	protected View getChildView(final int groupPos, final int childPos, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_guide_item_guide_related, parent, false);
		JnInfoJson item = getItem(groupPos, childPos);
		((FrescoImage) view.findViewById(R.id.fivCover)).setImageURI(item.getCover260390());
		((TextView) view.findViewById(R.id.tvName)).setText(item.getNameCn());
		((TextView) view.findViewById(R.id.tvCategory)).setText(item.getCategoryNameCn());
		// The shared guide layout has an online-read label, which this list hides on every bind.
		view.findViewById(R.id.tvOnlineRead).setVisibility(View.GONE);
		// A new listener is attached on each bind, so the captured groupPos and childPos always
		// match the child now shown.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackOnItemChildViewClickListener(groupPos, childPos, v);
			}
		});
		return view;
	}
}
