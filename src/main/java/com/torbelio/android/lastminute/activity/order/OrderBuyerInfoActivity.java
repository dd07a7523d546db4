/*
 * Lets the user view and edit the booker's name, phone and email, loading current values from the
 * server on creation and sending edits back. Both requests go through executeHttpTask with a
 * numeric code, and the shared callbacks route on that code: 36 fills the fields, and 37 closes
 * the screen with RESULT_OK on success. Submission checks the three fields for emptiness, then the
 * email format, then the mobile number, and only a fully valid form becomes a User sent to the
 * update request. A loading dialog is shown before each request and hidden on both success and
 * failure.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.BaseActivity;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.BuyerInfoResponse;
import com.torbelio.android.lastminute.response.CommonResultResponse;
import com.torbelio.android.lastminute.utils.StringUtils;

/**
 * 订单页 预订人信息 Activity
 */

public class OrderBuyerInfoActivity extends BaseActivity {

    /**
     * These codes are matched by the literal values 36 and 37 in onHttpTaskSuccess, so changing
     * either here means changing the switch too.
     */
    private int WHAT_GET_BUYERINFO = 36;
    private int WHAT_UPDATE_BUYERINFO = 37;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_email;
    private Button bt_submit;

    public static Intent newInstance(Activity activity) {
	return new Intent(activity, OrderBuyerInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_orderbuyerinfo);
	// 获取用户基本信息
	getBuyerInfo();
    }

    @Override
    protected void initView() {
	super.initView();

	setTitleBarWithBack(getString(R.string.order_buyer_title), null);
	et_name = (EditText) findViewById(R.id.et_order_name);
	et_phone = (EditText) findViewById(R.id.et_order_phone);
	et_email = (EditText) findViewById(R.id.et_order_email);
	bt_submit = (Button) findViewById(R.id.bt_order_buyer_confirm);
	bt_submit.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 点击按钮时将输入的内容提交至服务器
		submitUserinfo();
	    }
	});
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View view) {
    }

    // 提交输入的用户信息
    private void submitUserinfo() {
	// 获得用户输入的用户信息
	String name = et_name.getText().toString().trim();
	String phone = et_phone.getText().toString().trim();
	String email = et_email.getText().toString().trim();
	boolean noname = TextUtil.isEmpty(name);
	boolean nophone = TextUtil.isEmpty(phone);
	boolean noemail = TextUtil.isEmpty(email);
	// Only the first missing field is reported, in the order name, phone, email.
	if (noname) {
	    showToast(getString(R.string.input_name));
	} else if (nophone) {
	    showToast(getString(R.string.input_phone));
	} else if (noemail) {
	    showToast(getString(R.string.input_email));
	} else {
	    // 验证输入的用户信息是否合法
	    boolean iserrormail = TextUtil.checkMailFormat(email);
	    boolean isphone = StringUtils.isMobileNo(phone);
	    // iserrormail is true for an acceptable address, since false triggers the error toast.
	    // Email is checked before phone, so at most one format message is shown.
	    if (!iserrormail) {
		showToast("邮箱格式不正确");
	    } else if (!isphone) {
		showToast("手机号码格式不正确，目前只支持国内手机号预订");
	    } else {
		// 修改用户信息
		User userinfo = new User();
		userinfo.setEmail(email);
		userinfo.setPhone(phone);
		userinfo.setUserName(name);
		updateBuyerInfo(userinfo);
	    }

	}

    }

    /**
     * 获取预订人基本信息
     */
    private void getBuyerInfo() {
	executeHttpTask(WHAT_GET_BUYERINFO, HttpRequestFactory.getGetBuyerInfo(), new BuyerInfoResponse());
    }

    /**
     * 修改预订人基本信息
     */
    private void updateBuyerInfo(User userinfo) {
	// submitUserinfo always passes a new User, so this guard only matters for other callers.
	if (userinfo != null) {
	    executeHttpTask(WHAT_UPDATE_BUYERINFO, HttpRequestFactory.getUpdateBuyerInfo(userinfo), new CommonResultResponse());
	}
    }

    @Override
    public void onHttpTaskPre(int what) {
	super.onHttpTaskPre(what);
	showLoadingDialog();
    }

    @Override
    public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
	super.onHttpTaskSuccess(what, resp);
	// Hidden before dispatch, so the dialog is gone even when the handler finishes the activity.
	hideLoadingDialog();

	switch (what) {
	case 36:
	    onGetBuyerInfoSuccess(resp);
	    break;
	case 37:
	    onUpdateBuyerInfoSuccess(resp);
	    break;
	}
    }

    /**
     * 有预订人信息时将预订人信息显示
     */
    private void onGetBuyerInfoSuccess(HttpTaskResponse resp) {
	// The code 36 request was started with a BuyerInfoResponse, which is the object delivered back
	// here.
	BuyerInfoResponse response = (BuyerInfoResponse) resp;
	if (response.isSuccess()) {
	    User userinfo = response.getUser();
	    // A successful reply with no user leaves the fields empty for manual entry.
	    if (userinfo != null) {
		et_name.setText(userinfo.getUserName());
		et_phone.setText(userinfo.getPhone());
		et_email.setText(userinfo.getEmail());
	    }
	} else {
	    showToast(response.getInfo());
	}
    }

    /**
     * 修改成功后返回结果并关闭页面
     */
    private void onUpdateBuyerInfoSuccess(HttpTaskResponse resp) {
	CommonResultResponse response = (CommonResultResponse) resp;
	if (response.isSuccess()) {
	    showToast("修改成功");
	    // RESULT_OK tells the launching screen the booker changed. On failure the screen stays
	    // open with the input intact.
	    setResult(Activity.RESULT_OK);
	    finish();
	} else {
	    showToast("修改失败");
	}
    }

    @Override
    public void onHttpTaskFailed(int what, int failedCode) {
	super.onHttpTaskFailed(what, failedCode);
	hideLoadingDialog();
	// The same generic toast is shown whichever request failed; failedCode is not inspected.
	showToast(getString(R.string.toast_network_failed));
    }

}
