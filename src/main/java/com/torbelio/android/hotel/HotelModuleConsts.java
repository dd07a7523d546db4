package com.torbelio.android.hotel;

public class HotelModuleConsts {
    /**
     * Two %s slots, the AID first and the page tag second: the default AID "qyerandroid" with the
     * tag "hotel-toplist" gives "qyerandroid-hotel-toplist".
     */
    public static String HOTEL_FORMAT = "%s-%s";

    /**
     * Holds the same string as HOTEL_FROM_SEARCH_NAME_AUTO_COMPLETE further down.
     */
    public static String HOTEL_SEARCH_SGGESTION           = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-searchlist-suggestion");

    public static String HOTEL_POST_NEW_BIU = "qyer://post/new";
    /**
     * Five %s slots, filled in the order id, cityid, countryid, tagid, fromKey; a null argument is
     * written as the text "null".
     */
    public static String HOTEL_LIST_FORMAT =
            "qyer://hotel/toplist?id=%s&cityid=%s&countryid=%s&tagid=%s&fromKey=%s";
    /**
     * Eight %s slots in query order, ending with fromKey and planid, so callers must pass all
     * eight arguments even when some are empty; passing too few throws
     * MissingFormatArgumentException.
     */
    public static String HOTEL_DETAIL_FORMAT =
            "qyer://hotel/detail?id=%s&checkInDate=%s&checkOutDate=%s&adult_count=%s&children_count=%s&children_detail=%s&fromKey=%s&planid=%s";
    public static String HOTEL_POST_NEW_TAG_FORMAT =
            "qyer://post/new?tagid=%s&countryid=%s&cityid=%s&hotelid=%s&tagname=%s&from=%s";
    //带标签新建piu
    public static String HOTEL_POST_GROUP_BIU      =
            "qyer://post/new?tagid=%s&type=%s&hotelid=%s&tagname=%s&from=%s";
    public static String HOTEL_FORMAT_USER_INFO = "qyer://user/userinfo?userid=%s";

    /**
     * The two %d slots accept only integer arguments; passing a String there throws
     * IllegalFormatConversionException.
     */
    public static final String UGC_DETAIL_FOR_HOTEL_BIU_LIST   = "qyer://post/detailforhotel?id=%s&hotelid=%s&withtop=%d&indexinlist=%d";    //来源为buiList时
    public static final String UGC_DETAIL_FOR_HOTEL_TAG        = "qyer://post/detailfortag?id=%s&tagid=%s&tagtype=%d&indexinlist=%d";         //来源为tag时
    /**
     * showenter is a %d slot, so it needs an integer argument while id takes any value.
     */
    public static final String UGC_TAG_DETAIL                = "qyer://tag/detail?id=%s&showenter=%d";

    public static String HOTEL_FROM_HOTEL_DETAIL_SUPPLIER           = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-detail-supplier");//酒店详情页：供应商列表点击预定;
    public static String HOTEL_FROM_HOTEL_DETAIL_NEADBY             = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-detail-nearby");
    public static String HOTEL_FROM_PLACE_POI_HOTEL_CARD            = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "place-poi-hotelcard");
    public static String HOTEL_FROM_HOTEL_CHANNEL_HOTE_SALE         = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-channel-hotsale");
    public static String HOTEL_LIST_GET_DETAIL                      = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-toplist");

    public static String HOTEL_FROM_SEARCH_NAME_AUTO_COMPLETE       = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-searchlist-suggestion");

    public static String HOTEL_FROM_SEARCH_BY_CITY_MAP              = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-searchlist-map");
    public static String HOTEL_FROM_SEARCH_BY_CITY                  = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-searchlist");
    public static String SEARCH_HOTELTAB_RESULT_LIST                  = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "search-hotelresult-list");
    public static String SEARCH_HOTELTAB_RESULT_LIST_MORE                  = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "search-hotelresult-list-more");
    public static String UGC_DETAIL_SEARCH_HOTEL          = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(),"biu-searchbox");
    /**
     * Resolves to "<AID>-hotel-toplist-all", which is the HOTEL_LIST_GET_DETAIL tag with "-all"
     * appended.
     */
    public static String HOTEL_LIST_GET_ALL                         = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-toplist-all");
    public static String HOTEL_FROM_CITY_HOTELCARD                  = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "place-city-hotel-hotelcard");
    public static String HOTEL_FROM_NICE_ROOM                       = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "hotel-searchlist-specialoffer");
    public static String HOTEL_FROM_USER_COLLECT_HOTEL              = String.format(HOTEL_FORMAT, QyHotelConfig.getHotelAID(), "my-fav-hotel");
}
