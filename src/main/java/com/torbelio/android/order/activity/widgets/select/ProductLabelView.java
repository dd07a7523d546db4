/*
 * Draws one selectable label as a padded TextView inside a FrameLayout, with colours set by
 * refreshState from two inputs: the label info (disabled or not) and the selected flag. A tap on
 * an enabled label marks it selected and announces it on the default EventBus. The view never
 * unselects itself; deselecting is left to whoever calls setIsSelected(false).
 */
package com.torbelio.android.order.activity.widgets.select;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.event.ProductLabelClickEvent;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;

/**
 * One product label of the select screen. Tapping its text (id tvLabel) selects it and posts a
 * ProductLabelClickEvent; a disabled label (is_disabled 1) takes no tap.
 */
public class ProductLabelView extends FrameLayout {

    private final TextView     mTvLabel;
    private OrderProductsLabel mLabelInfo;
    /**
     * Kept apart from View's own selected state, and read only by refreshState.
     */
    private boolean            mSelected;

    public ProductLabelView(Context context) {
        super(context);
        mTvLabel = new TextView(context);
        // Giving the text a fixed id lets it be found by findViewById.
        mTvLabel.setId(R.id.tvLabel);
        mTvLabel.setGravity(Gravity.CENTER);
        mTvLabel.setTextSize(13);
        int padH = DensityUtil.dip2px(12);
        int padV = DensityUtil.dip2px(6);
        mTvLabel.setPadding(padH, padV, padH, padV);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(5);
        // The 5dp margins sit outside the label's background, so neighbouring labels show a gap
        // between them.
        lp.setMargins(margin, margin, margin, margin);
        addView(mTvLabel, lp);
        mTvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view with no info yet ignores taps, just like a disabled one.
                if (mLabelInfo == null || mLabelInfo.getIs_disabled() == 1) {
                    return;
                }
                setIsSelected(true);
                // The event carries this view together with its info.
                EventBus.getDefault().post(new ProductLabelClickEvent(mLabelInfo, ProductLabelView.this));
            }
        });
    }

    public void setLabelInfo(OrderProductsLabel labelInfo) {
        mLabelInfo = labelInfo;
        mTvLabel.setText(labelInfo == null ? "" : labelInfo.getTitle());
        // Changing the info keeps the selected flag and only redraws with it.
        refreshState();
    }

    /**
     * With true the label is drawn again from its info (its step discount has ended), before it is tapped again.
     */
    public void setForceRefresh(boolean forceRefresh) {
        if (forceRefresh) {
            // The redraw reuses the current info, so the title and colours are set again. With
            // false, nothing happens.
            setLabelInfo(mLabelInfo);
        }
    }

    public void setIsSelected(boolean selected) {
        mSelected = selected;
        refreshState();
    }

    private void refreshState() {
        boolean disabled = mLabelInfo != null && mLabelInfo.getIs_disabled() == 1;
        // Disabled wins over selected: a disabled label stays grey even if its flag is true.
        if (disabled) {
            mTvLabel.setTextColor(Color.parseColor("#BBBBBB"));
            mTvLabel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else if (mSelected) {
            mTvLabel.setTextColor(Color.WHITE);
            mTvLabel.setBackgroundColor(Color.parseColor("#10B041"));
        } else {
            mTvLabel.setTextColor(Color.parseColor("#323232"));
            mTvLabel.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
    }
}
