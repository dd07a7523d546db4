/*
 * Fills and drives the bottom booking bar of a hotel detail screen. onCreateView inflates the
 * layout, lets ButterKnife fill the annotated view fields and passes book-button clicks to
 * callbackWidgetViewClickListener; the fields are usable only after that. Callers then fill the
 * price area through the supplier or the rate-plan overload, may reveal the add-to-plan button
 * through the third overload, and may run recentDescAnimate. onDestroy removes that method's
 * delayed fade-out if it has not fired yet.
 */
package com.torbelio.android.hotel.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.R2;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;
import com.torbelio.android.order.view.ExLayoutWidget;

/**
 * 酒店详情页，底部预订栏
 */
public class HotelBottomBookWidget extends ExLayoutWidget {

    /**
     * 67 dp converted to pixels once, when the class is first loaded.
     */
    public static final int WIDGET_HEIGHT = DensityUtil.dip2px(67);

    @BindView(R2.id.tvPrice)
    TextView      tvPrice;
    @BindView(R2.id.tvFromName)
    TextView      tvFromName;
    @BindView(R2.id.tvBookBtn)
    TextView      tvBookBtn;
    @BindView(R2.id.rlPriceDiv)
    RelativeLayout rlPriceDiv;
    @BindView(R2.id.llAddPlan)
    LinearLayout   llAddPlan;
    @BindView(R2.id.llBookBtn)
    LinearLayout   llBookBtn;
    @BindView(R2.id.tvRecentBuy)
    TextView       tvRecentBuy;

    private Runnable mRecentHideRunnable;//隐藏最近预定
    /**
     * Set only by the hide runnable, so that onDestroy skips removing a callback that has already
     * run.
     */
    private boolean  mHasRunned;

    public HotelBottomBookWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... extra) {
        // With a null parent, the layout_ attributes on the layout's root element are ignored.
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_hotel_bottom_book_bar, null);
        initContentView(view);
        tvBookBtn.setOnClickListener(view1 -> callbackWidgetViewClickListener(view1));
        return view;
    }

    private void initContentView(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    /***********
     * supplier 绑定数据 点击预定/下单
     ************/
    public void invalidate(Supplier supplier, String recentdesc) {
        // A null supplier leaves the whole bar unchanged, including the recent-purchase text.
        if (supplier == null) {
            return;
        }
        // An empty price hides the whole price block and leaves the supplier-name line as it was.
        if (TextUtil.isEmpty(supplier.getPrice())) {
            ViewUtil.goneView(rlPriceDiv);
        } else {
            ViewUtil.showView(rlPriceDiv);
            tvPrice.setText(supplier.getPriceSSB(getActivity()));
            if (TextUtil.isEmpty(supplier.getSupplierName())) {
                ViewUtil.goneView(tvFromName);
            } else {
                ViewUtil.showView(tvFromName);
                tvFromName.setText(getActivity().getString(R.string.fmt_day_price, supplier.getSupplierName()));
            }

        }
        // Runs whenever supplier is non-null, whether or not a price is shown.
        tvRecentBuy.setText(TextUtil.filterNull(recentdesc));
    }

    /***********
     * Detailplan 绑定数据 点击预定/下单
     ************/
    public void invalidate(HotelDetailRatePlan detailRatePlan) {
        if (detailRatePlan == null) {
            return;
        }
        if (TextUtil.isEmpty(detailRatePlan.getPrice())) {
            ViewUtil.goneView(rlPriceDiv);
        } else {
            ViewUtil.showView(rlPriceDiv);
            tvPrice.setText(PriceReplaceHtml.getPriceSSB(detailRatePlan.getPrice()));
            // Unlike the supplier overload, this always shows the label with a fixed string and
            // does not touch the recent-purchase text.
            ViewUtil.showView(tvFromName);
            tvFromName.setText(getActivity().getString(R.string.hotel_price_desc));

        }
    }

    /****************
     * 底部添加至行程单
     ****************/
    public void invalidate(Activity activity, HotelSubItem hotelSubItem, String city_id, boolean hideBookBtn) {
        // All three conditions must hold; otherwise the add-to-plan button keeps whatever
        // visibility it already had.
        if (TextUtil.isNotEmpty(city_id) && hotelSubItem != null && QyHotelConfig.getHotel4PlanApp() != null) {
            ViewUtil.showView(llAddPlan);
            // The plan app is fetched again at click time, not captured when the listener is set.
            llAddPlan.setOnClickListener(v -> QyHotelConfig.getHotel4PlanApp().startAddPlanActivity(activity, hotelSubItem, city_id));
            if (hideBookBtn) {
                ViewUtil.goneView(llBookBtn);

                // This cast requires llAddPlan's parent to be a RelativeLayout. With the book
                // button gone, the add-to-plan button is pinned to the parent's end with the DP_16
                // end margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llAddPlan.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMarginEnd(DimenCons.DP_16);
                llAddPlan.setLayoutParams(layoutParams);
            } else {
                ViewUtil.showView(llBookBtn);
            }

        }
    }

    /**
     * 最近预定动画
     **/
    public void recentDescAnimate(){
        // Fades the text to full opacity over 300 ms after a 500 ms delay. The hide runnable fires
        // 10.5 s after this call, so the text stays fully visible for about 9.7 s.
        tvRecentBuy.animate().alpha(1f).setDuration(300).setStartDelay(500).start();

        mRecentHideRunnable = () -> {
            if (getActivity().isFinishing()) {
                return;
            }
            tvRecentBuy.animate().alpha(0f).setDuration(300).start();
            mHasRunned = true;
        };
        tvRecentBuy.postDelayed(mRecentHideRunnable, 10500);

    }
    @Override
    public void onDestroy() {
        // Removal matters only while the runnable is still pending; once it has run, mHasRunned is
        // true and nothing is left to remove.
        if (mRecentHideRunnable != null && !mHasRunned) {
            tvRecentBuy.removeCallbacks(mRecentHideRunnable);
        }
    }

}
