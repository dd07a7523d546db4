package com.torbelio.android.hotel.activity.list;

/**
 * The hotel list's fetch answer: the filters of the city and the city itself.
 */
public class HotelListFetch {

    private HotelFilters filters;
    private CityModel city;

    public HotelFilters getFilters() {
        return filters;
    }

    public void setFilters(HotelFilters filters) {
        this.filters = filters;
    }

    public CityModel getCity() {
        return city;
    }

    public void setCity(CityModel city) {
        this.city = city;
    }
}
