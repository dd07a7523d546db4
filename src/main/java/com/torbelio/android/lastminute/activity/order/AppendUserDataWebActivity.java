package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.rentalor.util.Logger;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单填写用户信息H5页面
 */
public class AppendUserDataWebActivity extends BaseWebActivity {

	String appendDataUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
	}

	@Override
	protected void initData() {
		appendDataUrl = getIntent().getStringExtra("append_data_url");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView("补充信息");
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initContentView() {

	}

	@Override
	protected void initViews() {
		initConfig(true, appendDataUrl, false);
	}

	@Override
	protected void openUrl(String url) {
		try {
			// A URL lacking a scheme or host makes an equals call throw; the catch swallows it and
			// the URL falls through to super.openUrl.
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			String path = uri.getPath();

			if (scheme.equals("lastminute") && host.equals("page") && path.equals("/close")) {
				EventBus.getDefault().post(new OrderListRefreshEvent());
				// 关闭自己之前，先打开订单详情
				OrderDetailActivity.start(this, getIntent().getStringExtra("order_id"), getIntent().getStringExtra("order_detail_url"));
				finish();
				return;
			}
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
		super.openUrl(url);
	}

	public static void start(Activity activity, String orderDetailId, String orderDetailUrl, String appendDataUrl) {
		Intent intent = new Intent();
		intent.setClass(activity, AppendUserDataWebActivity.class);
		// order_id and order_detail_url are read back only when the close link fires.
		intent.putExtra("order_id", orderDetailId);
		intent.putExtra("order_detail_url", orderDetailUrl);
		intent.putExtra("append_data_url", appendDataUrl);
		activity.startActivity(intent);
	}

}
