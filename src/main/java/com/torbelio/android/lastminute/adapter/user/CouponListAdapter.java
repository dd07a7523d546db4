/*
 * Shows the user's coupons with value, title, validity period, rule name and an expandable rule
 * description, and highlights the coupon whose id matches the last selected id. Callers set the
 * selected id and coupon type, and invalidateConvertView reads both on every rebind. Expand or
 * collapse state lives in a SparseBooleanArray keyed by position, which is shared with
 * ExpandableTextView and cleared whenever the data set changes. Taps on the coupon content go to
 * the item click callback, while taps on the description row toggle the expandable text.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.ExpandableTextView;

public class CouponListAdapter extends ExAdapter<CouponInfo> implements QaDimenConstant {

    private int mCouponType;
    /**
     * Empty by default, so no coupon is marked selected until an id is set.
     */
    private String mLastSelectedId = "";
    private Resources mResource = QyerApplication.getContext().getResources();

    //保存CouponItem的展开/收起状态
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * The id goes through TextUtil.filterNull before it is stored. It takes effect on the next
     * rebind, because this method doesn't refresh the list.
     */
    public void setLastSelectedId(String lastSelectedId) {
        this.mLastSelectedId = TextUtil.filterNull(lastSelectedId);
    }

    /**
     * Type 2 draws every coupon in the grey, used style whatever its expiry flag says; like the
     * selected id, it applies on the next rebind.
     */
    public void setCouponType(int couponType) {
        this.mCouponType = couponType;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new CouponViewHolder();
    }

    /**
     * The saved expand states are keyed by position and are cleared before the refresh. Otherwise,
     * after new data arrives, a position could hold a different coupon that would open already
     * expanded.
     */
    @Override
    public void notifyDataSetChanged() {
        mCollapsedStatus.clear();
        super.notifyDataSetChanged();
    }

    private class CouponViewHolder extends ExViewHolderBase {
        private QaTextView tvCouponValue;
        private QaTextView tvCouponDuration;
        private QaTextView tvCouponName;
        private QaTextView tvCouponRule;
        private ExpandableTextView expandableTextView;
        private View viewLine;
        private LinearLayout llCouponDesc;
        private LinearLayout llCouponItem;
        private ImageView ivSelected;
        private ImageView ivCouponType;
        CouponInfo item;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_coupon_list;
        }

        @Override
        public void initConvertView(View convertView) {
            viewLine = convertView.findViewById(R.id.vLine);
            tvCouponValue = (QaTextView) convertView.findViewById(R.id.tvCouponValue);
            tvCouponName = (QaTextView) convertView.findViewById(R.id.tvCouponName);
            tvCouponDuration = (QaTextView) convertView.findViewById(R.id.tvCouponDuration);
            tvCouponRule = (QaTextView) convertView.findViewById(R.id.tvCouponRule);
            expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            llCouponDesc = (LinearLayout) convertView.findViewById(R.id.llCoupunDesc);
            llCouponItem = (LinearLayout) convertView.findViewById(R.id.llCouponItem);
            ivSelected = (ImageView) convertView.findViewById(R.id.ivCouponSelected);
            ivCouponType = (ImageView) convertView.findViewById(R.id.ivCouponType);

            // A tap anywhere on the description row is forwarded to the ExpandableTextView, so the
            // whole row toggles and not only the text.
            llCouponDesc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    expandableTextView.onClick(v);
                }
            });
            // Only the content area reports item clicks, so a tap on the description row never
            // selects the coupon.
            convertView.findViewById(R.id.llCouponContent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

        }

        @Override
        public void invalidateConvertView() {
            // The description row is hidden first and shown again below only when the coupon has
            // rule detail text.
            ViewUtil.goneView(llCouponDesc);
            //初始化
            item = getItem(mPosition);
            tvCouponValue.setText(item.getDiscount_txt());
            tvCouponName.setText(item.getTitle());
            setTvCouponDuration(tvCouponDuration, item.getAvailable_time());
            tvCouponRule.setText(item.getRule_name());
            if (!TextUtil.isEmpty(item.getRule_detail())) {
                // Passing the shared state array and the position lets ExpandableTextView restore
                // whether this coupon was expanded when its row is rebound.
                expandableTextView.setText(item.getRule_detail(), mCollapsedStatus, mPosition);
                ViewUtil.showView(llCouponDesc);
                ViewUtil.showView(viewLine);
            } else {
                ViewUtil.goneView(viewLine);
                ViewUtil.goneView(llCouponDesc);
            }
            //已经选中
            if (item.getId().equals(String.valueOf(mLastSelectedId))) {
                ViewUtil.showView(ivSelected);
                llCouponItem.setBackgroundDrawable(mResource.getDrawable(R.drawable.shape_bg_coupon_selected));
            } else {
                ViewUtil.goneView(ivSelected);
                llCouponItem.setBackgroundColor(mResource.getColor(R.color.white_normal));
            }
            //判断是否已过期
            if (mCouponType == 2 || item.isIs_expered()) {
                tvCouponValue.setTextColor(mResource.getColor(R.color.ql_gray_trans_40));
                ivCouponType.setBackgroundDrawable(mResource.getDrawable(R.drawable.ic_coupon_item_used_header));
            } else {
                tvCouponValue.setTextColor(mResource.getColor(R.color.ql_deal_price_red));
                ivCouponType.setBackgroundDrawable(mResource.getDrawable(R.drawable.ic_coupon_item_unused_header));
            }

        }

        /**
         * Drops trailing zeros after a decimal point and then a bare trailing point: "10.50" gives
         * "10.5" and "10.00" gives "10". A value with no point after its first character is
         * returned unchanged.
         */
        private String filterCouponValue(String couponValue) {
            return couponValue.indexOf(".") > 0 ? couponValue.replaceAll("0+?$", "").replaceAll("[.]$", "") : couponValue;
        }

        private void setTvCouponDuration(QaTextView tvCouponDuration, String couponAvailableTime) {
            // The space left for the text is the screen width minus 10dp twice, 105dp and another
            // 10dp, 135dp in all. With DP_1_PX of 3 on a 1080px screen that is 1080 - 60 - 315 -
            // 30 = 675px.
            int maxwidth = DeviceUtil.getScreenWidth() - DP_1_PX * 10 * 2 - DP_1_PX * 105 - DP_1_PX * 10;
            float contentWidth = tvCouponDuration.getPaint().measureText(couponAvailableTime);
            // If the measured text is wider than that and contains 至 after its first character, a
            // line break is added after each 至. The date range then wraps at the separator rather
            // than wherever the text view breaks it.
            if (contentWidth > maxwidth && couponAvailableTime.indexOf("至") > 0) {
                tvCouponDuration.setText(couponAvailableTime.replaceAll("至", "至\n"));
            } else {
                tvCouponDuration.setText(couponAvailableTime);
            }
        }
    }

}
