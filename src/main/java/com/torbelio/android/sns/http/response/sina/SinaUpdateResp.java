package com.torbelio.android.sns.http.response.sina;

import org.json.JSONObject;

/**
 * The answer to a Weibo post: the post made (with its id), or an error.
 */
public class SinaUpdateResp extends SinaResp {

    private String id = "";

    @Override
    public boolean isSuccess() {
        return !isError() && id.length() != 0;
    }

    @Override
    public void onSetDataFromJson(JSONObject jsonObj) throws Exception {
        super.onSetDataFromJson(jsonObj);
        id = jsonObj.optString("idstr", jsonObj.optString("id"));
    }
}
