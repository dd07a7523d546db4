/*
 * Backs an endlessly looping image banner for a view pager. Once there are two or more slides,
 * getCount reports Integer.MAX_VALUE, and getItem folds each page position back onto a real slide
 * index modulo getLoopCount. Each page is inflated fresh and sized to the screen width divided by
 * the aspect ratio. Clicks go back with the slide index, and touches are forwarded to an optional
 * listener. Returning POSITION_NONE from getItemPosition makes the pager rebuild its pages on
 * every data change.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.BaseBannerSlide;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * 首页轮播图的 adapter
 */
public class HomeBannerPagerAdapter<T extends BaseBannerSlide> extends ExPagerAdapter<T> implements IconPagerAdapter {

    /**
     * Default width-to-height ratio, kept whenever a constructor receives a ratio that is zero or
     * negative.
     */
    private float mAspectRatio = 2.08f;
    private int mLayoutRes = R.layout.item_main_banner_img_viewpager;

    private View.OnTouchListener mOnTouchListener;

    public HomeBannerPagerAdapter() {
        super();
    }

    public HomeBannerPagerAdapter(float aspectRatio) {
        super();
        // A non-positive ratio is ignored, which also keeps the height division in getItem from
        // dividing by zero or going negative.
        if (aspectRatio > 0) {
            this.mAspectRatio = aspectRatio;
        }
    }

    public HomeBannerPagerAdapter(float aspectRatio, int layoutRes) {
        super();
        if (aspectRatio > 0) {
            this.mAspectRatio = aspectRatio;
        }
        // A layout id of zero or below leaves the default banner layout in place.
        if (layoutRes > 0)
            this.mLayoutRes = layoutRes;
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        // Maps the virtual page onto a slide: with 3 slides, page 7 gives 7 % 3 = 1, the second
        // slide.
        final int dataPosition = position % getLoopCount();
        BaseBannerSlide data = getItem(dataPosition);
        View rootView = ViewUtil.inflateLayout(mLayoutRes);

        FrescoImageView fivImg = (FrescoImageView) rootView.findViewById(R.id.ivViewPagerItem);
        fivImg.setAspectRatio(mAspectRatio);
        // Reads the ratio back from the view and truncates the result, e.g. a 1080 px screen at
        // 2.08 gives an image height of 519 px.
        int imgHeight = (int) (DimenCons.SCREEN_WIDTH / fivImg.getAspectRatio());
        View ivAdMark = rootView.findViewById(R.id.ivAdMark);
        if (ivAdMark != null) {
            // INVISIBLE rather than GONE keeps the mark's space in the layout.
            ivAdMark.setVisibility(data.isAds() ? View.VISIBLE : View.INVISIBLE);
        }
        fivImg.setImageGifURI(data.getPhoto(), DimenCons.SCREEN_WIDTH, imgHeight);
        // Reports the slide index rather than the virtual page position, so click handlers see
        // positions in the data list.
        rootView.setOnClickListener(v -> callbackItemViewClick(dataPosition, v));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouch(v, event);
                }
                // Always returns false so the touch is not consumed and clicks and pager swipes
                // still work; the forwarded listener's return value is ignored.
                return false;
            }
        });

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are consumed and do nothing.
                return true;
            }
        });

        return rootView;
    }

    /**
     * The field is read at touch time, so a listener set after pages exist still takes effect.
     */
    public void setOnViewTouchListener(View.OnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    @Override
    public int getCount() {
        // With zero or one slide the real count is used, so a single slide does not loop.
        if (super.getCount() < 2)
            return super.getCount();
        else
            return Integer.MAX_VALUE;
    }

    /**
     * Empties the list in place without notifying the pager; the caller must trigger a refresh.
     */
    public void clear() {
        if (null != getData()) {
            getData().clear();
        }
    }

    @Override
    public int getLoopCount() {
        // The real number of slides, used as the modulo base in getItem.
        return super.getCount();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_ipi_rectangle;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isLoop() {
        return true;
    }

}
