/*
 * Holds public static final String literals grouped by screen or flow: contacts, feedback and the
 * home page, then ordering, payment, sharing and the user's own pages, then destinations, list
 * filters, reminders, local pages, visas and the product detail page. The class declares no
 * methods and no constructor, so callers just read a constant and pass its text on wherever such a
 * name string is needed. Each value is a compile-time constant, so the Java compiler copies the
 * literal into every class that uses it, and a changed value reaches those classes only once they
 * are recompiled.
 */
package com.torbelio.android.lastminute.utils;

/**
 * 友盟统计事件名
 */
public class UmengConstant {

	/**
	 * The literal text, not the Java name, is what callers receive, and capitalisation varies even
	 * within this contact group ("ContactDetailadd" beside "ContactDetail"), so any change of case
	 * or spelling yields a different string.
	 */
	public static final String CONTACT_PHONE_GO = "ContactPhoneGo";
	public static final String CONTACT_DETAIL_PHONE = "ContactDetailPhone";
	public static final String CONTACT_DETAIL_ADD = "ContactDetailadd";
	public static final String CONTACT_DETAIL = "ContactDetail";
	public static final String CONTACT_ADD_SUCCESS = "Contactaddsuccess";

	/**
	 * Unlike most names above and below it, this value is entirely lower case, so anything
	 * matching on it must use the same case.
	 */
	public static final String APP_START_CLICK = "appstartclick";

	/**
	 * Of the four feedback literals, this is the one that holds a character other than a letter:
	 * the ampersand in "FeedbackQ&A".
	 */
	public static final String FEEDBACK_QANDA = "FeedbackQ&A";
	public static final String FEEDBACK_COMPLAINT = "FeedbackComplaint";
	public static final String FEEDBACK_COMMENT = "FeedbackComment";
	public static final String FEEDBACK_SECURITY = "FeedbackSecurity";

	public static final String HOME_PAGE_SELECTED = "HomepageSelected";
	public static final String HOME_PAGE_LOCAL = "HomepageLocal";
	/**
	 * The field name and the literal differ here: code refers to HOME_PAGE_BIG_PROMO, but the
	 * string callers get is "HomepageTopsale", so look events up by the literal.
	 */
	public static final String HOME_PAGE_BIG_PROMO = "HomepageTopsale";
	public static final String HOME_PAGE_BANNER = "HomepageBanner";
	public static final String POSTS_SHARE = "PostsShare";
	public static final String TOPIC_LIST_CLICK = "Topiclistclick";
	/**
	 * These are the top-level destination keys; the finer keys in the destination block further
	 * down extend them with "DestinationCity" or "DestinationCountry" prefixes.
	 */
	public static final String DESTINATIONSEARCH = "DestinationSearch";
	public static final String DESTINATIONTHEME = "DestinationTheme";
	public static final String LOGIN = "Login";
	/**
	 * "Loginsuccess" is a different string from DETAIL_LOGIN_SUCCESS ("detailLoginSuccess") near
	 * the end of the class, so the two login-success constants never produce the same value.
	 */
	public static final String LOGIN_SUCCESS = "Loginsuccess";
	public static final String TYPEALL = "TypeAll";

	public static final String HOME_PAGE_AD = "HomepageAD";
	public static final String HOME_PAGE_SEARCH = "HomepageSearch";
	public static final String HOME_PAGE_MUST = "HomepageMust";
	public static final String HOME_PAGE_MORE = "HomepageMore";
	/**
	 * This is kept apart from HOME_PAGE_BANNER ("HomepageBanner") only by the trailing 2 in the
	 * literal.
	 */
	public static final String HOME_PAGE_BANNER2 = "HomepageBanner2";
	public static final String HOME_PAGE_HOT_DEST = "HomepageDes";
	public static final String HOME_PAGE_TYPE = "HomepageType";
	public static final String HOME_PAGE_DOWN_1 = "HomepageDown1";
	public static final String HOME_PAGE_DOWN_2 = "HomepageDown2";
	public static final String HOME_PAGE_DESTINATION = "HomepageDestination";
	/**
	 * The field has the HOME_PAGE_ prefix, but its literal starts with "Type", like TYPEALL's
	 * "TypeAll", not with "Homepage".
	 */
	public static final String HOME_PAGE_DISCOVER = "TypeExperience";
	public static final String HOME_PAGE_FLASH_AD = "Homepageflashad";
	public static final String HOME_PAGE_FLOAT_AD = "Homepagefloatad";
	public static final String HOME_PAGE_FOCU = "HomepageFocu";
	public static final String HOME_PAGE_VIEW_ALL_PRODUCTS = "HomepageViewallproducts";
	public static final String HOME_PAGE_ZT = "HomepageZT";
	/**
	 * This is the only home-page literal joined with an underscore ("HomepageZT_more"); the field
	 * drops the PAGE_ part while the literal keeps "Homepage".
	 */
	public static final String HOME_ZT_MORE = "HomepageZT_more";
	public static final String HOME_MESSAGE = "HomepageMessage";
	public static final String HOME_PAGE_SCAN = "Homepagescan";
	public static final String HOME_PAGE_VISA = "Homepagevisa";
	/** 首页——自由行 */
	public static final String HOME_PAGE_ZIYOUXING = "HomepageZiyouxing";
	/** 顶部type */
	public static final String HOME_PAGE_HOME	= "HomepageHome";
	/**
	 * These literals are aligned with tabs, which sit outside the quotes and so do not enter the
	 * strings.
	 */
	public static final String HOME_PAGE_FLIGHTS	= "HomepageFlights";
	public static final String HOME_PAGE_HOTEL		= "HomepageHotel";
	/**
	 * Code must reference this constant as HOMR_PAGE_MINE; its value still begins with "Homepage"
	 * like its three neighbours.
	 */
	public static final String HOMR_PAGE_MINE		= "HomepageMine";
	
	/**
	 * 1、预约过程中点击确认，进入信息提交页面
	 */
	public static final String PREORDER_CLICK_CONFIRM = "preorderclickconfirm";
	/**
	 * 2、返回选择点击菜单
	 */
	public static final String ORDER_CHOSE = "orderchose";
	/**
	 * 3、点击信息添加
	 */
	public static final String ORDER_INFORMATION_ADD = "orderinformationadd";
	/**
	 * 4、订单确认
	 */
	public static final String ORDER_CONFIREMED = "orderconfirmed";
	/**
	 * 8、确认失败按钮点击
	 */
	public static final String ORDER_CONFIRM_FAILED = "orderconfirmfailed";
	/**
	 * 5、付款方式
	 */
	public static final String PAY_STYLE = "paystyle";
	/**
	 * 6、订单充值成功
	 */
	public static final String ORDER_SUCCESS = "ordersuccess";
	/**
	 * 14、点击再次支付
	 */
	public static final String ORDER_PAY_FAILED = "orderpayfailed";
	/**
	 * 订单成功后再次支付
	 */
	public static final String ORDER_SUCCESS_TWO = "ordersuccesstwo";
	/**
	 * 订单支付状态
	 */
	public static final String ORDER_PAY_STATUS = "orderPayStatus";
	
	/**
	 * 17、点击首页弹窗时启动，启动的首页弹窗类型和标题
	 */
	public static final String PUSH_DIALOG = "PushDialog";
	/**
	 * 16、点击首页预约时启动，启动的预约产品id和标题
	 */
	public static final String BOOK_POPUP_CLICK_NEW = "bookpopupclicknew";
	/**
	 * 分享
	 */
	public static final String SHARE = "Share";
	/**
	 * 分享---新浪微博
	 */
	public static final String SHARE_WEIBO = "ShareWeibo";
	/**
	 * 分享---微信好友
	 */
	public static final String SHARE_WEIXIN = "ShareWeixin";
	/**
	 * 分享---微信朋友圈
	 */
	public static final String SHARE_PENGYOUQUAN = "SharePengyouquan";
	/**
	 * 分享--Q+空间
	 */
	public static final String SHARE_QZONE = "Share_Qzone";
	/**
	 * 分享--邮件
	 */
	public static final String SHARE_EMAIL = "Share_Email";
	/**
	 * 分享--短信
	 */
	public static final String SHARE_MESSAGE	= "Share_Message";

	
	/**
	 * 订单点击全部
	 */
	public static final String MYORDER_CLCIK_ALL	= "MyOrder_ClickAll";
	/**
	 * 订单点击待付款
	 */
	public static final String MYORDER_CLICK_PENDING= "MyOrder_ClickPending";
	/**
	 * 订单点击退款
	 */
	public static final String MYORDER_CLICK_REFUND	= "MyOrder_ClickRefund";
	/**
	 * 点击暂无订单
	 */
	public static final String MYORDER_CLICK_EMPTY	= "MyOrder_ClickEmpty";
	/**
	 * 返回我的订单页
	 */
	public static final String MYORDER_BACK	= "MyOrder_Back";
	
	/**
	 * 信息风格
	 */
	public static final String MESSAGE_INFO_STYLE	= "Infostyle";
	/**
	 * 信息优惠
	 */
	public static final String MESSAGE_OPERATION	= "Infoyouhui";
	/**
	 * The two message constants above have literals beginning with "Info", but this one begins
	 * with "Message".
	 */
	public static final String MESSAGE_READ_ALL		= "MessageTotallyread";
	
	/**
	 * Every literal from here down to SUBMIT_SUBMIT begins with "Submit". Several field names
	 * differ from their values: SUBMIT_PERSION holds "SubmitPerson", and SUBMIT_EDIT_PASSENGER_TIP
	 * holds "SubmitEditPassengerTips".
	 */
	public static final String SUBMIT_PERSION		= "SubmitPerson";
	public static final String SUBMIT_CANCEL_PASSENGER = "SubmitCancelPassenger";
	public static final String SUBMIT_CHOICE_PASSENGER = "SubmitChoicePassenger";
	public static final String SUBMIT_ADD_PASSENGER = "SubmitAddPassenger";
	public static final String SUBMIT_CHOICE_PASSENGER_ADD = "SubmitChoicePassengerAdd";
	public static final String SUBMIT_EDIT_PASSENGER_SAVE = "SubmitEditPassengerSave";
	public static final String SUBMIT_EDIT_PASSENGER_TIP = "SubmitEditPassengerTips";
	/**
	 * This holds exactly the same literal as SUBMIT_DISCOUNT_COUPON further down, so code using
	 * either constant yields one identical string, and the two cannot be told apart by value.
	 */
	public static final String SUBMIT_NOT_USING_DIACOUNT_COUPON = "SubmitDiscountCoupon";
	public static final String SUBMIT_ROOM			= "SubmitRoom";
	public static final String SUBMIT_CONDITIONS	= "SubmitConditions";
	public static final String SUBMIT_LOGIN			= "SubmitLogin";
	public static final String SUBMIT_SEND_CODE		= "SubmitSendCode";
	public static final String SUBMIT_RESEND_CODE	= "SubmitResendCode";
	public static final String SUBMIT_SUBMIT		= "SubmitSubmit";
	
	/**
	 * These payment keys are separate strings from the earlier PAY_STYLE ("paystyle") and
	 * ORDER_SUCCESS ("ordersuccess").
	 */
	public static final String SELECT_PAYMENT		= "SelectPayment";
	public static final String SELECT_BACK			= "SelectBack";
	public static final String PAY_SUCCESS			= "PaySuccess";
	public static final String PAY_SUCCESS_BUTTON	= "PaySuccessButton";
	
	/**
	 * Every literal from here to MINE_CONTACT starts with "Mine_". The case after the prefix
	 * varies ("Mine_Passenger" and "Mine_Feedback" beside "Mine_ask"), and the exact case must be
	 * kept.
	 */
	public static final String MINE_ASK				= "Mine_ask";
	public static final String MINE_ASK_LIST_CLICK	= "Mine_asklistclick";
	public static final String MINE_REMIND			= "Mine_remind";
	public static final String MINE_REMIND_ADD		= "Mine_remindadd";
	public static final String MINE_REMIND_CLICK	= "Mine_remindclick";
	public static final String MINE_PASSENGER		= "Mine_Passenger";
	public static final String MINE_YOU_HUI			= "Mine_youhui";
	public static final String MINE_ORDER			= "Mine_order";
	public static final String MINE_ORDER_PAY		= "Mine_order_pay";
	/**
	 * The field reads AGIN while its literal reads "again"; the same split holds for
	 * MINE_ORDER_TO_PAY_AGIN and ORDER_DETAIL_AGIN.
	 */
	public static final String MINE_ORDER_AGIN		= "Mine_order_again";
	public static final String MINE_ORDER_CELL		= "Mine_order_cell";
	/**
	 * Order keys nest by appending a suffix to a parent literal: "Mine_ordertopay" gains "_pay" or
	 * "_again", "Mine_ordertoinfoadd" gains "_add", and "Mine_ordertogo" gains "_cell".
	 */
	public static final String MINE_ORDER_TO_PAY	= "Mine_ordertopay";
	public static final String MINE_ORDER_TO_PAY_PAY = "Mine_ordertopay_pay";
	public static final String MINE_ORDER_TO_PAY_AGIN= "Mine_ordertopay_again";
	public static final String MINE_ORDER_TO_ADD_INFO= "Mine_ordertoinfoadd";
	public static final String MINE_ORDER_TO_ADD_INFO_ADD 	= "Mine_ordertoinfoadd_add";
	public static final String MINE_ORDER_TO_GO		= "Mine_ordertogo";
	public static final String MINE_ORDER_TO_GO_CELL= "Mine_ordertogo_cell";
	public static final String MINE_ORDER_TO_RETURN	= "Mine_ordertoreturn";
	public static final String MINE_FEEDBACK		= "Mine_Feedback";
	public static final String MINE_INFO			= "Mine_info";
	public static final String MINE_SET				= "Mine_set";
	public static final String MINE_FAVOR			= "Mine_favor";
	public static final String MINE_CONTACT			= "Mine_contact";
	
	/**
	 * Order-detail keys extend "OrderDetail" with underscore suffixes that reuse the "_again",
	 * "_pay" and "infoadd" wording of the Mine_order keys above.
	 */
	public static final String ORDER_DETAIL			= "OrderDetail";
	public static final String ORDER_DETAIL_AGIN	= "OrderDetail_again";
	public static final String ORDER_DETAIL_INFO_ADD= "OrderDetail_infoadd";
	public static final String ORDER_DETAIL_PAY		= "OrderDetail_pay";
	/**
	 * This one is lower camel case, like FAVOR_CLICK_DEAL just below, whereas the "List..."
	 * literals further down start upper case.
	 */
	public static final String LIST_CLICK_DEAL		= "listClickDeal";
	
	/**
	 * 收藏页点击某个产品的产品单
	 */
	public static final String FAVOR_CLICK_DEAL		= "favorClickDeal";
	/**
	 * 列表页广告点击事件
	 */
	public static final String LIST_AD				= "ListAd";
	
	/**
	 * The field is UPADATE and holds the plain lower-case "update", a literal that carries none of
	 * the screen prefixes used elsewhere here.
	 */
	public static final String UPADATE              = "update";
	/**
	 * These search-clearing literals share the "Homepage" prefix, even though they sit apart from
	 * the other home-page constants.
	 */
	public static final String HOME_PAGE_CLEAR_SEARCH= "HomepageClearSearch";
	public static final String HOME_PAGE_CLEAR_HISTORY_SEARCH = "HomepageClearHistorySearch";
	public static final String HOME_PAGE_CANCEL_SEARCH = "HomepageCancelSearch";
	
	public static final String LIST_SEARCH = "ListSearch";
	/**
	 * This is a bare word with no screen prefix, and a different string from the home-page
	 * clearing keys just above.
	 */
	public static final String CLEAR = "Clear";
	public static final String HOMEPAGEALL = "Homepageall";
	/**
	 * These are four positional variants built on HOME_PAGE_ZT's "HomepageZT" literal: left, up1,
	 * up2 and right.
	 */
	public static final String HOMEPAGEZTLEFT = "HomepageZTleft";
	public static final String HOMEPAGEZTUP1 = "HomepageZTup1";
	public static final String HOMEPAGEZTUP2 = "HomepageZTup2";
	public static final String HOMEPAGEZTRIGHT = "HomepageZTright";
	
	/**
	 * This is entirely lower case, like PREORDER_CLICK_CONFIRM's "preorderclickconfirm".
	 */
	public static final String INPREORDER = "inpreorder";
    /***********************************************************
     * 目的地
     *********************************************************/
    /**
     * 国内
     */
    public static final String DESTINATION_CITY = "DestinationCity";
    /**
     * Each literal in this block appends a suffix to "DestinationCity"; "DestinationCityListclick"
     * has a lower-case c.
     */
    public static final String DESTINATION_CITY_LOCAL = "DestinationCityLocal";
    public static final String DESTINATION_CITY_FILTER = "DestinationCityFilter";
    public static final String DESTINATION_CITY_LIST_CLICK = "DestinationCityListclick";
    public static final String DESTINATION_CITY_LINE1 = "DestinationCityLine1";
    public static final String DESTINATION_CITY_SEARCH = "DestinationCitySearch";

    public static final String DESTINATION_COUNTRY = "DestinationCountry";
    public static final String DESTINATION_COUNTRY_FILTER = "DestinationCountryFilter";
    /**
     * The field puts an underscore before the 1, but the literal does not:
     * "DestinationCountryLine1", parallel to DESTINATION_CITY_LINE1.
     */
    public static final String DESTINATION_COUNTRY_LINE_1 = "DestinationCountryLine1";
    public static final String DESTINATION_COUNTRY_LIST_CLICK = "DestinationCountryListclick";
    public static final String DESTINATION_COUNTRY_SEARCH = "DestinationCountrySearch";

    /**
     * This joins the country and city parts in one literal, giving a string distinct from both
     * DESTINATION_COUNTRY and DESTINATION_CITY.
     */
    public static final String DESTINATION_COUNTRY_CITY = "DestinationCountryCity";

    /**
     * 专题
     */
    public static final String DESTINATION_TOPIC = "DestinationTopic";
    /**
     * 关注专题
     */
    public static final String DESTINATION_FOCUS = "DestinationFocus";
    /**
     * 最近
     */
    public static final String DESTINATION_RECENT = "DestinationRecent";




    /**
     * Every field here is named CLICKCHOICE_, but only the add and edit literals contain
     * "ClickChoice"; the tip, delete and save literals contain "ClickEdit".
     */
    public static final String MYPASSENGER_CLICKCHOICE_ADD = "MyPassenger_ClickChoice_Add";
    public static final String MYPASSENGER_CLICKCHOICE_TIP = "MyPassenger_ClickEdit_Tip";
    public static final String MYPASSENGER_CLICKCHOICE_EDIT = "MyPassenger_ClickChoice_Edit";
    public static final String MYPASSENGER_CLICKCHOICE_DELETE = "MyPassenger_ClickEdit_Delete";
    public static final String MYPASSENGER_CLICKCHOICE_SAVE = "MyPassenger_ClickEdit_Save";

    /**
     * This is the same literal as SUBMIT_NOT_USING_DIACOUNT_COUPON above.
     */
    public static final String SUBMIT_DISCOUNT_COUPON = "SubmitDiscountCoupon";
    public static final String SUBMIT_ADD_DISCOUNT_COUPON = "SubmitAddDiscountCoupon";
    public static final String SUBMIT_DISCOUNT_COUPON_INTRODUCTION = "SubmitDiscountCouponIntroduction";
    /**
     * These coupon literals use the "MyOrder_" prefix, so they are separate strings from the
     * Submit coupon literals above.
     */
    public static final String MYORDER_DISCOUNT_COUPON_ADD = "MyOrder_DiscountCouponAdd";
    public static final String MYORDER_DISCOUNT_COUPON_INTRODUCTION = "MyOrder_DiscountCouponIntroduction";
    /**
     * The filter keys come in pairs: a base literal and a second literal with "Click" added.
     * "ListTypeclick" has a lower-case c, while the place, travel-time and departure pairs use
     * "Click".
     */
    public static final String LIST_TYPE = "ListType";
    public static final String LIST_TYPE_CLICK = "ListTypeclick";
    public static final String LIST_PLACE = "ListPlace";
    public static final String LIST_PLACE_CLICK = "ListPlaceClick";
    public static final String LIST_TRAVEL_TIME = "ListTraveltime";
    public static final String LIST_TRAVEL_TIME_CLICK = "ListTraveltimeClick";
    public static final String LIST_DEPARTURE = "ListDeparture";
    public static final String LIST_DEPARTURE_CLICK = "ListDepartureClick";
    public static final String LIST_MORE = "ListMore";
    public static final String LIST_SORT = "ListSort";
    public static final String LIST_SORT_CLICK = "ListSortClick";
    /**
     * All the sort-option literals extend "ListSort"; LIST_SORT_SALE_HIGH_TO_LOW holds
     * "ListSortSalesHighToLow", with "Sales".
     */
    public static final String LIST_SORT_DEFAULT = "ListSortDefault";
    public static final String LIST_SORT_NEWTODAY = "ListSortNewtoday";
    public static final String LIST_SORT_PRICE_HIGH_TO_LOW = "ListSortPriceHighToLow";
    public static final String LIST_SORT_PRICE_LOW_TO_HIGH = "ListSortPriceLowToHigh";
    public static final String LIST_SORT_SALE_HIGH_TO_LOW = "ListSortSalesHighToLow";
    /**
     * "myRemindClickAdd" starts lower case and has no underscore, unlike the four
     * "MyRemind_Click..." literals after it. MYREMIND_ADD_SUCCEED drops the "my" prefix altogether
     * ("remindAddSucceed").
     */
    public static final String MYREMIND_CLICK_ADD = "myRemindClickAdd";
    public static final String MYREMIND_CLICK_TYPE = "MyRemind_ClickType";
    public static final String MYREMIND_CLICK_PLACE = "MyRemind_ClickPlace";
    public static final String MYREMIND_CLICK_DEPARTURE = "MyRemind_ClickDeparture";
    public static final String MYREMIND_CLICK_TRAVELTIME = "MyRemind_ClickTraveltime";
    public static final String MYREMIND_ADD_SUCCEED = "remindAddSucceed";


    /**
     * ----------------------------------------from LocalCity
     * 
     **/
    public static final String CITY_LOCAL_HOT          = "LocalCityHot";
    public static final String CITY_LOCAL_MORE         = "LocalCityMore";
    public static final String CITY_LOCAL_SELECT_CITY  = "LocalCitySelectCity";
    /**
     * The fields begin CITY_LOCAL_, but the literals begin "LocalCity", and this one holds the
     * shorter "LocalCityType" rather than a product wording.
     */
    public static final String CITY_LOCAL_PRODUCT_TYPE = "LocalCityType";
    public static final String CITY_LOCAL_TOUR         = "LocalCityTour";

    /**
     * -----------------------------general local
     * ----------------------------------------------------
     **/
    public static final String GENERAL_LOCAL_HOT          = "GeneralLocalHot";
    /**
     * These literals begin "GeneralLocal" and mirror the local-city group;
     * GENERAL_LOCAL_SELECT_CITY and CITY_LOCAL_SELECT_CITY stay distinct strings.
     */
    public static final String GENERAL_LOCAL_SELECT_CITY  = "GeneralLocalSelectCity";
    public static final String GENERAL_LOCAL_PRACTICAL    = "GeneralLocalPractical";
    public static final String GENERAL_LOCAL_DEPTHTRAVEL  = "GeneralLocalDepthtravel";
    public static final String GENERAL_LOCAL_CHECKALL     = "GeneralLocalCheckall";

    
    /** 签证列表-公用 */
    public static final String HOME_PAGE_HOTSEARCH = "HomepageHotSearch";
    /**
     * The visa search and focus literals take a "Visa" prefix, while HOME_PAGE_HOTSEARCH above and
     * the HOME_PAGE_ZT_CELL pair below carry "Homepage" literals instead.
     */
    public static final String VISA_SEARCH = "VisaSearch";
    public static final String VISA_FOCUS = "VisaFocus";
    
    /** 签证首页 */
    public static final String HOME_PAGE_ZT_CELL = "HomepageZTCell";
    /**
     * "HomepageZTCellMore" is a separate string from HOME_ZT_MORE's "HomepageZT_more".
     */
    public static final String HOME_PAGE_ZT_CELL_MORE = "HomepageZTCellMore";
    /** 预约签证 */
    public static final String VISA_RECOMMENDATION = "VisaRecommendation";
    
    /** 所有国家-签证 */
    public static final String VISA_ALL_COUNTRY = "VisaAllCountry";
    /**
     * This extends VISA_ALL_COUNTRY's literal with a lower-case "page".
     */
    public static final String VISA_ALL_COUNTRY_PAGE = "VisaAllCountrypage";
    /** 热门国家-签证 */
    public static final String VISA_HOT_COUNTRY = "VisaHotCountry";
    /** 推荐国家详情-签证 */
    public static final String VISA_RECOMMENDATION_ALL = "VisaRecommendationAll";

    public static final String ZTSHARE    ="ztShare";
    /**
     * The field is SHARES_TYLE but the literal is "ShareStyle", which also differs from SHARE and
     * the "Share_" literals above. ZTSHARE just before it starts lower case ("ztShare").
     */
    public static final String SHARES_TYLE = "ShareStyle";
    public static final String REMIND_STYLE  ="RemindStyle";
    /**
     * The tab literals are lower camel case and start with "tab" rather than with "MyRemind" or
     * "Mine_".
     */
    public static final String TAB_CLICK_MYREMIND   ="tabClickMyRemind";
    public static final String TAB_CLICK_MYFAVOR    ="tabClickMyFavor";
    /**
     * Every detail-page literal from here to the end begins with lower-case "detail".
     * DETAIL_CILCK_FAVOR holds "detailClickFavor", and DETAIL_CLICK_RELATE_DDEAL holds
     * "detailClickRelatedDeal".
     */
    public static final String DETAIL_CLICK_BOOK ="detailClickBook";
    public static final String DETAIL_CILCK_FAVOR ="detailClickFavor";
    public static final String DETAIL_CLICKPRE_REMIND  ="detailClickPreRemind";
    public static final String DETAIL_SHARE_DEAL   ="detailShareDeal";
    public static final String DETAIL_CLICK_CONTACTSELLER  ="detailClickContactSeller";
    public static final String DETAIL_CLICK_RELATE_DDEAL   ="detailClickRelatedDeal";
    public static final String DETAIL_BACK   ="detailBack";
    public static final String DETAIL_LOGIN_SUCCESS  ="detailLoginSuccess";
    public static final String DETAIL_SIGNUP_SUCCESS   ="detailSignUpSuccess";
    public static final String DETAIL_LOGIN_DIALOG_POPUP  ="detailLoginDialogPopUp";
	
}
