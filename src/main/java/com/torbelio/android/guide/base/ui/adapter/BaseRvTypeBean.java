package com.torbelio.android.guide.base.ui.adapter;

/**
 * A row of the guide module's mixed lists: its view type.
 */
public interface BaseRvTypeBean {

    int getItemType();
}
