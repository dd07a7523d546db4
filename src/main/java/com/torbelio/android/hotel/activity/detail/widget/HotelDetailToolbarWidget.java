package com.torbelio.android.hotel.activity.detail.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel detail's title bar: see-through over the hotel's picture; once the list is scrolled past the picture it
 * opens (white, with the hotel's name), and closes again when scrolled back. Listeners hear when a change ends.
 */
public class HotelDetailToolbarWidget extends ExBaseWidget {

    private static final int OPEN_SCROLL_DP = 180;

    private final Toolbar mToolbar;
    private final List<Animator.AnimatorListener> mListeners = new ArrayList<>();
    private boolean mOpen;
    private String mTitle = "";

    public HotelDetailToolbarWidget(Activity activity, View snackView, Toolbar toolbar) {
        super(activity);
        mToolbar = toolbar;
        setContentView(toolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mListeners.add(listener);
    }

    /** The Chinese name, else the original one, is the bar's title once it opens. */
    public void setHotelName(String cnName, String enName) {
        mTitle = TextUtil.isNotEmpty(cnName) ? cnName : TextUtil.filterNull(enName);
        if (mOpen) {
            mToolbar.setTitle(mTitle);
        }
    }

    public void setHotelDetailBasicInfo(HotelDetailBasicInfo info) {
        if (info != null && TextUtil.isEmpty(mTitle)) {
            setHotelName(info.getName(), info.getEn_name());
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean open = recyclerView.computeVerticalScrollOffset() > DensityUtil.dip2px(OPEN_SCROLL_DP);
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        mToolbar.setTitle(open ? mTitle : "");
        ValueAnimator animator = ValueAnimator.ofInt(open ? 0 : 255, open ? 255 : 0);
        animator.addUpdateListener(a -> mToolbar.setBackgroundColor(Color.argb((int) a.getAnimatedValue(), 255, 255, 255)));
        for (Animator.AnimatorListener listener : mListeners) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
