/*
 * Builds a sideways-scrolling strip of cards from a list of items. invalidateImgView clears the
 * strip and inflates one card per item, loading its photo at the given size and setting its title.
 * Each card's click handler captures its own item and forwards it to whatever listener is set at
 * the moment of the tap.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * A row of picture cards, each with its title, that scrolls sideways; a tapped card hands its item to the listener.
 */
public class HoriScrollView<T extends HoriScrollView.ImgItem> extends HorizontalScrollView {

    /** What a card shows. */
    public interface ImgItem {
        String getPhoto();

        String getTitle();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * This is the only direct child, since a HorizontalScrollView hosts just one. Every card goes
     * into this row, and LinearLayout's default horizontal orientation lays the cards side by
     * side.
     */
    private final LinearLayout mContainer;
    private OnItemClickListener<T> mListener;

    public HoriScrollView(Context context) {
        super(context);
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /** One card of the given size per item, in their order. */
    public void invalidateImgView(List<T> items, int width, int height) {
        // Clearing first makes each call replace the row instead of appending, so a repeated call
        // does not duplicate cards; an empty list leaves an empty row.
        mContainer.removeAllViews();
        for (final T item : items) {
            View card = inflate(getContext(), R.layout.item_hori_scroll_img, null);
            ((FrescoImageView) card.findViewById(R.id.fivImg)).resize(item.getPhoto(), width, height);
            ((TextView) card.findViewById(R.id.tvTitle)).setText(item.getTitle());
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the cards were built
                    // still gets taps; with none set, taps do nothing.
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Every card gets this gap on its left, the first included, so the row starts one gap
            // in from its edge.
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.desthotel_card_gap);
            mContainer.addView(card, params);
        }
    }
}
