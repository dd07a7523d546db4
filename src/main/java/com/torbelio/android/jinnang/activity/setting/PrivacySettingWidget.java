/*
 * Shows a privacy switch backed by the server's contact setting and sends each change back. The
 * constructor attaches the root view and starts the ContactSet load built by getRequest;
 * invalidateContent receives a ContactSet and sets the switch without triggering a send. A user
 * toggle goes through launchSetContactSetRequest, which aborts any earlier set request and shows
 * loading while the new one runs. On a JoyError it puts the switch back silently and shows a toast
 * unless the request was cancelled.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.view.View;

import com.rentalor.util.ToastUtil;
import com.rentalor.view.lollipop.switchbutton.SwitchButton;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.widget.ExBaseHttpWidget;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.setting.ContactSet;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SettingHttpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * <p>
 * Title:隐私设置窗口控件
 * </p>
 */
public class PrivacySettingWidget extends ExBaseHttpWidget<ContactSet> {

	private SwitchButton	switchButton;

	public PrivacySettingWidget(Activity activity, View root) {
		super(activity);
		setContentView(root);
		launchRefreshOnly();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		switchButton = (SwitchButton) findViewById(R.id.tbSearchPhone);
		// The switch reads as checked until a loaded value replaces it.
		switchButton.setChecked(true);
		switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
			launchSetContactSetRequest(isChecked);
		});
	}

	@Override
	protected boolean invalidateContent(ContactSet contactSet) {
		// Checked means is_deny_contact equals "0"; any other value, null included, leaves the
		// switch unchecked.
		setCheckedSilently("0".equals(contactSet.getIs_deny_contact()));
		return true;
	}

	private void setCheckedSilently(boolean checked) {
		// Detaching the listener keeps this programmatic change from sending a set request; the
		// same listener is reattached right after.
		switchButton.setOnCheckedChangeListener(null);
		switchButton.setChecked(checked);
		switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
			launchSetContactSetRequest(isChecked);
		});
	}

	@Override
	protected Request<ContactSet> getRequest(String... params) {
		return QyerReqFactory.newGet(HttpApi.GET_SETTING_GET_CONTACT_SET, ContactSet.class, SettingHttpUtil.getGetContactSet(QaApplication
				.getUserManager()
				.getUserToken()));
	}

	// ----------------------独立请求----------------------

	private QyerRequest<String>	mSetRequest;

	private void launchSetContactSetRequest(final boolean checked) {
		switchButton.setChecked(checked);
		JoyHttp.abort(mSetRequest);
		mSetRequest = QyerReqFactory.newGet(HttpApi.GET_SETTING_SET_CONTACT_SET, String.class, SettingHttpUtil.getSetContactSet(QaApplication
				.getUserManager()
				.getUserToken(), checked ? "0" : "1"));
		JoyHttp.getLauncher().launchRefreshOnly(mSetRequest).doOnSubscribe(new Action0() {
			@Override
			public void call() {
				showLoading();
			}
		}).subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				hideLoading();
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable throwable) {
				super.call(throwable);
				hideLoading();
			}

			@Override
			public void call(JoyError joyError) {
				super.call(joyError);
				// The revert runs before the cancel check, so a cancelled request still restores
				// the opposite value, only without a toast.
				setCheckedSilently(!checked);
				if (joyError.isCancelCaused()) {
					return;
				}
				String da = getActivity().getString(R.string.toast_been_create_failed);
				ToastUtil.showToast(ErrorHelper.getErrorType(getActivity(), joyError, da));
			}
		});
	}
}
