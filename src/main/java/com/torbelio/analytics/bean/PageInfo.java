package com.torbelio.analytics.bean;

/**
 * The name of a page, looked up by its page id (p_id).
 */
public class PageInfo {

    public String p_id;
    public String p_name;
}
