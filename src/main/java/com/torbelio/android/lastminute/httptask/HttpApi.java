/*
 * Central table of request URLs, most formed by appending a path to URL_BASE, plus device and app
 * values captured once. Interface fields are implicitly public static final. The URL strings are
 * compile-time constants copied into calling classes, while the device and app values are computed
 * when the interface is initialized. Builder classes such as DealListParamsHelper, MainHtpUtil and
 * GetAdsHttpUtil read these fields when creating HttpTaskParams.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.util.ChannelUtil;

public interface HttpApi {
	/**
	 * Changing this host moves every URL_BASE-derived endpoint; the login, password, upload, web
	 * page and callback URLs below are absolute and do not follow it. Because the URLs are
	 * compile-time constants, classes that use them keep the old text until they are recompiled.
	 */
	static final String URL_BASE = "https://open.app-backend.example";

	public static final String URL_APP_GET_START_IMAGE = URL_BASE + "/lastminute/app_start_image";
	/**
	 * Shared by every GetAdsHttpUtil request; only the pos parameter tells ad slots apart.
	 */
	public static final String URL_GET_ADS = URL_BASE + "/lastminute/get_ads";

	/**
	 * Two list endpoints coexist; getDealListParams posts to and caches under
	 * URL_DISCOUNT_LIST_NEW, not this one.
	 */
	public static final String URL_DISCOUNT_LIST = URL_BASE + "/lastminute/get_lastminute_list";
	public static final String URL_DISCOUNT_LIST_NEW = URL_BASE + "/lastminute/goods/lastm_list";
	public static final String URL_DISCOUNT_DETAIL = HttpApi.URL_BASE + "/lastminute/get_detail";
	public static final String URL_DISCOUNT_DEPARTURE_DATE = HttpApi.URL_BASE + "/lastminute/get_lastminute_category_by_pid";
	public static final String URL_DISCOUNT_GET_ORDER_REFUND_INFO_BYID = HttpApi.URL_BASE + "/lastminute/app_post_query_refund";
	public static final String URL_DISCOUNT_POST_ORDER_REFUND_BYID = HttpApi.URL_BASE + "/lastminute/app_post_apply_refund";
	/**
	 * Same path as URL_GET_CONTACT, and URL_DISCOUNT_UPDATE_CONTACTS has the same path as
	 * URL_POST_CONTACT; each pair is two separate constants, so editing one name does not change
	 * the other.
	 */
	public static final String URL_DISCOUNT_GET_CONTACTS = HttpApi.URL_BASE + "/lastminute/app_get_contact";
	public static final String URL_DISCOUNT_UPDATE_CONTACTS = HttpApi.URL_BASE + "/lastminute/app_post_contact";

	public static final String URL_DISCOUNT_SPECIAL_LIST = HttpApi.URL_BASE + "/lastminute/get_list_byid";
	public static final String URL_DISCOUNT_CATEGORY = HttpApi.URL_BASE + "/lastminute/get_all_categorys";
	public static final String URL_DISCOUNT_GET_DEAL_PRODUCT = HttpApi.URL_BASE + "/lastminute/app_get_productsinfo";

	public static final String URL_DISCOUNT_GET_ORDER_INFO_BYID = HttpApi.URL_BASE + "/lastminute/order/detail";

	public static final String URL_DISCOUNT_ORDER_SUBMIT = HttpApi.URL_BASE + "/lastminute/app_post_orderform_secure_vtwo";
	/**
	 * Order submission has two endpoints, the app_post_orderform one and /order/put; the price,
	 * pay info and payment check endpoints below sit beside the latter under /order/.
	 */
	public static final String URL_DISCOUNT_ORDER_SUBMIT_NEW = HttpApi.URL_BASE + "/lastminute/order/put";
	public static final String URL_GET_ORDER_PRICE = HttpApi.URL_BASE + "/lastminute/order/price_cal";
	public static final String URL_GET_PAY_INFO = HttpApi.URL_BASE + "/lastminute/order/pay_info";
	public static final String URL_ORDER_PAYMENT_CHECK = HttpApi.URL_BASE + "/lastminute/order/payment_check";
	public static final String URL_GET_USER_INFO_COUNT = HttpApi.URL_BASE + "/lastminute/user/userinfo_count";
	public static final String URL_GET_CONTACT = HttpApi.URL_BASE + "/lastminute/app_get_contact";

	public static final String URL_NOTIFY_LIST_URL = HttpApi.URL_BASE + "/lastminute/subscribe_list";
	public static final String URL_NOTIFY_DELETE_URL = HttpApi.URL_BASE + "/lastminute/del_subscribe";
	public static final String URL_NOTIFY_ADD_URL = HttpApi.URL_BASE + "/lastminute/add_subscribe";
	public static final String URL_NOTIFY_CATEGORU_TOTAL = HttpApi.URL_BASE + "/lastminute/get_category_total";
	public static final String URL_NOTIFY_HOT_COUNTRY = HttpApi.URL_BASE + "/lastminute/hot_country";

	public static final String URL_TRAVELLER_ADD_MODEFY = HttpApi.URL_BASE + "/lastminute/app_save_traveler";
	public static final String URL_TRAVELLER_DELETE_URL = HttpApi.URL_BASE + "/lastminute/app_delete_traveler";
	public static final String URL_TRAVELLER_GET_ALL = HttpApi.URL_BASE + "/lastminute/app_get_traveler_info";

	public static final String URL_FAVORITE_LIST = HttpApi.URL_BASE + "/lastminute/favor_list_vtwo";
	public static final String URL_GET_DEAL_LIST_BY_ID = HttpApi.URL_BASE + "/lastminute/get_list_by_id_vtwo";
	/**
	 * MainHtpUtil.getHomeData both sends to and caches under this URL.
	 */
	public static final String URL_GET_HOME = HttpApi.URL_BASE + "/lastminute/home/major";
	public static final String URL_GET_LOCATION_INFO = HttpApi.URL_BASE + "/lastminute/page/location_info";
	public static final String URL_GET_LOCAL_LEISURE_INFO = HttpApi.URL_BASE + "/lastminute/page/local_leisure";

	public static final String URL_GET_VISA_PAGE = HttpApi.URL_BASE + "/lastminute/page/visa";
	public static final String URL_GET_VISA_COUNTRY_LIST = HttpApi.URL_BASE + "/lastminute/page/get_country_list";
	public static final String URL_GET_SEARCH_HOT_CITY = HttpApi.URL_BASE + "/lastminute/page/lol_city_list";
	/**
	 * URL_GET_CATEGORY and URL_GET_CATEGORY2 back getCategoryData and getAllCategoryData in
	 * MainHtpUtil, and each also serves as its cache key.
	 */
	public static final String URL_GET_CATEGORY = HttpApi.URL_BASE + "/lastminute/app_category";
	public static final String URL_GET_CATEGORY2 = HttpApi.URL_BASE + "/lastminute/conf/category";
	public static final String URL_GET_DESTINATION = HttpApi.URL_BASE + "/lastminute/conf/destination";
	public static final String URL_GET_FILTER_OPTIONS = HttpApi.URL_BASE + "/lastminute/conf/filter_option";
	public static final String URL_POST_TRIP = HttpApi.URL_BASE + "/post/add_post";
	// QQ/微博登陆_user
	public static final String URL_WEB_LOGIN_QQ = "http://login.app-backend.example/login.php?action=qq&ismobile=1&client=%s&client_secret=%s";
	/**
	 * Both social login URLs are format strings with two %s slots, filled in order with a client
	 * value and a client secret, for example by String.format; they use plain http on the login
	 * host.
	 */
	public static final String URL_WEB_LOGIN_WEIBO = "http://login.app-backend.example/login.php?action=weibo&ismobile=1&client=%s&client_secret=%s";


	public static final String URL_LOGIN = HttpApi.URL_BASE + "/qyer/user/login";
	public static final String URL_REGISTER = HttpApi.URL_BASE + "/qyer/user/signup";
	public static final String URL_LOGOUT = HttpApi.URL_BASE + "/qyer/user/logout";
	public static final String URL_LOGIN_BY_PHONE_SMS = HttpApi.URL_BASE + "/lastminute/user/login_by_phone";
	public static final String URL_LOGIN_OAUTH = HttpApi.URL_BASE + "/qyer/user/oauth";
	/**
	 * The mobile password page takes no query, while the email variant adds op=email.
	 */
	public static final String URL_FIND_PWD_MOBILE = "http://login.app-backend.example/getpass.php";
	public static final String URL_FIND_PWD_EMAIL = "http://login.app-backend.example/getpass.php?op=email";
	public static final String URL_GET_VERIFICATION_CODE = HttpApi.URL_BASE + "/qyer/user/active_code";
	public static final String URL_GET_PHONE_VERIFY_CODE = HttpApi.URL_BASE + "/lastminute/user/send_phone_code";
	public static final String URL_GET_NEW_VERSION = HttpApi.URL_BASE + "/qyer/startpage/check_version";
	public static final String URL_POST_CONTACT = HttpApi.URL_BASE + "/lastminute/app_post_contact";
	public static final String URL_GET_HOT_SEARCH = HttpApi.URL_BASE + "/lastminute/app_hot_searched_words";
	/**
	 * Used by DestinationHttpUtil.getCountryCityInfo.
	 */
	public static final String URL_GET_COUNTRY_CITY_INFO = HttpApi.URL_BASE + "/lastminute/destnation/page";
	public static final String URL_GET_POI_PLAN = HttpApi.URL_BASE + "/lastminute/destnation/poi_plan";
	public static final String URL_GET_PROM_MSGS = HttpApi.URL_BASE + "/lastminute/msg/msgpage";
	public static final String URL_GET_USER_MSGS = HttpApi.URL_BASE + "/lastminute/msg/msglist";
	public static final String URL_SET_MSG_STAT = HttpApi.URL_BASE + "/lastminute/msg/setmsgstat";
	public static final String URL_MSGS_CHECK = HttpApi.URL_BASE + "/lastminute/msg/checkmsg";
	public static final String URL_GET_DST_WHITE_LIST = HttpApi.URL_BASE + "/lastminute/destnation/targetlist";
	public static final String URL_TEST_PASS = HttpApi.URL_BASE + "/lastminute/msg/testpass";
	public static final String URL_GET_COUPONLIST = HttpApi.URL_BASE + "/lastminute/get_coupon_list";
	public static final String URL_POST_ADD_COUPON = HttpApi.URL_BASE + "/lastminute/add_coupon";
	/**
	 * Absolute upload host, independent of URL_BASE.
	 */
	public static final String URL_UPLOAD_QINIU = "http://upload.qiniu.com";
	public static final String URL_DEL_ORDER = HttpApi.URL_BASE + "/lastminute/app_post_del_orderform";
	public static final String URL_GET_PRODUCT_FILEDS = HttpApi.URL_BASE + "/lastminute/goods/get_product_fields";
	public static final String URL_DISCOVER = HttpApi.URL_BASE + "/lastminute/app_discover";
	/**
	 * DiscoverHttpUtil.getDiscoverParams uses this endpoint, not URL_DISCOVER.
	 */
	public static final String URL_DISCOVER_2 = HttpApi.URL_BASE + "/lastminute/home/extra_topic";
	public static final String URL_PLAY_AND_FUN = HttpApi.URL_BASE + "/lastminute/get_play_and_fun";
	public static final String URL_POST_BBS_PIC_UPLOAD = HttpApi.URL_BASE + "/qyer/picupload/bbs";
	public static final String URL_GET_USER_CONSULTATION_LIST = HttpApi.URL_BASE + "/lastminute/user/diz_my_list";
	public static final String URL_POST_PUBLISH_CONSULTATION = HttpApi.URL_BASE + "/lastminute/user/diz_post";
	public static final String URL_GET_SUPPLIER_INFO = HttpApi.URL_BASE + "/lastminute/supplier/info";
	public static final String URL_GET_SUPPLIER_HOT_PRODUCTS = HttpApi.URL_BASE + "/lastminute/supplier/hot_deals";
	public static final String URL_GET_HOME_PRODUCT_MORE = HttpApi.URL_BASE + "/lastminute/app_selected_product";
	public static final String URL_SEND_COUPON = HttpApi.URL_BASE + "/lastminute/activity/sendcoupon";
	public static final String URL_USERDEAL_FAVORITE_ADD = HttpApi.URL_BASE + "/lastminute/add_favor";
	public static final String URL_USERDEAL_FAVORITE_DEL = HttpApi.URL_BASE + "/lastminute/del_favor";
	/**
	 * Server time lives under /app rather than /lastminute, as does feedback below.
	 */
	public static final String URL_USERDEAL_ORDER_GET_SERVER_TIME = HttpApi.URL_BASE + "/app/time";
	public static final String URL_USERDEAL_ORDER_LIST = HttpApi.URL_BASE + "/lastminute/order/list";
	public static final String URL_ORDER_COMMENT = HttpApi.URL_BASE + "/qyer/order/comment";
	public static final String URL_GET_UNPAY_COUNT = HttpApi.URL_BASE + "/lastminute/order/unpaycount";

	public static final String URL_FEEDBACK = HttpApi.URL_BASE + "/app/feedback/add";


	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";


	/**
	 * Reading any of these five fields initializes the interface, which runs all five lookups in
	 * this order. APP_CHANNEL_NAME reads the application context from the application class, so
	 * that context must be available before any of them is first read. The values are then fixed
	 * for the life of the process.
	 */
	public static final String DEVICE_IMEI = DeviceUtil.getIMEI();
	/**
	 * Width and height are joined with an x, so a 1080 by 1920 screen gives "1080x1920"; because
	 * it is measured once, it does not follow later changes in screen size.
	 */
	public static final String DEVICE_SCREEN_SIZE = DeviceUtil.getScreenWidth() + "x" + DeviceUtil.getScreenHeight();
	/**
	 * Sent as the version parameter by MainHtpUtil.checkNewVersion.
	 */
	public static final String APP_VERSION_NAME = AppInfoUtil.getVersionName();
	public static final String APP_CHANNEL_NAME = ChannelUtil.getChannel(QyerApplication.getContext());
	/**
	 * Install time as a decimal string via String.valueOf.
	 */
	public static final String APP_INSTALL_TIME = String.valueOf(AppInfoUtil.getInstallAppTime());

	// 需要支付的url key
	public static final String ORDER_PAY_WEB_URL = "http://m.app-backend.example/lastminute/orderform.php?action=lastminuteorderformshow&source=app&id=";
	// 支付服务条款Url Key
	public static final String WEBVIEW_PAY_DESCRIPTION = "http://m.app-backend.example/z/clause?lid=%s&source=app";
	/**
	 * Takes the same single %s for lid as WEBVIEW_PAY_DESCRIPTION, but points to the contract page
	 * instead of the clause page.
	 */
	public static final String WEBVIEW_PAY_DESCRIPTION_2 = "http://m.app-backend.example/z/contract?lid=%s&source=app";

	/**
	 * Absolute callback address on a separate api host, outside URL_BASE.
	 */
	public static final String ALIPAY_CALLBACK_URL = "http://api.app-backend.example/m/appalipaynotify.php";

	public static final String IS_SHOW_PAY = "1";
}
