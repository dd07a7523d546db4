package com.torbelio.android.sns.http.response.tencent;

import com.torbelio.lib.http.response.HttpTaskJsonResponse;

import org.json.JSONObject;

/**
 * The answer to a Qzone share: ret 0 is done, another ret is QQ connect's error code (100014, 100015: the token is
 * no longer valid).
 */
public class TencentAddShareResp extends HttpTaskJsonResponse {

    private int ret = -1;

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    protected void onSetDataFromJson(JSONObject jsonObj) throws Exception {
        ret = jsonObj.optInt("ret", -1);
    }
}
