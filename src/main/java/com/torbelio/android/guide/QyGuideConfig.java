package com.torbelio.android.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.guide.bean.dest.JnInfoJson;

import java.util.List;

/**
 * The guide module's settings, filled in by the host app at its start.
 */
public class QyGuideConfig {

    public static final String URL_GUIDE_LIST = "https://open.guide-service.example/qyer/guide/list";

    /**
     * Loads the list of all guides in the background and keeps it in the request cache under its address,
     * so that the guide pages have it at hand without the network; a failure leaves the cache as it was.
     */
    public static void ayscDownloadGuideList(Context context) {
        QyerRequest<List<JSONObject>> request = QyerReqFactory.newGet(URL_GUIDE_LIST, JSONObject.class,
                QyerReqFactory.getDefaultParams(), QyerReqFactory.getDefaultHeaders());
        request.setCacheKey(URL_GUIDE_LIST);
        JoyHttp.getLauncher().launchRefreshAndCache(request).subscribe(guides -> {
        }, error -> {
        });
    }

    private static IUserLoginService sLoginService;
    private static IOnMoreClickListner sMoreClickListner;

    public static IUserLoginService getLoginService() {
        return sLoginService;
    }

    public static void setLoginService(IUserLoginService loginService) {
        sLoginService = loginService;
    }

    public static IOnMoreClickListner getMoreClickListner() {
        return sMoreClickListner;
    }

    public static void setMoreClickListner(IOnMoreClickListner moreClickListner) {
        sMoreClickListner = moreClickListner;
    }

    /**
     * The host app's signed-in user, as the guide pages need it.
     */
    public interface IUserLoginService {

        boolean isLogin();

        String getUserId();

        String getUserName();

        String getAccessToken();

        void startLoginActivity(Activity activity);
    }

    /**
     * What the host app does on the "more" button of a guide's cover.
     */
    public interface IOnMoreClickListner {

        void onGuideCoverMoreClick(Activity activity, View view, JnInfoJson jnInfo);
    }
}
