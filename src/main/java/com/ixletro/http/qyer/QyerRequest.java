package com.ixletro.http.qyer;

import android.text.TextUtils;

import com.ixletro.http.JoyError;
import com.ixletro.http.volley.ObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the API: its body is the envelope {status, info, data, extra}; data becomes the bean class (a List of
 * it when data is an array), and a status other than 1 fails as a server-defined JoyError carrying status and info.
 */
public class QyerRequest<T> extends ObjectRequest<T> {

    public QyerRequest(Method method, String url, Class clazz) {
        super(method, url, clazz);
    }

    @Override
    public T parseNetworkResponse(String body) throws Exception {
        QyerResponse<T> response = onResponse(body);
        if (!response.isSuccess()) {
            throw new JoyError(response.getStatus(), response.getMsg(), true, null);
        }
        return response.getData();
    }

    /** Reads the envelope; data is parsed only on success. */
    protected QyerResponse<T> onResponse(String body) throws JSONException, IllegalAccessException, InstantiationException {
        QyerResponse<T> ret = new QyerResponse<T>();
        JSONObject json = new JSONObject(body);
        ret.setStatus(json.optInt("status"));
        ret.setMsg(json.optString("info"));
        if (ret.isSuccess()) {
            ret.setData(shift(json.isNull("data") ? "" : json.getString("data")));
        }
        return ret;
    }
}
