/*
 * Turns a NetRequestParams into a parsed BaseResponse. doPostAccess and doGetAccess send the
 * request through NetConnectionHelper and pass a successful body, together with the action id, to
 * JsonParser.parseData. A failed transfer becomes an exception: a timeout throws TimeoutException,
 * and any other non-OK result throws HttpError, with messages taken from string resources. A null
 * request returns null without any network call. The two methods differ only in the HTTP method
 * and in the timeout message.
 */
package com.torbelio.android.lastminute.net;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.exception.ApiException;
import com.torbelio.android.lastminute.exception.HttpError;
import com.torbelio.android.lastminute.exception.NoDataException;
import com.torbelio.android.lastminute.json.JsonParser;
import com.torbelio.android.lastminute.response.BaseResponse;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class NetManager {

	private NetManager() {
	}

	private static NetManager mInstance = null;

	/**
	 * Synchronized so that concurrent first calls create exactly one instance; the instance has no
	 * fields of its own.
	 */
	public synchronized static NetManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetManager();
		}
		return mInstance;
	}

	public BaseResponse doPostAccess(int actionId, NetRequestParams request) throws ApiException, NoDataException,
			JSONException, TimeoutException, HttpError {

		BaseResponse response = null;

		if (request != null) {
			NetConnectionHelper.Response netResponse = NetConnectionHelper.httpPost(request);
			if (netResponse.isOK()) {
				try {
					// The catch rethrows JSONException unchanged, so parse failures reach the
					// caller as the declared checked exception.
					response = JsonParser.parseData(actionId, netResponse.getData());
				} catch (JSONException e) {
					throw e;
				}
			} else {
				if (netResponse.isTimeOut()) {// 超时直接抛异常
					// The POST timeout carries the exception_net_timeout message, while the GET
					// timeout below is thrown with no message.
					throw new TimeoutException(QyerApplication.getContext().getString(R.string.exception_net_timeout));
				} else if (netResponse.isError()) {// 200之外的http code或请求异常
					throw new HttpError(QyerApplication.getContext().getString(R.string.exception_net_bad));
				} else {// 服务器可访问但无数据
					if (netResponse.isDataNull()) {
						throw new NoDataException(QyerApplication.getContext().getString(R.string.exception_no_http_data));
					}
				}
			}
		}
		// Null when the request is null; otherwise whatever parseData returned.
		return response;
	}

	public BaseResponse doGetAccess(int actionId, NetRequestParams request) throws ApiException, NoDataException,
			JSONException, TimeoutException, HttpError {

		BaseResponse response = null;

		if (request != null) {
			NetConnectionHelper.Response netResponse = NetConnectionHelper.httpGet(request);
			if (netResponse.isOK()) {
				try {
					response = JsonParser.parseData(actionId, netResponse.getData());
				} catch (JSONException e) {
					throw e;
				}
			} else {
				if (netResponse.isTimeOut()) {// 超时直接抛异常
					throw new TimeoutException();
				} else if (netResponse.isError()) {// 200之外的http code或请求异常
					throw new HttpError(QyerApplication.getContext().getString(R.string.exception_net_bad));
				} else {// 服务器可访问但无数据
					if (netResponse.isDataNull()) {
						throw new NoDataException(QyerApplication.getContext().getString(R.string.exception_no_http_data));
					}
				}
			}
		}
		return response;
	}

}
