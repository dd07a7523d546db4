package com.torbelio.android.guide.detail.api;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.rentalor.util.TextUtil;
import com.torbelio.android.guide.bean.detail.JnDetail;

import java.util.Map;

/**
 * des:锦囊详情Service: one guide with its intro, authors and related guides.
 */
public class GuideDetailHttpService {

    public static final String URL_GUIDE_DETAIL = "https://open.guide-service.example/qyer/guide/detail";

    /** The push address goes along when the page was opened from a push message. */
    public QyerRequest<JnDetail> createRequest(String jnId, String pushUrl) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("id", jnId);
        if (TextUtil.isNotEmpty(pushUrl)) {
            params.put("push_url", pushUrl);
        }
        return QyerReqFactory.newGet(URL_GUIDE_DETAIL, JnDetail.class, params, QyerReqFactory.getDefaultHeaders());
    }
}
