/*
 * Holds three lists for the page, icons, tags and articles (index_list), each exposed through a
 * plain getter and setter.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.lib.BaseBean;

import java.util.List;

/**
 * 社区-热议首页
 */
public class MainBBSHot extends BaseBean<MainBBSHot> {
    /**
     * Package-private fields with no initializer or null fallback, so each getter returns null
     * until its setter is called, unlike the list getters in Home.
     */
    List<MainHotIcon> icon_list;
    List<MainHotTag> tag_list;
    List<MainHotArticle> index_list;

    public List<MainHotIcon> getIcon_list() {
        return icon_list;
    }

    public void setIcon_list(List<MainHotIcon> icon_list) {
        this.icon_list = icon_list;
    }

    public List<MainHotTag> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<MainHotTag> tag_list) {
        this.tag_list = tag_list;
    }

    public List<MainHotArticle> getIndex_list() {
        return index_list;
    }

    public void setIndex_list(List<MainHotArticle> index_list) {
        this.index_list = index_list;
    }
}
