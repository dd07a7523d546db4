package com.torbelio.android.jinnang.activity.bbs.action;

import com.torbelio.android.hotel.bean.HotelSubItem;

import java.util.List;

/**
 * The hotels of a thread author's plan, day by day, with their number and the plan's cover.
 */
public class HotelOfAriticleModel {

    private int hotel_count;
    private String cover;
    private List<DayHotels> list;

    public int getHotel_count() {
        return hotel_count;
    }

    public void setHotel_count(int hotel_count) {
        this.hotel_count = hotel_count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<DayHotels> getList() {
        return list;
    }

    public void setList(List<DayHotels> list) {
        this.list = list;
    }

    /** One day of the plan (e.g. "D1 札幌") and the hotels the author stayed at. */
    public static class DayHotels {

        private String day;
        private List<HotelSubItem> hotels;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<HotelSubItem> getHotels() {
            return hotels;
        }

        public void setHotels(List<HotelSubItem> hotels) {
            this.hotels = hotels;
        }
    }
}
