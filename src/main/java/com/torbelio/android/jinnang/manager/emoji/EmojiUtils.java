/*
 * Builds a RecyclerView adapter for a grid of emoji cells followed by one delete cell. The emoji
 * list is made once, when the adapter is created, from a fixed table of code points. A tap reports
 * either the emoji at the cell's current position or, for the last cell, null with the delete flag
 * set.
 */
package com.torbelio.android.jinnang.manager.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.utils.DensityUtil;
import com.sj.keyboard.interfaces.EmoticonClickListener;
import com.torbelio.android.jinnang.bean.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the keyboards: the common emoji, then a delete key. A tap on an emoji hands it to the
 * listener; the delete key calls it with isDelBtn set.
 */
public class EmojiUtils {

    private static final int[] COMMON_EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F622,
            0x1F62D, 0x1F631, 0x1F621, 0x1F634, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F389,
            0x2708, 0x1F3D6, 0x1F30D, 0x1F4F7, 0x1F37A, 0x1F370
    };

    /**
     * Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF and one
     * char for the rest. Each Emoji therefore holds a complete string.
     */
    private static List<Emoji> getCommonEmoji() {
        List<Emoji> list = new ArrayList<>();
        for (int codePoint : COMMON_EMOJI) {
            Emoji emoji = new Emoji();
            emoji.setEchar(new String(Character.toChars(codePoint)));
            list.add(emoji);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> getCommonAdapter(Context context, final EmoticonClickListener listener) {
        final List<Emoji> emojis = getCommonEmoji();
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Cells are built in code rather than inflated: centered text at size 24, full
                // width, and a fixed height of 48dp converted to pixels.
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48)));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // With 36 emoji, positions 0–35 are emoji and position 36 equals emojis.size(),
                // which makes it the delete cell.
                final boolean isDelete = position == emojis.size();
                ((TextView) holder.itemView).setText(isDelete ? "\u232B" : emojis.get(position).getEchar());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        // The emoji is looked up by getAdapterPosition at click time, not by the
                        // position captured at bind time. The delete cell passes null as the
                        // emoji.
                        listener.onEmoticonClick(isDelete ? null : emojis.get(holder.getAdapterPosition()), 0, isDelete);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // One more than the emoji count, for the trailing delete cell.
                return emojis.size() + 1;
            }
        };
    }
}
