/*
 * Builds a reminder subscription from up to four optional filters (discount type, departure date,
 * origin city and destination country) and sends it to the server. Filters can arrive preset
 * through the extras written by the second newInstance. initData copies them into the m-prefixed
 * selection fields, and initView shows them and starts the request for all option lists (task 16).
 * Tapping a row opens NotifiSelectActivity with the matching list from that response, and
 * onActivityResult stores the returned choice by request code. The add button sends task 13 only
 * when at least one filter is set, and a status of 1 closes the screen with RESULT_OK.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.CategoryDate;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;
import com.torbelio.android.lastminute.bean.CategoryPlace;
import com.torbelio.android.lastminute.bean.CategoryPlaceCountry;
import com.torbelio.android.lastminute.bean.CategoryType;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.SubscribeAddResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifiAddActivity extends BaseActivity {

	/**
	 * Extra keys: each constant's name() is the key used both when newInstance puts the preset
	 * filters and when initData reads them back, so renaming one changes both sides.
	 */
	public enum IntentExtraTagEnum {
		c_place_from,
		c_country,
		c_type,
		c_date
	}

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * must stay distinct.
	 */
	private final int REQ_SELECT_DATE		= 0;// 出发日期
	private final int REQ_SELECT_TYPE		= 1;// 折扣类型
	private final int REQ_SELECT_PLACE		= 2;// 目的地
	private final int REQ_SELECT_PLACE_FROM	= 3;// 出发地

	private View								mRlPlaceFrom;
	private View								mRlPlace;
	private View								mRlDate;
	private View								mRlCategory;
	private TextView							mTvCategory, mTvDate, mTvPlace, mTvPlaceFrom;
	private Button								mBtnAdd;
	/**
	 * Presets read from the Intent; after initData they only decide which labels initView fills.
	 */
	private CategoryOriginPlace					c_place_from;
	private CategoryPlaceCountry				c_country;
	private CategoryType						c_type;
	private CategoryDate						c_date;
	private RelativeLayout						mBtnRetry, mRlContent;
	private RelativeLayout						mRlErrorInfo;

	/**
	 * Working selections read by addNotifi and by the add button's empty check; a null one means
	 * that filter is left out of the request.
	 */
	private CategoryOriginPlace					mCategoryOriginPlaceFrom;
	private CategoryDate						mCategoryDate;
	private CategoryPlaceCountry				mCategoryPlaceCountry;
	private CategoryType						mCategoryType;
	/**
	 * Every destination country from every place group in the category response, flattened when
	 * task 16 succeeds and handed to the destination picker.
	 */
	private ArrayList<CategoryPlaceCountry>		mCategoryPlaceCountries;

	/**
	 * Assigned whenever task 16 returns; the row clicks read their option lists from it.
	 */
	private CategoryResponse					mCategoryResponse;

	public static Intent newInstance(Activity activity) {
		Intent intent = new Intent(activity, NotifiAddActivity.class);
		return intent;
	}

	/**
	 * Any argument may be null, in which case initData leaves the matching selection unset and
	 * initView leaves its label alone.
	 */
	public static Intent newInstance(Activity activity, CategoryPlaceCountry categoryPlaceCountry,
			CategoryType type, CategoryDate date, CategoryOriginPlace categoryOriginPlaceFrom) {
		Intent intent = new Intent(activity, NotifiAddActivity.class);
		intent.putExtra(IntentExtraTagEnum.c_place_from.name(), categoryOriginPlaceFrom);
		intent.putExtra(IntentExtraTagEnum.c_country.name(), categoryPlaceCountry);
		intent.putExtra(IntentExtraTagEnum.c_type.name(), type);
		intent.putExtra(IntentExtraTagEnum.c_date.name(), date);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifi_add);
	}

	@Override
	protected void initData() {
		c_place_from = (CategoryOriginPlace) getIntent().getSerializableExtra(
				IntentExtraTagEnum.c_place_from.name());
		c_country = (CategoryPlaceCountry) getIntent().getSerializableExtra(
				IntentExtraTagEnum.c_country.name());
		c_type = (CategoryType) getIntent().getSerializableExtra(IntentExtraTagEnum.c_type.name());
		c_date = (CategoryDate) getIntent().getSerializableExtra(IntentExtraTagEnum.c_date.name());
		// Seeds the working selections with the presets so addNotifi and the empty check see them
		// even if no picker is ever opened.
		mCategoryDate = c_date;
		mCategoryType = c_type;
		mCategoryPlaceCountry = c_country;
		mCategoryOriginPlaceFrom = c_place_from;
	}

	private void loadCategoryTotal() {
		// Task id 16 identifies this request in onHttpTaskPre, onHttpTaskSuccess and
		// onHttpTaskFailed.
		executeHttpTask(16, HttpRequestFactory.loadCategotyTotal(),
				new CategoryResponse());
	}

	private void addNotifi() {
		// Only non-null selections become parameters; for example, with just a type of id 5
		// chosen, the map holds only type=5.
		HashMap<String, String> params = new HashMap<String, String>();

		if (mCategoryType != null) {
			params.put("type", String.valueOf(mCategoryType.getId()));
		}
		if (mCategoryDate != null) {
			params.put("times", mCategoryDate.getTiems());
		}
		if (mCategoryOriginPlaceFrom != null) {
			params.put("dpt", mCategoryOriginPlaceFrom.getCity());
		}
		if (mCategoryPlaceCountry != null) {
			// The add button treats a country id of "0" as no country, but when another filter is
			// set the "0" is still sent here.
			params.put("country_id", mCategoryPlaceCountry.getCountryId());
		}
		// Task id 13 marks the subscription request; its success handler closes the screen only
		// when status is 1.
		executeHttpTask(13, HttpRequestFactory.subscribeAdd(params),
				new SubscribeAddResponse());
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack(getString(R.string.add_notifi), null);
		mRlCategory = findViewById(R.id.mRlCategory);
		mRlCategory.setOnClickListener(this);
		mRlDate = findViewById(R.id.mRlDate);
		mRlDate.setOnClickListener(this);
		mRlPlaceFrom = findViewById(R.id.mRlPlaceFrom);
		mRlPlaceFrom.setOnClickListener(this);
		mRlPlace = findViewById(R.id.mRlPlace);
		mRlPlace.setOnClickListener(this);
		mTvCategory = (TextView) findViewById(R.id.mTvCategory);
		// Each label is filled only when its preset exists; otherwise the layout's own text stays.
		if (c_type != null) {
			mTvCategory.setText(c_type.getCateName());
		}
		mTvDate = (TextView) findViewById(R.id.mTvDate);
		if (c_date != null) {
			mTvDate.setText(c_date.getDescription());
		}
		mTvPlace = (TextView) findViewById(R.id.mTvPlace);
		if (c_country != null) {
			mTvPlace.setText(c_country.getCountryName());
		}
		mTvPlaceFrom = (TextView) findViewById(R.id.mTvPlaceFrom);
		if (c_place_from != null) {
			mTvPlaceFrom.setText(c_place_from.getCityDes());
		}
		mBtnAdd = (Button) findViewById(R.id.mBtnAdd);
		mBtnAdd.setOnClickListener(this);
		mRlErrorInfo = (RelativeLayout) findViewById(R.id.mRlErrorInfo);
		mBtnRetry = (RelativeLayout) findViewById(R.id.mRlRetry);
		mBtnRetry.setOnClickListener(this);
		mRlContent = (RelativeLayout) findViewById(R.id.mRlContent);
		// Starts task 16 so the option lists exist before a row is tapped; the retry row repeats
		// this call.
		loadCategoryTotal();
	}

	@Override
	protected void onViewClick(View view) {
		// Each row opens the picker with its option list and the current label as selectionStr so
		// the picker can mark it; the destination row passes the flattened country list and an
		// empty string instead.
		if (view == mRlCategory) {
			startNotifiSelectActivity(NotifiSelectActivity.SELECT_TYPE_CATEGORY,
					mCategoryResponse.getTypes(), REQ_SELECT_TYPE, mCategoryType != null ? mCategoryType
							.getCateName() : "");
		} else if (view == mRlDate) {
			startNotifiSelectActivity(NotifiSelectActivity.SELECT_TYPE_DATE,
					mCategoryResponse.getDates(), REQ_SELECT_DATE,
					mCategoryDate != null ? mCategoryDate.getDescription() : "");
		} else if (view == mRlPlaceFrom) {
			startNotifiSelectActivity(NotifiSelectActivity.SELECT_TYPE_PLACE_FROM,
					mCategoryResponse.getOriginPlace(), REQ_SELECT_PLACE_FROM,
					mCategoryOriginPlaceFrom != null ? mCategoryOriginPlaceFrom.getCityDes() : "");
		} else if (view == mRlPlace) {
			startNotifiSelectActivity(NotifiSelectActivity.SELECT_TYPE_PLACE, mCategoryPlaceCountries,
					REQ_SELECT_PLACE, "");
		} else if (view == mBtnAdd) {
			// Refuses only when every filter is unset: null, a date with empty times, a type id of
			// 0, a country id of "0" and an origin with an empty city each count as unset; the
			// toast asks for at least one.
			if ((mCategoryDate == null || TextUtils.isEmpty(mCategoryDate.getTiems()))
					&& (mCategoryType == null || mCategoryType.getId() == 0)
					&& (mCategoryPlaceCountry == null || "0".equals(mCategoryPlaceCountry
							.getCountryId()))
					&& (mCategoryOriginPlaceFrom == null || TextUtils
							.isEmpty(mCategoryOriginPlaceFrom.getCity()))) {
				ToastUtil.showToast("您必须设置其中任何一项");
			} else {
				addNotifi();
			}
		} else if (view == mBtnRetry) {
			loadCategoryTotal();
		}
	}

	private void startNotifiSelectActivity(int selectType, ArrayList dataList, int reqCode,
			String selectionStr) {
		Intent intent = NotifiSelectActivity.newInstance(this, selectType, dataList, selectionStr);
		startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a picker left without a choice keeps the previous
		// selection and label; the choice comes back under the "selection" extra and is cast by
		// request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_SELECT_DATE:
					mCategoryDate = (CategoryDate) data.getSerializableExtra("selection");
					mTvDate.setText(mCategoryDate.getDescription());
					break;
				case REQ_SELECT_PLACE:
					mCategoryPlaceCountry = (CategoryPlaceCountry) data
							.getSerializableExtra("selection");
					mTvPlace.setText(mCategoryPlaceCountry.getCountryName());
					break;
				case REQ_SELECT_PLACE_FROM:
					mCategoryOriginPlaceFrom = (CategoryOriginPlace) data
							.getSerializableExtra("selection");
					mTvPlaceFrom.setText(mCategoryOriginPlaceFrom.getCityDes());
					break;
				case REQ_SELECT_TYPE:
					mCategoryType = (CategoryType) data.getSerializableExtra("selection");
					mTvCategory.setText(mCategoryType.getCateName());
					break;
			}
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		// Both tasks show the loading dialog, which the success and failure handlers hide.
		switch (what) {
			case 16:
			case 13:
				showLoadingDialog();
				break;
		}
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		hideLoadingDialog();
		// Any successful response restores the content and hides the error view that a failed task
		// 16 may have shown.
		mRlContent.setVisibility(View.VISIBLE);
		mRlErrorInfo.setVisibility(View.GONE);
		switch (what) {
			case 13:
				// Status 1 means the reminder was added. Otherwise the server info is shown and the
				// form stays open.
				if (((SubscribeAddResponse) resp).getStatus() != 1) {
					showToast(((SubscribeAddResponse) resp).getInfo());
					break;
				}
				ToastUtil.showToast("提醒设置成功");
				// RESULT_OK tells the caller that a reminder was added.
				setResult(RESULT_OK);
				finish();
				break;
			case 16: {
				mRlContent.setVisibility(View.VISIBLE);
				mCategoryResponse = (CategoryResponse) resp;
				// A status other than 1 shows the server info and leaves the previous country list
				// in place.
				if (mCategoryResponse == null || mCategoryResponse.getStatus() != 1) {
					showToast(mCategoryResponse.getInfo());
					break;
				}
				// Builds a new list each time; for example, place groups of 3 and 4 countries give
				// 7 entries, in group order.
				mCategoryPlaceCountries = new ArrayList<CategoryPlaceCountry>();
				for (int i = 0; i < mCategoryResponse.getPlaces().size(); i++) {
					ArrayList<CategoryPlaceCountry> cpc = ((CategoryPlace) mCategoryResponse.getPlaces().get(i))
							.getCountrise();
					for (int j = 0; j < cpc.size(); j++) {
						mCategoryPlaceCountries.add(cpc.get(j));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		hideLoadingDialog();
		// Content is hidden for any failed request. A failed 13 shows the form again, so the
		// reminder can be sent once more.
		mRlContent.setVisibility(View.GONE);
		switch (what) {
			case 13:
				showToast("网络异常");
				mRlContent.setVisibility(View.VISIBLE);
				break;
			case 16:
				// failedCode 0 counts as an empty result and keeps the error view with its retry
				// row hidden; any other code shows it so task 16 can be retried.
				if (failedCode == 0) {
					showToast("没有数据");
					mRlErrorInfo.setVisibility(View.GONE);
				} else {
					showToast("网络异常");
					mRlErrorInfo.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
