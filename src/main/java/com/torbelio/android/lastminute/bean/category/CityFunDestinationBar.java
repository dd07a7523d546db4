/*
 * Names a tab and holds its list of CityFunDestinationBlock entries. Both fields start null, and
 * the setters store values unchanged, without StringUtil.clean.
 */
package com.torbelio.android.lastminute.bean.category;

import java.util.List;

public class CityFunDestinationBar {
    private String tab_name;
    private List<CityFunDestinationBlock> blocks;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public List<CityFunDestinationBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<CityFunDestinationBlock> blocks) {
        this.blocks = blocks;
    }

}
