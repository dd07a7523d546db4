/*
 * Looks up the country widget's six views by id from the inflated layout and clears them again on
 * unbind; findRequiredViewAsType throws when an id is missing or has the wrong type, rather than
 * leaving a field null.
 */
package com.torbelio.android.lastminute.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.lastminute.R;

public class SearchCountryWidget_ViewBinding<T extends SearchCountryWidget> implements Unbinder {
	protected T target;

	@UiThread
	public SearchCountryWidget_ViewBinding(T target, View source) {
		this.target = target;

		target.mLvCountryList = Utils.findRequiredViewAsType(source, R.id.lvCountryList, "field 'mLvCountryList'", ListView.class);
		target.mLvSearchResult = Utils.findRequiredViewAsType(source, R.id.lvSearchResult, "field 'mLvSearchResult'", ListView.class);
		target.mRlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rlSearchEmpty, "field 'mRlSearchEmpty'", RelativeLayout.class);
		target.mFlSearchResult = Utils.findRequiredViewAsType(source, R.id.flSearchResult, "field 'mFlSearchResult'", FrameLayout.class);
		target.mLlSections = Utils.findRequiredViewAsType(source, R.id.ll_alpha, "field 'mLlSections'", LinearLayout.class);
		target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_show_number, "field 'mTvSection'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is cleared at the end, so a second unbind throws instead of passing quietly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields drops the widget's references into the view tree.
		target.mLvCountryList = null;
		target.mLvSearchResult = null;
		target.mRlSearchEmpty = null;
		target.mFlSearchResult = null;
		target.mLlSections = null;
		target.mTvSection = null;

		this.target = null;
	}
}
