/*
 * Opens as a blank screen, asks the server what kind of deal the given id is, and forwards to the
 * matching page before closing itself. startActivity passes the id as the "id" extra, initData
 * reads it into mDealId, and requestOrderType sends it to OrderApi.getOrderType. A rail deal with
 * one country opens the deal detail with that country. A rail deal with several countries opens
 * the country picker, and any other deal opens the detail page directly.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.ui.activity.BaseHttpUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.example.deviceinfomanager.netlog.IntentHelper;
import com.torbelio.android.order.bean.EuropeCountrySet;
import com.torbelio.android.order.http.OrderApi;

import java.util.ArrayList;
import java.util.UUID;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 进入详情页前判断类型，过滤后进入对应页面
 *
 */
public class OrderTypeFilterActivity extends BaseHttpUiActivity {


	private String mDealId;

	public static void startActivity(Activity activity, String dealId) {
		Intent intent = new Intent(activity, OrderTypeFilterActivity.class);
		intent.putExtra("id", dealId);
		activity.startActivity(intent);
		// Zero for both animations turns off the transition into this screen.
		activity.overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty FrameLayout is the whole content view, since this screen only shows loading
		// while the request runs.
		setContentView(new FrameLayout(this));
		requestOrderType();
	}

	@Override
	protected void initData() {
		super.initData();
		mDealId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		setStatusBarColor(0);
	}

	private void requestOrderType() {
		// bindToLifecycle ties the subscription to this activity's lifecycle, so a result that
		// comes back after the activity is gone is not delivered.
		JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getOrderType(mDealId))//
				.doOnSubscribe(new Action0() {

					@Override
					public void call() {
						showLoading();
					}

				}).compose(bindToLifecycle())//
				.subscribe(new Action1<EuropeCountrySet>() {

					@Override
					public void call(EuropeCountrySet europeCountrySet) {
						hideLoading();
						if (europeCountrySet.isEuroRail()) {
							// 只有一个国家，直接跳到详情
							if (Integer.valueOf(europeCountrySet.getCountry_count()) == 1) {
								ArrayList europeCountries = new ArrayList<>();

								// If the country list is empty, the detail page still opens, with
								// an empty country list.
								if (CollectionUtil.isNotEmpty(europeCountrySet.getCountry_list())) {
									europeCountries.add(europeCountrySet.getCountry_list().get(0));
								}

								OrderDealDetailActivity.startActivity(OrderTypeFilterActivity.this, mDealId, europeCountries);
							} else {
								// The full country set is stored in IntentHelper under a fresh
								// random key, and only that key is passed to the picker.
								String key = UUID.randomUUID().toString();
								IntentHelper.getInstance().put(key, europeCountrySet);
								EuropeRailCountrySelectActivity.startActivity(OrderTypeFilterActivity.this, mDealId, key);
							}
							// Finishing here removes the blank screen, so going back from the next
							// page skips it.
							finish();
						} else {
							OrderDealDetailActivity.startActivity(OrderTypeFilterActivity.this, mDealId);
							finish();
						}
					}
				}, new JoyErrorAction() {

					@Override
					public void call(Throwable throwable) {
						super.call(throwable);
						// On failure the loading state is hidden and the screen closes, which
						// returns the user to the caller.
						hideLoading();
						finish();
					}

					@Override
					public void call(JoyError value) {
						super.call(value);
						// A JoyError also shows its message as a toast.
						showToast(value.getMessage());
					}

				});
	}

	@Override
	public void doOnRetry() {

	}

	@Override
	public void finish() {
		super.finish();
	}

}
