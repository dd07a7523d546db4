/*
 * Total price for the surcharge-based compon types. It sums unit price × quantity over all items
 * and adds the fee surcharge once per unit of each covered item. It also shows that surcharged
 * unit count on the charges row, then subtracts any discount.
 */
package com.torbelio.android.order.activity.widgets.select;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.order.bean.NumSurcharges;
import com.torbelio.android.order.event.NumChangeEvent;

import java.math.BigDecimal;
import java.util.List;

public class OrderEuroChargesPriceCalculator extends OrderPriceCalculator {

    private ExtraChargesWidget mChargesWidget;
    private NumSurcharges mEuroSurCharge;

    public OrderEuroChargesPriceCalculator(int componId, List<NumCategoryItemWidget> numCategoryItemWidgets,  ExtraChargesWidget chargesWidget, NumSurcharges euroSurCharge) {
        super(componId, numCategoryItemWidgets);
        this.mChargesWidget = chargesWidget;
        this.mEuroSurCharge = euroSurCharge;
    }

    /**
     * return 计算的产品总费用
     *
     */
    @Override
    public BigDecimal calculatePrice(NumChangeEvent event) {
        // With no item widgets it returns 0, without touching the charges row or computing a
        // discount.
        BigDecimal price = new BigDecimal(0);
        int euroNum = 0;
        if (CollectionUtil.size(getWidgets()) > 0) {
            for (NumCategoryItemWidget itemWidget : getWidgets()) {
                // For example, 2 units at 100 and 1 at 50, with only the first key covered by a
                // fee of 10, give 250 + 2 × 10 = 270.
                price = price.add(getItemUnitPriceByConponId(itemWidget).multiply(new BigDecimal(itemWidget.getNum())));
                if (checkComponIsInEuroCharges(itemWidget.getComponKey())) {
                    euroNum += itemWidget.getNum();
                }
            }

            if (mChargesWidget != null) {
                mChargesWidget.setChargesNumTxt(euroNum);
            }
            if (mEuroSurCharge != null) {
                price = price.add(new BigDecimal(mEuroSurCharge.getPrice()).multiply(new BigDecimal(euroNum)));
            }

            // The discount is taken from the total after the surcharges have been added.
            if (needCalculateDiscount()) {
                BigDecimal discountPrice = calculateDiscountPrice();
                price = price.subtract(discountPrice);
            }
        }
        return price;
    }

    private boolean checkComponIsInEuroCharges(String componKey) {
        return mEuroSurCharge != null && CollectionUtil.isNotEmpty(mEuroSurCharge.getCompon_keys()) && mEuroSurCharge.getCompon_keys().contains(componKey);
    }
}
