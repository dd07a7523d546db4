/*
 * Sorts in-app and site links into integer route codes and sends each code to a native screen, an
 * embedded WebView or a browser activity. getUrlDistribute first calls getUrlType on the raw link.
 * It then runs configUrl, which uses isQyerCom and addParamToUrlString to add tracking query
 * parameters to site links, and the chosen handler receives that changed link. The order of rules
 * in getUrlType decides which code wins when a link matches several patterns. The other static
 * helpers are string utilities: adding a scheme, building a cookie-login link, copying ra_ query
 * parameters from a push link, and pulling attributes, element text and ids out of HTML source
 * with regexes.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.tencent.smtt.sdk.WebView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.category.VisaChannelActivity;
import com.torbelio.android.lastminute.activity.common.QyerListPhotoViewActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.des.DesinationCountryActivity;
import com.torbelio.android.lastminute.activity.des.DestinationCityActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.activity.order.OrderCollectionsActivity;
import com.torbelio.android.lastminute.activity.order.submit.SubmitOrderActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationDetailActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationPublishActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginHelper;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.greendao.Destination;
import com.torbelio.android.lastminute.httptask.HttpApi;
import com.torbelio.android.lib.util.UmengAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理输入的url
 *
 */
public class WebViewUrlUtil implements HttpApi {

    /**
     * Matched only by exact equality, with or without a trailing slash, and routed to the
     * all-orders screen.
     */
    public static final String URL_ORDER = "http://dpl.travelsite.example/u/lm-order";

    /**
     * Both picture hosts are matched with startsWith; isPicUrl catches the numbered picture hosts
     * separately.
     */
    public static final String URL_BIG_PICTURE = "http://pic.travelsite.example";
    public static final String URL_BIG_PICTURE_B = "http://static.travelsite.example/";
    /**
     * These deal prefixes, together with URL_LASTMINUTE3, URL_LASTMINUTE4 and URL_LASTMINUTE7, are
     * searched for anywhere in the link, so a deal path inside another link's query also counts as
     * a deal detail.
     */
    public static final String URL_LASTMINUTE = "http://appview.travelsite.example/z/deal/";
    public static final String URL_LASTMINUTE1 = "http://www.travelsite.example/lastminute/deal/";
    public static final String URL_LASTMINUTE2 = "http://m.travelsite.example/lastminute/deal/";

    /**
     * Topic links, matched with contains; they open in a WebView rather than in a native screen.
     */
    public static final String URL_ZT_1 = "http://m.travelsite.example/z/zt/";
    public static final String URL_ZT_2 = "http://z.travelsite.example/zt/";
    public static final String URL_ZT_3 = "http://dpl.travelsite.example/z/zt/";
    public static final String URL_LASTMINUTE3 = "http://m.travelsite.example/z/deal/";
    public static final String URL_LASTMINUTE4 = "http://z.travelsite.example/deal/";
    public static final String URL_LASTMINUTE5 = "http://m.travelsite.example/";
    /**
     * Used only as an exact match for the home route.
     */
    public static final String URL_LASTMINUTE6 = "http://m.travelsite.example/z/";

    public static final String URL_LASTMINUTE7 = "http://dpl.travelsite.example/z/deal/";

    /**
     * These are used two ways: as prefixes that gate the deal-list path regex, and as exact
     * matches for the home route (the last two also with a trailing slash).
     */
    public static final String URL_LASTMINUTE_DEAL_BASE_1 = "http://m.travelsite.example/z";
    public static final String URL_LASTMINUTE_DEAL_BASE_2 = "http://z.travelsite.example";
    public static final String URL_LASTMINUTE_DEAL_BASE_3 = "http://dpl.travelsite.example/z";

    public static final String URL_LASTMINUTE_SEARCH = "http://dpl.travelsite.example/app/lastminue?act=searchlist";

    /**
     * Both are matched as substrings and map to the same logout code.
     */
    public static final String URL_LOGOUT1 = "http://m.travelsite.example/login.php?action=userlogout"; // 登出
    public static final String URL_LOGOUT2 = "http://login.travelsite.example/login.php?action=userlogout"; // 登出

    /**
     * getUrlType tests URL_REGISTER before URL_LOGIN, and both after the logout checks and the
     * lastminute login scheme check.
     */
    public static final String URL_LOGIN = "http://m.travelsite.example/login/login.php"; // 登录
    public static final String URL_REGISTER = "http://m.travelsite.example/login/register.php"; // 注册

    /**
     * Any link containing one of these forum prefixes opens the article screen with the full link.
     */
    public static final String URL_BBS = "http://appview.travelsite.example/bbs/thread"; // 论坛的链接
    public static final String URL_BBS_2 = "http://bbs.travelsite.example/"; // 论坛的链接
    public static final String URL_BBS_3 = "http://m.travelsite.example/bbs/"; // 论坛的链接

    /**
     * Matched only by exact equality, with an optional trailing slash, so a visa link with a query
     * string falls through to other rules.
     */
    public static final String URL_VISA_CHANEL_1 = "http://m.travelsite.example/z/visa";// 签证频道
    public static final String URL_VISA_CHANEL_2 = "http://z.travelsite.example/visa";// 签证频道

    public static final String URL_COUPON = "lastminute://coupon";// 优惠券
    public static final String URL_ORDER_DETAIL = "lastminute://order"; // 订单详情

    /**
     * These three are compared by equality and tested first, so they win over every other rule.
     */
    public static final String URL_MORE_FLITER = "lastminute://filter";
    public static final String URL_MORE_LASTMINUTE = "http://m.travelsite.example/lastminute";
    public static final String URL_MORE_LASTMINUTE1 = "http://m.travelsite.example/lastminute/";

    /**
     * Custom-scheme consultation routes, found anywhere in the link; the deal id is read from the
     * lid query parameter.
     */
    public static final String URL_USER_CONSULTATION_ALL = "lastminute://detail/consult/list"; // 想卖家提问列表页
    public static final String URL_USER_CONSULTATION_PUBLISH = "lastminute://detail/consult/post"; // 咨询页
    /**
     * Coupon list links, matched exactly with or without a trailing slash.
     */
    public static final String URL_USER_COUPON_1 = "http://m.travelsite.example/u/promocode"; // 我的优惠券
    public static final String URL_USER_COUPON_2 = "http://www.travelsite.example/u/promocode"; // 我的优惠券
    public static final String URL_USER_COUPON_3 = "http://dpl.travelsite.example/u/promocode"; // 我的优惠券
    public static final String URL_USER_LOGIN = "lastminute://user/login"; // 登录

    /**
     * Either prefix leads to order submission only when the link carries a non-empty lid
     * parameter; otherwise the link gets the default handling.
     */
    public static final String DPL_URL_BUY = "http://dpl.travelsite.example/z/?action=orderform&lid=";//跳转到下单页
    public static final String LASTMINUTE_URL_DEAL_BUY = "lastminute://detail/buy";//跳转到下单页

    /**
     * getUrlType returns these route codes and getUrlDistribute switches on them; -1 means no rule
     * matched.
     */
    public static final int TYPE_LASTMINUTE_NATIVE = 4;
    public static final int TYPE_LASTMINUTE_ZT = 6;
    public static final int TYPE_LASTMINUTE_PIC = 7;
    public static final int TYPE_MORE_LASTMINUTE = 8;
    public static final int TYPE_LASTMINUTE_BBS = 9;
    public static final int TYPE_LASTMINUTE_CONSULTATION_LIST = 12;
    public static final int TYPE_LASTMINUTE_CONSULTATION_PUBLISH = 13;
    public static final int TYPE_LASTMINUTE_LOGIN = 14;
    public static final int TYPE_LASTMINUTE_REGISTER = 15;
    public static final int TYPE_LASTMINUTE_LOGOUT = 16;
    public static final int TYPE_LASTMINUTE_COUPON = 18;
    public static final int TYPE_LASTMINUTE_DEAL_LIST = 19;
    public static final int TYPE_LASTMINUTE_CHANEL_VISA = 20;
    public static final int TYPE_LASTMINUTE_HOME = 21;

    public static final int TYPE_LASTMINUTE_DEAL_BUY = 22;

    /**
     * 对应 URL_ORDER
     */
    public static final int TYPE_LASTMINUTE_MY_ORDER = 23;


    /**
     * Cookie-login endpoint; getCookieUrl appends the token straight after the trailing
     * oauth_token parameter.
     */
    public static final String URL_QYER_COOKIE = "http://open.travelsite.example/user/setuserlogincookie?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&oauth_token=";

    /**
     * Returns the route code for a link, or -1 for null, empty or unmatched input. Rules are
     * tested in a fixed order and the first hit wins. Most rules use substring or equality tests
     * on the raw string; only the deal-list rule looks at the decoded URI path. For example, a
     * link that contains URL_LASTMINUTE3 followed by 123 gives TYPE_LASTMINUTE_NATIVE even if it
     * also contains a forum prefix, because the deal test comes first.
     */
    public static int getUrlType(String url) {
        int type = -1;

        if (TextUtil.isEmpty(url)) {
            return type;
        }
        Uri uri;
        try {
            // Decoding lets an encoded link yield its real path. Malformed percent escapes make
            // decode throw IllegalArgumentException, and then the raw string is parsed instead.
            uri = Uri.parse(URLDecoder.decode(url));
        } catch (IllegalArgumentException e) {
            uri = Uri.parse(url);
        }

        String scheme = uri.getScheme();//协议
        String host = uri.getHost();//服务器地址
        String path = uri.getPath();//请求的actio和参数
        LogMgr.e("webview url", String.format("scheme = %s", scheme));
        LogMgr.e("webview url", String.format("host = %s", host));
        LogMgr.e("webview url", String.format("path = %s", path));


        // The exact-match list links are tested first, so they open the native deal list before
        // any later prefix rule can claim them.
        if (url.equals(URL_MORE_LASTMINUTE) || url.equals(URL_MORE_LASTMINUTE1)
                || url.equals(URL_MORE_FLITER)) {// 过滤掉一些URL,这些要跳转到对应的Native页面
            type = TYPE_MORE_LASTMINUTE;
        } else if (url.indexOf(URL_LASTMINUTE) > -1 || url.indexOf(URL_LASTMINUTE1) > -1 || url.indexOf(URL_LASTMINUTE2) > -1 ||
                url.indexOf(URL_LASTMINUTE3) > -1 || url.indexOf(URL_LASTMINUTE4) > -1 || url.contains(URL_LASTMINUTE7)) {
            type = TYPE_LASTMINUTE_NATIVE;
        } else if (url.contains(URL_ZT_1) || url.contains(URL_ZT_2) || url.contains(URL_ZT_3)) {// 特卖快报
            type = TYPE_LASTMINUTE_ZT;
        } else if (url.indexOf(URL_BBS) > -1 || url.indexOf(URL_BBS_2) > -1 || url.indexOf(URL_BBS_3) > -1) {
            type = TYPE_LASTMINUTE_BBS;
        } else if (url.startsWith(URL_BIG_PICTURE) || isPicUrl(url) || url.startsWith(URL_BIG_PICTURE_B)) {// 图片大图
            type = TYPE_LASTMINUTE_PIC;
        } else if (url.indexOf(URL_USER_CONSULTATION_ALL) > -1) {// 咨询列表
            type = TYPE_LASTMINUTE_CONSULTATION_LIST;
        } else if (url.indexOf(URL_USER_CONSULTATION_PUBLISH) > -1) {// 发布咨询
            type = TYPE_LASTMINUTE_CONSULTATION_PUBLISH;
        } else if (url.indexOf(URL_USER_LOGIN) > -1) {// 登录
            type = TYPE_LASTMINUTE_LOGIN;
        } else if (url.indexOf(URL_LOGOUT1) > -1) {// 退出登录
            type = TYPE_LASTMINUTE_LOGOUT;
        } else if (url.indexOf(URL_LOGOUT2) > -1) {
            type = TYPE_LASTMINUTE_LOGOUT;
        } else if (url.indexOf(URL_REGISTER) > -1) {
            type = TYPE_LASTMINUTE_REGISTER;
        } else if (url.indexOf(URL_LOGIN) > -1) {
            type = TYPE_LASTMINUTE_LOGIN;
        } else {

            // A link is a deal list when it has a site prefix plus a path segment of lowercase
            // letters followed by six underscore-separated numbers, such as /all_0_0_2_15_0_1. An
            // opaque URI has a null path; matcher then throws, and the catch leaves the type at
            // -1.
            if (url.startsWith(URL_LASTMINUTE_DEAL_BASE_1) || url.startsWith(URL_LASTMINUTE_DEAL_BASE_2) || url.startsWith(URL_LASTMINUTE_DEAL_BASE_3)) {//筛选出包含地址的列表
                try {
                    final String listRegex = "/[a-z]+_\\d+_\\d+_\\d+_\\d+_\\d+_\\d";
                    Pattern pattern = Pattern.compile(listRegex);
                    Matcher matcher = pattern.matcher(path);
                    boolean result = matcher.find();
                    if (result == true) {
                        type = TYPE_LASTMINUTE_DEAL_LIST;
                    }
                } catch (Exception ex) {
                    if (LogMgr.isDebug()) {
                        ex.printStackTrace();
                    }
                }
            }

            // The equality checks below run only when the list regex failed, so a list path on a
            // base host is never relabelled as home.
            if (TYPE_LASTMINUTE_DEAL_LIST != type) {
                if (url.equals(URL_VISA_CHANEL_1) || url.equals(URL_VISA_CHANEL_2) ||
                        url.equals(URL_VISA_CHANEL_1 + "/") || url.equals(URL_VISA_CHANEL_2 + "/")) {
                    type = TYPE_LASTMINUTE_CHANEL_VISA;
                } else if (url.equals(URL_LASTMINUTE_DEAL_BASE_1) || url.equals(URL_LASTMINUTE6) || url.equals(URL_LASTMINUTE_DEAL_BASE_2)
                        || url.equals(URL_LASTMINUTE_DEAL_BASE_2 + "/") || url.equals(URL_LASTMINUTE_DEAL_BASE_3)
                        || url.equals(URL_LASTMINUTE_DEAL_BASE_3 + "/")) {
                    type = TYPE_LASTMINUTE_HOME;
                } else if (url.equals(URL_USER_COUPON_1) || url.equals(URL_USER_COUPON_1 + "/") ||
                        url.equals(URL_USER_COUPON_2) || url.equals(URL_USER_COUPON_2 + "/") ||
                        url.equals(URL_USER_COUPON_3) || url.equals(URL_USER_COUPON_3 + "/")) {
                    type = TYPE_LASTMINUTE_COUPON;
                } else if (url.indexOf(LASTMINUTE_URL_DEAL_BUY) > -1 || url.indexOf(DPL_URL_BUY) > -1) {
                    type = TYPE_LASTMINUTE_DEAL_BUY;
                }else if(url.equals(URL_ORDER) || url.equals(URL_ORDER + "/")){
                    type = TYPE_LASTMINUTE_MY_ORDER;
                }
            }
        }
        return type;
    }

    /**
     * True for http links whose host is pic followed by at least one digit under the site domain,
     * such as pic3 or pic12. A bare pic host does not match here; URL_BIG_PICTURE covers it. The ^
     * anchor makes find require the pattern at the start, and a null url throws inside the try and
     * gives false.
     */
    public static boolean isPicUrl(String url) {
        boolean ok = false;
        String regext = "^http\\:\\/\\/pic[0-9]\\d*\\.travelsite\\.example.*";
        try {
            Pattern pattern = Pattern.compile(regext);
            Matcher matcher = pattern.matcher(url);
            boolean result = matcher.find();
            if (result == true) {
                ok = true;
            }
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * 是不是本站的域名
     */
    public static boolean isQyerCom(final String url) {
        boolean ok = false;
        // 可选的协议头，加上一级子域名和本站域名
        String regext = "^([\\w]+:\\/\\/)?\\w+\\.travelsite\\.example(:\\d+)?([/?#].*)?$";
        try {
            Pattern pattern = Pattern.compile(regext);
            Matcher matcher = pattern.matcher(url);
            boolean result = matcher.matches();
            if (result) {
                ok = true;
            }
        } catch (Exception ex) {
        }
        return ok;
    }

    /**
     * @param defNeedBrowser 为true且wvBrowser不为空时，专题页在wvBrowser中打开
     */
    public static boolean getUrlDistribute(Activity context, String originUrl, boolean defNeedBrowser, String title,
                                           WebView wvBrowser,
                                           boolean isFromPush) {
        // Routes a link to its handler. It returns true when the link is handled and false only
        // when a push link reaches the default branch. The route code comes from originUrl, but
        // the handlers that take a link receive url, the copy with tracking parameters from
        // configUrl; only the tel and custom-scheme paths use originUrl. The login case falls into
        // register and the buy case without lid falls into default, so case order matters when
        // editing.
        int urlType = getUrlType(originUrl);
        if (LogMgr.isDebug()) {
            LogMgr.i("originUrl  :  " + originUrl);
        }
        String url = configUrl(originUrl);
        if (LogMgr.isDebug()) {
            LogMgr.i("url  :  " + url);
            LogMgr.i("urlType:==" + urlType + "");
        }

        switch (urlType) {
            // Deal detail opens only when the extracted id is all digits; a non-numeric id still
            // returns true, so the link is consumed without opening anything.
            case TYPE_LASTMINUTE_NATIVE: {
                String productId = getDealProductId(url);
                if (TextUtil.isNumeric(productId)) {
                    DealDetailActivity.startFromPush(context, productId, url);
                }

            }
            return true;
            case TYPE_LASTMINUTE_ZT:
                // With both a WebView and defNeedBrowser the topic loads in place; otherwise a new
                // browser activity opens with the given title.
                if (wvBrowser != null && defNeedBrowser) {
                    wvBrowser.loadUrl(url);
                } else {
                    Intent intent = WebBrowserCenterActivity.createIntent(context, url, WebBrowserCenterActivity.FromType.FROM_TYPE_COMMON, title, isFromPush);
                    context.startActivity(intent);
                }
                return true;
            case TYPE_LASTMINUTE_PIC: {
                ArrayList<String> arrPath = new ArrayList<String>();
                arrPath.add(url);
                QyerListPhotoViewActivity.startPhotoView(context, arrPath, false);
                return true;
            }
            case TYPE_MORE_LASTMINUTE: {
                DealListActivity.start(context);
                return true;
            }
            case TYPE_LASTMINUTE_BBS: {
                ArticleDetailActivity.start(context, url, false);
                return true;
            }
            // 想卖家提问列表页
            case TYPE_LASTMINUTE_CONSULTATION_LIST: {
                // getQueryParameter returns null when lid is absent, and that null is passed on.
                final Uri uri = Uri.parse(url);
                String lastminuteId = uri.getQueryParameter("lid");
                ConsultationDetailActivity.start(context, lastminuteId, 103);
                return true;
            }
            // 向卖家提问详情
            case TYPE_LASTMINUTE_CONSULTATION_PUBLISH: {
                final Activity activity = context;
                // The publish step is handed to LoginHelper.JumpIfLogin as a Runnable. It captures
                // url and activity, so url must not be reassigned after configUrl.
                LoginHelper.JumpIfLogin(activity, new Runnable() {

                    @Override
                    public void run() {
                        final Uri uri = Uri.parse(url);
                        String lastminuteId = uri.getQueryParameter("lid");
                        ConsultationPublishActivity.start(activity, lastminuteId, 101);
                    }
                });
            }
            return true;
            // There is no return here. When the user is not logged in, a login link shows a toast
            // and then falls into the register case, which opens LoginActivity for a result. When
            // the user is logged in, both cases do nothing and return true.
            case TYPE_LASTMINUTE_LOGIN: {
                final boolean isloged = QyerApplication.getUserManager().isLogin();
                if (!isloged) {
                    ToastUtil.showToast(R.string.toast_web_need_login);
                }
            }
            case TYPE_LASTMINUTE_REGISTER: {
                final boolean isloged = QyerApplication.getUserManager().isLogin();
                if (!isloged) {
                    LoginActivity.startForResult(context, 1, 2);
                }
            }
            return true;
            // This only shows a toast when the user is logged in; the method does not end the
            // session.
            case TYPE_LASTMINUTE_LOGOUT: {
                final boolean isloged = QyerApplication.getUserManager().isLogin();
                if (isloged) {
                    ToastUtil.showToast(R.string.toast_web_logout);
                }
            }
            return true;
            case TYPE_LASTMINUTE_COUPON: {
                CouponListActivity.start(context);
            }
            return true;
            case TYPE_LASTMINUTE_DEAL_LIST: {
                // The path from java.net.URL decides the route: /z/all or /all paths may map to a
                // destination screen, and every other path opens the deal list with parameters
                // parsed from the link. Any exception, including one from the database lookup, is
                // swallowed and nothing opens, yet true is still returned.
                try {
                    URL javaurl = null;
                    String listUrl = "";
                    try {
                        javaurl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    if (javaurl != null) {
                        listUrl = javaurl.getPath();
                        LogMgr.e("path==" + listUrl);
                    }

                    if (TextUtil.isNotEmpty(listUrl)) {
                        if (listUrl.startsWith("/z/all") || listUrl.startsWith("/all")) {
                            //如果以/z/all开头。是其他模块的跳转列表。
                            //判断: 0_0
                            final String listRegex = "/all+_0+_0+_\\d+_\\d+_\\d+_\\d";
                            // Only links whose first two numbers are zero are looked up as
                            // destinations; the others go to the deal list.
                            Pattern pattern = Pattern.compile(listRegex);
                            Matcher matcher = pattern.matcher(url);
                            boolean result = matcher.find();
                            if (result == true) {
                                // The indexes assume no underscore appears before the list
                                // segment; the tracking parameters come after it and do not shift
                                // them. For a path ending /all_0_0_2_15_0_1, params[3] is 2
                                // (d_type) and params[4] is 15 (area_id).
                                String params[] = url.split("_");
                                if (null != params && params.length > 5) {
                                    String d_type = params[3];
                                    String area_id = params[4];
                                    //查表
                                    Destination dst = DestinationDatabaseUtil.getInstance().getDestinationByCountryIdAndCityId(d_type, area_id).toBlocking().first();
                                    // toBlocking().first() blocks the calling thread on the
                                    // database query; an empty result throws, the outer catch
                                    // takes it, and nothing opens. A desttype of 1 opens the
                                    // country screen and any other value opens the city screen.
                                    if (null != dst) {
                                        if (dst.getDesttype().equals("1")) {
                                            DesinationCountryActivity.startActivity(context, dst.getCountry_id());
                                            UmengAgent.onEvent(context, "DestinationCountry", dst.getCountry_name());
                                        } else {
                                            DestinationCityActivity.start(context, dst.getCountry_id(), dst.getCity_id(), dst.getCity_name());
                                            UmengAgent.onEvent(context, "DestinationCity", dst.getCity_name());
                                        }
                                    } else {
                                        DealListActivity.startWithParams(context, DealListActivity.parseUriParams(Uri.parse(url), null));
                                    }
                                }
                            } else {
                                DealListActivity.startWithParams(context, DealListActivity.parseUriParams(Uri.parse(url), null));
                            }
                        } else {
                            DealListActivity.startWithParams(context, DealListActivity.parseUriParams(Uri.parse(url), null));
                        }
                    } else {
                        DealListActivity.startWithParams(context, DealListActivity.parseUriParams(Uri.parse(url), null));
                    }
                } catch (Exception e) {
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return true;

            case TYPE_LASTMINUTE_CHANEL_VISA: {
                VisaChannelActivity.start(context);
            }
            return true;
            case TYPE_LASTMINUTE_HOME: {
                MainActivity.startWithPendingTab(context, "home");
            }
            return true;

            case TYPE_LASTMINUTE_MY_ORDER:{
                OrderCollectionsActivity.startAllOrders(context);
            }
            return true;
            // 没有lid时按默认处理
            case TYPE_LASTMINUTE_DEAL_BUY: {
                if (!TextUtil.isEmpty(Uri.parse(url).getQueryParameter("lid"))) {
                    SubmitOrderActivity.startActivity(context, Uri.parse(url).getQueryParameter("lid"));
                    return true;
                }
            }
            default:
                // Push links skip the tel and custom-scheme checks, always load as web content,
                // and return false.
                if (isFromPush) {
                    LogMgr.i(" pushwebview:" + wvBrowser);
                    if (wvBrowser != null) {
                        wvBrowser.loadUrl(url);
                    } else {
                        Intent intent = WebBrowserCenterActivity.createIntent(context, url, WebBrowserCenterActivity.FromType.FROM_TYPE_COMMON, title, isFromPush);
                        context.startActivity(intent);
                    }
                    return false;
                }
                // This check must come before the general lastminute: check below, which would
                // otherwise pass tel links to SchemeUtil.
                if (originUrl != null && originUrl.startsWith("lastminute://tel:")) {
                    // 拨打电话，不需要加上签名
                    QlTextUtil.takeCall(context, originUrl.substring(originUrl.lastIndexOf(":") + 1));
                    return true;
                }
                // 这里是针对于 lastminnute:// 这种请求头的
                if (originUrl != null && originUrl.startsWith("lastminute:")) {
                    if (isFromPush) {
                        RaUtils.getmRa().storeLastClassName("来自推送");
                    } else {
                        RaUtils.getmRa().storeLastClassName("来自scheme");
                    }
                    // The raw originUrl, without tracking parameters, is wrapped in an intent for
                    // SchemeUtil to route.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(originUrl));
                    SchemeUtil.checkScheme(context, intent);

                    return true;
                }
                LogMgr.i("selfwebview:" + wvBrowser);
                // For non-push links, the caller's WebView is reused when given; otherwise the
                // browser activity opens.
                if (wvBrowser != null) {
                    wvBrowser.loadUrl(url);
                } else {
                    Intent intent = WebBrowserCenterActivity.createIntent(context, url, WebBrowserCenterActivity.FromType.FROM_TYPE_COMMON, title, isFromPush);
                    context.startActivity(intent);
                }
                return true;

        }

    }

    /**
     * 从deal链接中取出商品id，取不到时返回空串
     */
    public static String getDealProductId(String url) {
        String productId = "";
        try {
            // The greedy .* makes the last /deal/ followed by digits win, so a link ending
            // /deal/8848?x=1 gives 8848. A null url makes matcher throw, and the catch returns the
            // empty string.
            Pattern pattern = Pattern.compile(".*/deal/(\\d+)\\D*");
            Matcher matcher = pattern.matcher(url);
            productId = matcher.find() ? matcher.group(1) : "";
        } catch (Exception e) {
        }
        return productId;
    }

    /**
     * 获取CookieUrl
     */
    public static String getCookieUrl(String token) {

        // The token is appended as is, without encoding; a null token becomes the text null.
        return URL_QYER_COOKIE + token;
    }

    public static void openNativeBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(getUrlStartsWithHttp(url));
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 检查输入的地址是否带"http://"或者"https://"，不带就加上
     */
    public static String getUrlStartsWithHttp(String _url) {
        String url;
        if (TextUtil.isEmpty(_url)) {
            url = "";
        } else if (_url.startsWith("http:") || _url.startsWith("https:") || _url.startsWith("http:")
                || _url.startsWith("https:")) {
            url = _url;
        } else {
            url = "http://" + _url;
        }
        return url;
    }

    /**
     * Takes the text between <authoronly> and </authoronly> and removes every amp;, which turns
     * &amp; into &. If either tag is missing or the tags are out of order, substring throws and
     * the empty string is returned.
     */
    public static String getOnlyAuthorUrlFromHtmlSource(String source) {// 为了代码的可拓展性，此处只是从htmlSource中截取authoronly的值，
        // 并不具体对其判断
        String onlyAuthorUrl = "";

        try {
            onlyAuthorUrl = source.substring(source.indexOf("<authoronly>"), source.indexOf("</authoronly>")).replace("<authoronly>", "")
                    .replace("amp;", "");
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }

        return onlyAuthorUrl;
    }

    /**
     * Returns the text between tid= and the first &, so ?tid=42&authorid=7 gives 42. If there is
     * no & at all, or an & comes before tid=, substring throws and the result is empty.
     */
    public static String getArticleIdFromOnlyAuthorUrl(String onlyAuthorUrl) {
        String articleId = "";

        try {
            articleId = onlyAuthorUrl.substring(onlyAuthorUrl.indexOf("tid=") + "tid=".length(), onlyAuthorUrl.indexOf("&"));
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }

        return articleId;
    }

    /**
     * Returns everything after the first authorid=, so a trailing authorid=7 gives 7; any
     * parameters after it would be included.
     */
    public static String getAuthroIdFromOnlyAuthorUrl(String onlyAuthorUrl) {
        String authorId = "";
        try {
            authorId = onlyAuthorUrl.substring(onlyAuthorUrl.indexOf("authorid=") + "authorid=".length());
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }

        return authorId;
    }

    /**
     * Wraps getHtmlAttrList in first-match mode and returns the empty string when nothing matches.
     */
    public static String getHtmlAttrString(String content, String tag, String attrname) {
        List<String> listContents = getHtmlAttrList(content, tag, attrname, true);
        return CollectionUtil.isEmpty(listContents) ? "" : listContents.get(0);
    }

    /**
     * 获取HTML元素属性的值
     *
     * @param content  网页内容
     * @param tag      标签
     * @param attrname 属性名
     * @param getFirst 是否急需匹配到的第一个，是true，不是则标签下所有的属性集合
     */
    public static List<String> getHtmlAttrList(String content, String tag, String attrname, boolean getFirst) {

        List<String> list = new ArrayList<String>();

        Matcher m = null;
        try {
            // tag and attrname go into the regex unescaped, so metacharacters change the pattern;
            // an invalid pattern throws, and the catch leaves an empty list. The attribute must be
            // the last one in the tag, with a quoted value free of spaces and >. The element must
            // also close on the same line, because . skips newlines. With tag a and attr href, <a
            // class="x" href="p/1">Go</a> yields p/1.
            String tmpstring = "<" + tag + "[^>]*" + attrname + "=" + "\"([^\\s>]*)\">" + "(.*?)</" + tag + ">";
            m = Pattern.compile(tmpstring).matcher(content);
            while (m.find()) {
                String rlt = m.group(1);
                list.add(rlt);
                if (getFirst) {
                    break;
                }
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(e.toString());
            }
        }
        return list;
    }

    /**
     * 获取网页内容中某元素的值
     *
     * @param source   网页源码
     * @param tag      标签
     * @param getFirst 是否急需匹配到的第一个，是true，不是则标签下所有的值集合
     */
    public static List<String> getHtmlElementValueList(String source, String tag, boolean getFirst) {
        List<String> list = new ArrayList<String>();

        Matcher m = null;
        try {
            // Group 1 is the shortest text up to the next closing tag, so nested elements of the
            // same name end at the first closing tag. Because . does not match newlines, content
            // spread over several lines is skipped. With tag title, <title>Home</title> yields
            // Home.
            String tmpstring = "<" + tag + ".*?>" + "(.*?)</" + tag + ">";
            m = Pattern.compile(tmpstring).matcher(source);
            while (m.find()) {
                String rlt = m.group(1);
                list.add(rlt);
                if (getFirst) {
                    break;
                }
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(e.toString());
            }
        }

        return list;
    }

    /**
     * 获取网页内容中某元素的值
     *
     * @param source 网页源码
     * @param tag    标签
     */
    public static String getHtmlElementValue(String source, String tag) {
        List<String> listContents = getHtmlElementValueList(source, tag, true);
        // An empty list, from no match or from a regex error, gives the empty string.
        return CollectionUtil.isEmpty(listContents) ? "" : listContents.get(0);
    }

    /**
     * 根据push链接获取url的querys部分，如果上一个链接没有，则添加
     *
     * @param pushUrl push的链接
     */
    public static String addPushParams(String url, String pushUrl) {

        try {
            // The ? is added before parsing, so the result always has one even when no ra_
            // parameter is copied. A null url throws, and the catch returns null.
            if (url.indexOf("?") == -1) {
                // 判断URL里是否有参数
                url = url + "?";
            }
            final Uri originPushUri = Uri.parse(pushUrl);

            Set<String> cs = originPushUri.getQueryParameterNames();
            if (CollectionUtil.isEmpty(cs)) {
                return url;
            }
            Iterator<String> iter = cs.iterator();

            String key, value;
            while (iter.hasNext()) {
                key = iter.next();

                // Only keys starting with ra_ that have a non-empty value are copied, each
                // appended as &key=value without encoding. With url page and a push query of
                // ra_a=1&b=2, the result is page?&ra_a=1. Keys already in url are not checked, so
                // duplicates can occur.
                if (key == null || !key.startsWith("ra_")) {
                    continue;
                }
                value = originPushUri.getQueryParameter(key);

                if (TextUtil.isNotEmpty(TextUtil.filterNull(value))) {
                    url = url + "&" + key + "=" + TextUtil.filterNull(value);
                }

            }
        } catch (Exception ex) {
            if (LogMgr.isDebug()) {
                LogMgr.e("addPushParams error!!! msg = " + ex.getMessage());
            }
        }
        return url;
    }

    /**
     * Applies only to links that pass isQyerCom. It fills source and client_id when they are
     * missing or empty, then adds the three track_ parameters from the current user and the device
     * and version constants inherited from HttpApi. A source that is present but empty stays as
     * is, because addParamToUrlString only adds keys that are absent.
     */
    private static String configUrl(final String url) {
        String finalUrl = url;
        if (WebViewUrlUtil.isQyerCom(finalUrl)) {
            if (TextUtil.isEmpty(Uri.parse(finalUrl).getQueryParameter("source"))) {
                finalUrl = addParamToUrlString(finalUrl, "source", "app2");
            }

            if (TextUtil.isEmpty(Uri.parse(finalUrl).getQueryParameter("client_id"))) {
                finalUrl = addParamToUrlString(finalUrl, "client_id", "YOUR_CLIENT_ID");
            }

            finalUrl = addParamToUrlString(finalUrl, "track_user_id", QyerApplication.getUserManager().getUser().getUid());
            finalUrl = addParamToUrlString(finalUrl, "track_deviceid", DEVICE_IMEI);
            finalUrl = addParamToUrlString(finalUrl, "track_app_version", APP_VERSION_NAME);
        }
        return finalUrl;
    }

    /**
     * Adds key=value only when key is absent. When a ? is present, String.replace rewrites every
     * ?, so a?x=1 becomes a?source=app2&x=1. With only a #, the parameter goes before it, so a#f
     * becomes a?source=app2#f; otherwise it is appended. A null url comes back as null. A
     * non-hierarchical URI makes getQueryParameter throw UnsupportedOperationException, which
     * leaves the url unchanged, and values are never encoded.
     */
    private static String addParamToUrlString(String url, String key, String value) {
        String sourceUrl = url;
        Uri originUri = Uri.parse(TextUtil.filterNull(sourceUrl));
        if (sourceUrl == null) {
            return sourceUrl;
        }
        try {
            if (originUri.getQueryParameter(key) == null) {
                if (url.contains("?")) {
                    sourceUrl = sourceUrl.replace("?", "?" + key + "=" + value + "&");
                } else if (url.contains("#")) {
                    sourceUrl = sourceUrl.replace("#", "?" + key + "=" + value + "#");
                } else {
                    sourceUrl = sourceUrl + "?" + key + "=" + value;
                }
            }
        } catch (UnsupportedOperationException e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        return sourceUrl;
    }
}
