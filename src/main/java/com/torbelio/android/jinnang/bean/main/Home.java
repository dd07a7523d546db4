/*
 * Serializable container for the home screen: a keyword, a comment entry, a feed, a slide list, a
 * feed tag list and a passport warning. The keyword setter routes its input through
 * TextUtil.filterNull, and both list getters return an empty list instead of null.
 */
package com.torbelio.android.jinnang.bean.main;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lib.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Home extends BaseBean<Home> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string, so getKeyword has a value before setKeyword is called.
     */
    private String keyword = "";
    private HomeCommentEntry comment_entry;
    private HomeFeed feed;
    private List<HomeSlide> slide;
    private List<HomeFeedTag> feed_tags;
    private PassportWarn passport_warn;

    public void setKeyword(String keyword) {
        this.keyword = TextUtil.filterNull(keyword);
    }

    public void setComment_entry(HomeCommentEntry comment_entry) {
        this.comment_entry = comment_entry;
    }

    public void setFeed(HomeFeed feed) {
        this.feed = feed;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    public String getKeyword() {
        return keyword;
    }

    public HomeCommentEntry getComment_entry() {
        return comment_entry;
    }

    public HomeFeed getFeed() {
        return feed;
    }

    public List<HomeSlide> getSlide() {
        // A null field yields a new empty list on every call, so items added to that returned list
        // are not kept in this object; pass a list to setSlide to store it.
        return slide == null ? new ArrayList<HomeSlide>() : slide;
    }

    public List<HomeFeedTag> getFeed_tags() {
        // Same null fallback as getSlide.
        return feed_tags == null ? new ArrayList<HomeFeedTag>() : feed_tags;
    }

    public void setFeed_tags(List<HomeFeedTag> feed_tags) {
        this.feed_tags = feed_tags;
    }

    public PassportWarn getPassport_warn() {
        return passport_warn;
    }

    public void setPassport_warn(PassportWarn passport_warn) {
        this.passport_warn = passport_warn;
    }

}
