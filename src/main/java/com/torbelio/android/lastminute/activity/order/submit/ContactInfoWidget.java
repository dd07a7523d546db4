package com.torbelio.android.lastminute.activity.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.bean.order.OrderContacts;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;

/**
 * The buyer's contact on the order form: name, phone (with its country code) and e-mail; a signed-in buyer may keep
 * it as the stored contact, a guest confirms the phone with an SMS code.
 */
public class ContactInfoWidget extends ExLayoutWidget {

	private EditText mEtName;
	private EditText mEtNationCode;
	private EditText mEtPhone;
	private EditText mEtEmail;
	private EditText mEtVerifyCode;
	private CheckBox mCbStoreContact;

	/** submitOrder: the order that the contact belongs to. */
	public ContactInfoWidget(Activity activity, SubmitOrderInfo submitOrder) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		mEtName = input(activity, root, "联系人姓名", InputType.TYPE_CLASS_TEXT);
		mEtNationCode = input(activity, root, "国家区号", InputType.TYPE_CLASS_PHONE);
		mEtNationCode.setText("86");
		mEtPhone = input(activity, root, "手机号", InputType.TYPE_CLASS_PHONE);
		mEtEmail = input(activity, root, "邮箱", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mEtVerifyCode = input(activity, root, "短信验证码", InputType.TYPE_CLASS_NUMBER);
		mCbStoreContact = new CheckBox(activity);
		mCbStoreContact.setText("保存为常用联系人");
		mCbStoreContact.setChecked(true);
		root.addView(mCbStoreContact);
		return root;
	}

	private static EditText input(Activity activity, LinearLayout root, String hint, int inputType) {
		EditText input = new EditText(activity);
		input.setHint(hint);
		input.setInputType(inputType);
		root.addView(input);
		return input;
	}

	public void showStoreContact() {
		ViewUtil.showView(mCbStoreContact);
	}

	public void hideStoreContact() {
		ViewUtil.goneView(mCbStoreContact);
	}

	public void showVerify() {
		ViewUtil.showView(mEtVerifyCode);
	}

	public void hideVerify() {
		ViewUtil.goneView(mEtVerifyCode);
	}

	/** Fills the form from the contact that the server keeps for the buyer. */
	public void initContactInfo(OrderContacts contact) {
		if (contact == null) {
			return;
		}
		mEtName.setText(contact.getName());
		mEtPhone.setText(contact.getPhone());
		mEtEmail.setText(contact.getEmail());
		if (!TextUtil.isEmpty(contact.getNationcode())) {
			mEtNationCode.setText(contact.getNationcode());
		}
	}

	public OrderContacts getContactInfo() {
		OrderContacts contact = new OrderContacts();
		contact.setName(mEtName.getText().toString().trim());
		contact.setPhone(mEtPhone.getText().toString().trim());
		contact.setEmail(mEtEmail.getText().toString().trim());
		contact.setNationcode(getNationCode());
		return contact;
	}

	/** True when name and phone are given (and the SMS code, for a guest); else a toast names what is missing. */
	public boolean checkContactInfos() {
		if (TextUtil.isEmpty(mEtName.getText().toString().trim())) {
			ToastUtil.showToast("请填写联系人姓名");
			return false;
		}
		if (TextUtil.isEmpty(mEtPhone.getText().toString().trim())) {
			ToastUtil.showToast("请填写手机号");
			return false;
		}
		if (mEtVerifyCode.getVisibility() == View.VISIBLE && TextUtil.isEmpty(getVerifyCode())) {
			ToastUtil.showToast("请填写短信验证码");
			return false;
		}
		return true;
	}

	public boolean isStroreContactSeleted() {
		return mCbStoreContact.getVisibility() == View.VISIBLE && mCbStoreContact.isChecked();
	}

	public String getNationCode() {
		return mEtNationCode.getText().toString().trim();
	}

	public String getVerifyCode() {
		return mEtVerifyCode.getText().toString().trim();
	}

	/** The form opens no screen of its own, so no result is its. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
