/*
 * Each Coupons entry becomes one inflated page for a pager with a dot indicator.
 * getItem(container, position) takes the coupon from the base adapter's data, fills in its title
 * and validity, and binds a click that passes that coupon to the listener. The click reads
 * mCouponsListener when the page is tapped, so setmCouponsListener can be called before or after
 * the pages are built.
 */
package com.torbelio.android.jinnang.adapter.deal.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.category.Coupons;

/**
 * The coupons at the head of a destination's local deals, one page each (title and validity); a tapped page hands its
 * coupon to the listener.
 */
public class CouponsAdapter extends ExPagerAdapter<Coupons> implements IconPagerAdapter {

    /**
     * Null until setmCouponsListener is called; taps made while it is null do nothing.
     */
    private CouponsListener mCouponsListener;

    public interface CouponsListener {

        void getCoupons(Coupons coupons);

        void toPoi();
    }

    public void setmCouponsListener(CouponsListener listener) {
        mCouponsListener = listener;
    }

    @Override
    protected View getItem(ViewGroup container, int position) {
        // The click lambda below captures this coupon, so each page reports its own coupon
        // whatever page the pager shows later.
        final Coupons coupons = getItem(position);
        // attachToRoot is false, so the view is returned unattached and only takes the container's
        // layout parameters.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_des_local_coupon, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(coupons.getTitle());
        ((TextView) view.findViewById(R.id.tvTime)).setText(coupons.getValidity());
        view.setOnClickListener(v -> {
            if (mCouponsListener != null) {
                mCouponsListener.getCoupons(coupons);
            }
        });
        return view;
    }

    @Override
    public int getIconResId(int index) {
        // Every dot gets the same drawable, whatever its index.
        return R.drawable.selector_coupon_dot;
    }

    @Override
    public boolean isLoop() {
        // With looping off, the loop count is just the real page count: three coupons give three
        // pages.
        return false;
    }

    @Override
    public int getLoopCount() {
        return getCount();
    }
}
