/*
 * Serializable feed entry carrying content fields (id, type, column, title, cover, author,
 * subject, links and video details), a list of sub-items and advertising state: an ad flag, a
 * customer name, a closed flag and a separate list of slide ads. The setters for id, type, column,
 * title, cover, subject, url and icon_url pass values through TextUtil.filterNull, while desc,
 * update_time, customer_name and the four video fields are stored as given. getSubitems
 * substitutes an empty list for null, but getSlideAds returns its field directly.
 */
package com.torbelio.android.jinnang.bean.main;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lib.httptask.ExtraEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFeedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String type = "";
    private String column = "";
    private String title = "";
    private String cover = "";
    /**
     * desc and update_time have no initializer, so their getters return null until set, unlike the
     * other strings, which start as empty strings.
     */
    private String desc;
    private String update_time;
    private HomeFeedItemAuthor author; // author
    private String subject = "";
    private String url = "";
    private String icon_url = "";
    private String video_url = "";
    private String video_size = "";
    private String video_title = "";
    private String video_desc = "";
    /**
     * Null until set; read it through getSubitems, which returns a new empty list in that case.
     */
    private List<HomeFeedItemSubitems> subitems;

    /** 是否是广告位 */
    private boolean isAds = false;
    /** feed接口的广告客户名称 */
    private String customer_name = "";
    /** 是否关闭广告，默认false */
    private boolean isClose = false;
    /** 广告slide数据，区别于item里的subitems */
    private List<ExtraEntity.AdsEntity.HomeFeedSlideAd> slideAds;

    public HomeFeedItem() {

    }

    /**
     * Sets only type, assigning it directly without TextUtil.filterNull, and leaves every other
     * field at its initial value.
     */
    public HomeFeedItem(String type) {
        this.type = type;
    }

    /**
     * The arguments are stored without filtering and isads sets the ad flag; id, title and the
     * remaining fields keep their initial values.
     */
    public HomeFeedItem(String type, String cover, String column, String url, boolean isads) {
        this.type = type;
        this.cover = cover;
        this.column = column;
        this.url = url;
        this.isAds = isads;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setId(String id) {
        this.id = TextUtil.filterNull(id);
    }

    public void setType(String type) {
        this.type = TextUtil.filterNull(type);
    }

    public void setColumn(String column) {
        this.column = TextUtil.filterNull(column);
    }

    public void setTitle(String title) {
        this.title = TextUtil.filterNull(title);
    }

    public void setCover(String cover) {
        this.cover = TextUtil.filterNull(cover);
    }

    public void setAuthor(HomeFeedItemAuthor author) {
        this.author = author;
    }

    public void setSubject(String subject) {
        this.subject = TextUtil.filterNull(subject);
    }

    public void setUrl(String url) {
        this.url = TextUtil.filterNull(url);
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = TextUtil.filterNull(icon_url);
    }

    public void setSubitems(List<HomeFeedItemSubitems> subitems) {
        this.subitems = subitems;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getColumn() {
        return column;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public HomeFeedItemAuthor getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<HomeFeedItemSubitems> getSubitems() {
        return subitems == null ? new ArrayList<HomeFeedItemSubitems>() : subitems;
    }

    public boolean isAds() {
        return isAds;
    }

    public void setAds(boolean isAds) {
        this.isAds = isAds;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        // Stored unfiltered, so passing null replaces the initial empty string and
        // getCustomer_name then returns null.
        this.customer_name = customer_name;
    }

    public List<ExtraEntity.AdsEntity.HomeFeedSlideAd> getSlideAds() {
        // Returns the field itself, which is null if setSlideAds was never called.
        return slideAds;
    }

    public void setSlideAds(List<ExtraEntity.AdsEntity.HomeFeedSlideAd> slideAds) {
        this.slideAds = slideAds;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        // The video setters store values unfiltered, like setCustomer_name.
        this.video_url = video_url;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }
}
