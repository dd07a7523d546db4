package com.torbelio.android.guide.base.ui.adapter;

/**
 * A title row of the guide module's mixed lists.
 */
public class BaseTitleBean implements BaseRvTypeBean {

    public static final int ITEM_TYPE = 1;

    private String title;

    public BaseTitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
