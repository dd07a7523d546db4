/*
 * Pager adapter over an externally built list of views, with one view per page and the same
 * indicator icon for every page. instantiateItem adds the page's view to the container and returns
 * that view as the page key. destroyItem removes it, and isViewFromObject compares by identity. A
 * view that already has another parent cannot be added, so each view must belong only to this
 * pager.
 */
package com.torbelio.android.lastminute.adapter.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.rentalor.view.pageindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of ready views, one a page, with one indicator icon for every page.
 */
public class ViewPagerAdapter extends PagerAdapter implements IconPagerAdapter {

	private List<View>	views	= new ArrayList<>();
	private int			indicatorIconResId;

	public void setViews(List<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
		notifyDataSetChanged();
	}

	public void setIndicatorIconResId(int resId) {
		indicatorIconResId = resId;
	}

	@Override
	public int getIconResId(int index) {
		return indicatorIconResId;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isLoop() {
		// There is no looping, so getLoopCount just equals the real page count.
		return false;
	}

	@Override
	public int getLoopCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
