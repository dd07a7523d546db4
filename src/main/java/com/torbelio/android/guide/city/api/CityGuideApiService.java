/*
 * Builds one GET request that fetches a city-level list and a country-level list together, each
 * under its own alias, parsed into CityJnList with the default params and headers.
 */
package com.torbelio.android.guide.city.api;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.guide.bean.dest.CityJnList;

import java.util.Map;

import javax.inject.Inject;

/**
 * des:城市锦囊列表Service
 */
public class CityGuideApiService {

    @Inject
    public CityGuideApiService() {
    }

    public QyerRequest<CityJnList> createCityJnRequest(String cityId, String countryId) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("cityJnList[type]", "city");
        params.put("cityJnList[objectid]", cityId);
        params.put("countryJnList[type]", "country");
        params.put("countryJnList[objectid]", countryId);
        // Names the same endpoint path twice, with slashes turned into dashes, once per alias; the
        // alias after each colon matches the bracketed prefix of the type and objectid params
        // above.
        params.put("apis", "qyer/guide/list".replaceAll("/", "-") + ":cityJnList,"
                + "qyer/guide/list".replaceAll("/", "-") + ":countryJnList");
        return QyerReqFactory.newGet("https://open.guide-service.example//app/api/fetch", CityJnList.class, params,
                QyerReqFactory.getDefaultHeaders());
    }
}
