/*
 * Base class for the order price models. It holds the compon id, the item widgets, the selected
 * date info and the discount info, and subclasses implement calculatePrice with the shared
 * helpers. The unit price depends on the compon id: day-tiered for 16, per day for 9, and flat
 * otherwise. Ids 16 and 9 need setSelectedDateInfo to have been called first. Discounts expand
 * every discount-eligible unit into a price list sorted high to low and then apply a step
 * reduction, a step rebate or a per-unit cut. calculateDiscountPrice stores the result for
 * getDiscountPrice.
 */
package com.torbelio.android.order.activity.widgets.select;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.order.bean.OrderDiscountReportInfo;
import com.torbelio.android.order.bean.OrderInsurancePriceUnit;
import com.torbelio.android.order.event.NumChangeEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc: 根据不同计算模型的价格计算抽象类
 */

public abstract class OrderPriceCalculator {

    private int componId;
    private List<NumCategoryItemWidget> widgets;
    /** 日期选择数据 */
    private NumChangeEvent selectedDateInfo;
    /** 订单的优惠信息 */
    private OrderDiscountReportInfo discountInfo;
    /** 优惠金额 */
    private String discountPrice;

    public OrderPriceCalculator(int componId, List<NumCategoryItemWidget> numCategoryItemWidgets) {
        this.componId = componId;
        this.widgets = numCategoryItemWidgets;
    }

    /**
     * A discount type of 0 means no discount applies.
     */
    protected boolean needCalculateDiscount() {
        return discountInfo != null
                && discountInfo.getCurrentDiscountType() != 0;
    }

    /**
     * Types other than 1, 2 and 3 give zero. The stored discountPrice string is overwritten on
     * every call.
     */
    protected BigDecimal calculateDiscountPrice() {
        BigDecimal price = new BigDecimal(0);
        if (discountInfo != null
                && discountInfo.getCurrentDiscountType() != 0) {
            switch (discountInfo.getCurrentDiscountType()) {
                case 1:
                    price = calculateStepPriceDown();
                    break;
                case 2:
                    price = calculateStepPriceRebate();
                    break;
                case 3:
                    price = calculateAppCut();
                    break;
            }

        }
        discountPrice = String.valueOf(price);
        return price;
    }

    /**
     * 计算阶梯式减价的优惠价格
     */
    private BigDecimal calculateStepPriceDown() {
        if (!CollectionUtil.isNotEmpty(widgets)) {
            return new BigDecimal(0);
        }
        BigDecimal discountPrice = new BigDecimal(0);
        // getStep must be a positive integer string; parseInt throws on anything else, and 0 would
        // divide by zero below.
        int step = Integer.parseInt(discountInfo.getStep());
        List<BigDecimal> priceList = getSortedPriceList();
        if (CollectionUtil.isNotEmpty(priceList)) {
            BigDecimal stepPriceDown = new BigDecimal(discountInfo.getStepPriceDown());
            for (int i = 0; i < CollectionUtil.size(priceList); i++) {
                BigDecimal price = priceList.get(i);
                if (i + 1 >= step && (i + 1) % step == 0 && price.compareTo(stepPriceDown) > 0) {
                    discountPrice = discountPrice.add(stepPriceDown);
                }
            }
        }
        return discountPrice;
    }

    /**
     * 计算阶梯式打几折的优惠价格
     */
    private BigDecimal calculateStepPriceRebate() {
        if (!CollectionUtil.isNotEmpty(widgets)) {
            return new BigDecimal(0);
        }
        BigDecimal discountPrice = new BigDecimal(0);
        int step = Integer.parseInt(discountInfo.getStep());
        List<BigDecimal> priceList = getSortedPriceList();
        if (CollectionUtil.isNotEmpty(priceList)) {
            BigDecimal stepPriceRebate = new BigDecimal(discountInfo.getStepPriceRebate());
            for (int i = 0; i < CollectionUtil.size(priceList); i++) {
                if (i + 1 >= step && (i + 1) % step == 0) {
                    BigDecimal ccc = priceList.get(i).subtract(priceList.get(i).multiply(stepPriceRebate).divide(new BigDecimal(10), 2, RoundingMode.HALF_UP));
                    discountPrice = discountPrice.add(ccc);
                }
            }
        }
        return discountPrice;
    }

    /**
     * 减免X元*参与优惠的件数
     */
    private BigDecimal calculateAppCut() {
        // For example, 3 eligible units and a cut of 5 give 15.
        return new BigDecimal(discountInfo.getAppCut()).multiply(new BigDecimal(CollectionUtil.size(getSortedPriceList())));
    }

    /**
     * 按单价从高到低排序
     *
     * @return
     */
    private List<BigDecimal> getSortedPriceList() {
        List<BigDecimal> priceList = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(widgets)) {
            return priceList;
        }
        for (NumCategoryItemWidget itemWidget : widgets) {
            if (itemWidget.isPriceDown()) {
                int num = itemWidget.getNum();
                while (num > 0) {
                    priceList.add(getItemUnitPriceByConponId(itemWidget));
                    num--;
                }
            }
        }
        if (CollectionUtil.isNotEmpty(priceList)) {
            Collections.sort(priceList, (price1, price2) -> price2.compareTo(price1));
        }
        return priceList;
    }

    /**
     * 计算房差
     * 房差 = (房间最大容纳量 - 床位总订单数) * 房间房差
     *
     * @return
     */
    public BigDecimal calculateRoomDiff() {
        BigDecimal roomDiff = new BigDecimal(0);
        NumCategoryItemWidget roomWidget = getCategoryByComponKey("rooms");
        if (roomWidget != null && roomWidget.getHold_beds() != null) {
            int bedNum = 0;
            for (String conponBed : roomWidget.getHold_beds()) {
                NumCategoryItemWidget bedWidget = getCategoryByComponKey(conponBed);
                if (bedWidget != null ) {
                    bedNum += bedWidget.getNum();
                }
            }

            if (roomWidget.getNum() != 0) {
                roomDiff = new BigDecimal(roomWidget.getRoomDiff())
                        .multiply(new BigDecimal(roomWidget.getNum() * roomWidget.getRoom_type() - bedNum));
            } else if (roomWidget.getRoom_type() == 0) {
                roomDiff = BigDecimal.ZERO;
            } else {
                roomDiff = new BigDecimal(roomWidget.getRoomDiff())
                        .multiply(new BigDecimal(Math.ceil(bedNum / (double) roomWidget.getRoom_type()) * roomWidget.getRoom_type() - bedNum));
            }
        }

        return roomDiff;
    }

    /**
     * 根据不同的 Compon_id 计算商品价格
     * @return 商品的总价
     */
    public abstract BigDecimal calculatePrice(NumChangeEvent event) ;

    protected BigDecimal getItemUnitPriceByConponId(NumCategoryItemWidget itemWidget){
        BigDecimal itemPrice;
        switch (componId){
            case 16: //日保险
                 // Picks the price tier for the selected number of days. It returns 0 when no tier
                 // matches.
                 OrderInsurancePriceUnit currentPriceUnit = itemWidget.getCurrentPriceUnit(selectedDateInfo.getDaysNum());
                if (currentPriceUnit == null) {
                    return new BigDecimal(0);
                }
                itemPrice = new BigDecimal(currentPriceUnit.getPrice());
                if (TextUtil.isNotEmpty(currentPriceUnit.getStep_price())) {// 需要计算递增价格
                    // Integer ceiling of (days − tier min + 1) / step. For example, 10 days, a
                    // tier min of 8 and a step of 2 give (10 − 8 + 1 + 2 − 1) / 2 = 2 increments
                    // of step_price.
                    int step = (selectedDateInfo.getDaysNum() - currentPriceUnit.getMin() + 1 + currentPriceUnit.getStep() - 1) / currentPriceUnit.getStep();
                    itemPrice = itemPrice.add(new BigDecimal(currentPriceUnit.getStep_price()).multiply(new BigDecimal(step)));
                }
                break;
            case 9://wifi 单个件
                // Unit price multiplied by the number of selected days.
                itemPrice = new BigDecimal(itemWidget.getUnitPrice()).multiply(new BigDecimal(selectedDateInfo.getDaysNum()));
                break;
            default:
               itemPrice = new BigDecimal(itemWidget.getUnitPrice());
                break;
        }

        return itemPrice;
    }

    /**
     * Builds the body by hand as "key_num":count pairs, e.g. {"a_num":2,"b_num":0}. For id 9 the
     * rental dates come first. With no widgets and no date fields it returns an empty string
     * instead of braces.
     */
    private String assembleComponDataJson() {
        String json = "";

        if (componId == 9 && selectedDateInfo != null) {
            json += "\"startdate\":\"" + selectedDateInfo.getStartdate() + "\",";
            json += "\"startmin\":" + selectedDateInfo.getStartmin() + ",";
            json += "\"enddate\":\"" + selectedDateInfo.getEnddate() + "\",";
            json += "\"endmin\":" + selectedDateInfo.getEndmin() + ",";
        }

        for (int i = 0; i < CollectionUtil.size(widgets); i++) {
            NumCategoryItemWidget itemWidget = widgets.get(i);
            json += "\"" + itemWidget.getComponKey() + "_num\":" + itemWidget.getNum();
            if (i != CollectionUtil.size(widgets) - 1) {
                json += ",";
            }
        }

        if (TextUtil.isNotEmpty(json)) {
            json = "{" + json + "}";
        }

        LogMgr.d("compon_data", json);

        return json;
    }

    /**
     * Null until calculateDiscountPrice has run.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public int getComponId() {
        return componId;
    }

    public String getComponDataJson() {
        return assembleComponDataJson();
    }

    public List<NumCategoryItemWidget> getWidgets() {
        return widgets;
    }

    /**
     * Returns the first widget whose key is exactly equal, or null.
     */
    protected NumCategoryItemWidget getCategoryByComponKey(String componKey) {
        if (CollectionUtil.size(widgets) > 0) {
            for (NumCategoryItemWidget itemWidget2 : widgets) {
                if (itemWidget2.getComponKey().equals(componKey)) {
                    return itemWidget2;
                }
            }
        }
        return null;
    }

    public String getDateBegin() {
        return selectedDateInfo == null ? "" : selectedDateInfo.getStartdate();
    }

    public String getDateEnd() {
        return selectedDateInfo == null ? "" : selectedDateInfo.getEnddate();
    }

    public OrderDiscountReportInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(OrderDiscountReportInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public NumChangeEvent getSelectedDateInfo() {
        return selectedDateInfo;
    }

    /**
     * Must be set before pricing ids 16 and 9, because their unit price reads the day count from
     * it.
     */
    public void setSelectedDateInfo(NumChangeEvent selectedDateInfo) {
        this.selectedDateInfo = selectedDateInfo;
    }


}
