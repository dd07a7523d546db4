/*
 * Runs one POST request off the UI thread and reports the outcome to a listener, keyed by the
 * action id given at construction. The listener first hears onNetTaskPre. Then, unless the task is
 * cancelled, it hears either onNetTaskPostExecute or onNetTaskStoped on the UI thread.
 */
package com.torbelio.android.lastminute.net;

import android.os.AsyncTask;

import com.torbelio.android.lastminute.exception.ApiException;
import com.torbelio.android.lastminute.exception.HttpError;
import com.torbelio.android.lastminute.exception.NoDataException;
import com.torbelio.android.lastminute.response.BaseResponse;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class NetPostTask extends AsyncTask< Object, Object, Object>{

	private INetCallBackLintener netCallBackLintener;
	
	private int actionId;
	
	public NetPostTask(int actionId,INetCallBackLintener lintener){
		netCallBackLintener = lintener;
		this.actionId = actionId;
	}
	
	@Override 
	protected void onPreExecute() {
		super.onPreExecute();		
		if (netCallBackLintener != null) {
			netCallBackLintener.onNetTaskPre(actionId);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Object o = null;
		// Expects a NetRequestParams as the first execute argument; the cast fails for anything
		// else.
		NetRequestParams req = (NetRequestParams) params[0];
		try {
			o = NetManager.getInstance().doPostAccess(actionId, req);
		} catch (ApiException e) {
			// Each caught exception becomes the task result so that onPostExecute can hand it to
			// the listener.
			o = e;
			e.printStackTrace();
		} catch (NoDataException e) {
			o = e;
			e.printStackTrace();
		} catch (JSONException e) {
			o = e;
			e.printStackTrace();
		} catch (TimeoutException e) {
			o = e;
			e.printStackTrace();
		} catch (HttpError e) {
			o = e;
			e.printStackTrace();
		}
		return o;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (netCallBackLintener != null) {
			// Anything that is not a BaseResponse goes to onNetTaskStoped, and a null result
			// arrives there as a null exception.
			if (result instanceof BaseResponse) {
				netCallBackLintener.onNetTaskPostExecute(actionId,(BaseResponse)result);
			}else {
				netCallBackLintener.onNetTaskStoped(actionId,(Exception)result);
			}
		}
	}

}
