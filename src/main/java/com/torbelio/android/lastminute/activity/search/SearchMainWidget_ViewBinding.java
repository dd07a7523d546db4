/*
 * Looks up SearchMainWidget's views by id and wires the history_clear view to clearHistory through
 * a debouncing click listener. On unbind it nulls every bound field and detaches that listener.
 * The widget marks mHistoryClear as nullable, but this class looks the view up as required, so a
 * layout without it fails at bind time rather than leaving the field null.
 */
package com.torbelio.android.lastminute.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.NoHorizontalScrollView;

public class SearchMainWidget_ViewBinding<T extends SearchMainWidget> implements Unbinder {
	private View	clickView;
	protected T		target;

	@UiThread
	public SearchMainWidget_ViewBinding(final T target, View source) {
		this.target = target;

		View viewClickLoad = Utils.findRequiredView(source, R.id.history_clear, "method 'clearHistory'");
		target.mHistoryClear = Utils.castView(viewClickLoad, R.id.history_clear, "field 'mHistoryClear'", QaTextView.class);
		// The clicked view is kept so unbind can remove the listener, which holds a reference to
		// target.
		clickView = viewClickLoad;
		// DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
		// opens only one confirm dialog.
		clickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clearHistory();
			}
		});
		target.mLvHotHistory = Utils.findRequiredViewAsType(source, R.id.lv_hot_history, "field 'mLvHotHistory'", NoCacheListView.class);
		target.mHotScrollview = Utils.findRequiredViewAsType(source, R.id.hot_scrollview, "field 'mHotScrollview'",
															 NoHorizontalScrollView.class);
		target.mSearchColortableLayout = Utils.findRequiredViewAsType(source, R.id.search_colortable_layout, "field 'mSearchColortableLayout'",
																	  LinearLayout.class);
		target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'mLlHistory'", LinearLayout.class);
		target.mLvSearchResult = Utils.findRequiredViewAsType(source, R.id.lvSearchResult, "field 'mLvSearchResult'", ListView.class);
		target.mRlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rlSearchEmpty, "field 'mRlSearchEmpty'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is cleared at the end, so calling unbind twice throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mHistoryClear = null;
		target.mLvHotHistory = null;
		target.mHotScrollview = null;
		target.mSearchColortableLayout = null;
		target.mLlHistory = null;
		target.mLvSearchResult = null;
		target.mRlSearchEmpty = null;

		// Detaching the listener releases its reference to target along with the cleared fields.
		clickView.setOnClickListener(null);
		clickView = null;

		this.target = null;
	}
}
