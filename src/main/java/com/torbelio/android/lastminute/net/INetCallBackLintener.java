/*
 * Callback contract for a network task identified by an action id: called before it starts, on
 * completion with a parsed response, or when it stops with an exception.
 */
package com.torbelio.android.lastminute.net;

import com.torbelio.android.lastminute.response.BaseResponse;

public interface INetCallBackLintener {

	void onNetTaskPre(int actionId);

	void onNetTaskPostExecute(int actionId, BaseResponse response);

	void onNetTaskStoped(int actionId, Exception e);
}
