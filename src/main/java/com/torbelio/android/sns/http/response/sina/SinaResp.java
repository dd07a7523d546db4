package com.torbelio.android.sns.http.response.sina;

import com.torbelio.lib.http.response.HttpTaskJsonResponse;

import org.json.JSONObject;

/**
 * A Weibo API answer: an error answer carries error_code (and error); what success means is the subclass's.
 */
public abstract class SinaResp extends HttpTaskJsonResponse {

    private int errorCode;

    public boolean isError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public abstract boolean isSuccess();

    @Override
    public void onSetDataFromJson(JSONObject jsonObj) throws Exception {
        errorCode = jsonObj.optInt("error_code");
    }
}
