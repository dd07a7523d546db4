/*
 * Binds a list of orders into rows that show the first goods entry's title, product type and
 * passenger or room count, plus the order id, total price and a status area. Each unpaid order
 * with time left gets a one-second countdown timer, stored in a map keyed by order id. That timer
 * outlives row recycling and sends its ticks to whichever holder last bound the order. Row, title,
 * pay and buy-again clicks open detail screens or go to an optional listener by position.
 * Refreshing the data cancels every timer and starts an empty map, so countdowns restart from the
 * new data.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.order.OrderDetailActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoGoods;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew.OrderStatusEnum;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.utils.DealTimeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserOrderAdapter extends ExAdapter<OrderInfoNew> {

    private Activity                 context;
    /**
     * Holds one live countdown per unpaid order id; it is reassigned in notifyDataSetChanged
     * because cancelAllTimers leaves it null.
     */
    private HashMap<String, MyTimer> counters;
    /**
     * Optional; when it is null, the pay and buy-again clicks do nothing.
     */
    private OnOrderBtnClickListener  mOrderBtnListener;

    public UserOrderAdapter(Activity context) {
        this.context = context;
        counters = new HashMap<String, MyTimer>();

    }

    @Override
    protected ExViewHolder getViewHolder(int position) {

        return new UserOrderViewHolder();
    }

    /**
     * One holder per row view; the base class reuses it across positions, so every listener reads
     * mPosition at click time rather than capturing an item.
     */
    private class UserOrderViewHolder extends ExViewHolderBase {

        private LinearLayout mLlOrderItem;// 订单详情

        private QaTextView   mTvOrderTitle;// 专场标题
        private ImageView    mIvOrderStatus;

        private QaTextView   mTvOrderId;
        private QaTextView   mTvProductType;// 产品类型

        private QaTextView   mTvPassengersCnt;// 乘客数目
        private QaTextView   mTvTotalPrice; // 总价

        private QaTextView   mTvOrderStatus;

        private QaTextView   mTvBuyAgin;// 再次购买
        private QaTextView   mTvPayNow;

        @Override
        public int getConvertViewRid() {

            return R.layout.item_user_order;
        }

        @Override
        public void initConvertView(View convertView) {

            mLlOrderItem = (LinearLayout) convertView.findViewById(R.id.llOrderItem);
            mTvOrderTitle = (QaTextView) convertView.findViewById(R.id.tvOrderTilte);

            mTvOrderId = (QaTextView) convertView.findViewById(R.id.tvOrderId);
            mTvProductType = (QaTextView) convertView.findViewById(R.id.tvProductType);

            mTvPassengersCnt = (QaTextView) convertView.findViewById(R.id.tvPassengerCnt);
            mTvTotalPrice = (QaTextView) convertView.findViewById(R.id.tvTotalPrice);

            mTvOrderStatus = (QaTextView) convertView.findViewById(R.id.tvOrderStatus);
            mIvOrderStatus = (ImageView) convertView.findViewById(R.id.ivOrderStatus);

            mTvPayNow = (QaTextView) convertView.findViewById(R.id.tvPayNow);
            mTvBuyAgin = (QaTextView) convertView.findViewById(R.id.tvBuyAgain);

            mLlOrderItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mPosition is read when the click happens, so a recycled row opens the order
                    // it currently shows.
                    OrderDetailActivity.start(context, getItem(mPosition));
                }
            });

            mTvOrderTitle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Uses the first goods entry only, so every order is expected to carry at
                    // least one goods item.
                    DealDetailActivity.start(context, getItem(mPosition)
                            .getGoods().get(0).getLid(), getItem(mPosition)
                            .getGoods().get(0).getDetail_url());
                }
            });

            mTvPayNow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mOrderBtnListener != null) {
                        mOrderBtnListener.onPayNowClicked(mPosition);
                    }
                }
            });

            mTvBuyAgin.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mOrderBtnListener != null) {
                        mOrderBtnListener.onBuyAginClicked(mPosition);
                    }
                }
            });

        }

        @Override
        public void invalidateConvertView() {

            final OrderInfoNew orderInfo = getItem(mPosition);

            // Tags the status view with the order id so timer callbacks can tell whether this view
            // still shows their order after recycling.
            mTvOrderStatus.setTag(orderInfo.getId());

            mTvOrderTitle.setText(orderInfo.getGoods().get(0).getLastminute_title());

            mTvOrderId.setText(orderInfo.getId());
            mTvProductType.setText(orderInfo.getGoods().get(0).getProducts_title());

            // For example, a num of "2" gives "2" followed by the adult-passenger string, and a
            // rooms value of "1" then appends a space, "1" and the rooms suffix.
            String passengerCnt = orderInfo.getGoods().get(0).getNum()
                    + context.getResources().getString(R.string.passenger_adult);
            // A rooms value of "0" adds no room part to the text.
            if (!("0".equals(orderInfo.getGoods().get(0).getRooms()))) {
                passengerCnt = passengerCnt + " " + orderInfo.getGoods().get(0).getRooms() + "房间";
            }

            mTvPassengersCnt.setText(passengerCnt);
            mTvTotalPrice.setText(context.getResources().getString(R.string.fmt_adult_price, orderInfo.getTotal_price()));

            OrderStatusEnum orderStatus = orderInfo.getStatus();

            // Both buttons start hidden on every bind, so a recycled row keeps no buttons from its
            // previous order; each branch below shows the ones it needs.
            ViewUtil.hideView(mTvPayNow);
            ViewUtil.hideView(mTvBuyAgin);

            if (orderStatus == OrderStatusEnum.ORDER_STATUS_PAY_NO) {
                mTvPayNow.setVisibility(View.VISIBLE);
                mIvOrderStatus.setImageResource(R.drawable.ic_pay_no);
                mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.ql_deal_price_red));

                // A countdown of exactly "0" shows a plain waiting-to-pay label and starts no
                // timer.
                if (orderInfo.getCountDown() != null && orderInfo.getCountDown().equals("0")) {
                    mTvOrderStatus.setText(context.getResources().getString(R.string.wait_to_pay));
                } else {

                    // 剩余支付时间
                    long time_st = DealTimeUtil.getTimeToPayBalance(orderInfo.getCountDown(), AppConfigUtil
                            .getInstance().getCurrentTime());

                    if (LogMgr.isDebug()) {
                        LogMgr.e("===lastminuteTimeDifference", "SystemTime=" + System.currentTimeMillis());
                        LogMgr.e("===lastminuteTimeDifference", "LastminuteAlipayTime=" + orderInfo.getCountDown());
                        LogMgr.e("===lastminuteTimeDifference", "getSafeTimeDifference=" + time_st);
                        LogMgr.e("===lastminuteTimeDifference", "getDifference=" + DealTimeUtil.getDifference(time_st, 1));
                    }

                    // The remaining time is used as the timer's milliseconds; zero or less means
                    // the pay window has already passed.
                    if (time_st > 0) {

                        // Timers are keyed by order id, and one timer is kept per order across
                        // rebinds. Only the first bind starts a timer; every bind attaches its
                        // listener so the timer updates the holder now showing the order.
                        MyTimer timer = counters.get(orderInfo.getId());
                        if (timer == null) {
                            timer = new MyTimer(time_st, 1000, orderInfo.getId());
                            counters.put(orderInfo.getId(), timer);
                            timer.start();
                        }

                            // A final copy lets the anonymous listener capture the timer and
                            // compare its order id.
                            final MyTimer finalTimer = timer;
                            TimerTickListner listner = new TimerTickListner() {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    // Ticks go only to the last holder that attached a listener;
                                    // the tag check also stops writes when that view has since
                                    // been rebound to another order.
                                    if (mTvOrderStatus.getTag().equals(finalTimer.getOrderId())) {
                                        CharSequence s = TextUtils.concat("请在", order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "内完成支付", 0));
                                        mTvOrderStatus.setText(s);
                                    }
                                }

                                @Override
                                public void onfinish() {
                                    // The closed look is applied only if this view still shows the
                                    // timer's order when the timer ends.
                                    if (mTvOrderStatus.getTag().equals(finalTimer.getOrderId())) {
                                        pay_outTime();
                                    }
                                }
                            };
                            // Replaces any listener left by an earlier bind, so only the newest
                            // holder for this order receives ticks.
                            timer.setListner(listner);

                        // Shows the remaining time at once instead of waiting up to a second for
                        // the first tick; a reused timer reports its last tick value.
                        CharSequence s = TextUtils.concat("请在", order_orange_notifi(DealTimeUtil.getDifference(timer.getMillisUntilFinished(), 1), "内完成支付", 0));
                        mTvOrderStatus.setText(s);

                    } else {
                        // With no time left, the row shows the closed look at once and no timer is
                        // created.
                        pay_outTime();
                    }
                }

            } else {
                // These defaults stay in place for any status not matched below, which also
                // replaces the text with the order-closed string.
                int ivId = R.drawable.ic_order_closed;
                int textColorId = R.color.ql_gray_trans_50;
                String orderStatusDesc = orderInfo.getStatus_txt();

                // INVISIBLE keeps the button's layout space, whereas pay_outTime uses GONE and
                // frees it.
                mTvPayNow.setVisibility(View.INVISIBLE);

                if (orderStatus == OrderStatusEnum.ORDER_STATUS_CLOSED) {
                    ivId = R.drawable.ic_order_closed;
                    textColorId = R.color.ql_gray_trans_50;

                    ViewUtil.showView(mTvBuyAgin);
                } else if (orderStatus == OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME) {
                    ivId = R.drawable.ic_pay_no;
                    textColorId = R.color.ql_deal_price_red;

                    ViewUtil.showView(mTvBuyAgin);
                } else if (orderStatus == OrderStatusEnum.ORDER_STATUS_REFUNDING ||
                        orderStatus == OrderStatusEnum.ORDER_STATUS_SUPPLIER_AGREE_REFUND ||
                        orderStatus == OrderStatusEnum.ORDER_STATUS_SUPPLIER_RUFUSE_REFUND) {
                    ivId = R.drawable.ic_pay_no;
                    textColorId = R.color.ql_deal_price_red;


                } else if (orderStatus == OrderStatusEnum.ORDER_STATUS_PAY_OK ||
                        orderStatus == OrderStatusEnum.ORDER_STATUS_REFUND_SUCCESS) {

                    ivId = R.drawable.ic_pay_ok;
                    textColorId = R.color.ql_green;


                } else {
                    // Unknown statuses ignore the server's status text and show the closed string
                    // with the gray closed icon.
                    orderStatusDesc = context.getString(R.string.order_closed);
                }

                mIvOrderStatus.setImageResource(ivId);
                mTvOrderStatus.setTextColor(context.getResources().getColor(textColorId));
                mTvOrderStatus.setText(orderStatusDesc);
            }
        }

        /**
         * Switches the row to its expired look: closed icon, gray text and a buy-again button in
         * place of pay-now. It is called both at bind time and from the timer's finish callback.
         */
        private void pay_outTime() {
            mIvOrderStatus.setImageResource(R.drawable.ic_order_closed);
            mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.ql_gray_trans_50));
            mTvOrderStatus.setText(context.getString(R.string.order_closed_pay_out_time));

            mTvPayNow.setVisibility(View.GONE);
            mTvBuyAgin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataSetChanged() {

        // Old timers must stop first, or they would keep ticking into holders bound to new data.
        cancelAllTimers();
        // Replaces the map that cancelAllTimers leaves null, so the rebinds triggered next start
        // fresh timers.
        counters = new HashMap<String, MyTimer>();

        super.notifyDataSetChanged();
    }

    public void setOnOrderBtnClickListener(OnOrderBtnClickListener listener) {

        mOrderBtnListener = listener;
    }

    public interface OnOrderBtnClickListener {

        void onPayNowClicked(int position);

        void onBuyAginClicked(int position);

        void onRefundClicked(int position);

    }

    /**
     * Stops every stored countdown and then drops the map.
     */
    public void cancelAllTimers() {
        if (counters != null) {
            Set<Map.Entry<String, MyTimer>> s = counters.entrySet();
            Iterator<Map.Entry<String, MyTimer>> it = s.iterator();
            while (it.hasNext()) {
                // A failing cancel is swallowed per entry so the remaining timers are still
                // cancelled.
                try {
                    Map.Entry<String, MyTimer> pairs = it.next();
                    CountDownTimer cdt = pairs.getValue();
                    cdt.cancel();
                } catch (Exception e) {
                }
            }
            counters.clear();
            counters = null;
        }
    }

    /**
     * Wraps text in bold, enlarged, colored font markup and parses it into a Spanned. For example,
     * with type 0, text "T" and suffix "S", the markup is the opening tags, then "T", then the
     * closing tags, then "S".
     */
    private Spanned order_orange_notifi(String text, String str_f, int type)  {
        String str;
         // Only type 0 appends the suffix; any other type uses a different font size and ignores
         // the suffix.
         if (type == 0){
             str = "<font size=\"12px\" color=\"#fa4f3e\"><big><b>";
             str += text;
             if (str_f != null){
                 str += "</b></big></font>" + str_f;
             }else {
                 str += "</b></big></font>";
             }
         }else {
             str = "<font size=\"19px\" color=\"#fa4f3e\"><big><b>";
             str += text;
             str += "</b></big></font>";
         }

         return Html.fromHtml(str);
     }

    /**
     * A countdown tied to one order id that forwards ticks and finish to a replaceable listener,
     * so successive holders can take over display of the same running timer.
     */
    class MyTimer extends CountDownTimer {

        private long millisUntilFinished;
        private TimerTickListner mListner;
        private String orderId;

        public MyTimer(long millisInFuture, long countDownInterval, String orderId) {
            super(millisInFuture, countDownInterval);
            // Starts at the full duration so getMillisUntilFinished has a value before the first
            // tick arrives.
            millisUntilFinished = millisInFuture;

            this.orderId = orderId;

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Caches the latest remaining time because CountDownTimer itself offers no getter for
            // it.
            this.millisUntilFinished = millisUntilFinished;
            if (mListner != null) {
                mListner.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {

            // Does nothing when no listener is attached, but the timer still counts down.
            if (mListner != null) {
                mListner.onfinish();
            }
        }

        public void setListner(TimerTickListner listner) {
            mListner = listner;
        }

        public long getMillisUntilFinished() {
            return millisUntilFinished;
        }

        public String getOrderId() {
            return orderId;
        }

    }

    /**
     * Bridges the timer's callbacks to whichever holder currently displays the order.
     */
    interface TimerTickListner {

        void onTick(long millisUntilFinished);

        void onfinish();
    }

}
