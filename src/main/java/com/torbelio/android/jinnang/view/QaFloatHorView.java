package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbelio.android.jinnang.R;

/**
 * A round action button floating at the bottom right of the frame it is added to, with room on its left for views
 * such as a hint (addViewAtIndex); it hides while the list scrolls on and shows again when it scrolls back.
 */
public class QaFloatHorView extends LinearLayout {

    private final ImageView mIvButton;

    public QaFloatHorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, size,
                Gravity.BOTTOM | Gravity.END);
        lp.setMargins(0, 0, size / 3, size / 3);
        setLayoutParams(lp);
        mIvButton = new ImageView(context);
        mIvButton.setScaleType(ImageView.ScaleType.CENTER);
        mIvButton.setBackgroundResource(R.drawable.shape_round_corner_solid_qa_green);
        addView(mIvButton, new LayoutParams(size, size));
    }

    public void setImageResource(int resId) {
        mIvButton.setImageResource(resId);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mIvButton.setOnClickListener(listener);
    }

    public void addViewAtIndex(View view, int index) {
        addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void removeViewAtIndex(int index) {
        removeViewAt(index);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
