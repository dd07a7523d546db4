package com.example.deviceinfomanager.netlog.logengine;

import java.io.Serializable;

/**
 * The requests recorded on one day (yyyy-MM-dd) and how many there are.
 */
public class NetLogOverViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String date;
    private final int count;

    public NetLogOverViewInfo(String date, int count) {
        this.date = date;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
