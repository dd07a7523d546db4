package com.torbelio.analytics.bean;

import java.util.List;
import java.util.Map;

/**
 * One upload: the app, the user and device, the push info, and the events waiting to be sent.
 */
public class QyerData {

    public String app_key;
    public String user_id;
    public Device device;
    public Map<String, String> push;
    public List<Page> pages;

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }
}
