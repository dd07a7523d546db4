/*
 * Holds the same five sections as CategoryCityFunResult: header slide, destination bars, gears,
 * blocks and hot topics. The one difference is that blocks holds CityFunBlock entries instead of
 * CategoryProductBlcok. No field has a default, so any section never set reads back as null.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

/**
 * CityFunResult
 *
 * <p>产品品类-城市玩乐
 */
public class CityFunResult {
    private CategoryHeaderSilde head_slide;
    private List<CityFunDestinationBar> bar;
    private List<AdverInfo> gears;
    /**
     * Each CityFunBlock carries its own three lists of CategoryBaseInfoBean entries, so content
     * here nests two levels deep.
     */
    private List<CityFunBlock> blocks;
    private List<HomeViewPagerBean> hot_topic;

    public CategoryHeaderSilde getHead_slide() {
        return head_slide;
    }

    public void setHead_slide(CategoryHeaderSilde head_slide) {
        this.head_slide = head_slide;
    }

    public List<CityFunDestinationBar> getBar() {
        return bar;
    }

    public void setBar(List<CityFunDestinationBar> bar) {
        this.bar = bar;
    }

    public List<AdverInfo> getGears() {
        return gears;
    }

    public void setGears(List<AdverInfo> gears) {
        this.gears = gears;
    }

    public List<CityFunBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<CityFunBlock> blocks) {
        this.blocks = blocks;
    }

    public List<HomeViewPagerBean> getHot_topic() {
        return hot_topic;
    }

    public void setHot_topic(List<HomeViewPagerBean> hot_topic) {
        this.hot_topic = hot_topic;
    }

}
