/*
 * Shows the main menu layout and routes the clicks of its four buttons through one listener, the
 * fragment itself. onCreateView only inflates the layout. The buttons are looked up in
 * onActivityCreated because getView() returns the inflated layout only after onCreateView has
 * returned. Clicks are handled only when the host is MainActivity, and the register/login button
 * opens LoginActivity.
 */
package com.torbelio.android.lastminute.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.LoginActivity;
import com.torbelio.android.lastminute.activity.MainActivity;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

	private Button mBtnResigerLogin;
	private Button mBtnDiscountBrowsing;
	private Button mBtnFavorite;
	private Button mBtnMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
		Log.d("lan", "onCreateView");
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("lan", "onActivityCreated");
		mBtnResigerLogin = (Button) getView().findViewById(R.id.btn_register_login);
		mBtnResigerLogin.setOnClickListener(this);
		mBtnDiscountBrowsing = (Button) getView().findViewById(R.id.btn_discount_browsing);
		mBtnDiscountBrowsing.setOnClickListener(this);
		mBtnFavorite = (Button) getView().findViewById(R.id.btn_favorite);
		mBtnFavorite.setOnClickListener(this);
		mBtnMore = (Button) getView().findViewById(R.id.btn_more_setting);
		mBtnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// Clicks from any other host activity are ignored.
		if (activity instanceof MainActivity) {
			if (v == mBtnResigerLogin) {// 注册/登录
				// The activity starts LoginActivity, so the result with request code 0 goes to the
				// activity's onActivityResult, not to this fragment's.
				activity.startActivityForResult(LoginActivity.newInstance(activity, 1), 0);
			} else if (v == mBtnDiscountBrowsing) {// 折扣浏览

			} else if (v == mBtnFavorite) {// 我的特价

			} else {// 更多设置

			}
		}

	}

}
