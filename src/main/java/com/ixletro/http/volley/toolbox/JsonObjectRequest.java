package com.ixletro.http.volley.toolbox;

import com.ixletro.http.volley.Request;

import org.json.JSONObject;

/**
 * A request whose body is handed on as an org.json JSONObject, for the caller to read.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(Method method, String url) {
        super(method, url);
    }

    @Override
    public JSONObject parseNetworkResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
