package com.torbelio.android.jinnang.adapter.post.comment;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;

/**
 * The row of quick emoji over the keyboard, one emoji a cell.
 */
public class KeyBoardEmojiAdapter extends BaseRvAdapter<String, BaseViewHolder> {

    public KeyBoardEmojiAdapter() {
        super(R.layout.item_keyboard_emoji);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvEmoji, item);
    }
}
