/*
 * Holds two lists of country beans, pop and list, both null until set. Because the beans are
 * Comparable by first pinyin letter, either list can be sorted with Collections.sort.
 */
package com.torbelio.android.lastminute.bean.category;

import java.util.List;

public class CategoryCoutryResult {
    private List<CategoryCoutryBean> pop;
    private List<CategoryCoutryBean> list;

    public List<CategoryCoutryBean> getPop() {
        return pop;
    }

    public void setPop(List<CategoryCoutryBean> pop) {
        this.pop = pop;
    }

    public List<CategoryCoutryBean> getList() {
        return list;
    }

    public void setList(List<CategoryCoutryBean> list) {
        this.list = list;
    }
}
