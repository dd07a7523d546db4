/*
 * Supplies the pages of an endlessly looping banner pager, one advert cover per page, sized to the
 * full screen width and half that height. With two or more adverts the pager is told it has
 * Integer.MAX_VALUE pages, and getItem folds each pager position back onto a real advert with a
 * modulo by getLoopCount. Clicks report the real index through the base class callback. Touches
 * are passed to an optional outside listener without consuming them, and long presses are
 * swallowed.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;

public class HomeViewPagerPicAdapter extends ExPagerAdapter<AdverInfo> implements IconPagerAdapter {

    /**
     * Computed once when the class loads. For example, a 1080 px wide screen gives 540f, which is
     * cast to int when the image is resized.
     */
    public final static float VIEW_PAGER_IMAGE_HEIGHT = 0.5f * DeviceUtil.getScreenWidth();
    private View.OnTouchListener mOnTouchListener;

    public HomeViewPagerPicAdapter() {
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        // Maps the virtual pager index onto the data, e.g. with 3 adverts page 7 becomes 7 % 3 =
        // 1.
        final int realPosition = position % getLoopCount();
        final AdverInfo advertInfo = getItem(realPosition);
        final View convertView = ViewUtil.inflateLayout(R.layout.item_main_home_position_viewpager);
        SimpleDraweeView ivViewPagerItem = (SimpleDraweeView) convertView.findViewById(R.id.ivViewPagerItem);
        FrescoUtil.resizeInAdapter(ivViewPagerItem, advertInfo.getCover(), DeviceUtil.getScreenWidth(), (int)VIEW_PAGER_IMAGE_HEIGHT);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the folded index, so listeners see an advert index rather than the huge
                // pager position.
                callbackItemViewClick(realPosition, v);
            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouch(v, event);
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still receive it.
                return false;
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press means no click follows it.
                return true;
            }
        });
        return convertView;
    }

    public void setOnViewTouchListener(View.OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_home_vpi;
    }

    @Override
    public int getCount() {
        // Fewer than two items are shown as they are, so a single advert does not scroll.
        // Otherwise the pager gets an effectively endless range that position % getLoopCount
        // wraps.
        return super.getCount() < 2 ? super.getCount() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isLoop() {
        return true;
    }

    @Override
    public int getLoopCount() {
        // The real number of adverts, used as the modulo divisor in getItem.
        return super.getCount();
    }


}
