/*
 * Holds a pair of products, one for the left slot and one for the right, and reports the fixed
 * item type 4 through IMainDealItem.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealHotGoods implements IMainDealItem {
    private DealMarketHomeProduct leftHotGoods;
    private DealMarketHomeProduct rightHotGoods;

    public DealMarketHomeProduct getLeftHotGoods() {
        return leftHotGoods;
    }

    public void setLeftHotGoods(DealMarketHomeProduct leftHotGoods) {
        this.leftHotGoods = leftHotGoods;
    }

    public DealMarketHomeProduct getRightHotGoods() {
        return rightHotGoods;
    }

    public void setRightHotGoods(DealMarketHomeProduct rightHotGoods) {
        this.rightHotGoods = rightHotGoods;
    }

    @Override
    public int getItemIType() {
        // Constant; every instance reports 4 whether or not either slot is set.
        return 4;
    }
}
