package com.torbelio.lib.http.response;

import org.json.JSONObject;

/**
 * A response read from a JSON object body.
 */
public abstract class HttpTaskJsonResponse implements HttpTaskResponse {

    public void setDataFromJson(String json) throws Exception {
        onSetDataFromJson(new JSONObject(json));
    }

    protected abstract void onSetDataFromJson(JSONObject jsonObj) throws Exception;
}
