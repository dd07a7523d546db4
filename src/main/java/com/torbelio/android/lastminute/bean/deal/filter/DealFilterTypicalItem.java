/*
 * A name and id pair used for filter options. Both getters pass their field through
 * TextUtil.nullToEmpty before returning it, while the setters store the value as given.
 */
package com.torbelio.android.lastminute.bean.deal.filter;

import com.rentalor.util.TextUtil;

public class DealFilterTypicalItem {

    private String name = "";
    private String id = "";

    public String getName() {
        return TextUtil.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return TextUtil.nullToEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

}
