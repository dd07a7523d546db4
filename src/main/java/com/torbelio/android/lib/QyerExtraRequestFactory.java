package com.torbelio.android.lib;

import com.ixletro.http.volley.Request;

import java.util.Map;

/**
 * Builds requests whose bean also receives the envelope's "extra" object (QyerExtraRequest); the
 * maps are [params] or [params, headers], as for QyerReqFactory.
 */
public class QyerExtraRequestFactory {

    @SuppressWarnings("unchecked")
    public static <T extends BaseBean> QyerExtraRequest<T> newGet(String url, Class clazz, Map<String, String>... maps) {
        QyerExtraRequest<T> request = new QyerExtraRequest<T>(Request.Method.GET, url, clazz);
        if (maps != null && maps.length > 0) {
            request.setParams(maps[0]);
        }
        if (maps != null && maps.length > 1) {
            request.setHeaders(maps[1]);
        }
        return request;
    }
}
