package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * The hint over the publish button of an empty partner list: it sits just above the button, whose size it is
 * given, and tells the user to publish a post.
 */
public class QaPartnerMyPublishFloatTip extends AppCompatTextView {

    public QaPartnerMyPublishFloatTip(Context context, int floatWidth, int floatHeight) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // the button keeps a third of its size to the frame's edges (QaFloatView)
        lp.setMargins(0, 0, floatWidth / 3, floatHeight + floatHeight / 3);
        setLayoutParams(lp);
        setText(R.string.partner_my_publish_tip);
        setBackgroundResource(R.drawable.shape_round_corner_solid_qa_green);
        setTextColor(getResources().getColor(android.R.color.white));
        int padding = floatHeight / 4;
        setPadding(padding, padding, padding, padding);
    }

    public void show() {
        ViewUtil.showView(this);
    }
}
