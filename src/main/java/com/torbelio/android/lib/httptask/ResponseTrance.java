/*
 * Holds an on_off switch value from a response; it starts as "" and is set through
 * TextUtil.filterNull.
 */
package com.torbelio.android.lib.httptask;

import com.rentalor.util.TextUtil;

public class ResponseTrance {
    private String on_off = "";//处理开关状态

    public String getOn_off() {
        return on_off;
    }

    public void setOn_off(String on_off) {
        this.on_off = TextUtil.filterNull(on_off);
    }
}
