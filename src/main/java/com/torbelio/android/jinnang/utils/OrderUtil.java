/*
 * Styles a deal order's action button and wires its tap: each public method picks a text and
 * background colour pair and hands off to show, which sets the label, colours and click, then
 * shows the view. Without a listener, a tap goes to onAction, which picks the screen by matching
 * the label text exactly, so a label must equal one of the texts there to do anything.
 */
package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.view.View;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.order.AppendUserDataWebActivity;
import com.torbelio.android.jinnang.activity.deal.order.PayTypeActivity;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import android.widget.TextView;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

/**
 * The action buttons of a deal order: a button shows its label in one of three styles and does what its label says
 * (pay, buy again, fill in the details, see the confirmation, see the refund), unless a listener is given.
 */
public class OrderUtil {

    /**
     * No listener, so a tap runs the label's own action.
     */
    public static void showTextWithWhiteBackgroud(Activity activity, OrderInfoNew orderInfo, TextView view, String text) {
        showTextWithWhiteBackgroud(activity, orderInfo, view, text, null);
    }

    public static void showTextWithGreedBackground(Activity activity, OrderInfoNew orderInfo, TextView view, String text) {
        showTextWithGreedBackground(activity, orderInfo, view, text, null);
    }

    /**
     * Green text on a white background.
     */
    public static void showTextWithWhiteBackgroud(Activity activity, OrderInfoNew orderInfo, TextView view, String text,
                                                  View.OnClickListener listener) {
        show(activity, orderInfo, view, text, listener, R.color.ql_green, R.color.white_normal);
    }

    /**
     * White text on a green background.
     */
    public static void showTextWithGreedBackground(Activity activity, OrderInfoNew orderInfo, TextView view, String text,
                                                   View.OnClickListener listener) {
        show(activity, orderInfo, view, text, listener, R.color.white_normal, R.color.ql_green);
    }

    /**
     * White text on the deal price red.
     */
    public static void showTextWithRedBackgroud(Activity activity, OrderInfoNew orderInfo, TextView view, String text,
                                                View.OnClickListener listener) {
        show(activity, orderInfo, view, text, listener, R.color.white_normal, R.color.ql_deal_price_red);
    }

    private static void show(Activity activity, OrderInfoNew orderInfo, TextView view, String text,
                             View.OnClickListener listener, int textColor, int backgroundColor) {
        view.setText(text);
        // Both colours are resource ids, turned into colour values here.
        view.setTextColor(activity.getResources().getColor(textColor));
        view.setBackgroundColor(activity.getResources().getColor(backgroundColor));
        // A given listener replaces the label's action entirely; the default lambda keeps this
        // orderInfo and text, so calling show again on the same view rebinds both.
        view.setOnClickListener(listener != null ? listener : v -> onAction(activity, orderInfo, text));
        ViewUtil.showView(view);
    }

    private static void onAction(Activity activity, OrderInfoNew orderInfo, String text) {
        // The text must not be null: a switch on a null String throws NullPointerException when
        // the button is tapped.
        switch (text) {
            case "立即支付":
                PayTypeActivity.startActivity(activity, orderInfo);
                break;
            case "重新购买":
                // Opens the deal of the order's first goods item, so the order needs at least one.
                OrderDealDetailActivity.startActivity(activity, orderInfo.getGoods().get(0).getLid());
                break;
            case "立即补充":
                // Only an order confirmed with a refund and details to fill goes to its refund
                // supplement link; any other order opens the fill-in page with its id and detail
                // and fill links.
                if (orderInfo.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO) {
                    ActivityUrlUtil2.startActivityByHttpUrl(activity, orderInfo.getRefund_supplement_url());
                } else {
                    AppendUserDataWebActivity.startActivity(activity, orderInfo.getId(), orderInfo.getOrder_detail_url(),
                            orderInfo.getInfo_fill_url());
                }
                break;
            case "查看确认函":
                // Routed as any link; an empty link opens nothing.
                ActivityUrlUtil2.startActivityByHttpUrl(activity, orderInfo.getConfirmation());
                break;
            case "退款详情":
                ActivityUrlUtil2.startActivityByHttpUrl(activity, orderInfo.getRefund_detail_url());
                break;
            // Any other label does nothing on a tap.
            default:
                break;
        }
    }
}
