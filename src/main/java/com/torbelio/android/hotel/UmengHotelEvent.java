/*
 * Holds the string keys for analytics events fired from the mall tab, search results, share panel,
 * hotel list, hotel detail and toplist screens. Each public static field maps a constant name to
 * an exact key string. Renaming a field leaves the key unchanged, while editing a value changes
 * the key at every use.
 */
package com.torbelio.android.hotel;

public class UmengHotelEvent {

    public static String MALL_TAB_CLICK = "mallTabClick";


    public static String SEARCH_RESULT_HOTEL_TOPLIST_CLICK = "searchResultHotelToplistClick";
    public static String SEARCH_RESULT_HOTEL_TOALL_CLICK = "searchResultHotelToallClick";
    public static String SEARCH_RESULT_HOTEL_CLICK         = "searchResultHotelClick";

    /**
     * The share keys follow one pattern: "share_" plus the channel name, with the channel's case
     * kept as written, as in "share_QQ" and "share_Qzone".
     */
    public static String SHARE_MORE        = "share_more";//更多点击数
    public static String SHARE_COPY_LINK   = "share_copylink";//复制链接点击数
    public static String SHARE_DEF_BROWSER = "share_defaltBrowser";//浏览器点击数
    public static String SHARE_COLLECT     = "share_collect";//收藏点击数
    public static String SHARE_QQ          = "share_QQ";
    public static String SHARE_WEIBO       = "share_weibo";
    public static String SHARE_QZONE       = "share_Qzone";
    public static String SHARE_WECHAT      = "share_wechat";
    public static String SHARE_WECHAT_CIRCLE = "share_wechatCircle";
    public static String searchResultHotelBtnClick = "searchResultHotelBtnClick";
    public static String HOTEL_SEARCH_CLICK = "hotelSearchClick";//酒店搜索
    public static String HOTEL_LIST_ALL_PRICE = "hotellist_allprice";
    public static String HOTEL_DETAIL_RATEPLANORDER_CLICK = "hotelDetailRatePlanOrderClick";//订房套餐点击

    public static String QYER_DEAL_MALL_BANNER = "mall_banner";

    public static String TAG_DETAIl_RIGHT_CLICK = "tagdetail_intohotel";

    public static String hotelDetail = "hotelDetail";//从帖子详情入口：

    public static String hotellist_hoteldetail_btn = "hotellist_hoteldetail_btn";
    public static String hotellist_outfilter = "hotellist_outfilter";
    public static String hotellist_date = "hotellist_date";
    public static String hotellist_search = "hotellist_search";
    public static String hotellist_map = "hotellist_map";
    /**
     * Its value ends with a space, which is part of the key, so any exact match has to include it.
     */
    public static String hotellist_filter = "hotellist_filter ";
    public static String HOTELLIST_HOTELDETAIL = "hotellist_hoteldetail";
    public static String HOTELLIST_BANGDAN = "hotellist_bangdan";

    public static String	hotelDetailHotelCardClick="hotelDetailHotelCardClick"	;		//从热门套餐点击进入
    public static String	hotelDetailOrderBtnClick="hotelDetailOrderBtnClick"	;		//从预定按钮点击进入
    public static String	hotelDetailChannelClick		="hotelDetailChannelClick"	;

    public static String    hotelToplist				="hotelToplist"	;					//从最新榜单
    public static String    hotelToplistDetailClick 	="hotelToplistDetailClick"	;//热门酒店榜单详情点击
    public static String hotelToplistToallClick 		="hotelToplistToallClick"	;//热门酒店榜单查看全部点击
    public static String 	hotelToplistCollectClick 	="hotelToplistCollectClick"	;//热门酒店榜单收藏点击
    public static String hotelToplistChangeClick 		="hotelToplistChangeClick"	;

    /**
     * Unlike the fields above, these three have no modifiers, so they are package-private instance
     * fields. They exist only on an instance of UmengHotelEvent and can be read only from code in
     * com.torbelio.android.hotel.
     */
    String contentHotellmpressions = "contentHotellmpressions";
    String contentHotelToplistClick = "contentHotelToplistClick";
    String contentHotelSearchClick = "contentHotelSearchClick";
}
