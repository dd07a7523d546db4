/*
 * Builds in code a centred column of an image, a text and a button, sized in dp, and lets callers
 * set them together or part by part; each setter changes only the children it names, so the others
 * keep what an earlier call gave them.
 */
package com.ixletro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.R;

/**
 * The tip of a screen without content: an image, a text and a button (e.g. to retry).
 */
public class ExTipView extends LinearLayout {

    private final ImageView mImageTip;
    private final TextView mContent;
    private final TextView mButton;

    public ExTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are dp times this density, truncated: at density 2.75, 120 dp gives 330 px and 12
        // dp gives 33 px.
        float dp = getResources().getDisplayMetrics().density;
        mImageTip = new ImageView(context);
        addView(mImageTip, new LayoutParams((int) (120 * dp), (int) (120 * dp)));
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(0xff666666);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * dp);
        addView(mContent, lp);
        mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundColor(getResources().getColor(R.color.color_accent));
        mButton.setPadding((int) (20 * dp), (int) (8 * dp), (int) (20 * dp), (int) (8 * dp));
        LayoutParams blp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.topMargin = (int) (16 * dp);
        addView(mButton, blp);
    }

    /**
     * Shows the image again but leaves the button's visibility as it is, so a button hidden by
     * setTipDisableView stays hidden after this call.
     */
    public void setTipView(int imageRes, CharSequence content, CharSequence button) {
        mImageTip.setVisibility(VISIBLE);
        mImageTip.setImageResource(imageRes);
        mContent.setText(content);
        mButton.setText(button);
    }

    /** Only the image, for a failure. */
    public void setTipFaildView(int imageRes) {
        // The text and the button keep their earlier values and visibility.
        mImageTip.setVisibility(VISIBLE);
        mImageTip.setImageResource(imageRes);
    }

    /** Only the text, and the button when it has a label: nothing failed, there is just nothing to show. */
    public void setTipDisableView(CharSequence content, CharSequence button) {
        mImageTip.setVisibility(GONE);
        mContent.setText(content);
        mButton.setText(button);
        // A null or empty label hides the button, so the tip shows the text alone.
        mButton.setVisibility(TextUtils.isEmpty(button) ? GONE : VISIBLE);
    }

    /** Only the image, for nothing to show. */
    public void setTipDisableView(int imageRes) {
        // Like setTipFaildView, this sets only the image; the text and the button keep what they
        // had.
        mImageTip.setVisibility(VISIBLE);
        mImageTip.setImageResource(imageRes);
    }

    public ImageView getImageTip() {
        return mImageTip;
    }

    public TextView getmContent() {
        return mContent;
    }

    public TextView getButton() {
        return mButton;
    }
}
