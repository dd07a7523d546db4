/*
 * Fetches a bill's payment info from the server and reports whether it can be paid by posting
 * PayEvents with pay type "alipay" on the default EventBus. When the bill is payable, it unpacks
 * the returned description, signs it with RSA and hands it to the Alipay SDK on a new thread. The
 * control path is doPay's success callback, then pay, decodePayParams and getSignType. The SDK's
 * result map reaches the caller's Handler as a Message with what set to RQF_PAY.
 */
package com.torbelio.android.jinnang.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.order.OrderPayInfo;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PayHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AlipayHelper {

	/**
	 * Message.what tag that the caller's Handler checks to recognise the payment result.
	 */
	public static final int	RQF_PAY	= 1;
	public static final String TAG = "AlipayHelper";

	/**
	 * call alipay sdk pay. 调用支付宝支付接口
	 *
	 * @param handler: Message.obj为Map(String,String)
	 */
	public static void doPay(final Activity context,String billNo, final Handler handler) {

		// GET request whose parameters and headers come from PayHtpUtil for this bill number,
		// parsed into OrderPayInfo.
		QyerRequest<OrderPayInfo> request = QyerReqFactory.newGet(HttpApi.URL_DISCOUNT_GET_PAY_INFO, OrderPayInfo.class, PayHtpUtil.getPayInfoByAlipay(billNo),PayHtpUtil.getBaseHeader());

		// Subscribes with a success action and an error action, so exactly one of the two
		// callbacks below handles the response.
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<OrderPayInfo>() {
			@Override
			public void call(OrderPayInfo orderPayInfo) {
				PayEvent payEvent = new PayEvent();
				payEvent.setPayType("alipay");
				// An is_payable of "0" posts status 2 with the server message and starts no
				// payment. Any other value, including null, posts status 4 first and then calls
				// pay.
				if("0".equals(orderPayInfo.getIs_payable())){
					payEvent.setPayStatus(2);
					payEvent.setMsg(orderPayInfo.getMsg());
					EventBus.getDefault().post(payEvent);
				}else{
					payEvent.setPayStatus(4);
					EventBus.getDefault().post(payEvent);
					pay(context,orderPayInfo.getDes(),handler);
				}
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable error) {
				super.call(error);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
				PayEvent payEvent = new PayEvent();
				payEvent.setPayType("alipay");
				payEvent.setPayStatus(2);
				payEvent.setPayErrorCode(error.getStatusCode()+"");
				payEvent.setMsg(ErrorHelper.getErrorType(context,error));
				EventBus.getDefault().post(payEvent);
			}
		});
	}

	public static void pay(final Activity context,String qyerDes,final Handler handler) {
		try {
			// A blank description decodes to "", and that empty string is still signed below.
			String orderInfo = decodePayParams(qyerDes);

			// 对订单做RSA 签名
			String sign = Rsa.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
			// The signature is URL-encoded as UTF-8, then joined as orderInfo + &sign="<sign>"& +
			// sign_type="RSA".
			sign = URLEncoder.encode(sign, "UTF-8");

			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

			if(LogMgr.isDebug())LogMgr.i(TAG,"info = "+payInfo);

			// payV2 blocks until the user finishes paying, so it runs on its own thread.
			// handler.sendMessage then delivers the Map on the Handler's own looper.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(context);
					// 调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(payInfo, true);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			// pay returns right after starting the thread, and the result arrives later through
			// the handler.
			payThread.start();

		} catch (Exception e) {
			// A failure in decoding, signing or encoding is printed and shown as a toast. No
			// PayEvent is posted and the handler gets no message.
			e.printStackTrace();
			ToastUtil.showToast(R.string.remote_call_failed);
		}

	}

	/**
	 * Base64-decodes the description and drops a prefix as long as the current user id. It also
	 * drops the last 20 characters, Base64-decodes the rest and appends the partner parameter. For
	 * example, with a 6-character user id and a 50-character first decode, 44 characters remain,
	 * and characters 0–23 are decoded again. If the first decode is shorter than the id length
	 * plus 20, substring throws, and pay's catch handles that. new String uses the platform
	 * default charset.
	 */
	private static String decodePayParams(String qyerDes) {
		if (TextUtil.isEmptyTrim(qyerDes)) {
			return "";
		} else {
			byte[] b64encodeByte = Base64.decode(qyerDes);

			String b64encodeStr = new String(b64encodeByte);

			// strip the user id prefix
			b64encodeStr = b64encodeStr.substring(QaApplication.getUserManager().getUserId().length());
			int length = b64encodeStr.length();

			// strip the 20-character key suffix
			byte[] real64 = Base64.decode(b64encodeStr.substring(0, length - 20));


			String decodeparams = new String(real64);
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(decodeparams);
			sBuilder.append("&partner=\"");
			sBuilder.append("YOUR_ALIPAY_PARTNER_ID");
			sBuilder.append("\"");
			return new String(sBuilder);
		}
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public static String getSignType() {
		// Fixed fragment appended after the signature in pay's final parameter string.
		return "sign_type=\"RSA\"";
	}

}
