/*
 * Fetches the deal filter options and shows their type list in a CategoryTypicalPopWidget whose
 * view fills the screen. Tapping the widget opens DealListActivity filtered only by the selected
 * item's id and name, with every other filter passed as null.
 */
package com.torbelio.android.lastminute.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.util.CollectionUtil;
import com.rentalor.view.ViewWidget;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.DealList.widget.CategoryTypicalPopWidget;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterOption;
import com.torbelio.android.lastminute.httpurl.DealUrls;
import com.torbelio.android.lib.httptask.HttpTask;

public class CategoryActivity extends QaHttpFrameVActivity<DealFilterOption> {

	CategoryTypicalPopWidget	adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The widget starts with nulls and 0; its data arrives later through invalidateContent,
		// and its view must exist before setContentView.
		adapter = new CategoryTypicalPopWidget(CategoryActivity.this, null, null, 0, null);
		setContentView(adapter.getContentView());
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("");
	}

	@Override
	protected void initContentView() {
		adapter.setOnWidgetViewClickListener(new ViewWidget.OnWidgetViewClickListener() {
			@Override
			public void onWidgetViewClick(View view) {
				DealListActivity.startWithFilters(CategoryActivity.this, adapter.getSelectedItem().getId(), adapter.getSelectedItem()
						.getName(), null, null, null, null, null, null);
			}
		});
	}

	@Override
	protected HttpTask getHttpParamsOnFrameExecute(Object... objects) {
		return new HttpTask(DealUrls.getDealFilterOptionUrl(), DealFilterOption.class);
	}

	@Override
	protected boolean invalidateContent(DealFilterOption category) {
		adapter.setData(category.getType());
		return CollectionUtil.size(category.getType()) > 0;
	}

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, CategoryActivity.class);
		activity.startActivity(intent);
	}

}
