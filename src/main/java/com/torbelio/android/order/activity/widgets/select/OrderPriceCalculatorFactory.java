package com.torbelio.android.order.activity.widgets.select;

import com.torbelio.android.order.bean.NumSurcharges;
import com.torbelio.android.order.event.NumChangeEvent;

import java.math.BigDecimal;
import java.util.List;

/**
 * desc: 按计算模型（compon_id）给出价格计算器
 * Every model sums unit price times number over the rows, the unit price taken by compon_id (a wifi unit per day, a
 * day insurance by its price unit for the days chosen by the last date change), then takes off the discount; the default model adds the room
 * difference, and the euro model its surcharge.
 */
public class OrderPriceCalculatorFactory {

    public static OrderPriceCalculator getWiFiSingleCalculator(int componId, List<NumCategoryItemWidget> widgets) {
        return new SumCalculator(componId, widgets, false);
    }

    public static OrderPriceCalculator getWifiPackageCalculator(int componId, List<NumCategoryItemWidget> widgets) {
        return new SumCalculator(componId, widgets, false);
    }

    public static OrderPriceCalculator getInsuranceByYearCalculator(int componId, List<NumCategoryItemWidget> widgets) {
        return new SumCalculator(componId, widgets, false);
    }

    public static OrderPriceCalculator getInsuranceByDayCalculator(int componId, List<NumCategoryItemWidget> widgets) {
        return new SumCalculator(componId, widgets, false);
    }

    public static OrderPriceCalculator getEuroChargesCalculator(int componId, List<NumCategoryItemWidget> widgets,
                                                                ExtraChargesWidget chargesWidget, NumSurcharges euroSurCharge) {
        return new OrderEuroChargesPriceCalculator(componId, widgets, chargesWidget, euroSurCharge);
    }

    public static OrderPriceCalculator getDefaultCalculator(int componId, List<NumCategoryItemWidget> widgets) {
        return new SumCalculator(componId, widgets, true);
    }

    private static class SumCalculator extends OrderPriceCalculator {

        private final boolean mWithRoomDiff;

        SumCalculator(int componId, List<NumCategoryItemWidget> widgets, boolean withRoomDiff) {
            super(componId, widgets);
            mWithRoomDiff = withRoomDiff;
        }

        @Override
        public BigDecimal calculatePrice(NumChangeEvent event) {
            BigDecimal price = new BigDecimal(0);
            if (event != null && event.getEventType() == 2) {
                // the dates of a wifi rental or an insurance: day prices are taken for them
                setSelectedDateInfo(event);
            }
            if (getWidgets() == null || getWidgets().isEmpty()) {
                return price;
            }
            if ((getComponId() == 9 || getComponId() == 16) && getSelectedDateInfo() == null) {
                // priced by the day, and no days chosen yet
                return price;
            }
            for (NumCategoryItemWidget itemWidget : getWidgets()) {
                price = price.add(getItemUnitPriceByConponId(itemWidget).multiply(new BigDecimal(itemWidget.getNum())));
            }
            if (mWithRoomDiff) {
                price = price.add(calculateRoomDiff());
            }
            if (needCalculateDiscount()) {
                price = price.subtract(calculateDiscountPrice());
            }
            return price;
        }
    }
}
