package com.torbelio.android.jinnang.activity.dest.country.api;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.bean.dest.CountryDetailFetchBean;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import rx.Observable;
import rx.functions.Action1;

/**
 * Fetches a country's page (detail, ad, guides, deals, best threads, questions) in one call: a cached answer
 * first when there is one, then the server's, which is the final one. Answers come on the main thread.
 */
public class CountryDetailService {

    private boolean mFinalResponse;

    public Observable<CountryDetailFetchBean> launchCountryDetailFetch(String countryId) {
        return launchCountryDetailFetch(countryId, "");
    }

    /**
     * countryName is the keyword of the country's best threads.
     */
    public Observable<CountryDetailFetchBean> launchCountryDetailFetch(String countryId, String countryName) {
        QyerRequest<CountryDetailFetchBean> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, CountryDetailFetchBean.class,
                DestHtpUtil.fetchCountryDetailParams(countryId, countryName), DestHtpUtil.getBaseHeader());
        request.setTag(countryId);
        request.setCacheKey(HttpApi.URL_APP_API_FETCH + "&country_detail=" + countryId);
        final boolean cached = JoyHttp.getLauncher().hasCache(request);
        mFinalResponse = false;
        return JoyHttp.getLauncher().launchCacheAndRefresh(request).doOnNext(new Action1<CountryDetailFetchBean>() {
            private int mCount;

            @Override
            public void call(CountryDetailFetchBean bean) {
                mCount++;
                mFinalResponse = !cached || mCount > 1;
            }
        });
    }

    /**
     * Whether the answer delivered last is the server's.
     */
    public boolean isFinalResponse() {
        return mFinalResponse;
    }

    public void cancelCountryDetailFetchRequest(String countryId) {
        JoyHttp.abort(countryId);
    }
}
