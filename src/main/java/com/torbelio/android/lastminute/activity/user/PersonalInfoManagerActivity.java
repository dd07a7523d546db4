/*
 * Menu screen with two entries: the passenger info row opens the traveler list and the common
 * contacts row opens the contact list. initContentView wires both rows to this activity, and
 * onClick dispatches on the view id.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.contact.ContactActivity;
import com.torbelio.android.lastminute.activity.user.travel.TravelListSwipActivity;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Description:个人信息管理
 */
public class PersonalInfoManagerActivity extends QyerActivity implements View.OnClickListener {

	private TextView passengerInfoView;
	private TextView commonInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_info);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.user_info_manager);
	}

	@Override
	protected void initContentView() {
		passengerInfoView = (TextView) findViewById(R.id.tv_passenger_info);
		commonInfoView = (TextView) findViewById(R.id.tv_common_info);
		passengerInfoView.setOnClickListener(this);
		commonInfoView.setOnClickListener(this);
	}

	/**
	 * Launches with a plain explicit intent, no extras and no result expected.
	 */
	public static void start(Activity self) {
		Intent intent = new Intent();
		intent.setClass(self, PersonalInfoManagerActivity.class);
		self.startActivity(intent);
	}

	/**
	 * Ids other than the two rows are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_passenger_info://乘机人信息
				TravelListSwipActivity.launch(this);
				break;
			case R.id.tv_common_info://常用联系人
				ContactActivity.start(this);
				break;
		}
	}

}
