package com.torbelio.analytics.bean;

/**
 * The device an upload comes from.
 */
public class Device {

    public String imei;
    public String os;
    public String model;
    public String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
