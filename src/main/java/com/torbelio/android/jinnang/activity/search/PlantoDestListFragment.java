/*
 * Shows a paged list of destination search results and lets the user toggle "planto" and "beento"
 * marks on each row. Search requests are built from the keyword, type and city id stored by
 * setKeyWords, with the current user's access token; the refresh that uses them runs once the
 * fragment's activity exists. Row taps open a detail screen chosen by the item's numeric type.
 * Mark toggles arrive from the adapter as a Bundle, become a create or remove request, and on
 * success send a broadcast for the destination type; on some errors they rewrite the row's flag
 * and redraw.
 */
package com.torbelio.android.jinnang.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.search.PlantoDestListAdapter;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.bean.search.SearchDest;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action1;

public class PlantoDestListFragment extends QaHttpFrameXlvFragment<SearchDest> implements AdapterClickListener {

	/**
	 * Created in initData; the item-click handler, the error callbacks and setShowContent all read
	 * it.
	 */
	private PlantoDestListAdapter	mAdapter;
	/**
	 * Last planto request sent; it is handed to JoyHttp.abort before being replaced.
	 */
	QyerRequest<Object> requestPlanto;
	QyerRequest<Object> requestBeento;
	private String					key;
	private String					type;
	private String					poiCityId;
	/**
	 * Set in onActivityCreated, so setKeyWords only refreshes after the first refresh has been
	 * started there.
	 */
	private boolean					isInit;
	private boolean					isPlanto;

	@SuppressLint("ValidFragment")
	public PlantoDestListFragment(boolean isPlanto) {
		super();
		this.isPlanto = isPlanto;
	}

	public PlantoDestListFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		getFrameView().setBackgroundResource(R.color.qa_bg_app_main);
		this.isInit = true;
		launchRefreshOnly();
	}

	/**
	 * Stores the search inputs for the next request; with isRefresh false, or before
	 * onActivityCreated, no request is started here.
	 */
	public void setKeyWords(String keyword, String type, String poiCityId, boolean isRefresh) {
		this.key = keyword;
		this.type = type;
		this.poiCityId = poiCityId;
		if (isRefresh && isInit) {
			launchRefreshOnly();
		}
	}

	@Override
	protected Request<SearchDest> getRequest() {
		// Builds the request from the current page start index, using the same parameters as
		// paging.
		return getXListViewRequest(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected Request<SearchDest> getXListViewRequest(int pageStart, int pageLimit) {
		// Fresh token on each request, so a change of user affects the next page.
		String strNewToken = QaApplication.getUserManager().getUser().getAccessToken();
		return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL,
				SearchDest.class, SearchHttpUtil.getSearchPlantoDestinyContentParams(key, strNewToken, type, pageLimit, pageStart, poiCityId));
	}

	@Override
	protected void initData() {
		mAdapter = new PlantoDestListAdapter(getActivity(), isPlanto, type);
		mAdapter.setListener(this);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				DestItem destItem = mAdapter.getItem(position);
				if (destItem == null)
					return;
				// Types that fail to parse become -1 and, like any value other than 1, 2 or 3,
				// open nothing.
				switch (NumberUtil.parseInt(destItem.getType(), -1)) {
				case 1:
					PoiDetailActivity.startActivity(getActivity(), destItem.getId());
					break;
				case 2:
					CityDetailActivity.startActivity(getActivity(), destItem.getId());
					break;
				case 3:
					CountryDetailActivity.startActivity(getActivity(), destItem.getId());
					break;
				}

			}
		});
	}

	@Override
	protected void initContentView() {
		// Each request asks for 20 entries.
		setPageLimit(20);
		getListView().setBackgroundResource(android.R.color.white);
		getListView().setAdapter(mAdapter);
		setSwipeRefreshEnable(false);
	}

	@Override
	protected List<?> getListOnInvalidateContent(SearchDest t) {
		return t.getEntry();
	}

	@Override
	public void OnClickListener(Bundle bundle) {
		// Keys read below: "Position" (default 0), "DestID" (default ""), "type", and either
		// "isPlanto" or "isBeento".
		if (bundle == null) {
			return;
		}
		final int position = bundle.getInt("Position", 0);
		final String ID = bundle.getString("DestID", "");
		boolean isCity = bundle.getBoolean("isCity", false);
		final String type = bundle.getString("type");
		// Only the presence of the "isPlanto" key picks the branch; its value is the requested new
		// state.
		if (bundle.get("isPlanto") != null) {
			boolean isPlanto = bundle.getBoolean("isPlanto", false);
			sendDestPlanto(type, isPlanto, ID, position);
		} else {
			boolean isBeento = bundle.getBoolean("isBeento", false);
			sendDestBeento(type, isBeento, ID, position);
		}
	}

	private void sendDestPlanto(final String type, final boolean isPlanto, final String ID, final int position) {
		JoyHttp.abort(requestPlanto);
		// A true flag picks the create endpoint and false the remove endpoint; the last argument,
		// "planto", is passed to DestHtpUtil.changeFootPrint with the flag, token, type and id.
		requestPlanto = QyerReqFactory.newGet(
				isPlanto ? HttpApi.URL_POST_CREATE_FOOT_PRINT : HttpApi.URL_POST_REMOVE_FOOT_PRINT, Object.class, DestHtpUtil.changeFootPrint(isPlanto,
						QaApplication.getUserManager().getUserToken(), type, ID, "planto"), DestHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(requestPlanto).subscribe(new Action1<Object>() {
			@Override
			public void call(Object t) {
				// Analytics events and the toast fire only when a mark was added, and before the
				// finishing check below.
				if (isPlanto) {
					if (TextUtil.isNotEmpty(type) && type.equals("city"))
						onUmengEvent("CityLike");
					else if (TextUtil.isNotEmpty(type) && type.equals("country"))
						onUmengEvent("Like(Country)");
					showToast(R.string.toast_want_already);
				}
				if (isActivityFinishing()) {
					return;
				}
				// Only "city", "country" and "poi" send a broadcast; any other or empty type sends
				// none.
				if (TextUtil.isNotEmpty(type) && type.equals("city"))
					QaIntentUtil.sendCityPlantoUpdateBroadcast(getActivity(), ID, isPlanto);
				else if (TextUtil.isNotEmpty(type) && type.equals("country"))
					QaIntentUtil.sendCountryPlantoUpdateBroadcast(getActivity(), ID, isPlanto);
				else if (TextUtil.isNotEmpty(type) && type.equals("poi"))
					QaIntentUtil.sendPoiPlantoUpdateBroadcast(getActivity(), ID, isPlanto);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable t) {
				super.call(t);
			}

			@Override
			public void call(JoyError t) {
				super.call(t);
				// The list may have changed since the tap, so a stale position is ignored rather
				// than indexed.
				if (position < 0 || position >= mAdapter.getCount()) {
					return;
				}

				// A server-defined error sets the flag to the requested state, for example "1"
				// when adding; any other error sets the opposite, "0" in that case.
				if (t.isServerDefinedError()) {
					mAdapter.getData().get(position).setPlanto(isPlanto ? "1" : "0");
				} else {
					mAdapter.getData().get(position).setPlanto(isPlanto ? "0" : "1");
				}
				mAdapter.notifyDataSetChanged();
				showToast(isPlanto ? R.string.toast_want_create_failed : R.string.toast_want_cancel_failed);
			}
		});
	}

	/**
	 * Same flow as sendDestPlanto, but with the "beento" mark, its own request field, events,
	 * broadcasts and toasts.
	 */
	private void sendDestBeento(final String type, final boolean isBeento, final String id, final int position) {
		JoyHttp.abort(requestBeento);
		requestBeento = QyerReqFactory.newGet(
				isBeento ? HttpApi.URL_POST_CREATE_FOOT_PRINT : HttpApi.URL_POST_REMOVE_FOOT_PRINT, Object.class, DestHtpUtil.changeFootPrint(isBeento,
						QaApplication.getUserManager().getUserToken(), type, id, "beento"), DestHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(requestBeento).subscribe(new Action1<Object>() {
			@Override
			public void call(Object t) {
				if (isBeento) {
					if (TextUtil.isNotEmpty(type) && type.equals("city"))
						onUmengEvent("BeenTo(City)");
					else if (TextUtil.isNotEmpty(type) && type.equals("country"))
						onUmengEvent("BeenTo(Country)");
					showToast(R.string.toast_been_already);
				}

				if (isActivityFinishing()) {
					return;
				}
				if (TextUtil.isNotEmpty(type) && type.equals("city"))
					QaIntentUtil.sendCityBeentoUpdateBroadcast(getActivity(), id, isBeento);
				else if (TextUtil.isNotEmpty(type) && type.equals("country"))
					QaIntentUtil.sendCountryBeentoUpdateBroadcast(getActivity(), id, isBeento);
				else if (TextUtil.isNotEmpty(type) && type.equals("poi"))
					QaIntentUtil.sendPoiBeentoUpdateBroadcast(getActivity(), id, isBeento);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable t) {
				super.call(t);
			}

			@Override
			public void call(JoyError t) {
				super.call(t);
				if (position < 0 || position >= mAdapter.getCount()) {
					return;
				}
				// Same rule as planto: a server-defined error keeps the requested state, and other
				// errors store the opposite.
				if (t.isServerDefinedError()) {
					mAdapter.getData().get(position).setBeento(isBeento ? "1" : "0");
				} else {
					mAdapter.getData().get(position).setBeento(isBeento ? "0" : "1");
				}
				mAdapter.notifyDataSetChanged();
				showToast(isBeento ? R.string.toast_been_create_failed : R.string.toast_been_cancel_failed);

			}

		});
	}

	/**
	 * Reads mAdapter, so it must not run before initData has created it.
	 */
	public void setShowContent(boolean isShow) {
		mAdapter.setShow(isShow);
	}
}
