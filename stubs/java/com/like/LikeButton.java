// Stand-in for the LikeButton library (with this project's count text): a small working toggle view, an
// icon (grey, red when liked) beside a count text. A click toggles the liked state and tells the
// OnLikeListener; showGoodView plays a short pop on the icon.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LikeButton extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_UNLIKED = Color.parseColor("#9E9E9E");
    private static final int COLOR_LIKED = Color.parseColor("#F44336");

    private final ImageView icon;
    private final ShapeDrawable iconShape = new ShapeDrawable(new OvalShape());
    private final TextView numText;
    private OnLikeListener likeListener;
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        iconShape.setIntrinsicWidth(size);
        iconShape.setIntrinsicHeight(size);
        icon = new ImageView(context);
        icon.setImageDrawable(iconShape);
        addView(icon, new LayoutParams(size, size));
        numText = new TextView(context);
        numText.setPadding(size / 3, 0, 0, 0);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        updateIcon();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        // A click only toggles and recolours the icon; the LikeButton library also plays its burst
        // animation.
        liked = !liked;
        updateIcon();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this, true);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        updateIcon();
    }

    public boolean isLiked() {
        return liked;
    }

    public TextView getNumTextView() {
        return numText;
    }

    public void setNumText(String text) {
        numText.setText(text);
    }

    /**
     * Ignores both colour resources, unlike the library, which sets the colours of the dots that
     * burst on a like.
     */
    public void setExplodingDotColorsRes(int primaryColorRes, int secondaryColorRes) {
    }

    public void showGoodView() {
        icon.setScaleX(1.4f);
        icon.setScaleY(1.4f);
        icon.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    private void updateIcon() {
        iconShape.getPaint().setColor(liked ? COLOR_LIKED : COLOR_UNLIKED);
        icon.invalidate();
    }
}
