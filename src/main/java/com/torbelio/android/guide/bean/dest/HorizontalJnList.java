/*
 * Wraps a whole list of JnInfoJson items as one adapter row of type 3, so the list can be shown as
 * a single horizontal row among other rows.
 */
package com.torbelio.android.guide.bean.dest;

import com.torbelio.android.guide.base.ui.adapter.BaseRvTypeBean;

import java.util.ArrayList;

public class HorizontalJnList implements BaseRvTypeBean {

    private ArrayList<JnInfoJson> jnList;//锦囊

    public ArrayList<JnInfoJson> getJnList() {
        return jnList;
    }

    public void setJnList(ArrayList<JnInfoJson> jnList) {
        this.jnList = jnList;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
