/*
 * A quantity picker for one category, used both for hotel rooms and for other countable items.
 * invalidateContent fills in the title, price, stock, note and deposit rows and sets the starting
 * button states. The add and reduce clicks change the count by the category's step, enable or
 * disable the buttons against the max and zero, and post a NumChangeEvent carrying the category
 * key on the default EventBus. The count exists only as the text of mTvNum, and getNum parses it
 * back from there. canDoAdd and canDoReduce gate the clicks and, through their setters, choose the
 * button icons. The views are bound in onCreateView and must be in place before invalidateContent
 * runs.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.NumCategory;
import com.torbelio.android.order.bean.OrderInsurancePriceUnit;
import com.torbelio.android.order.event.NumChangeEvent;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 不论是酒店房间还是具体的数量选择，都用这个合并成一个
 *
 */
public class NumCategoryItemWidget extends ExLayoutWidget implements NumCategoryItem {

    @BindView(R.id.tvCategoryTitle)
    TextView mTvCategoryTitle;
    @BindView(R.id.tvCategoryPrice)
    TextView mTvPrice;
    @BindView(R.id.tvStock)
    TextView mTvStock;
    @BindView(R.id.tv_info)
    TextView mTvMsg;
    @BindView(R.id.ivAdd)
    ImageView mIvAdd;
    @BindView(R.id.ivReduce)
    ImageView mIvReduce;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.llDeposit)
    LinearLayout mLlDeposit;
    @BindView(R.id.tvDepositPrice)
    TextView mTvDepositPrice;
    @BindView(R.id.tvDepositNum)
    TextView mTvDepositNum;

    /**
     * Null until invalidateContent sets it; the getters below return fixed fallbacks while it is
     * null.
     */
    private NumCategory numCategory;
    private boolean canDoAdd;
    private boolean canDoReduce;
    /**
     * Compared with 9 in invalidateContent; that value hides the price, the same as the "rooms"
     * key does.
     */
    private int mConponId;

    /**
     * Looks up, on the category, the price rule that applies to the given number of days.
     */
    public OrderInsurancePriceUnit getCurrentPriceUnit(int days) {
        return numCategory.getPriceRuleUnitByDays(days);
    }

    public NumCategoryItemWidget(Activity activity, NumCategory numCategory, int conponId) {
        super(activity);
        invalidateContent(numCategory, conponId);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.inflate(activity, R.layout.qyorder_view_num_widget_item);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.flAddBtn)
    void onClickAddButton() {
        // "#EMPTY_WIDGET#" marks a row without a real category, so a tap only shows a toast asking
        // for a date. Example: count 2, step 2, max 6 gives 4, and 4+2<=6 keeps add enabled. The
        // next tap gives 6, and 6+2>6 disables add.
        if (getComponKey().equals("#EMPTY_WIDGET#")) {
            ToastUtil.showToast(getActivity(), "请选择日期");
        } else if (canDoAdd) {
            int currentNum = getNum() + numCategory.getStep();
            mTvNum.setText("" + currentNum);

            if (mLlDeposit.getVisibility() == View.VISIBLE) {
                // The deposit multiplier copies the new count, which getNum reads back from the
                // text just set.
                mTvDepositNum.setText(" x " + getNum());
            }

            setCanDoReduce(true);
            setCanDoAdd(currentNum + getStep() <= numCategory.getMax());

            NumChangeEvent numChangeEvent = new NumChangeEvent();
            // Add and reduce both post type 1. Subscribers get only the key and must read the new
            // count from the widget.
            numChangeEvent.setEventType(1);
            numChangeEvent.setCompon_key(numCategory.getCompon_key());
            EventBus.getDefault().post(numChangeEvent);
        }
    }

    @OnClick(R.id.flReduceBtn)
    void onClickReduceButton() {
        if (getComponKey().equals("#EMPTY_WIDGET#")) {
            ToastUtil.showToast(getActivity(), "请选择日期");
        } else if (canDoReduce) {
            // The lower bound here is zero, not the category's min. Example: count 2, step 1 gives
            // 1, and 1-1>=0 keeps reduce enabled. The next tap gives 0, and 0-1<0 disables reduce.
            int currentNum = getNum() - numCategory.getStep();
            mTvNum.setText("" + currentNum);

            if (mLlDeposit.getVisibility() == View.VISIBLE) {
                mTvDepositNum.setText(" x " + getNum());
            }

            setCanDoAdd(true);
            setCanDoReduce(currentNum - getStep() >= 0);

            NumChangeEvent numChangeEvent = new NumChangeEvent();
            numChangeEvent.setEventType(1);
            numChangeEvent.setCompon_key(numCategory.getCompon_key());
            EventBus.getDefault().post(numChangeEvent);
        }
    }

    public void invalidateContent(NumCategory numCategory, int conponId) {
        // Both flags start true, but only reduce is worked out again at the end. Add stays enabled
        // until a click or checkSelfMinMax turns it off.
        canDoAdd = true;
        canDoReduce = true;
        this.numCategory = numCategory;
        mConponId = conponId;
        mTvCategoryTitle.setText(numCategory.getCompon_name());
        if (this.numCategory.getCompon_key().equals("rooms") || mConponId == 9) {
            ViewUtil.hideView(mTvPrice);
        } else {
            ViewUtil.showView(mTvPrice);
            mTvPrice.setText(getActivity().getString(R.string.qyorder_fmt_adult_price, numCategory.getPrice()));
        }

        // This text is the stored quantity from here on.
        mTvNum.setText("" + numCategory.getDefault_value());
        if (TextUtil.isEmpty(numCategory.getCompon_desc())) {
            ViewUtil.goneView(mTvMsg);
        } else {
            ViewUtil.showView(mTvMsg);
            mTvMsg.setText(getActivity().getString(R.string.qyorder_fmt_note, numCategory.getCompon_desc()));
        }
        if (getComponKey().equals("rooms")) {
            //如果是房型的话把库存信息隐藏
            ViewUtil.goneView(mTvStock);
        } else {
            ViewUtil.showView(mTvStock);
        }
        // The category's max is what is shown as stock.
        setStock(numCategory.getMax());

        // The deposit string is parsed as a double. A deposit above 0 shows the deposit row; no
        // deposit, or any other number, hides it. Non-numeric text is caught and leaves the row as it was.
        try {
            if (TextUtil.isNotEmpty(numCategory.getDeposit()) && Double.valueOf(numCategory.getDeposit()) > 0) {
                ViewUtil.showView(mLlDeposit);

                mTvDepositPrice.setText(getActivity().getString(R.string.qyorder_fmt_adult_price, numCategory.getDeposit()));
                mTvDepositNum.setText(" x " + getNum());
            } else {
                ViewUtil.goneView(mLlDeposit);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Reduce is enabled only if one step down from the default stays at zero or more. Example:
        // default 0, step 1 gives -1, which disables reduce.
        if (numCategory.getDefault_value() - numCategory.getStep() < 0) {
            setCanDoReduce(false);
        } else {
            setCanDoReduce(true);
        }
    }

    public void updatePriceByDaysChanged(String newPrice) {
        mTvPrice.setText(newPrice);
    }

    /**
     * Only disables buttons and never enables them. Example: num 5, step 1, max 5, min 0 gives
     * 6>5, so add is disabled and false is returned. 4 is at least 0, so reduce is left as it was.
     */
    public boolean checkSelfMinMax() {
        boolean isRight = true;

        if (getNum() + getStep() > numCategory.getMax()) {
            setCanDoAdd(false);
            isRight = false;
        }

        if (getNum() - getStep() < numCategory.getMin()) {
            setCanDoReduce(false);
            isRight = false;
        }

        return isRight;
    }

    public void setCanDoAdd(boolean canDoAdd) {

        // Returning early skips reloading the drawable when the state is unchanged.
        if (this.canDoAdd == canDoAdd) {
            return;
        }

        this.canDoAdd = canDoAdd;
        if (this.canDoAdd) {
            mIvAdd.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.qyorder_ic_add));
        } else {
            mIvAdd.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.qyorder_ic_add_disable));
        }
    }

    public void setCanDoReduce(boolean canDoReduce) {
        if (this.canDoReduce == canDoReduce) {
            return;
        }
        this.canDoReduce = canDoReduce;
        if (this.canDoReduce) {
            mIvReduce.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.qyorder_ic_reduce));
        } else {
            mIvReduce.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.qyorder_ic_reduce_disable));
        }
    }

    public void setStock(long stock) {
        // A stock of 20 or more shows a fixed word instead of a number. Below 20 the count itself
        // is shown, for example 7 shows as "7".
        if (stock >= 20) {
            mTvStock.setText(getActivity().getString(R.string.qyorder_fmt_stock_label, "充足"));
        } else {
            mTvStock.setText(getActivity().getString(R.string.qyorder_fmt_stock_label, "" + stock));
        }
    }

    /**
     * Returns null while no category is set.
     */
    public String getComponKey() {
        if (numCategory != null) {
            return numCategory.getCompon_key();
        }
        return null;
    }

    public String getComponName() {
        if (numCategory != null)
            return numCategory.getCompon_name();
        return null;
    }

    @Override
    public String getUnitPrice() {
        if (numCategory != null)
            return numCategory.getPrice();
        return "0";
    }

    @Override
    public String getDeposit() {
        if (numCategory != null)
            return numCategory.getDeposit();
        return "0";
    }

    @Override
    public BigDecimal getTotalPrice() {
        // This row has no total price; every call throws.
        throw new RuntimeException("not support now !");
    }

    @Override
    public void notifyDaysChanged() {
        throw new RuntimeException("not support now !");
    }

    @Override
    public int getNum() {
        // Empty or non-numeric text gives 0; the stack trace is printed only in debug builds.
        int num = 0;
        try {
            num = Integer.valueOf(mTvNum.getText().toString());
        } catch (NumberFormatException e) {
            if (LogMgr.DEBUG)
                e.printStackTrace();
        }
        return num;
    }

    public void setNum(int num) {
        mTvNum.setText("" + num);
    }

    public void setMin(int min) {
        if (numCategory != null) {
            numCategory.setMin(min);
        }
    }

    public void setMax(int max) {
        if (numCategory != null) {
            numCategory.setMax(max);
        }
    }

    /**
     * Always shows the message row. A difference equal to zero clears its text, and compareTo
     * ignores scale, so 0.00 also counts as zero.
     */
    public void setRoomDiffPrice(BigDecimal roomPrice) {
        ViewUtil.showView(mTvMsg);
        if (roomPrice.compareTo(new BigDecimal(0)) != 0) {
            mTvMsg.setText(getActivity().getString(R.string.qyorder_fmt_note_room_diff, roomPrice.toString()));
        } else {
            mTvMsg.setText("");
        }
    }

    /**
     * Falls back to 1 when no category is set, so the min and max checks still step by one.
     */
    public int getStep() {
        if (numCategory != null) {
            return numCategory.getStep();
        }
        return 1;
    }

    public List<String> getHold_beds() {
        if (numCategory != null) {
            return numCategory.getHold_beds();
        }
        return null;
    }

    public int getRoom_type() {
        return numCategory == null ? 2 : numCategory.getRoom_type();
    }

    public String getRoomDiff() {
        return numCategory == null ? "0" : numCategory.getRoom_diff();
    }

    /**
     * True only when the category's flag equals exactly 1.
     */
    public boolean isPriceDown() {
        if (numCategory != null) {
            return numCategory.getIs_pricedown() == 1;
        }

        return false;
    }
}
