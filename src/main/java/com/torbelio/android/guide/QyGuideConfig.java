package com.torbelio.android.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.guide.bean.poi.PoiMapBean;
import com.torbelio.android.guide.online.ui.dialog.PagePayDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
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

    private static String sClientId;
    private static String sClientSecret;
    private static String sClientAcessKey;
    private static String sWebviewUserAgent;
    private static IUserLoginService sLoginService;
    private static IOnMoreClickListner sMoreClickListner;
    private static IPageReaderUrlRouter sWebviewUrlRouter;
    private static IPayDialogFeedbackListener sPayDialogFeedbackListener;

    public static void setClientId(String clientId) {
        sClientId = clientId;
    }

    public static void setClientSecret(String clientSecret) {
        sClientSecret = clientSecret;
    }

    public static void setClientAcessKey(String clientAcessKey) {
        sClientAcessKey = clientAcessKey;
    }

    public static String getWebviewUserAgent() {
        return sWebviewUserAgent;
    }

    public static void setWebviewUserAgent(String webviewUserAgent) {
        sWebviewUserAgent = webviewUserAgent;
    }

    public static void setWebviewUrlRouter(IPageReaderUrlRouter webviewUrlRouter) {
        sWebviewUrlRouter = webviewUrlRouter;
    }

    public static void setPayDialogFeedbackListener(IPayDialogFeedbackListener payDialogFeedbackListener) {
        sPayDialogFeedbackListener = payDialogFeedbackListener;
    }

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

        /** The "more" button of a guide page in the reader, with the page and the web view showing it. */
        void onPageDetailMoreClick(Activity activity, View view, PageInfo pageInfo, WebView webview);
    }

    /**
     * Where the host app opens what a guide page's links lead to.
     */
    public interface IPageReaderUrlRouter {

        void startLoginActivity(Activity activity, String jumpUrl);

        void startImageListActivity(Activity activity, ArrayList<String> imgUrlList);

        void startPoiDetailActivity(Activity activity, String poiId, String poiType);

        void startDealDetailActivity(Activity activity, String dealId, String dealName);

        void startPoiListMapActivity(Activity activity, List<PoiMapBean> poiMapBeans, String lastDayName);

        void startWebBrowserActivity(Activity activity, String aurl);

        void startGuideSearchActivity(Activity activity);
    }

    /**
     * What the host app does on the feedback button of a guide page's pay dialog.
     */
    public interface IPayDialogFeedbackListener {

        void onPayDialogFeedbackBtnClick(Activity activity, PagePayDialog dialog, PagePayDialog.JnPayInfo payInfo);
    }
}
