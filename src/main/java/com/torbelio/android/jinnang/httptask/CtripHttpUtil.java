package com.torbelio.android.jinnang.httptask;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean.CtripAirport;
import com.torbelio.android.jinnang.bean.ctrip.CtripChinaPricesResponseBean;
import com.torbelio.android.jinnang.bean.ctrip.CtripInternationalFlightPricesResponseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The flight search's requests to the flight partner: airports of a city or country by name, and
 * the lowest price of each day between two airports (domestic or international).
 */
public class CtripHttpUtil {

    static final String URL_CTRIP_AIRPORTS = "https://m.ctrip.com/restapi/flight/airports";
    static final String URL_CTRIP_CHINA_PRICES = "https://m.ctrip.com/restapi/flight/domestic/lowprices";
    static final String URL_CTRIP_INTERNATIONAL_PRICES = "https://m.ctrip.com/restapi/flight/international/lowprices";

    /** The first airport of the city of the name; none when there is no such city. */
    public static Observable<CtripAirport> searchAirportByName(String name) {
        return searchAirports("city", name);
    }

    /** The first airport of the country of the name; none when there is no such country. */
    public static Observable<CtripAirport> searchFirstAirportByCountryName(String name) {
        return searchAirports("country", name);
    }

    private static Observable<CtripAirport> searchAirports(String by, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("by", by);
        params.put("keyword", name == null ? "" : name);
        Observable<List<CtripAirport>> airports = JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.<List<CtripAirport>>newGet(URL_CTRIP_AIRPORTS, CtripAirport.class, params));
        return airports.filter(list -> list != null && !list.isEmpty()).map(list -> list.get(0));
    }

    /** The airports of China, or of the other countries. */
    public static Observable<List<CtripAirport>> getAirports(boolean china) {
        Map<String, String> params = new HashMap<>();
        params.put("by", china ? "china" : "international");
        return JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.<List<CtripAirport>>newGet(URL_CTRIP_AIRPORTS, CtripAirport.class, params));
    }

    /** Domestic flights: the lowest price of each day from startDate to endDate (yyyy-MM-dd). */
    public static Observable<CtripChinaPricesResponseBean> getChinaPrices(String startDate, String endDate, String sourceCode, String destCode) {
        Map<String, String> params = new HashMap<>();
        params.put("start", startDate);
        params.put("end", endDate);
        params.put("dcity", sourceCode);
        params.put("acity", destCode);
        return JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.<CtripChinaPricesResponseBean>newGet(URL_CTRIP_CHINA_PRICES, CtripChinaPricesResponseBean.class, params));
    }

    /** International flights: the lowest price of each day of the date range ("start-end"). */
    public static Observable<CtripInternationalFlightPricesResponseBean> getInternationalPrices(String dateRange, String sourceCode, String destCode) {
        Map<String, String> params = new HashMap<>();
        params.put("dates", dateRange);
        params.put("dcity", sourceCode);
        params.put("acity", destCode);
        return JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.<CtripInternationalFlightPricesResponseBean>newGet(URL_CTRIP_INTERNATIONAL_PRICES, CtripInternationalFlightPricesResponseBean.class, params));
    }
}
