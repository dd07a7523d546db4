/*
 * Builds the request parameter maps of the hotel screens: city lists, prices, areas, a hotel's
 * detail, rooms and comments, and hotel questions and answers. Most builders start from
 * getTokenParams, which adds the signed-in user's token to the base parameters, and those that
 * need a city and stay dates start from getDateParams. The layers therefore stack: base, then
 * token, then city and dates, then the method's own keys. Several public methods call another
 * public one and add keys, so changing the inner one changes them too. The aliases in an apis
 * string passed in and the alias[key] names written here have to agree for each sub-call to get
 * its values.
 */
package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;

import java.util.List;
import java.util.Map;

/**
 * Parameters of the jinnang hotel pages: a city's recommended, collected and searched hotels, their prices,
 * areas, rooms, comments and the questions about a hotel. Pages that ask several APIs at once send them as
 * the apis of the fetch call, each sub-call's own values under "alias[key]".
 */
public class HotelHtpUtil extends BaseHtpUtil {

    /**
     * Posting endpoints built on the inherited URL_BASE.
     */
    public static final String URL_POST_HOTEL_ASK_QUESTION = URL_BASE + "/qyer/hotel/ask/add_question";
    public static final String URL_POST_HOTEL_ASK_ANSWER = URL_BASE + "/qyer/hotel/ask/add_answer";

    private static Map<String, String> getTokenParams() {
        Map<String, String> params = getBaseParams();
        // The token goes through TextUtil.filterNull before it is stored, as does every String
        // argument or id that this class puts in a map.
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        return params;
    }

    /**
     * Shared base for the date-bound lists: token, city and stay dates; callers add paging or
     * price filters on top.
     */
    private static Map<String, String> getDateParams(String cityId, String checkIn, String checkOut) {
        Map<String, String> params = getTokenParams();
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        return params;
    }

    /**
     * The recommended hotels of a city, of one star level ("" for all), page by page.
     */
    public static Map<String, String> getCityHotelRecommendsParams(String cityId, String star, String fromKey, int page,
                                                                   int count, boolean withPrice, boolean withComment) {
        Map<String, String> params = getTokenParams();
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("star", TextUtil.filterNull(star));
        params.put("from_key", TextUtil.filterNull(fromKey));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        // Booleans go out as "1" or "0", so withPrice true and withComment false give with_price=1
        // and with_comment=0.
        params.put("with_price", withPrice ? "1" : "0");
        params.put("with_comment", withComment ? "1" : "0");
        return params;
    }

    public static Map<String, String> getCityHotelRecommendsParams(String cityId, String star, String fromKey, int page,
                                                                   int count, boolean withPrice, boolean withComment,
                                                                   String checkIn, String checkOut) {
        // Same list with the stay dates added; every other key comes from the seven-argument
        // overload.
        Map<String, String> params = getCityHotelRecommendsParams(cityId, star, fromKey, page, count, withPrice, withComment);
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        return params;
    }

    public static Map<String, String> getCityHotelRecommendsParams(String cityId, String star, int page, int count,
                                                                   boolean withPrice, boolean withComment, String checkIn,
                                                                   String checkOut) {
        // Passes "" as fromKey, so callers of this form cannot set from_key.
        return getCityHotelRecommendsParams(cityId, star, "", page, count, withPrice, withComment, checkIn, checkOut);
    }

    /**
     * The same list for the map, which needs every hotel's position.
     */
    public static Map<String, String> getCityHotelRecommends(String cityId, String star, String fromKey, int page,
                                                             int count, boolean withPrice, boolean withComment) {
        // Only with_location=1 is added; all other keys are those of the recommendation list.
        Map<String, String> params = getCityHotelRecommendsParams(cityId, star, fromKey, page, count, withPrice, withComment);
        params.put("with_location", "1");
        return params;
    }

    public static Map<String, String> getCityHotelGroupRecommendParams(String cityId, String star, String price,
                                                                       String checkIn, String checkOut) {
        // Star and price narrow the group, while the token, city and dates come from
        // getDateParams.
        Map<String, String> params = getDateParams(cityId, checkIn, checkOut);
        params.put("star", TextUtil.filterNull(star));
        params.put("price", TextUtil.filterNull(price));
        return params;
    }

    public static Map<String, String> getCityHotelCollectsParams(String cityId, String checkIn, String checkOut, int page,
                                                                 int count) {
        Map<String, String> params = getDateParams(cityId, checkIn, checkOut);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * The hotels of a city for the dates, as the city tab's search asks for them.
     */
    public static Map<String, String> getCityTabSearchHotelParams(String cityId, String checkIn, String checkOut,
                                                                  String fromKey, int page, int count) {
        Map<String, String> params = getDateParams(cityId, checkIn, checkOut);
        params.put("from_key", TextUtil.filterNull(fromKey));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * One fetch sub-call per hotel id: apis names them item0, item1...; each gets its id as item{i}[ids].
     */
    public static Map<String, String> getCityTabSearchHotelListParams(String apis, String fromKey, List<String> ids) {
        Map<String, String> params = getTokenParams();
        params.put("apis", TextUtil.filterNull(apis));
        params.put("from_key", TextUtil.filterNull(fromKey));
        // The null check in the loop condition makes a null list add no item keys. With ids ["11",
        // "42"] the loop writes item0[ids]=11 and item1[ids]=42, which pair by index with the
        // aliases item0 and item1 in apis.
        for (int i = 0; ids != null && i < ids.size(); i++) {
            params.put("item" + i + "[ids]", TextUtil.filterNull(ids.get(i)));
        }
        return params;
    }

    /**
     * The current prices of the listed hotels for the dates.
     */
    public static Map<String, String> getHotelCurrentPricesParams(List<HotelSubItem> hotels, String checkIn,
                                                                  String checkOut) {
        Map<String, String> params = getTokenParams();
        // Puts a comma only before the second and later ids, so three hotels with ids 5, 7 and 9
        // give "5,7,9", and a null or empty list gives an empty ids value.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; hotels != null && i < hotels.size(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            ids.append(TextUtil.filterNull(hotels.get(i).getId()));
        }
        params.put("ids", ids.toString());
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        return params;
    }

    public static Map<String, String> getCityAreaParams(String cityId) {
        // No token here, unlike most builders in this class: only the base parameters and the
        // city.
        Map<String, String> params = getBaseParams();
        params.put("city_id", TextUtil.filterNull(cityId));
        return params;
    }

    public static Map<String, String> getHotelDetailInfor(String hotelId) {
        Map<String, String> params = getTokenParams();
        params.put("hotel_id", TextUtil.filterNull(hotelId));
        return params;
    }

    public static Map<String, String> getHotelRoomInforParams(String hotelId, String checkIn, String checkOut,
                                                              String fromKey) {
        // Starts from getHotelDetailInfor, so the token and hotel_id come from there, and a change
        // to that method also changes the room request.
        Map<String, String> params = getHotelDetailInfor(hotelId);
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        params.put("from_key", TextUtil.filterNull(fromKey));
        return params;
    }

    public static Map<String, String> getHotelCommentInforParams(String hotelId, String count, String page) {
        // count and page arrive as Strings and are sent as given, unlike the int paging of the
        // city lists.
        Map<String, String> params = getHotelDetailInfor(hotelId);
        params.put("count", TextUtil.filterNull(count));
        params.put("page", TextUtil.filterNull(page));
        return params;
    }

    public static Map<String, String> getHotCityParams(int count) {
        // Base parameters only, with no token, since the hot cities do not depend on the user.
        Map<String, String> params = getBaseParams();
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * The questions about a hotel; the first page also asks for the hotel's detail (apis).
     */
    public static Map<String, String> getQuestionListParams(String hotelId, String page, String count, String apis,
                                                            boolean withDetail) {
        Map<String, String> params = getTokenParams();
        params.put("apis", TextUtil.filterNull(apis));
        // The list sub-call always gets its values, while detail[hotel_id] is added only when
        // withDetail is set, so that flag and the apis passed in go together.
        params.put("list[hotel_id]", TextUtil.filterNull(hotelId));
        params.put("list[page]", TextUtil.filterNull(page));
        params.put("list[count]", TextUtil.filterNull(count));
        if (withDetail) {
            params.put("detail[hotel_id]", TextUtil.filterNull(hotelId));
        }
        return params;
    }

    /**
     * The answers to one question; the first page also asks for the question, the hotel and, signed in,
     * whether the user may answer.
     */
    public static Map<String, String> getQuestionAnswerListParams(String hotelId, String questionId, String page,
                                                                  String count, String apis, boolean withDetail,
                                                                  boolean withHotel, boolean withQualification,
                                                                  String fromKey) {
        Map<String, String> params = getTokenParams();
        params.put("apis", TextUtil.filterNull(apis));
        params.put("from_key", TextUtil.filterNull(fromKey));
        // The answerList values are always sent; detail, hotelDetail and qualification each get
        // their key only under their own flag, with the question id going to detail and the hotel
        // id to the other two.
        params.put("answerList[question_id]", TextUtil.filterNull(questionId));
        params.put("answerList[page]", TextUtil.filterNull(page));
        params.put("answerList[count]", TextUtil.filterNull(count));
        if (withDetail) {
            params.put("detail[question_id]", TextUtil.filterNull(questionId));
        }
        if (withHotel) {
            params.put("hotelDetail[hotel_id]", TextUtil.filterNull(hotelId));
        }
        if (withQualification) {
            params.put("qualification[hotel_id]", TextUtil.filterNull(hotelId));
        }
        return params;
    }

    /**
     * A question about a hotel, or (with its question id) an answer to one.
     */
    public static Map<String, String> getPublishQuestionParams(String hotelId, String questionId, String content) {
        Map<String, String> params = getTokenParams();
        params.put("hotel_id", TextUtil.filterNull(hotelId));
        // question_id goes in even when a new question is asked with no question id.
        params.put("question_id", TextUtil.filterNull(questionId));
        params.put("content", TextUtil.filterNull(content));
        return params;
    }
}
