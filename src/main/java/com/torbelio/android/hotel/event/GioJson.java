package com.torbelio.android.hotel.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The variables of one analytics event, built up call by call: each put names its variable "..._var";
 * yes/no values are sent as "是"/"否".
 */
public class GioJson {

    private final JSONObject mJson = new JSONObject();

    public GioJson put(String key, Object value) {
        try {
            mJson.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            // A key is never null here, so nothing is lost.
        }
        return this;
    }

    private static String yesNo(boolean value) {
        return value ? "是" : "否";
    }

    public GioJson putHotel(String name, String id) {
        return put("hotelName_var", name).put("hotelID_var", id);
    }

    /**
     * The hotel, and whether no supplier had a price for it.
     */
    public GioJson putHotel(String name, String id, boolean noPrice) {
        return putHotel(name, id).put("hotelNoPrice_var", yesNo(noPrice));
    }

    public GioJson putHotelFromKey(String fromKey) {
        return put("hotelFromKey_var", fromKey);
    }

    public GioJson putHotelChannel(String supplier, Object price) {
        return put("hotelChannel_var", supplier).put("hotelPrice_var", price);
    }

    public GioJson putSearch(String keyword, boolean hasResult) {
        return put("searchKeyword_var", keyword).put("searchHasResult_var", yesNo(hasResult));
    }

    public GioJson putSearch(String keyword, int position) {
        return put("searchKeyword_var", keyword).put("searchPosition_var", position);
    }

    public GioJson putCity(String name, String id) {
        return put("cityName_var", name).put("cityID_var", id);
    }

    public GioJson putBiu(String title, String id) {
        return put("biuTitle_var", title).put("biuID_var", id);
    }

    public GioJson putBiuType(String type, String together) {
        return put("biuType_var", type).put("biuTogether_var", together);
    }

    public GioJson putUser(String name, String id) {
        return put("userName_var", name).put("userID_var", id);
    }

    public GioJson putBBS(String title, String id) {
        return put("bbsTitle_var", title).put("bbsID_var", id);
    }

    public JSONObject build() {
        return mJson;
    }
}
