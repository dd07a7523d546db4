package com.torbelio.android.jinnang.view;

import android.app.Activity;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.main.MarketFetchBean;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.CookieUtil;

import rx.functions.Action1;

/**
 * Work the launcher starts while it waits: the web login cookie, and the deals home fetched into the
 * cache that the deals tab reads first (the same request and cache key as MainDealRvFragmentV2).
 */
public class QaHomeDealAction {

    private final Activity mActivity;

    public QaHomeDealAction(Activity activity) {
        mActivity = activity;
    }

    public void asyncCookie() {
        if (QaApplication.getUserManager().isLogin()) {
            CookieUtil.setLocalCookie(mActivity, QaApplication.getUserManager().getUserToken());
        }
    }

    public void asyncData() {
        QyerRequest<MarketFetchBean> req = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, MarketFetchBean.class, DealHtpUtil.getMarketFetchParams());
        req.setCacheKey(HttpApi.URL_APP_API_FETCH + ":maket_home");
        JoyHttp.getLauncher().launchRefreshAndCache(req).subscribe(new Action1<MarketFetchBean>() {
            @Override
            public void call(MarketFetchBean data) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (LogMgr.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
