/*
 * Shows a list of orders, one row each, with the order number, submit time, first goods entry and
 * price, plus a status area. The status text, its color and up to two action buttons depend on the
 * order status. An unpaid order gets a payment countdown: setTimeCounter keeps one MyTimer per
 * order id in counters. Each tick reaches the row through a TimerTickListner that writes only
 * while the status view's tag still equals that order id. notifyDataSetChanged cancels every timer
 * and starts an empty map, so timers are built again as rows bind.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderInfoGoods;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.utils.DealTimeUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.OrderUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OrderListAdapter extends ExAdapter<OrderInfoNew> {


    //按订单id保存的支付倒计时
    private HashMap<String, MyTimer> counters;

    /**
     * Supplies resources for the price string and is the context handed to the OrderUtil
     * action-button helpers.
     */
    private Activity mActivity;

    public OrderListAdapter(Activity activity) {
        super();
        this.mActivity = activity;
        counters = new HashMap<String, OrderListAdapter.MyTimer>();
    }

    /**
     * Cancels every running countdown and puts in an empty map before the rows redraw. Each unpaid
     * row that binds afterwards then builds and starts a new timer from a freshly computed
     * remaining time.
     */
    @Override
    public void notifyDataSetChanged() {
        cancelAllTimers();
        counters = new HashMap<String, MyTimer>();
        super.notifyDataSetChanged();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }


    /**
     * invalidateConvertView hides the action buttons and resets the status tag before filling them
     * in, so no button or tag from an earlier binding of these views remains.
     */
    class MyHolder extends ExViewHolderBase {

        // 订单号、预定时间、订单标题、订单种类、订单类型、订单人数、订单总额、订单状态
        private QaTextView       mTvOrderId, mTvOrderTime, mTvOrderTitle, mTvOrderKinds,
                mTvOrderType, mTvOrderNums, mTvOrderPrice, mTvOrderStatus;
        private SimpleDraweeView mSdvDealImg;
        private QaTextView       mTvActionStatus1, mTvActionStatus2;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_order_info;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvOrderId = convertView.findViewById(R.id.tvOrderId);
            mTvOrderTime = convertView.findViewById(R.id.tvOrderTime);
            mTvOrderTitle = convertView.findViewById(R.id.tvDealTitle);
            mTvOrderKinds = convertView.findViewById(R.id.tvOrderKinds);
            mTvOrderType = convertView.findViewById(R.id.tvOrderType);
            mTvOrderNums = convertView.findViewById(R.id.tvOrderNums);
            mTvOrderPrice = convertView.findViewById(R.id.tvOrderPrice);
            mSdvDealImg = convertView.findViewById(R.id.sdvDealImage);

            mTvOrderStatus = convertView.findViewById(R.id.tvOrderStatus);
            mTvActionStatus1 = convertView.findViewById(R.id.tvActionStatus1);
            mTvActionStatus2 = convertView.findViewById(R.id.tvActionStatus2);

            // Only the centre area reports clicks. mPosition is read inside the listener, so the
            // click reports the position bound at click time, not the one bound at setup.
            convertView.findViewById(R.id.rlCenter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackOnItemViewClickListener(mPosition, view);
                }
            });

        }

        @Override
        public void invalidateConvertView() {
            OrderInfoNew orderInfo = getItem(mPosition);
            //---判断空---
            if (orderInfo == null) {
                return;
            }

            // Only the first goods entry is shown. The goods list must hold at least one entry,
            // because get(0) runs before any check.
            OrderInfoGoods goodsInfo = orderInfo.getGoods().get(0);
            if (goodsInfo == null) {
                return;
            }


            //---订单号---
            mTvOrderId.setText(OrderUtil.getString(R.string.fmt_order_number, orderInfo
                    .getOrder_id()));

            //---预定时间---
            mTvOrderTime.setText(
                    TimeUtil.getDetailTime(TimeUtil.convertStringToLong(orderInfo.getSubmit_time
                            ()) * 1000L));

            //---订单名字---
            mTvOrderTitle.setText(goodsInfo.getLastminute_title());

            //---订单缩略图---
            FrescoUtil.resizeInAdapter(mSdvDealImg, goodsInfo.getLastminute_img(), DensityUtil
                    .dip2px(94), DensityUtil.dip2px(94));
            //---订单种类---
            mTvOrderKinds.setText(goodsInfo.getProducts_title());
            //---订单价格---
            mTvOrderPrice.setText(mActivity.getResources().getString
                    (R.string.fmt_adult_price, orderInfo.getTotal_price()));
            //---订单类型---
            mTvOrderType.setText(goodsInfo.getCate_short_name());
            //---订单人数和间数---
            String passengerCnt = "x " + orderInfo.getGoods().get(0).getNum();
            // Rooms are appended only when the value is not the string "0". For example, num 2
            // with rooms 1 gives "x 2", two spaces, the room label and " x 1"; rooms "0" leaves
            // just "x 2".
            if (!"0".equals(orderInfo.getGoods().get(0).getRooms())) {
                passengerCnt += "  " + OrderUtil.getString(R.string.order_room) + " x " + orderInfo
                        .getGoods().get(0).getRooms();
            }
            mTvOrderNums.setText(passengerCnt);

            //---订单状态---
            ViewUtil.goneView(mTvActionStatus1);
            // Both action buttons start hidden and the tag starts empty, so each case below shows
            // only its own buttons. A countdown still writing to this view stops, because the tag
            // no longer matches its order id.
            ViewUtil.goneView(mTvActionStatus2);
            mTvOrderStatus.setTag("");
            // Every listed status except unpaid sets the status text straight from getStatus_txt.
            // The unpaid case leaves both the text and the button to setTimeCounter.
            switch (orderInfo.getStatus()) {
                case ORDER_STATUS_PAY_NO:// 未支付
                    // The countdown listener compares this tag with its timer's order id before it
                    // writes.
                    mTvOrderStatus.setTag(orderInfo.getId());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_deal_price_red));
                    setTimeCounter(getItem(mPosition));
                    break;
                case ORDER_STATUS_OUT_TIME_LESS_THAN_7_DAYS:// 支付超时 (7天内)
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    // Timed-out orders, whether within seven days or past them, get the same rebuy
                    // action in the green style.
                    OrderUtil.showTextWithGreedBackground(mActivity, orderInfo, mTvActionStatus1,
                            "重新购买");
                    break;
                case ORDER_STATUS_OUT_TIME_MORE_THAN_7_DAYS:// 支付超时 (超过7天)
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    OrderUtil.showTextWithGreedBackground(mActivity, orderInfo, mTvActionStatus1,
                            "重新购买");
                    break;
                case ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO:// 支付成功，待填写订单信息
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    OrderUtil.showTextWithGreedBackground(mActivity, orderInfo, mTvActionStatus1,
                            "立即补充");
                    break;
                case ORDER_STATUS_PAY_SUCCESS:// 已支付
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    break;
                case ORDER_STATUS_PAY_SUCCESS_CONFIRMED_NOT_START:// 已确认，等待出团
                case ORDER_STATUS_PAY_SUCCESS_AND_CONFIRMED_STARTED:// 行程已出发
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.green));
                    // The confirmation-letter button appears only when the order carries non-empty
                    // confirmation text.
                    if (TextUtil.isNotEmpty(orderInfo.getConfirmation())) {
                        OrderUtil.showTextWithGreedBackground(mActivity, orderInfo, mTvActionStatus1,
                                "查看确认函");
                    }
                    break;
                case ORDER_STATUS_REFUNDING:// 退款中
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    OrderUtil.showTextWithWhiteBackgroud(mActivity, orderInfo, mTvActionStatus1,
                            "退款详情");
                    break;
                case ORDER_STATUS_SUPPLIER_AGREE_REFUND:// 供应商同意退款
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    OrderUtil.showTextWithWhiteBackgroud(mActivity, orderInfo, mTvActionStatus1,
                            "退款详情");
                    break;
                case ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO:// 已确认退款，待填写信息
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    // This is the only status that uses both buttons. The white refund-details
                    // action goes in the second slot and the green fill-in action in the first.
                    OrderUtil.showTextWithWhiteBackgroud(mActivity, orderInfo, mTvActionStatus2,
                            "退款详情");
                    OrderUtil.showTextWithGreedBackground(mActivity, orderInfo, mTvActionStatus1,
                            "立即补充");
                    break;
                case ORDER_STATUS_REFUND_SUCCESS:// 退款成功
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.green));
                    OrderUtil.showTextWithWhiteBackgroud(mActivity, orderInfo, mTvActionStatus1,
                            "退款详情");
                    break;
                case ORDER_STATUS_SUPPLIER_RUFUSE_REFUND:// 供应商拒绝退款
                    mTvOrderStatus.setText(orderInfo.getStatus_txt());
                    mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
                    OrderUtil.showTextWithWhiteBackgroud(mActivity, orderInfo, mTvActionStatus1,
                            "退款详情");
                    break;
            }

        }

        /**
         * Shows the timeout state, used when a countdown finishes or the remaining time is already
         * negative. It sets gray fixed text and a green rebuy action for the row's current item.
         */
        private void pay_outTime() {
            mTvOrderStatus.setTextColor(OrderUtil.getColor(R.color.ql_gray_trans_50));
            mTvOrderStatus.setText("订单支付超时");
            OrderUtil.showTextWithGreedBackground(mActivity, getItem(mPosition), mTvActionStatus1,
                    "重新购买");
        }

        /**
         * Takes one of three paths from the order's countDown string. "0" gives an empty status
         * and a red pay button with no timer. A positive remaining time starts or reuses this
         * order's timer. A negative one shows the timeout state. A remaining time of exactly zero
         * matches no branch and sets nothing here.
         */
        private void setTimeCounter(OrderInfoNew orderInfo) {
            if ("0".equals(orderInfo.getCountDown())) {
                mTvOrderStatus.setText("");
                OrderUtil.showTextWithRedBackgroud(mActivity, orderInfo, mTvActionStatus1, "立即支付");
            } else {
                // DealTimeUtil computes the remaining time from the countDown value and the app's
                // current time. MyTimer passes it to CountDownTimer as milliseconds, with a 1000
                // ms tick.
                long time_st = DealTimeUtil.getTimeToPayBalance(orderInfo.getCountDown(),
                        AppConfigUtil.getInstance().getCurrentTime());
                if (time_st > 0) {
                    // A timer already in the map for this order is reused, not restarted, so
                    // binding the row again does not reset the countdown. For example, an order
                    // started at 90000 ms keeps counting from wherever it has reached.
                    MyTimer timer = counters.get(orderInfo.getId());
                    if (timer == null) {
                        timer = new MyTimer(time_st, 1000, orderInfo.getId());
                        counters.put(orderInfo.getId(), timer);
                        timer.start();
                    }
                    // The listener writes to the views of the holder bound last, so a different
                    // holder that binds the same order later takes over the ticks.
                    final MyTimer finalTimer = timer;
                    TimerTickListner listner = new TimerTickListner() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A tick is written only while this view's tag still equals the
                            // timer's order id. Once the view is tagged with another order, or
                            // with "", the tick is dropped.
                            if (mTvOrderStatus.getTag().equals(finalTimer.getOrderId())) {
                                mTvOrderStatus.setText(OrderUtil.getString(R.string
                                                .fmt_order_status_pay_counters,
                                        DealTimeUtil.getDifference(millisUntilFinished, 1)));
                            }
                        }

                        @Override
                        public void onfinish() {
                            if (mTvOrderStatus.getTag().equals(finalTimer.getOrderId())) {
                                pay_outTime();
                            }

                        }
                    };
                    // Replaces any listener set by an earlier binding, because a timer holds only
                    // one listener.
                    timer.setListner(listner);
                    // Shows the stored remaining time right away, so the row does not wait up to a
                    // second for the next tick to fill the text.
                    mTvOrderStatus.setText(OrderUtil.getString(R.string
                                    .fmt_order_status_pay_counters,
                            DealTimeUtil.getDifference(timer.getMillisUntilFinished(), 1)));
                    OrderUtil.showTextWithRedBackgroud(mActivity, orderInfo, mTvActionStatus1,
                            "立即支付");
                } else if (time_st < 0) {
                    pay_outTime();
                }
            }
        }

    }

    /**
     * A CountDownTimer that keeps its order id and the last remaining time, and forwards each tick
     * and the finish to one replaceable listener.
     */
    class MyTimer extends CountDownTimer {
        private long          millisUntilFinished;
        private String        orderId;
        private TimerTickListner mListner;

        public MyTimer(long millisInFuture, long countDownInterval, String id) {
            super(millisInFuture, countDownInterval);
            // Starts at the full duration, so getMillisUntilFinished has a value before the first
            // tick arrives.
            this.millisUntilFinished = millisInFuture;
            this.orderId = id;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored before forwarding, so a row that binds later reads the latest value without
            // waiting for a tick.
            this.millisUntilFinished = millisUntilFinished;
            if (mListner != null) {
                mListner.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // The stored remaining time is not updated on finish, so it keeps the last ticked
            // value.
            if (mListner != null) {
                mListner.onfinish();
            }
        }

        public void setListner(TimerTickListner mListner) {
            this.mListner = mListner;
        }

        public long getMillisUntilFinished() {
            return millisUntilFinished;
        }

        public String getOrderId() {
            return orderId;
        }

    }


    /**
     * Callbacks from MyTimer to the row that bound its order last.
     */
    interface TimerTickListner {
        void onTick(long millisUntilFinished);

        void onfinish();
    }


    /**
     * Does nothing when the map is already null. Otherwise it cancels each timer and ignores any
     * exception, so one failure does not stop the rest. It then empties the map and sets it to
     * null; notifyDataSetChanged assigns a new map right after calling this.
     */
    public void cancelAllTimers() {
        if (counters != null) {
            Set<Map.Entry<String, OrderListAdapter.MyTimer>> s = counters.entrySet();
            Iterator<Map.Entry<String, OrderListAdapter.MyTimer>> it = s.iterator();
            while (it.hasNext()) {
                try {
                    Map.Entry<String, OrderListAdapter.MyTimer> pairs = it.next();
                    CountDownTimer cdt = pairs.getValue();
                    cdt.cancel();
                } catch (Exception e) {
                }
            }
            counters.clear();
            counters = null;
        }
    }
}
