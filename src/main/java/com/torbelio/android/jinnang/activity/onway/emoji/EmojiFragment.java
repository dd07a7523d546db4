/*
 * Turns a fixed code-point range into a list of one-emoji strings, adds one delete entry last, and
 * shows them in a grid it builds in code. Each tap reads the listener at that moment and sends
 * either the emoji, wrapped in an Emoji bean, or the delete. The fragment keeps no selection or
 * text of its own.
 */
package com.torbelio.android.jinnang.activity.onway.emoji;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.bean.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel under a text input: the smileys of Unicode (U+1F600 to U+1F64F) in a grid and a
 * delete key at the end; a tap hands the emoji or the delete to the listener.
 */
public class EmojiFragment extends Fragment {

    private static final String BACKSPACE = "\u232B";
    /**
     * May still be null when the grid is built; the click handler reads it at tap time, so a
     * listener set later still gets the taps.
     */
    private OnOperationListener mListener;

    public void setOnOperationListener(OnOperationListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> items = new ArrayList<>();
        // The range is inclusive, giving 80 code points. Each lies above U+FFFF, so
        // Character.toChars returns a surrogate pair and every string is two chars long.
        for (int code = 0x1F600; code <= 0x1F64F; code++) {
            items.add(new String(Character.toChars(code)));
        }
        // This entry must stay last, because the click handler finds it only by its position
        // (index 80 of 81 items).
        items.add(BACKSPACE);
        GridView grid = new GridView(inflater.getContext());
        // The 80 emoji fill exactly 10 rows of 8, so the delete entry sits alone on an eleventh
        // row.
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock simple_list_item_1 layout's root is a TextView, which makes the cast
                // hold. Gravity is set on every call, so recycled convertViews are centred as
                // well.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps made before a listener exists are dropped.
            if (mListener == null) {
                return;
            }
            if (position == items.size() - 1) {
                mListener.selectedBackSpace();
            } else {
                Emoji emoji = new Emoji();
                emoji.setEchar(items.get(position));
                mListener.selectedEmoji(emoji);
            }
        });
        return grid;
    }
}
