/*
 * Turns a JSON response body into a QyerResponse. The status and info keys become its status and
 * message. On success, the data key, or the whole body when there is no data key, is passed to
 * shift to build the bean. An extra object is then parsed with fastjson and attached to that bean.
 */
package com.torbelio.android.lib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.qyer.QyerResponse;
import com.ixletro.http.volley.Request;
import com.torbelio.android.lib.httptask.ExtraEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class QyerExtraRequest<T extends BaseBean> extends
        QyerRequest<T> {

    public QyerExtraRequest(Request.Method method, String url, Class clazz) {
        super(method, url, clazz);
    }

    @Override
    protected QyerResponse<T> onResponse(String body) throws JSONException, IllegalAccessException, InstantiationException {
        QyerResponse<T> ret = new QyerResponse<T>();
        // An empty or null body returns an empty response at once, since JSONObject would throw on
        // it.
        if (TextUtils.isEmpty(body)) {
            return ret;
        }
        JSONObject json = new JSONObject(body);
        if (json.has("status")) {
            ret.setStatus(json.getInt("status"));
        }
        if (json.has("info")) {
            ret.setMsg(json.getString("info"));
        }
        if (ret.isSuccess()) {
            String data = json.has("data") ? json.getString("data") : body;
            ret.setData(shift(data));
        }
        // data is only set on success, so a failed response has nothing to attach extra to
        if (json.has("extra") && ret.getData() != null) {
            ExtraEntity extra = JSON.parseObject(json.getString("extra"),
                    ExtraEntity.class);
            ret.getData().setExtra(extra);
        }
        return ret;
    }

}
