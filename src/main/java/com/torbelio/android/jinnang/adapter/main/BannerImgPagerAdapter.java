/*
 * Feeds a ViewPager banner whose items are picture addresses. With two or more pictures it reports
 * a nearly endless page count and maps each pager position back onto the list by modulo, so
 * scrolling never runs out. With zero or one picture it reports the real count, so there is no
 * looping.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.utils.DimenCons;
import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A looping banner of pictures given by their addresses, each page in the given layout, with the
 * given indicator icon.
 */
public class BannerImgPagerAdapter extends ExPagerAdapter<String> implements IconPagerAdapter {

    private final float mAspectRatio;
    private final int mLayoutRes;
    private final int mIconRes;

    /** Pages in the plain banner page layout, with the round white indicator. */
    public BannerImgPagerAdapter(float aspectRatio) {
        this(aspectRatio, R.layout.item_main_banner_img_viewpager, R.drawable.selector_ipi_circle_white);
    }

    public BannerImgPagerAdapter(float aspectRatio, int layoutRes, int iconRes) {
        mAspectRatio = aspectRatio;
        mLayoutRes = layoutRes;
        mIconRes = iconRes;
    }

    @Override
    protected View getItem(ViewGroup container, int position) {
        // With 3 pictures, pager position 7 gives 7 % 3 = 1, the second picture, and clicks report
        // this data index rather than the pager position.
        final int dataPosition = position % getLoopCount();
        View rootView = ViewUtil.inflateLayout(mLayoutRes);
        FrescoImageView fivImg = (FrescoImageView) rootView.findViewById(R.id.ivViewPagerItem);
        fivImg.setAspectRatio(mAspectRatio);
        // The request is sized to the screen width and the height the ratio gives; for example,
        // width 1080 at ratio 2.0 gives 540.
        fivImg.resize(getItem(dataPosition), DimenCons.SCREEN_WIDTH, (int) (DimenCons.SCREEN_WIDTH / mAspectRatio));
        rootView.setOnClickListener(v -> callbackItemViewClick(dataPosition, v));
        return rootView;
    }

    @Override
    public int getCount() {
        return super.getCount() < 2 ? super.getCount() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild its pages on notifyDataSetChanged, so a
        // new address list replaces pages already built.
        return POSITION_NONE;
    }

    @Override
    public int getIconResId(int index) {
        return mIconRes;
    }

    @Override
    public boolean isLoop() {
        return true;
    }

    @Override
    public int getLoopCount() {
        return super.getCount();
    }
}
