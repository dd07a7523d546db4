/*
 * Drives a side menu of four content buttons plus a settings entry for the host MainActivity. A
 * click picks a content index for switchContent and repaints the four button backgrounds so only
 * the chosen one shows a pressed drawable. Order, favourites and notifications first check for an
 * access token. Without one, the menu falls back to index 0 and launches login with a request
 * code, and onActivityResult finishes the pending switch once that screen returns RESULT_OK. The
 * settings screen also reports back, and its result resets the menu to index 0.
 */
package com.torbelio.android.lastminute.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalor.activity.ExFragment;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.LoginActivity;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.activity.MoreActivity;

/**
 * 左侧menu
 * 
 */
public class LeftMenuFragment extends ExFragment implements View.OnClickListener {

	/**
	 * Holds the four content buttons in menu order (all deals, order, favourites, notifications)
	 * and is filled in initView; the settings button is not in it.
	 */
	public View		btn_left_Array[]	= new View[4];
	public View			mBtnAllDeal;
	public View			mBtnMyOrder;
	private View		mBtnMyFavor;
	private View		mBtnMyNotifi;

	private View		mBtnMore;

	private ImageView	mIvAllDeal;
	private ImageView	mIvMyOrder;
	private ImageView	mIvMyFavor;
	private ImageView	mIvMyNotifi;

	/**
	 * Request codes for screens started for a result, not switchContent indices: TYPE_ORDER is 2,
	 * but the order content is index 3.
	 */
	private final int	TYPE_NOTIFI				= 0;
	private final int	TYPE_FAVOR				= 1;
	private final int	TYPE_ORDER				= 2;

	private final int TYPE_CHANGE_LOGIN_USER=3;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
		return view;
	}

	/**
	 * initView runs here rather than in onCreateView because it looks views up through getView(),
	 * which is only set after onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		mBtnAllDeal = getView().findViewById(R.id.btn_all_deal);
		btn_left_Array[0] = mBtnAllDeal;
		mBtnAllDeal.setOnClickListener(this);
		mBtnMyOrder = getView().findViewById(R.id.btn_my_order);
		btn_left_Array[1] = mBtnMyOrder;
		mBtnMyOrder.setOnClickListener(this);
		mBtnMyFavor = getView().findViewById(R.id.btn_my_favor);
		btn_left_Array[2] = mBtnMyFavor;
		mBtnMyFavor.setOnClickListener(this);
		mBtnMyNotifi = getView().findViewById(R.id.btn_my_notification);
		btn_left_Array[3] = mBtnMyNotifi;
		mBtnMyNotifi.setOnClickListener(this);
		
		mBtnMore = getView().findViewById(R.id.btn_more_setting);
		mBtnMore.setOnClickListener(this);
		mIvAllDeal = (ImageView) getView().findViewById(R.id.iv_all_deal);
		mIvMyOrder = (ImageView) getView().findViewById(R.id.iv_my_order);
		mIvMyFavor = (ImageView) getView().findViewById(R.id.iv_my_favor);
		mIvMyNotifi = (ImageView) getView().findViewById(R.id.iv_my_notifi);

		mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
	}

	@Override
	protected void initData() {}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// Clicks do nothing unless the host is a MainActivity, since every branch casts to it to
		// call switchContent.
		if (activity instanceof MainActivity) {
			if (v == mBtnAllDeal) {
				((MainActivity) activity).switchContent(0);
				mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_pressed);
				mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
				mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
				mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_selector);
			} else if (v == mBtnMyOrder) {
				// On false, isLogined has already switched to index 0 and started login, so
				// nothing is repainted here; the highlight is set later in onActivityResult.
				if (isLogined(TYPE_ORDER)) {
					((MainActivity) activity).switchContent(3);
					mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
					mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);

				}
			} else if (v == mBtnMyFavor) {
				if (isLogined(TYPE_FAVOR)) {
					((MainActivity) activity).switchContent(1);
					mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
					mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_selector);
				}
			} else if (v == mBtnMyNotifi) {
				if (isLogined(TYPE_NOTIFI)) {					
					((MainActivity) activity).switchContent(2);
					mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
					mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
					mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_selector);
				}
			} else if (v == mBtnMore) {
				// A RESULT_OK return under TYPE_CHANGE_LOGIN_USER sends the menu back to index 0.
				startActivityForResult(MoreActivity.newInstance(activity), TYPE_CHANGE_LOGIN_USER);
			}
		}
	}
	
	/**
	 * Returns true only when the application holds an access token response. Otherwise it shows
	 * content 0 and starts LoginActivity with the caller's type as request code. For example, a
	 * tap on favourites with no token gives request code 1, and a RESULT_OK login then leads to
	 * content index 1. It casts the host without a check, so it is reached only from the guarded
	 * branches of onClick.
	 */
	private boolean isLogined(int type) {
		if (QyerApplication.hasAccessTokenResponse()) {
			return true;
		} else {
			((MainActivity) getActivity()).switchContent(0);
			startActivityForResult(LoginActivity.newInstance(getActivity(), 0), type);
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled login, leave the current content and
		// highlight as they were.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					// Each case repeats the switch and repaint the matching click would have done;
					// the notification and favourite cases also report a tab-click event name.
					case TYPE_NOTIFI:
						((MainActivity) getActivity()).switchContent(2);
						mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
						mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						onUmengEvent("tabClickMyRemind");
						break;
					case TYPE_FAVOR:
						((MainActivity) getActivity()).switchContent(1);
						mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
						mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						onUmengEvent("tabClickMyFavor");
						break;
					case TYPE_ORDER:
						((MainActivity) getActivity()).switchContent(3);
						mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
						mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						break;
					case TYPE_CHANGE_LOGIN_USER:
						((MainActivity) getActivity()).switchContent(0);
						mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_pressed);
						mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the order content directly, without the login check done in onClick, and marks the
	 * order button with the bottom-pressed drawable.
	 */
	public void toOrderFragment() {
		((MainActivity) getActivity()).switchContent(3);
		mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
		mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_pressed);
		mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
		mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
	}

	/**
	 * Returns to content 0 and also restores the default icons of the order, favourite and
	 * notification entries, which nothing else here changes.
	 */
	public void resetContentView() {
		((MainActivity) getActivity()).switchContent(0);
		mBtnAllDeal.setBackgroundResource(R.drawable.bg_sliding_menu_btn_bottom_pressed);
		
		mIvMyOrder.setImageResource(R.drawable.ic_order);
		mBtnMyOrder.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
		mIvMyFavor.setImageResource(R.drawable.ic_favor);
		mBtnMyFavor.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
		mIvMyNotifi.setImageResource(R.drawable.ic_notifi);
		mBtnMyNotifi.setBackgroundResource(R.drawable.bg_sliding_menu_btn_selector);
	}
	
	/**
	 * Every activity started from this fragment, login and settings included, goes through this
	 * override, so each gets the slide-in-from-right transition.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
