/*
 * Builds and maintains the on-screen list of quantity selectors for a product order, and keeps its
 * limits and total price up to date. When a ProductBuyReqCompleteEvent arrives on the main thread,
 * invalidateData discards all previous state, then creates one item widget per category and an
 * extra-charges row when needed. It also picks a price calculator by compon id and wraps each rule
 * in a NumRuleChecker. Every later NumChangeEvent applies the rules, recomputes the room bounds
 * from the bed counts, lets each item clamp itself, and posts an OrderPriceEvent. The getters
 * expose calculator data and failed-rule messages, and are meant to be read once data has arrived.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.NumCategory;
import com.torbelio.android.order.bean.NumRules;
import com.torbelio.android.order.bean.NumSurcharges;
import com.torbelio.android.order.event.NumChangeEvent;
import com.torbelio.android.order.event.OrderPriceEvent;
import com.torbelio.android.order.event.ProductBuyReqCompleteEvent;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NumCategoryWidget extends ExLayoutWidget{


    private LinearLayout mLlContent;
    private List<NumCategoryItemWidget> mAllItemWidgets;
    private List<NumRuleChecker> mRuleCheckers;
    private OrderPriceCalculator mCalculator;
    private NumCategoryItemWidget mRoomWidget;
    private ExtraChargesWidget mChargesWidget;
    /**
     * The surcharge entry whose id is "fee", or null when the buy info lists none; it decides
     * whether the extra-charges row exists.
     */
    private NumSurcharges mEuroSurCharge;
    /**
     * Compon id from the last data event; it selects the calculator type in getPriceCalculator.
     */
    private int mComponId;

    public NumCategoryWidget(Activity context) {
        super(context);
        // Registration here must be paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed widget.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.inflate(activity, R.layout.qyorder_view_num_widget);
        mLlContent = view.findViewById(R.id.ll_content);
        mRuleCheckers = new ArrayList<>();
        mAllItemWidgets = new ArrayList<>();
        // Hidden until the first data event arrives; invalidateData makes it visible.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invalidateData(ProductBuyReqCompleteEvent event) {
        // Everything built from a previous event is dropped first, so repeated events never stack
        // duplicate rows, checkers or a stale calculator. This relies on onCreateView having
        // already created the lists and mLlContent.
        mComponId = event.getCompon_id();
        mAllItemWidgets.clear();
        mRuleCheckers.clear();
        mLlContent.removeAllViews();
        mRoomWidget = null;
        mCalculator = null;
        mChargesWidget = null;
        getContentView().setVisibility(View.VISIBLE);
        // With no categories, a single placeholder row is shown and a price of "0" is posted. The
        // calculator stays null, so later NumChangeEvents also post "0".
        if (event.getBuyInfo() == null || CollectionUtil.size(event.getBuyInfo().getCompon_list()) <= 0) {
            NumCategoryItemWidget itemWidget = new NumCategoryItemWidget(getActivity(), getEmptyNumCategory(), 0);
            mAllItemWidgets.add(itemWidget);
            mLlContent.addView(itemWidget.getContentView());
            EventBus.getDefault().post(new OrderPriceEvent("0"));
            return;
        }

        mEuroSurCharge = null;
        List<NumSurcharges> surchargesList = event.getBuyInfo().getSurcharges();
        if (CollectionUtil.isNotEmpty(surchargesList)) {
            for (NumSurcharges numSurcharges : surchargesList) {
                if (numSurcharges != null && "fee".equals(numSurcharges.getId())) {
                    mEuroSurCharge = numSurcharges;
                    break;
                }
            }
        }

        // Becomes true once any category key is listed in the fee surcharge. It depends on
        // mEuroSurCharge having been resolved just above.
        boolean hasComponInsurance = false;
        for (NumCategory numCategory : event.getBuyInfo().getCompon_list()) {
            if (numCategory == null) {
                continue;
            }
            if (!hasComponInsurance) {
                hasComponInsurance = checkComponIsInEuroCharges(numCategory.getCompon_key());
            }

            NumCategoryItemWidget itemWidget = new NumCategoryItemWidget(getActivity(), numCategory, mComponId);
            mAllItemWidgets.add(itemWidget);
            mLlContent.addView(itemWidget.getContentView());
        }
        if (hasComponInsurance) {
            // Created before getPriceCalculator runs, because ids 13 and 14 hand this widget and
            // the surcharge to their calculator.
            mChargesWidget = new ExtraChargesWidget(getActivity(), mEuroSurCharge);
            mLlContent.addView(mChargesWidget.getContentView());
        }
        mRoomWidget = getCategoryByComponKey("rooms");

        // Null when the factory throws; calculatePrice then reports a price of "0".
        mCalculator = getPriceCalculator(mComponId, mAllItemWidgets);
        if (mCalculator != null) {
            mCalculator.setDiscountInfo(event.getDiscountReportInfo());
        }
        //处理rule
        if (CollectionUtil.size(event.getBuyInfo().getRules()) > 0) {
            // Each rule covers only the item widgets whose key it lists. A rule that matches no
            // widget gets an empty list, and checkRule skips it.
            for (NumRules rules : event.getBuyInfo().getRules()) {
                List<NumCategoryItemWidget> itemList = new ArrayList<>();
                for (NumCategoryItemWidget itemWidget2 : mAllItemWidgets) {
                    if (rules.getCompon_keys().contains(itemWidget2.getComponKey())) {
                        itemList.add(itemWidget2);
                    }
                }
                mRuleCheckers.add(new NumRuleChecker(rules, itemList));
            }
        }
        // An initial pass with an empty event, so rule limits, room bounds and the price are set
        // before the user changes anything.
        numChanged(new NumChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void numChanged(NumChangeEvent event) {
        if (CollectionUtil.size(mRuleCheckers) > 0) {
            for (NumRuleChecker next : mRuleCheckers) {
                next.checkRule();
            }
        }
        checkRoomNum(event);
        for (NumCategoryItemWidget widget : mAllItemWidgets) {
            widget.checkSelfMinMax();
        }
        calculatePrice(event);
    }

    private boolean checkComponIsInEuroCharges(String componKey) {
        return mEuroSurCharge != null && CollectionUtil.isNotEmpty(mEuroSurCharge.getCompon_keys()) && mEuroSurCharge.getCompon_keys().contains(componKey);
    }

    /**
     * Keeps the room count between the fewest rooms that fit the selected beds and one room per
     * bed, then prices the unused bed slots. For example, 5 beds with a room type of 2 allows 3 to
     * 5 rooms.
     */
    private void checkRoomNum(NumChangeEvent event) {
        if (mRoomWidget == null || mRoomWidget.getHold_beds() == null) {
            return;
        }
        int bedNum = 0;
        for (String bedKey : mRoomWidget.getHold_beds()) {
            NumCategoryItemWidget bedComronWidger = getCategoryByComponKey(bedKey);
            if (bedComronWidger == null) {
                continue;
            }
            bedNum += bedComronWidger.getNum();
        }
        int suggestRoomNum = 0;
        try {
            // Integer ceiling of bedNum / room_type, e.g. (5 + 2 - 1) / 2 = 3. A room type of 0
            // throws ArithmeticException here, which is caught, so the suggestion stays 0.
            suggestRoomNum = (bedNum + mRoomWidget.getRoom_type() - 1) / mRoomWidget.getRoom_type();
        } catch (Exception e) {
            if (LogMgr.DEBUG) {
                e.printStackTrace();
            }
        }

        // The room count is raised when it falls below the minimum. It is also reset to the
        // minimum whenever the changed item is one of the bed categories, so bed edits override
        // any manual room choice.
        if (mRoomWidget.getNum() < suggestRoomNum || mRoomWidget.getHold_beds().contains(event.getCompon_key())) {
            mRoomWidget.setNum(suggestRoomNum);
        }
        // Each room needs at least one bed, so the count never exceeds the number of beds.
        if (mRoomWidget.getNum() > bedNum) {
            mRoomWidget.setNum(bedNum);
        }
        mRoomWidget.setMin(suggestRoomNum);
        mRoomWidget.setMax(bedNum);

        BigDecimal roomDiffPrice ;
        // The price difference covers the empty slots: rooms × room_type − beds. For example, 3
        // rooms of type 2 holding 5 beds leave 1 slot × getRoomDiff(). With 0 rooms, the minimum
        // room count is used instead.
        if (mRoomWidget != null && mRoomWidget.getNum() != 0) {
            roomDiffPrice = new BigDecimal(mRoomWidget.getRoomDiff())
                    .multiply(new BigDecimal( mRoomWidget.getNum() * mRoomWidget.getRoom_type() - bedNum));
        } else if (mRoomWidget.getRoom_type() == 0) {
            roomDiffPrice = BigDecimal.ZERO;
        } else {
            roomDiffPrice = new BigDecimal(mRoomWidget.getRoomDiff())
                    .multiply(new BigDecimal(Math.ceil( bedNum / (double)mRoomWidget.getRoom_type()) * mRoomWidget.getRoom_type() - bedNum));
        }
        mRoomWidget.setRoomDiffPrice(roomDiffPrice);
        // The add and reduce buttons are enabled only inside the [suggestRoomNum, bedNum] range
        // set above.
        mRoomWidget.setCanDoAdd(mRoomWidget.getNum() < bedNum);
        mRoomWidget.setCanDoReduce(mRoomWidget.getNum()  > suggestRoomNum);

    }

    /**
     * Placeholder category for orders without categories: its min and max are both 0, its price is
     * "0", and it uses a key that no real category shares.
     */
    private NumCategory getEmptyNumCategory() {
        NumCategory numCategory = new NumCategory();
        numCategory.setCompon_name(getActivity().getString(R.string.qyorder_travel_persion));
        numCategory.setCompon_key("#EMPTY_WIDGET#");
        numCategory.setDefault_value(1);
        numCategory.setPrice("0");
        numCategory.setMin(0);
        numCategory.setMax(0L);
        return numCategory;
    }

    @Nullable
    private NumCategoryItemWidget getCategoryByComponKey(String componKey) {
        for (NumCategoryItemWidget itemWidget2 : mAllItemWidgets) {
            if (itemWidget2.getComponKey().equals(componKey)) {
                return itemWidget2;
            }
        }
        return null;
    }

    /**
     * 计算价格
     */
    private void calculatePrice(NumChangeEvent event) {
        if (mCalculator == null) {
            LogMgr.d("PriceCalculator", "计算模型为null");
        }
        String price = mCalculator != null ? mCalculator.calculatePrice(event).toString() : "0";
        OrderPriceEvent orderPriceEvent = new OrderPriceEvent(price);
        orderPriceEvent.setEventType(1);
        orderPriceEvent.setDiscountPrice(mCalculator != null ? mCalculator.getDiscountPrice() : null);
        EventBus.getDefault().post(orderPriceEvent);
    }


    public String getComponDataJson() {
        return mCalculator == null ? "" : mCalculator.getComponDataJson();
    }

    public String getDateBegin() {
        return mCalculator == null ? "" : mCalculator.getDateBegin();
    }

    public String getDateEnd() {
        return mCalculator == null ? "" : mCalculator.getDateEnd();
    }

    /**
     * Concatenates the messages of every currently failing "min" rule. "max" rules never set a
     * message, so they contribute nothing.
     */
    public String getCheckInfo() {
        if (CollectionUtil.size(mRuleCheckers) == 0) {
            return "";
        }
        String checkInfo = "";
        for (NumRuleChecker numRuleChecker : mRuleCheckers) {
            String tmpInfo = numRuleChecker.getCheckInfo();
            if (TextUtil.isNotEmpty(tmpInfo)) {
                checkInfo += tmpInfo;
            }
        }

        return checkInfo;
    }

    /**
     * 根据componId创建对应的计算模型
     */
    private OrderPriceCalculator getPriceCalculator(int componId, List<NumCategoryItemWidget> numCategoryItemWidgets) {
        OrderPriceCalculator calculator = null;
        try {
            switch (componId){
                case 9://wifi 单个件
                    calculator = OrderPriceCalculatorFactory.getWiFiSingleCalculator(componId, numCategoryItemWidgets);
                    break;
                case 10://wifi 打包件
                    calculator = OrderPriceCalculatorFactory.getWifiPackageCalculator(componId, numCategoryItemWidgets);
                    break;
                case 17://年保险
                    calculator = OrderPriceCalculatorFactory.getInsuranceByYearCalculator(componId, numCategoryItemWidgets);
                    break;

                case 16: //日保险
                    calculator = OrderPriceCalculatorFactory.getInsuranceByDayCalculator(componId, numCategoryItemWidgets);
                    break;
                case 13: //欧总计费
                case 14: //欧总计费
                    calculator = OrderPriceCalculatorFactory.getEuroChargesCalculator(componId, numCategoryItemWidgets, mChargesWidget, mEuroSurCharge);
                    break;
                default:
                    calculator = OrderPriceCalculatorFactory.getDefaultCalculator(componId, numCategoryItemWidgets);
                    break;
            }
        } catch (Exception e) {
            if (LogMgr.DEBUG) {
                e.printStackTrace();
            }
        }
        return calculator;
    }

    /**
     * Applies one numeric rule to the sum of the quantities of the widgets it covers.
     */
    private class NumRuleChecker {

        NumRules rule;
        List<NumCategoryItemWidget> widgets;
        String checkInfo;

        NumRuleChecker(NumRules rule, List<NumCategoryItemWidget> widgets) {
            this.rule = rule;
            this.widgets = widgets;
        }

        void checkRule() {
            if (rule == null || CollectionUtil.size(widgets) == 0) {
                return;
            }
            int selectCount = 0;
            for (NumCategoryItemWidget widget : widgets) {
                selectCount += widget.getNum();
            }

            // rule_id is compared in lower case. Ids other than "max" and "min" are ignored.
            switch (rule.getRule_id().toLowerCase()) {
                case "max":
                    //各件数的最多总件数。
                    for (NumCategoryItemWidget widget : widgets) {
                        // Adding stays allowed while the total is below the limit. Stock is the
                        // remaining allowance plus the widget's own count. For example, a limit of
                        // 5 and a total of 3 give a widget holding 2 a stock of 4.
                        widget.setCanDoAdd(selectCount < rule.getValue());
                        widget.setStock(rule.getValue() - selectCount + widget.getNum());
                    }
                    break;
                case "min":
                    // Cleared on every check, so the message disappears once the minimum is met. A
                    // failing rule lists the names joined by "、" followed by the required count.
                    // The toast appears only in debug builds.
                    checkInfo = "";
                    //选中中至少产生最少个数。
                    if (selectCount < rule.getValue()) {
                        for (int i = 0; i < CollectionUtil.size(widgets); i++) {
                            if (i == 0) {
                                checkInfo += widgets.get(i).getComponName();
                            } else {
                                checkInfo += "、" + widgets.get(i).getComponName();
                            }
                        }
                        checkInfo += "中至少选择" + rule.getValue() + "个";
                        if (LogMgr.DEBUG) {
                            ToastUtil.showToast(getActivity(), checkInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        public String getCheckInfo() {
            return checkInfo;
        }
    }
}
