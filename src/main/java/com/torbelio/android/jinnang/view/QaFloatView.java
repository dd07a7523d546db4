package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbelio.android.jinnang.R;

/**
 * A round action button that floats at the bottom right of the frame it is added to.
 */
public class QaFloatView extends AppCompatImageView {

    public QaFloatView(Context context) {
        super(context);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(0, 0, size / 3, size / 3);
        setLayoutParams(lp);
        setScaleType(ScaleType.CENTER);
        setBackgroundResource(R.drawable.shape_round_corner_solid_qa_green);
    }
}
