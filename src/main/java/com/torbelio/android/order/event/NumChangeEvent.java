/*
 * Carries a change made on the select screen, a count or a pair of insurance dates, from its
 * sender to its subscribers as plain fields.
 */
package com.torbelio.android.order.event;

/**
 * A count or date change on the select screen; type 1 = count, 2 = insurance dates.
 */
public class NumChangeEvent {

    /**
     * Stays 0 until set, which matches neither type 1 nor type 2.
     */
    private int    eventType;
    /**
     * The string fields start empty rather than null, so readers get "" unless a setter was given
     * null.
     */
    private String compon_key = "";
    private String startdate  = "";
    private String enddate    = "";
    private int    startmin;
    /**
     * startmin and endmin have no setters, so they always read 0.
     */
    private int    endmin;
    private int    daysNum;

    public int getEventType() { return eventType; }

    public void setEventType(int eventType) { this.eventType = eventType; }

    public String getCompon_key() { return compon_key; }

    public void setCompon_key(String compon_key) { this.compon_key = compon_key; }

    public String getStartdate() { return startdate; }

    public void setStartdate(String startdate) { this.startdate = startdate; }

    public String getEnddate() { return enddate; }

    public void setEnddate(String enddate) { this.enddate = enddate; }

    public int getStartmin() { return startmin; }

    public int getEndmin() { return endmin; }

    public int getDaysNum() { return daysNum; }

    public void setDaysNum(int daysNum) { this.daysNum = daysNum; }
}
