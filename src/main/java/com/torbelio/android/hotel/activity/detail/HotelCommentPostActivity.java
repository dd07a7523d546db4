package com.torbelio.android.hotel.activity.detail;

/**
 * The hotel's comments and posts page: only its tabs are named by the hotel detail (which opens none of them).
 */
public class HotelCommentPostActivity {

    public enum ENUM_TAB {
    }
}
