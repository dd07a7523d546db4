/*
 * Extends the shared DealDetail with a tag_txt field so it can act as a HorizontalDealItem; it
 * implements that interface's getTag_txt by returning the field.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.torbelio.android.jinnang.adapter.main.HorizontalDealRecyclerAdapter;

public class DealDetail extends com.torbelio.android.lastminute.bean.deal.DealDetail
        implements HorizontalDealRecyclerAdapter.HorizontalDealItem {

    private String tag_txt;

    @Override
    public String getTag_txt() {
        return tag_txt;
    }

    public void setTag_txt(String tag_txt) {
        this.tag_txt = tag_txt;
    }
}
