/*
 * Inflates its bar layout into itself and exposes the topic, place, hotel and over-limit count
 * views for callers to fill and wire. A seven-column emoji grid stands in for the keyboard: the
 * emoji button either hides the keyboard and shows the grid, or hides the grid and reopens the
 * keyboard on the edit text given through setEditTextView. Each time the keyboard pops up, the
 * grid takes the keyboard's height and is hidden, so the grid later fills the same space the
 * keyboard held.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.sj.keyboard.widget.SoftKeyboardSizeWatchLayout;
import com.torbelio.android.jinnang.R;

/**
 * The bar above the keyboard while a note is written: topic, place and hotel entries, the count of characters over
 * the limit, and the emoji panel that takes the keyboard's place (the emoji button switches between the two).
 */
public class PostNoteKeyboard extends SoftKeyboardSizeWatchLayout {

    private final TextView mTvTopic;
    private final TextView mTvPoi;
    private final TextView mTvHotel;
    private final TextView mTvBeyondNum;
    private final RecyclerView mRvEmoji;
    /**
     * This is null until setEditTextView is called; without it, toggleEmoji can close the keyboard
     * but not reopen it.
     */
    private EditText mEditText;

    public PostNoteKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_post_note_keyboard, this, true);
        mTvTopic = findViewById(R.id.tvTopic);
        mTvPoi = findViewById(R.id.tvPoi);
        mTvHotel = findViewById(R.id.tvHotel);
        mTvBeyondNum = findViewById(R.id.tvBeyondNum);
        mRvEmoji = findViewById(R.id.rvEmoji);
        // Seven emoji per row.
        mRvEmoji.setLayoutManager(new GridLayoutManager(context, 7));
        findViewById(R.id.tvEmoji).setOnClickListener(v -> toggleEmoji());
        addOnResizeListener(new OnResizeListener() {
            @Override
            public void OnSoftPop(int height) {
                // Only the layout params change here, so the height takes effect when the grid is
                // next shown.
                mRvEmoji.getLayoutParams().height = height;
                // A keyboard popping up while the grid shows hides the grid, so the two are not on
                // screen together.
                mRvEmoji.setVisibility(View.GONE);
            }

            @Override
            public void OnSoftClose() {
            }
        });
    }

    public void setEditTextView(EditText editText) {
        mEditText = editText;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRvEmoji.setAdapter(adapter);
    }

    public TextView getTvTopic() {
        return mTvTopic;
    }

    public TextView getTvPoi() {
        return mTvPoi;
    }

    public TextView getTvHotel() {
        return mTvHotel;
    }

    public TextView getTvBeyondNum() {
        return mTvBeyondNum;
    }

    /** Closes the emoji panel and the keyboard. */
    public void reset() {
        mRvEmoji.setVisibility(View.GONE);
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
    }

    private void toggleEmoji() {
        if (mRvEmoji.getVisibility() == View.VISIBLE) {
            mRvEmoji.setVisibility(View.GONE);
            if (mEditText != null) {
                EmoticonsKeyboardUtils.openSoftKeyboard(mEditText);
            }
        } else {
            // The keyboard is closed before the grid appears, so the two do not stand together.
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
            mRvEmoji.setVisibility(View.VISIBLE);
        }
    }
}
