/*
 * Builds the screen content shown after an order is paid. onCreateView inflates the layout, caches
 * its views and writes a promotional line carrying a random percentage. invalidateContent then
 * fills those views from an OrderInfoNew. The constructor flag picks between two modes: one asks
 * the user to fill in traveller details now or later, the other offers order details or more
 * shopping. Every action button finishes the host activity after starting the next screen. Both
 * modes end by filling the recommended-deal list and the category chips from the same order.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesCountryCommonBean;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.order.utils.FrescoUtil;

import java.text.NumberFormat;
import java.util.List;
import java.util.Random;

/**
 * 支付成功页面
 */
public class PaySuccessWidget extends ExLayoutWidget {

    /**
     * Kept in a field so the click listeners read the id and URLs of the most recently bound order
     * when they fire.
     */
    private OrderInfoNew mOrderInfo;
    /**
     * These views are looked up in onCreateView and stay null until then, so invalidateContent
     * must only run after the view exists.
     */
    private QaTextView tvActionLeft,tvActionRight,
            tvOrderDesSuccess,tvOrderDesNeedFillInfo;
    private QaBoldTextView tvOrderPayStatus;
    private AutoChangeLineViewGroup mVgCategory;
    private NoCacheListView mLvdeal;
    /**
     * Set once in the constructor; decides which of the two button and text layouts
     * invalidateContent builds.
     */
    private boolean mNeedFillInfo;

    public PaySuccessWidget(Activity activity, boolean needFillInfo) {
        super(activity);
        mNeedFillInfo = needFillInfo;

    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        View view = ViewUtil.inflateLayout(R.layout.view_pay_success_widget, null);
        tvActionLeft = view.findViewById(R.id.tvOrderDetailActionLeft);
        tvActionRight = view.findViewById(R.id.tvOrderDetailActionRight);
        tvOrderPayStatus = view.findViewById(R.id.tvOrderPayStatus);
        tvOrderDesSuccess = view.findViewById(R.id.tvOrderPayDescription1);
        tvOrderDesNeedFillInfo = view.findViewById(R.id.tvOrderPayDescription2);
        mVgCategory = view.findViewById(R.id.vgCategory);
        mLvdeal = view.findViewById(R.id.lvDeal);
        QaBoldTextView tvPush2Buy = view.findViewById(R.id.tvPush2Buy);
        //打折随机数
        double random = 0.8d + (new Random().nextDouble()) / 10.0d;
        //格式化
        NumberFormat nt = NumberFormat.getPercentInstance();
        // A percent format multiplies by 100. With a minimum of two fraction digits it also keeps
        // two at most, so the random value 0.8 + nextDouble()/10, which lies in [0.8, 0.9), prints
        // as for example 0.85237 → "85.24%" in the default locale.
        nt.setMinimumFractionDigits(2);
        //文案设置
        tvPush2Buy.setText(getActivity().getString(R.string.fmt_push_buy_text_paysuccess, nt.format(random)));
        return view;
    }


    /**
     * Rebinds the whole content for one order. It rewrites button texts and listeners, swaps the
     * visible description and refreshes both recommendation areas, so calling it again replaces
     * the previous binding.
     */
    public void invalidateContent(OrderInfoNew orderInfo) {
        mOrderInfo = orderInfo;

        // Fill-info mode: the right button opens the detail-entry page and the left one defers to
        // the order detail page.
        if (mNeedFillInfo) {
            tvActionLeft.setText(R.string.order_pay_success_fill_later);
            tvActionRight.setText(R.string.order_pay_success_fill_now);
            tvOrderPayStatus.setText(R.string.order_pay_success_fill_info_remind);
            tvActionRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the order id, the detail URL and the fill URL, then finishes the host
                    // so Back does not return to this success screen.
                    AppendUserDataWebActivity.startActivity(getActivity(), mOrderInfo.getId(), mOrderInfo.getOrder_detail_url(), mOrderInfo.getInfo_fill_url());
                    getActivity().finish();
                }
            });

            tvActionLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.startActivity(getActivity(), mOrderInfo.getId(), mOrderInfo.getOrder_detail_url());
                    getActivity().finish();
                }
            });

            // Only one of the two description views is visible at a time; the other mode does the
            // opposite swap.
            ViewUtil.goneView(tvOrderDesSuccess);
            ViewUtil.showView(tvOrderDesNeedFillInfo);
        } else {
            tvActionLeft.setText(R.string.to_order_details);
            tvActionRight.setText(R.string.continue_shopping);
            tvOrderPayStatus.setText(R.string.order_pay_status_success);

            tvActionLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.startActivity(getActivity(), mOrderInfo.getId(), mOrderInfo.getOrder_detail_url());
                    getActivity().finish();
                }
            });

            tvActionRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.startActivityForMarket(getActivity());
                    getActivity().finish();
                }
            });


            ViewUtil.showView(tvOrderDesSuccess);
            ViewUtil.goneView(tvOrderDesNeedFillInfo);
            // Reads user_message.common for the contact phone and email, so this mode needs both
            // objects to be present in the order.
            tvOrderDesSuccess.setText(getActivity().getString(R.string.fmt_supplier_will_contact_you2, mOrderInfo.getUser_message().getCommon().getCommon_phone(), mOrderInfo.getUser_message().getCommon().getCommon_email()));
        }

        // Recommendations are refreshed in both modes, after the mode-specific buttons are set.
        invalidateDealList(mOrderInfo.getRecommend_products());
        invalidateCategory(mOrderInfo.getRecommend_fields());
    }

    private void invalidateDealList(final List<DealItem> dealList) {
        // A new adapter is built on every call, so an earlier list and its listener are dropped
        // rather than merged.
        final DealListAdapter adapter = new DealListAdapter();
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                // The item is looked up by position when the click happens; a null item opens
                // nothing.
                DealItem deal = adapter.getItem(position);
                if (deal != null){
                    OrderDealDetailActivity.startActivity(getActivity(), deal.getId());
                }
            }
        });
        adapter.setData(dealList);
        mLvdeal.setAdapter(adapter);
        // Set after the adapter so that filling the list does not give it focus.
        mLvdeal.setFocusable(false);
    }

    /**
     * 刷新推荐分类
     */
    private void invalidateCategory(final List<DesCountryCommonBean> categorys) {
        // Cleared first so that repeated calls do not stack duplicate chips.
        mVgCategory.removeAllViews();
        if (!CollectionUtil.isEmpty(categorys)) {
            for (int i = 0; i < CollectionUtil.size(categorys); i++) {
                // Declared final per iteration so each chip's listener opens its own bean's URL.
                final DesCountryCommonBean bean = categorys.get(i);
                View childView = ViewUtil.inflateLayout(R.layout.item_cityfun_category, null);
                SimpleDraweeView category_icon = childView.findViewById(R.id.category_icon);
                QaTextView name = childView.findViewById(R.id.category_name);
                category_icon.setImageURI(FrescoUtil.getUriFromyNetImg(bean.getCover()));
                name.setText(bean.getName());
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DealListActivity.startActivityByWebUrl(getActivity(), bean.getUrl());
                    }
                });
                mVgCategory.addView(childView);
            }
        } else {
            // A null or empty list hides the whole chip container.
            ViewUtil.goneView(mVgCategory);
        }
    }

    /**
     * Splits the URL on "_" and returns the sixth piece only when there are more than six pieces.
     * For example "a_b_c_d_e_f_g" gives "f", while an empty URL or one with six or fewer pieces
     * gives "".
     */
    private String getSearchType(String url){
        String type = "";
        if (TextUtil.isNotEmpty(url)){
            String [] ids = url.split("_");
            if (ids != null && ids.length > 6){
                type = ids[5];
            }
        }
        return type;
    }

}
