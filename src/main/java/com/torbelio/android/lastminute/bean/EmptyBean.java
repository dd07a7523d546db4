/*
 * Holds what an empty-state view shows: an icon resource id, two tip lines, an action label and an
 * int named divide. The text fields start as "", and each text getter passes its value through
 * StringUtil.filterNull before returning it.
 */
package com.torbelio.android.lastminute.bean;

import com.rentalor.util.StringUtil;

public class EmptyBean {

    /**
     * emptyIcon and divide stay 0 until they are set.
     */
    private int    emptyIcon;
    private String textTip1   = "";
    private String textTip2   = "";
    private String textAction = "";
    private int    divide;

    public int getEmptyIcon() {
        return emptyIcon;
    }

    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    public String getTextTip1() {
        return StringUtil.filterNull(textTip1);
    }

    public void setTextTip1(String textTip1) {
        this.textTip1 = textTip1;
    }

    public String getTextTip2() {
        return StringUtil.filterNull(textTip2);
    }

    public void setTextTip2(String textTip2) {
        this.textTip2 = textTip2;
    }

    public int getDivide() {
        return divide;
    }

    public void setDivide(int divide) {
        this.divide = divide;
    }

    public String getTextAction() {
        return StringUtil.filterNull(textAction);
    }

    public void setTextAction(String textAction) {
        this.textAction = textAction;
    }
}
