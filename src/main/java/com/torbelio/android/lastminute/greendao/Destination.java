/*
 * Entity row of the DESTINATION table, with six string columns read and written by DestinationDao.
 * The name is the primary key. The other fields hold a destination type and the ids and names of a
 * country and a city.
 */
package com.torbelio.android.lastminute.greendao;

/**
 * Entity mapped to table "DESTINATION": one destination of the white list, keyed by the name it is searched under.
 */
public class Destination {

    /**
     * Primary key: getKey and updateKeyAfterInsert in DestinationDao return it. It must be set
     * before insert because the NAME column is NOT NULL.
     */
    private String name;
    private String desttype;
    private String country_id;
    private String country_name;
    private String city_id;
    private String city_name;

    public Destination() {
    }

    /**
     * The argument order matches the column order in DestinationDao.Properties, from 0 for name to
     * 5 for city_name.
     */
    public Destination(String name, String desttype, String country_id, String country_name, String city_id, String city_name) {
        this.name = name;
        this.desttype = desttype;
        this.country_id = country_id;
        this.country_name = country_name;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "1" for a country, else a city. */
    public String getDesttype() {
        return desttype;
    }

    public void setDesttype(String desttype) {
        this.desttype = desttype;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
