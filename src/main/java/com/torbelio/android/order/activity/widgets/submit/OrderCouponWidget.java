/*
 * Shows the order form's coupon row and promo-code field, and turns the user's choices into
 * price-refresh requests. A coupon is picked on a separate screen whose result arrives in
 * onActivityResult, while a promo code is typed into the edit field; both paths end in
 * requestPriceWithCoupon, which posts an OrderPriceRefrshEvent on the default EventBus.
 * refreshCouponViews takes a style and a deduction amount and records the active style in
 * mCurrentCouponStyle. refreshPromoCodeUI then reads that style to pick the hint, and switches the
 * promo field between an editable state and a locked, applied state with a cancel button.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.coupon.CouponInfo;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaTitleDialog;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.order.event.OrderPriceRefrshEvent;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;

public class OrderCouponWidget extends ExLayoutWidget {

    @BindView(R.id.tvCouponNum)
    TextView      mTvCouponNum;
    @BindView(R.id.tvUsedCouponPrice)
    TextView      mTvUsedCouponPrice;
    @BindView(R.id.tvCouponCodeLable)
    TextView      mTvCouponCodeLable;
    @BindView(R.id.etCouponCode)
    EditText      mEtCouponCode;
    @BindView(R.id.tvUseCouponCode)
    TextView      mTvUseCouponCode;

    /**
     * Created on the first cancel click in the applied state and reused for later clicks.
     */
    private QaTitleDialog mConFirmDialog;

    private int     mAvaliableCouponCount;
    /**
     * When set, a reset or an unmatched style falls back to the app-discount style instead of no
     * style.
     */
    private boolean mIsAppDisCount         = false;

    /**
     * These values are sent as coupon_style and matched in refreshCouponViews; the empty string is
     * sent when nothing is applied.
     */
    private final String COUPON_STYLE_COUPON      = "ticket";
    private final String COUPON_STYLE_PROMO       = "code";
    private final String COUPON_STYLE_APPDISCOUNT = "appdiscount";

    /**
     * Java runs this initializer after the superclass constructor returns and before initCoupons,
     * so the constructor starts from no style.
     */
    private String mCurrentCouponStyle    = "";

    /**
     * Switch refreshPromoCodeUI between the editable state (1) and the applied, locked state (2).
     */
    private final int COUPONCODE_STATUS_USABLE = 1;
    private final int COUPONCODE_STATUS_USED   = 2;


    public OrderCouponWidget(Activity activity, int couponCount, boolean isAppDis) {
        super(activity);
        // This call writes to the bound views, so they must already exist when the constructor
        // reaches it.
        initCoupons(couponCount, isAppDis);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.inflate(activity, R.layout.qyorder_view_order_coupon);
        // Binding fills the @BindView fields and routes clicks on the rlUseCoupon row to
        // goToCouponList.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the coupon-list result; the available count is refreshed whenever data
        // comes back, even when the user backs out.
        if (requestCode == 1 && data != null) {
            setAvaliableCouponCount(data.getIntExtra("ex_key_available_coupon_count", 0));
            // Only a confirmed result changes the price: a selected coupon sends its id with the
            // ticket style, and a confirmed empty selection sends an empty style and coupon, which
            // clears any coupon.
            if (resultCode == Activity.RESULT_OK) {
                CouponInfo couponInfo = (CouponInfo) data.getSerializableExtra("ex_key_selected_coupon");
                if (couponInfo != null) {
                    requestPriceWithCoupon(COUPON_STYLE_COUPON, couponInfo.getId());
                } else {
                    requestPriceWithCoupon("", "");
                }
            }
        }
    }

    @OnClick(R.id.rlUseCoupon)
    void goToCouponList(View v) {
        // Hands the click to the widget-level click callback rather than opening anything here.
        callbackWidgetViewClickListener(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Binding again and unbinding at once nulls the bound view fields and removes the row's
        // click listener.
        ButterKnife.bind(this, getContentView()).unbind();
    }


    private void initCoupons(int avaliableCouponCount, boolean isAppDisCount) {
        mIsAppDisCount = isAppDisCount;
        setAvaliableCouponCount(avaliableCouponCount);
        ViewUtil.showView(getContentView());
        if (mIsAppDisCount) {
            mCurrentCouponStyle = COUPON_STYLE_APPDISCOUNT;
        }
        // Starts the promo field editable, with a hint that depends on whether app discount is on.
        refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
    }

    public void requestPriceWithCoupon(String couponStyle, String coupon) {
        OrderPriceRefrshEvent event = new OrderPriceRefrshEvent();
        event.setCoupon_style(couponStyle);
        event.setCoupon(coupon);
        event.setFrom(0);
        // This method only posts the event; the views are updated separately through
        // refreshCouponViews.
        EventBus.getDefault().post(event);
    }

    public void refreshCouponViews(String couponStyle, String deduction) {
        // An empty deduction counts as zero and takes the reset branch. For example, (ticket,
        // "15") shows 已抵扣15元 and keeps the promo field editable, while (code, "15") clears that
        // text and locks the promo field showing 已优惠15元.
        deduction = TextUtil.isEmpty(deduction) ? "0" : deduction;
        if (Double.valueOf(deduction) > 0) {
            switch (couponStyle) {
                case COUPON_STYLE_COUPON:
                    mCurrentCouponStyle = COUPON_STYLE_COUPON;
                    mTvUsedCouponPrice.setText("已抵扣" + deduction + "元");
                    refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
                    break;
                case COUPON_STYLE_PROMO:
                    mCurrentCouponStyle = COUPON_STYLE_PROMO;
                    mTvUsedCouponPrice.setText("");
                    refreshPromoCodeUI(COUPONCODE_STATUS_USED, deduction);
                    break;
                // A positive deduction with any other style clears the amount; the style becomes
                // app discount only when that flag is set, otherwise the previous style is kept.
                default:
                    if (mIsAppDisCount) {
                        mCurrentCouponStyle = COUPON_STYLE_APPDISCOUNT;
                    }
                    mTvUsedCouponPrice.setText("");
                    refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
                    break;
            }
        } else {
            // With no deduction the style resets: to app discount when that flag is on, and to
            // none otherwise.
            if (mIsAppDisCount) {
                mCurrentCouponStyle = COUPON_STYLE_APPDISCOUNT;
            } else {
                mCurrentCouponStyle = "";
            }
            mTvUsedCouponPrice.setText("");
            refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
        }
    }

    /**
     * deduction is used only in the applied state, as the amount written into the locked field.
     */
    private void refreshPromoCodeUI(int status, final String deduction) {
        switch (status) {
            case COUPONCODE_STATUS_USABLE:
                // The hint warns that applying a promo code will cancel the coupon or app discount
                // currently in use.
                switch (mCurrentCouponStyle) {
                    case COUPON_STYLE_COUPON:
                        mEtCouponCode.setHint("使用优惠码后，优惠券将自动取消");
                        break;
                    case COUPON_STYLE_APPDISCOUNT:
                        mEtCouponCode.setHint("使用优惠码后，APP立减将自动取消");
                        break;
                    default:
                        mEtCouponCode.setHint("请输入优惠码");
                        break;
                }
                // Clears any 已优惠 text left from the applied state and restores the normal text
                // colour.
                mEtCouponCode.setText("");
                mEtCouponCode.setTextColor(getColor(R.color.black_trans80));
                mTvUseCouponCode.setText("使用");
                // The use button stays hidden until the field gains focus; the focus listener
                // below shows and hides it.
                ViewUtil.goneView(mTvUseCouponCode);
                mTvUseCouponCode.setBackgroundColor(getColor(R.color.ql_deal_price_red));
                mTvUseCouponCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty code only shows a toast; otherwise the typed code is sent with
                        // the promo style.
                        if (TextUtil.isEmpty(mEtCouponCode.getText().toString())) {
                            ToastUtil.showToast(getActivity(), "优惠码不能为空");
                        } else {
                            OrderUmengAgent.postUmentEvent(getActivity(), "fill_salescodeclick");
                            requestPriceWithCoupon(COUPON_STYLE_PROMO, mEtCouponCode.getText().toString());
                        }
                    }
                });
                mEtCouponCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ViewUtil.showView(mTvUseCouponCode);
                        } else {
                            ViewUtil.goneView(mTvUseCouponCode);
                        }
                    }
                });
                // Returning false lets touches reach the field again after the applied state
                // blocked them.
                mEtCouponCode.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // Moving focus to the label takes it off the edit field, so the use button starts
                // hidden.
                mTvCouponCodeLable.setFocusableInTouchMode(true);
                mTvCouponCodeLable.requestFocus();
                break;
            case COUPONCODE_STATUS_USED:
                // The applied amount is written into the edit field itself, which is why the field
                // is locked against touch below.
                mEtCouponCode.setText("已优惠" + deduction + "元");
                mEtCouponCode.setTextColor(getColor(R.color.ql_deal_price_red));
                mTvUseCouponCode.setBackgroundColor(getColor(R.color.black_trans40));
                mTvUseCouponCode.setText("取消");
                mTvUseCouponCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built once; confirming dismisses it and sends an empty
                        // style and coupon, which drops the promo code.
                        if (mConFirmDialog == null) {
                            mConFirmDialog = QaDialogBaseUtil.getConfirmDialog(getActivity(), "是否取消使用优惠码？", new QaBaseDialog.OnViewClickListener() {
                                @Override
                                public void onViewClick(QaBaseDialog qaBaseDialog, View view) {
                                    qaBaseDialog.dismiss();
                                    requestPriceWithCoupon("", "");
                                }
                            });
                        }
                        mConFirmDialog.show();
                    }
                });
                mTvCouponCodeLable.setFocusableInTouchMode(true);
                mTvCouponCodeLable.requestFocus();
                // clearFocus runs while the old focus listener is still attached and can hide the
                // button, so the listener is removed next and the button is shown again after the
                // touch block.
                mEtCouponCode.clearFocus();
                mEtCouponCode.setOnFocusChangeListener(null);
                // Block touch input while a promo code is applied
                mEtCouponCode.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ViewUtil.showView(mTvUseCouponCode);
                break;
        }

    }


    /**
     * The count is shown as N张可用; for example, 3 becomes 3张可用.
     */
    private void setAvaliableCouponCount(int avaliableCouponCount) {
        mAvaliableCouponCount = avaliableCouponCount;
        mTvCouponNum.setText(mAvaliableCouponCount + "张可用");
    }

    public boolean hasUsedCoupon() {
        return !mCurrentCouponStyle.equals(COUPON_STYLE_COUPON);
    }

    /**
     * Resolves a colour resource through the activity's resources.
     */
    private int getColor(int id) {
        return getActivity().getResources().getColor(id);
    }
}
