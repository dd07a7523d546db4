/*
 * Builds, but does not send, the GET request for one guide's online catalogs. It uses the default
 * parameters plus jn_id and uid, the default headers, and GuideOnlineBean as the type the response
 * is read into.
 */
package com.torbelio.android.guide.online.api;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.guide.bean.online.GuideOnlineBean;

import java.util.Map;

/**
 * des:在线锦囊Service: the catalogs of one guide, for the signed-in user.
 */
public class GuideOnlineService {

    public static final String URL_GUIDE_ONLINE = "https://open.guide-service.example/qyer/guide/online";

    /**
     * Both ids go in as strings exactly as given; whoever launches the returned request receives
     * the result.
     */
    public QyerRequest<GuideOnlineBean> createGuideOnlineRequest(String jnId, String uid) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("jn_id", jnId);
        params.put("uid", uid);
        return QyerReqFactory.newGet(URL_GUIDE_ONLINE, GuideOnlineBean.class, params,
                QyerReqFactory.getDefaultHeaders());
    }
}
