/*
 * Builds a cascading product picker in which each row holds one level's labels in a wrapping flex
 * layout. Choosing a label that has children replaces every deeper row with a row for those
 * children. Clicks arrive as ProductLabelClickEvent on the main thread, so the widget registers
 * with EventBus when it is built and unregisters in onDestroy. When a row has a default label,
 * that label's text view is clicked, so the choice can cascade down the levels. A last label is
 * posted as a sticky ProductToDateEvent carrying the booking notice days, and a per-second timer
 * may show its step discount countdown.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.bean.OrderProductsStepDiscount;
import com.torbelio.android.order.bean.ProductsLabelSet;
import com.torbelio.android.order.bean.deal.DealLowPrice;
import com.torbelio.android.order.event.ProductLabelClickEvent;
import com.torbelio.android.order.event.ProductToDateEvent;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSelectLabelWidget extends ExLayoutWidget {

    /**
     * One child per label level, in level order: the row for level n sits at index n - 1, which
     * resetChooseStatus, showDiscountTextIfNeed and removeNextLevleChilds all rely on.
     */
    private LinearLayout         mLlLabelContainer;
    /**
     * Created on the first discounted last label and reused for later ones; it is cancelled and
     * emptied when another kind of label is chosen or the widget is destroyed.
     */
    private StepDiscountEndTimer mCountDownTimer;

    /**
     * Copied onto the chosen last label just before it is posted in ProductToDateEvent.
     */
    private int                  mBookNoticeDays;
    /**
     * Read only while rows are built, so it must be set before invalidateProductLabels to steer
     * the first row's default.
     */
    private DealLowPrice         mDealLowPrice;

    public OrderSelectLabelWidget(Activity context) {
        super(context);
        // Pairs with the unregister in onDestroy; without it handlelabelClickEvent receives no
        // clicks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops pending ticks and drops the text view, label and label view the timer holds.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancelAndReleaseReferences();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlelabelClickEvent(ProductLabelClickEvent event) {
        // Delivered on the main thread, since onLabelClick changes views.
        onLabelClick(event.getLabelInfo(), event.getLabelView());
    }

    @Override
    protected View onCreateView(Activity context, Object... args) {
        mLlLabelContainer = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlLabelContainer.setLayoutParams(layoutParams);
        mLlLabelContainer.setBackgroundColor(context.getResources().getColor(R.color.white_normal));
        mLlLabelContainer.setPadding(0, 0, 0, DensityUtil.dip2px(context, 20f));
        // Vertical, so each level's row stacks under the row of the level above it.
        mLlLabelContainer.setOrientation(LinearLayout.VERTICAL);
        return mLlLabelContainer;
    }

    public void invalidateProductLabels(ProductsLabelSet labelSet, int bookNoticeDays) {
        // A null or empty set leaves the rows already shown untouched.
        if (labelSet == null || CollectionUtil.isEmpty(labelSet.getList())) {
            return;
        }

        mBookNoticeDays = bookNoticeDays;
        // Rebuilding starts from the first level, so every deeper row is discarded.
        setFirstLevelLabel(labelSet);

    }

    public void setLowPriceInfo(DealLowPrice dealLowPrice) {
        mDealLowPrice = dealLowPrice;
    }

    /**
     * Runs for both user clicks and the automatic default clicks, so one call may lead to further
     * calls for deeper levels.
     */
    private void onLabelClick(OrderProductsLabel labelInfo, ProductLabelView currentLabelView) {
        if (labelInfo == null) return;

        LogMgr.w("OrderSelectLabelWidget", "level = " + labelInfo.getLevel() + ", title = " + labelInfo.getTitle());
        // Siblings in the clicked row are unselected before deeper rows change, so only the
        // clicked label stays selected.
        resetChooseStatus(labelInfo, currentLabelView);

        if (!labelInfo.isLastLabel()) {
            // A label with children gets a fresh next-level row, whose default label may be
            // clicked in turn.
            createLabels(labelInfo);
        } else {
            // Drops rows below the clicked one; a last label at level 2 with four rows shown
            // leaves rows 1 and 2.
            removeNextLevleChilds(labelInfo);
            //点击跳到产品下一步
            ProductToDateEvent event = new ProductToDateEvent();
            labelInfo.setBook_days(mBookNoticeDays);
            event.setLabelInfo(labelInfo);
            // Sticky, so a subscriber that registers later still receives the latest choice.
            EventBus.getDefault().postSticky(event);

            // Runs after the event is posted and starts or stops the countdown for this label.
            showDiscountTextIfNeed(labelInfo, currentLabelView);
        }
    }

    private void showDiscountTextIfNeed(OrderProductsLabel labelInfo, ProductLabelView currentLabelView) {
        if (labelInfo == null || currentLabelView == null) return;

        OrderProductsStepDiscount discount = labelInfo.getStep_discount();
        // The discount text is read only after isStepDisCount passes, since && stops at the first
        // false test.
        if (labelInfo.isLastLabel() && labelInfo.isStepDisCount() && TextUtil.isNotEmpty(discount.getTxt())) {

            // Level is 1-based, so a label at level 3 uses row index 2.
            View levelView = mLlLabelContainer.getChildAt(labelInfo.getLevel() - 1);
            TextView tvDisCountText = levelView.findViewById(R.id.tvDisCountText);

            if (mCountDownTimer == null) {
                // The timer's own length is the current epoch time in milliseconds, so it keeps
                // ticking every second for a very long span; the real end is checked in onTick
                // against the discount end time.
                mCountDownTimer = new StepDiscountEndTimer(System.currentTimeMillis(), 1000);
            }
            // Rebinding and restarting the same timer moves the countdown to the newly chosen
            // label.
            mCountDownTimer.setTextView(tvDisCountText, labelInfo, currentLabelView);
            mCountDownTimer.start();

            ViewUtil.showView(tvDisCountText);

        } else if (mCountDownTimer != null) {
            // Any other last label, or a discounted one with empty text, stops the countdown.
            mCountDownTimer.cancelAndReleaseReferences();
        }
    }

    private void setFirstLevelLabel(ProductsLabelSet labelSet) {
        mLlLabelContainer.removeAllViews();

        View rootView = LayoutInflater.inflate(getActivity(), R.layout.qyorder_view_product_select_label, null);

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        FlexboxLayout vgLabels = rootView.findViewById(R.id.vgLabels);
        vgLabels.setFlexWrap(FlexWrap.WRAP);

        tvTitle.setText(labelSet.getTeam_title());

        int indexDefault = -1;
        // Builds the first row from scratch; indexDefault records which label view to click once
        // the row is attached.
        for (int i = 0; i < CollectionUtil.size(labelSet.getList()); i++) {
            OrderProductsLabel label = labelSet.getList().get(i);
            if (label == null) {
                continue;
            }

            // No child set, or an empty child list, ends the cascade; onLabelClick reads this flag
            // to choose between building a row and posting the choice.
            label.setLastLabel(label.getChild() == null || CollectionUtil.isEmpty(label.getChild().getList()));
            //默认选中状态
            if (isLowPriceEnable() && indexDefault == -1) {
                // With low price on, only the first label whose id equals the low price product
                // id, or the parent id at its level, becomes the default; with no match nothing in
                // this row is clicked.
                boolean lowpriceMatch = label.getId().equals(mDealLowPrice.getLowtaginfo().getProduct_info().getId())
                        || (CollectionUtil.isNotEmpty(mDealLowPrice.getLowtaginfo().getParent_info()) && label.getId().equals(mDealLowPrice.getLowtaginfo().getParent_info().get(label.getLevel() - 1).getId()));
                if (lowpriceMatch) {//最低价default
                    // Uses the child count, not i, so skipped null labels don't shift the index:
                    // for [null, A], A gets index 0.
                    indexDefault = vgLabels.getChildCount();
                }
            } else {
                // Without low price, the first label whose is_disabled is not 1 is the default.
                if (label.getIs_disabled() != 1 && indexDefault == -1) {//不是默认不可用产品
                    indexDefault = vgLabels.getChildCount();
                }
            }
            ProductLabelView labelView = new ProductLabelView(getActivity());
            labelView.setLabelInfo(label);
            vgLabels.addView(labelView);
        }

        mLlLabelContainer.addView(rootView);
        if (indexDefault != -1 && vgLabels.getChildAt(indexDefault) != null) {
            // Clicking the default's text view starts the cascade into the deeper rows.
            vgLabels.getChildAt(indexDefault).findViewById(R.id.tvLabel).performClick();
        }
    }

    private boolean isLowPriceEnable() {
        // Enabled only when low price info was given and reports itself enabled.
        return mDealLowPrice != null && mDealLowPrice.isEnable();
    }

    private void removeNextLevleChilds(OrderProductsLabel labelInfo) {
        // Rows at index level and beyond belong to levels deeper than the clicked label.
        int removeLevel = labelInfo.getLevel();
        int size = mLlLabelContainer.getChildCount();
        mLlLabelContainer.removeViews(removeLevel, size - removeLevel);
    }

    private void resetChooseStatus(OrderProductsLabel labelInfo, ProductLabelView currentLabelView) {
        View levelView = mLlLabelContainer.getChildAt(labelInfo.getLevel() - 1);
        // Every child added to vgLabels is a ProductLabelView, which the cast in the loop depends
        // on.
        FlexboxLayout flRootView = levelView.findViewById(R.id.vgLabels);

        for (int i = 0; i < flRootView.getChildCount(); i++) {
            ProductLabelView labelView = (ProductLabelView) flRootView.getChildAt(i);
            if (currentLabelView == labelView) {
                continue;
            }
            labelView.setIsSelected(false);
        }

        //隐藏倒计时
        TextView tvDisCountText = levelView.findViewById(R.id.tvDisCountText);
        // The countdown text in the clicked row is cleared on every click; showDiscountTextIfNeed
        // shows it again if the new choice qualifies.
        tvDisCountText.setText("");
        ViewUtil.goneView(tvDisCountText);
    }

    private void createLabels(OrderProductsLabel labelInfo) {
        // Deeper rows go first, so the new row lands at an index equal to the clicked label's
        // level.
        removeNextLevleChilds(labelInfo);

        ProductsLabelSet labelSet = labelInfo.getChild();

        View rootView = LayoutInflater.inflate(getActivity(), R.layout.qyorder_view_product_select_label, null);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        FlexboxLayout vgLabels = rootView.findViewById(R.id.vgLabels);
        vgLabels.setFlexWrap(FlexWrap.WRAP);

        tvTitle.setText(labelSet.getTeam_title());

        int indexDefault = -1;
        for (int i = 0; i < CollectionUtil.size(labelSet.getList()); i++) {
            OrderProductsLabel label = labelSet.getList().get(i);
            if (label == null) {
                continue;
            }
            label.setLastLabel(label.getChild() == null || CollectionUtil.isEmpty(label.getChild().getList()));

            //默认选中状态
            // The first enabled label is the default, and a low price match after it takes its
            // place, so a row off the low price path still gets a default.
            if (isLowPriceEnable() && indexDefault != -1) {
                // Precedence makes this (index in range && parent id match) || product id match,
                // so the range check guards only the parent lookup. Each later match replaces the
                // earlier one, so the last matching label wins.
                boolean lowpriceMatch = label.getLevel() - 1 < CollectionUtil.size(mDealLowPrice.getLowtaginfo().getParent_info()) && label.getId().equals(mDealLowPrice.getLowtaginfo().getParent_info().get(label.getLevel() - 1).getId())
                        || label.getId().equals(mDealLowPrice.getLowtaginfo().getProduct_info().getId());
                if (lowpriceMatch) {//最低价default
                    indexDefault = vgLabels.getChildCount();
                }
            } else {
                if (label.getIs_disabled() != 1 && indexDefault == -1) {//不是默认不可用产品
                    indexDefault = vgLabels.getChildCount();
                }
            }
            ProductLabelView labelView = new ProductLabelView(getActivity());
            labelView.setLabelInfo(label);
            vgLabels.addView(labelView);
        }
        mLlLabelContainer.addView(rootView);
        // The automatic click moves the cascade one level further down.
        if (indexDefault != -1 && vgLabels.getChildAt(indexDefault) != null) {
            vgLabels.getChildAt(indexDefault).findViewById(R.id.tvLabel).performClick();
        }
    }

    /**
     * 底层最后一级选项的阶梯优惠倒计时
     */
    static class StepDiscountEndTimer extends CountDownTimer {
        /**
         * Counts down the step discount of the selected last label, writing into that row's
         * discount text view.
         */
        private TextView            mTextView;
        private ProductLabelView    mCurrentSelectLabelView;
        private OrderProductsLabel  mLabelInfo;

        public StepDiscountEndTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Must be called before start so onTick has a view and label to work with.
         */
        public void setTextView(TextView textView, OrderProductsLabel labelInfo, ProductLabelView currentSelectLabelView) {
            this.mTextView = textView;
            this.mLabelInfo = labelInfo;
            this.mCurrentSelectLabelView = currentSelectLabelView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTextView != null) {
                // End time minus server time, scaled by 1000; a difference of 90 gives 90000 for
                // the formatter.
                long distanceTime = (mLabelInfo.getStep_discount().getEnd_time() - ServerTimeUtil.getInstance().getCurrentTime()) * 1000L;
                if (distanceTime < 0) {
                    // Once the end time has passed, the label is refreshed and the timer stops.
                    onStepDiscountEnd();
                } else {
                    mTextView.setText(mTextView.getContext().getString(R.string.qyorder_fmt_step_discount_end_time, mLabelInfo.getStep_discount().getTxt(), DealTimeUtil.getStepDiscountEndTime(distanceTime)));
                }
            }
        }

        /**
         * Nothing happens at the timer's own finish; the end is detected in onTick.
         */
        @Override
        public void onFinish() {
        }

        private void onStepDiscountEnd() {
            // Refresh comes before release, since the refresh needs the label and view references.
            forceRefreshLabelView();
            cancelAndReleaseReferences();
        }

        public void cancelAndReleaseReferences() {
            // After this, onTick does nothing, because it checks mTextView first.
            cancel();
            mTextView = null;
            mLabelInfo = null;
            mCurrentSelectLabelView = null;
        }

        private void forceRefreshLabelView() {
            if (mLabelInfo != null && mLabelInfo.getStep_discount() != null) {
                // Sets status 3 on the label's shared discount object before the re-click, so the
                // refreshed view sees the changed status.
                mLabelInfo.getStep_discount().setStatus(3);
            }
            if (mCurrentSelectLabelView != null) {
                mCurrentSelectLabelView.setForceRefresh(true);
                // Force refresh plus a click runs the selection path again for the same label.
                mCurrentSelectLabelView.findViewById(R.id.tvLabel).performClick();
            }
        }
    }
}
