/*
 * Shows the signed-in user's common contact (name, phone, email, Weixin id and country dial code),
 * lets them edit it, and saves it to or clears it on the server. Each onResume does one of two
 * things. If the user is not logged in, it opens login and closes this screen if login is not
 * completed. If logged in, it starts two loads: the country-code list from a bundled asset on a
 * background task, and the contact record through the frame refresh, which ends in
 * invalidateContent. The OrderContacts field is the shared model: invalidateContent sets it,
 * saveContact copies edited fields into it, and both failure paths redraw the form from it. A
 * successful save or delete closes the screen.
 */
package com.torbelio.android.lastminute.activity.user.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalor.util.AssetUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.helper.SoftInputHelper;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.adapter.user.CountryCodeAdapter;
import com.torbelio.android.lastminute.bean.order.OrderContacts;
import com.torbelio.android.lastminute.bean.user.CountryCode;
import com.torbelio.android.lastminute.httptask.FeedbackUrls;
import com.torbelio.android.lastminute.widget.dialog.CountryCodeDialog;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

public class ContactActivity extends QaHttpFrameVActivity<OrderContacts> {

	/**
	 * Request code for the login screen; onActivityResult compares against it to decide whether to
	 * close.
	 */
	private static final int REQUEST_LOGIN = 1001;

	private EditText						etContactName,etContactPhone,etContactEmail,etContactWeiXin;
	private QaTextView					tvContactDeleteBtn;
	private QaTextView tvCountryCode;
	private CountryCodeAdapter countryAdapter;
	private CountryCodeDialog countryDialog;
	private LinearLayout llCountryCode;
	/**
	 * Set true only when createCountryDialog shows the dialog, and cleared by its dismiss
	 * listener; showCountryDialog does nothing while it is true.
	 */
	private boolean countryDialogShowing;
	/**
	 * Null until CountryCodeTask finishes; dialog item clicks are ignored while it is null.
	 */
	private List<CountryCode> countryCodes;

	/**
	 * Model of the contact being edited; invalidateContent replaces a null response with an empty
	 * instance, so it holds an object once a load has finished.
	 */
	private OrderContacts					OrderContacts;
	/**
	 * Used here only to hide the soft keyboard in finish.
	 */
	private SoftInputHelper				progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_contact);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any login result other than RESULT_OK, such as a back press, closes this screen; on
		// success onResume runs again and loads the data.
		if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
			// 未登录
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (QyerApplication.getUserManager().isLogin()) {
			// Both loads run again on every resume while logged in, so the form is redrawn from
			// the server each time the screen returns to the front.
			new CountryCodeTask().execute();
			executeFrameRefresh();
		} else {
			LoginActivity.startForResult(this, REQUEST_LOGIN, 0);
		}
	}

	@Override
	protected void initData() {
		progressDialog = new SoftInputHelper(this);
		countryAdapter = new CountryCodeAdapter();
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.modify_user_common_people);
		addTitleRightImageView(R.drawable.ic_contact_confirm, new View.OnClickListener() {
			public void onClick(View v) {
				// The model passed here gets the edited name, phone and email before the update is
				// sent.
				saveContact(OrderContacts);
			}
		});
	}

	@Override
	protected void initContentView() {
		etContactName = (EditText) findViewById(R.id.etContactName);
		etContactPhone = (EditText) findViewById(R.id.etContactPhone);
		etContactEmail = (EditText) findViewById(R.id.etContactEmail);
		etContactWeiXin = (EditText) findViewById(R.id.etContactWeiXin);
		tvContactDeleteBtn = (QaTextView) findViewById(R.id.tvContactDeleteBtn);
		tvContactDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteContact();
			}
		});
		llCountryCode = (LinearLayout) findViewById(R.id.llCountryCode);
		llCountryCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCountryDialog();
			}
		});
		tvCountryCode = (QaTextView) findViewById(R.id.tvCountryCode);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// The frame fetches the contact info, parses it into OrderContacts and hands the object to
		// invalidateContent.
		return new HttpFrameParams(FeedbackUrls.getContactInfo(), OrderContacts.class);
	}

	@Override
	protected boolean invalidateContent(OrderContacts OrderContacts) {
		if (OrderContacts != null) {
			this.OrderContacts = OrderContacts;
			etContactName.setText(OrderContacts.getName());
			// Puts the cursor after the last character of the loaded name.
			etContactName.setSelection(OrderContacts.getName().length());
			etContactPhone.setText(OrderContacts.getPhone());
			etContactEmail.setText(OrderContacts.getEmail());
			etContactWeiXin.setText(OrderContacts.getWeixin_id());
			// An empty nation code shows 86 as the default dial code.
			tvCountryCode.setText(StringUtil.isEmpty((CharSequence) OrderContacts.getNationcode()) ? "86" : OrderContacts.getNationcode());
			// The delete button only appears when the loaded record is not empty.
			if (OrderContacts.isEmpty()) {
				tvContactDeleteBtn.setVisibility(View.GONE);
			} else {
				tvContactDeleteBtn.setVisibility(View.VISIBLE);
			}
		} else {
			// A null response still leaves an empty model for saveContact to fill in.
			this.OrderContacts = new OrderContacts();
			tvContactDeleteBtn.setVisibility(View.GONE);
		}

		return OrderContacts != null;
	}

	@Override
	protected void showEmpty() {
		// With no record there is nothing to delete, but the form is still shown so a new contact
		// can be entered.
		tvContactDeleteBtn.setVisibility(View.GONE);
		showContent();
	}

	private void saveContact(final OrderContacts OrderContacts) {
		if (DeviceUtil.isNetworkDisabled()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		// Checks run in the order name, phone, email present, email format; the first failure
		// shows its toast and nothing is sent. Weixin id and country code are not checked.
		if (StringUtil.isBlank(etContactName.getText().toString())) {
			showToast(R.string.toast_input_name);
			return;
		}
		String phone = etContactPhone.getText().toString().trim();
		if (StringUtil.isBlank(phone)) {
			showToast(R.string.toast_input_phone);
			return;
		}
		String email = etContactEmail.getText().toString().trim();
		if (StringUtil.isEmpty((CharSequence) email)) {
			showToast(R.string.toast_input_email);
			return;
		}
		if (!StringUtil.isEmail(email)) {
			showToast(R.string.toast_email_error);
			return;
		}

		// Only name, phone and email go into the model; Weixin id and country code are sent
		// straight from the views.
		OrderContacts.setName(etContactName.getText().toString().trim());
		OrderContacts.setPhone(phone);
		OrderContacts.setEmail(email);

		HttpTaskCallback taskCallback = new HttpTaskCallback(String.class) {
			@Override
			public void onTaskResult(Object result) {
				showToast("修改常用联系人信息成功");
				finish();
			}

			@Override
			public void onTaskPre() {
				super.onTaskPre();
				showLoading();
			}

			@Override
			public void onTaskFailed(int taskId, String result) {
				// invalidateContent redraws every field from the model. The model holds the edited
				// name, phone and email but the older Weixin id and nation code, so those two view
				// values are saved first and restored afterwards to keep the user's input.
				String weixin = etContactWeiXin.getText().toString();
				String countryCode = tvCountryCode.getText().toString();
				invalidateContent(OrderContacts);
				etContactWeiXin.setText(weixin);
				tvCountryCode.setText(countryCode);
				hideLoading();
				if (StringUtil.isEmpty((CharSequence) result)) {
					showToast("常用联系人信息修改失败，您可以重试。");
				} else {
					showToast(result);
				}
				Logger.d(result);
			}
		};
		// Task id 1 marks a save. Values are read from the views again and trimmed, and the
		// country code is sent as shown in tvCountryCode.
		executeHttpTask(1, FeedbackUrls.updateContactInfo(etContactName.getText().toString().trim(), etContactPhone.getText().toString().trim(),
				etContactEmail.getText().toString().trim(), etContactWeiXin.getText().toString().trim(), tvCountryCode.getText().toString()), taskCallback);
	}

	private void showCountryDialog() {
		// The dialog is built on first use and reused after that; the adapter it holds is the one
		// CountryCodeTask updates in place.
		if(!countryDialogShowing){
			if(countryDialog==null){
				createCountryDialog();
			}else{
				countryDialog.show();
			}
		}
	}

	private void createCountryDialog() {
		countryDialog = new CountryCodeDialog(this);
		countryDialog.setCanceledOnTouchOutside(true);
		countryDialog.setTitleText("");
		// More than six entries caps the list at 290 dp; six or fewer keep the dialog's default
		// height.
		if(countryAdapter.getCount()>6){
			countryDialog.setListHeight(DensityUtils.dpToPx(290f));
		}
		countryDialog.setAdapter(countryAdapter);
		countryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				countryDialogShowing = false;
			}
		});
		countryDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Until the asset list has loaded, taps on items do nothing.
				if (countryCodes != null) {
					CountryCode item = countryAdapter.getItem(position);
					// The label shows the shortened form from getSimpleCountryCode, while the
					// view's tag keeps the full code.
					tvCountryCode.setText(CountryCodeAdapter.getSimpleCountryCode(item.getCode()));
					tvCountryCode.setTag(item.getCode());
					countryDialog.dismiss();
				}
			}
		});
		countryDialog.show();
		countryDialogShowing = true;
	}

	private void deleteContact() {
		if (DeviceUtil.isNetworkDisabled()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		HttpTaskCallback taskCallback = new HttpTaskCallback(String.class) {
			@Override
			public void onTaskResult(Object result) {
				showToast("删除常用联系人信息成功");
				finish();
			}

			@Override
			public void onTaskPre() {
				super.onTaskPre();
				showLoading();
			}

			@Override
			public void onTaskFailed(int taskId, String result) {
				// Redraws the form from the unchanged model after a failed delete.
				invalidateContent(OrderContacts);
				hideLoading();
				if (StringUtil.isEmpty((CharSequence) result)) {
					showToast("常用联系人信息删除失败，您可以重试。");
				} else {
					showToast(result);
				}
				Logger.d(result);
			}
		};
		// Deleting is the same update call with all five values empty; task id 2 tells it apart
		// from a save.
		executeHttpTask(2, FeedbackUrls.updateContactInfo("", "", "", "", ""), taskCallback);
	}

	@Override
	public void finish() {
		// Hides the keyboard through the decor view before the window closes, on every path that
		// calls finish.
		progressDialog.hideSoftInput(getExDecorView());
		super.finish();
	}

	public static void start(Activity activity) {
		// Records the Mine_contact analytics event each time the screen is opened this way.
		EventTracker.onEvent(activity, "Mine_contact");
		Intent mIntent = new Intent();
		mIntent.setClass(activity, ContactActivity.class);
		activity.startActivity(mIntent);
	}

	/**
	 * Reads the bundled country list off the main thread and hands it to the adapter on the main
	 * thread; the Integer parameters are not used.
	 */
	private class CountryCodeTask extends AsyncTask<Integer, Void, List<CountryCode>> {
		@Override
		protected List<CountryCode> doInBackground(Integer... params) {
			return loadCountryCodes(params);
		}

		@Override
		protected void onPostExecute(List<CountryCode> countries) {
			setCountryCodes(countries);
		}

		protected List<CountryCode> loadCountryCodes(Integer... params) {
			// Parses the JSON array text of the country.txt asset into CountryCode objects with
			// fastjson.
			String json=AssetUtil.readText("country.txt");
			return com.alibaba.fastjson.JSON.parseArray(json,CountryCode.class);
		}

		protected void setCountryCodes(List<CountryCode> countries) {
			countryCodes=countries;
			// The dialog, if it has been created, already holds this adapter, so
			// notifyDataSetChanged refreshes an open list.
			countryAdapter.setData(countries);
			countryAdapter.notifyDataSetChanged();
		}
	}
}
