package com.torbelio.android.lastminute.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rentalor.http.task.HttpTask;
import com.torbelio.android.lastminute.bean.order.OrderPayInfo;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.lastminute.httptask.PayHtpUtil;
import com.torbelio.android.lastminute.wxapi.WxPayHelper;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Alipay payment of a bill: the bill's pay info comes from the server, its decoded order string goes to Alipay off
 * the main thread, and Alipay's answer ("resultStatus={..};memo={..};result={..}") reaches the handler as message
 * RQF_PAY. A bill that cannot be paid, or a failed request, posts a PayEvent of status 2 with the message.
 */
public class AlipayHelper {

	public static final int RQF_PAY = 1;

	public static void doPay(final Activity activity, String billId, final Handler handler) {
		HttpTask task = new HttpTask();
		task.setHttpTaskParams(PayHtpUtil.getPayInfoByAlipay(billId));
		task.setListener(new QyerJsonListener<OrderPayInfo>(OrderPayInfo.class) {
			@Override
			public void onTaskResult(OrderPayInfo result) {
				if ("0".equals(result.getIs_payable())) {
					postErrorPayEvent(result.getMsg());
				} else {
					pay(activity, WxPayHelper.decodePayParams(result.getDes()), handler);
				}
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				postErrorPayEvent(msg);
			}
		});
		task.execute();
	}

	private static void pay(final Activity activity, final String orderInfo, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
				Message msg = handler.obtainMessage(RQF_PAY, "resultStatus={" + answer.get("resultStatus") + "};memo={"
						+ answer.get("memo") + "};result={" + answer.get("result") + "}");
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static void postErrorPayEvent(String msg) {
		PayEvent payEvent = new PayEvent();
		payEvent.setPayType("alipay");
		payEvent.setPayStatus(2);
		payEvent.setMsg(msg);
		EventBus.getDefault().post(payEvent);
	}
}
