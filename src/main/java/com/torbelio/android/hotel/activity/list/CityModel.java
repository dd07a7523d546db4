package com.torbelio.android.hotel.activity.list;

/**
 * The city a hotel list answers for; hotelType 0 is domestic, any other value international.
 */
public class CityModel {

    private String city_id;
    private String cityname;
    private int hotelType;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getHotelType() {
        return hotelType;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }
}
