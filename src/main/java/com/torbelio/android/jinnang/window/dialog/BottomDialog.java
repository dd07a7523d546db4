/*
 * Presents an action sheet docked at the bottom of the screen at full width. It holds a list of
 * Item rows, an optional tip line with a divider, and a cancel button. The constructor is private,
 * so instances come from BottomDialogBuilder.build. The builder keeps its own item list and pushes
 * it to the adapter of the dialog it last built. replaceData and notifyDataSetChanged on the
 * builder forward to that dialog, so callers keep the builder to update the sheet after it is
 * shown.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.adapter.BottomDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends Dialog {

    private TextView   mTvTip;
    private View       mTipBottomLine;
    private TextView   mTvCancel;
    private ListView   mLvContent;
    private BottomDialogAdapter mAdapter;

    /**
     * Private so that creation goes through the builder, which sets the data and click listener.
     */
    private BottomDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context);
    }

    protected void init(Context context) {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied, which is why the window parameters below set the width.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_dialog, null);

        mTvTip = (TextView) view.findViewById(R.id.tvTip);
        mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
        mTipBottomLine = view.findViewById(R.id.viewTipBottom);
        mLvContent = (ListView) view.findViewById(R.id.lvContent);

        mAdapter = new BottomDialogAdapter();
        mLvContent.setAdapter(mAdapter);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard avoids dismissing a dialog that is not currently on screen.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // keep a 16dp gap above the bottom edge
            params.y = DensityUtil.dip2px(16f);
            window.setAttributes(params);
        }
    }

    /**
     * The tip text and its bottom divider are shown or hidden together.
     */
    public void setTipShow(boolean isShow) {
        if (mTvTip != null) {
            mTvTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mTipBottomLine != null) {
            mTipBottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTipText(String tipText) {
        if (mTvTip != null) {
            mTvTip.setText(tipText);
        }
    }

    void updateItemContent(List<Item> itemlist) {
        if (mLvContent == null) {
            return;
        }
        // After setData, the ListView is told to redraw with the new rows.
        mAdapter.setData(itemlist);

        mAdapter.notifyDataSetChanged();

    }

    void notifyDataSetChanged() {
        if (mLvContent == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener<Item> itemOnItemClickListener) {
        if (mLvContent != null) {
            mAdapter.setOnItemClickListener(itemOnItemClickListener);
        }
    }

    public void setCancelText(CharSequence text) {
        mTvCancel.setText(text);
    }

    public void setCancelText(@StringRes int text) {
        mTvCancel.setText(text);
    }

    public static class BottomDialogBuilder {

        /**
         * Owned by the builder and reused across replaceData calls: it is cleared and refilled
         * rather than replaced.
         */
        List<Item> items;
        private       BottomDialog mDialog;

        /**
         * Returns null until build or replaceData has run for the first time.
         */
        @Nullable
        public List<Item> getData() {
            return items;
        }

        /**
         * Before build, this only stores the data. After build, it also refreshes the last dialog
         * built.
         */
        public void replaceData(List<Item> data) {
            initData(data);
            if (mDialog != null) {
                mDialog.updateItemContent(items);
            }
        }

        /**
         * Creates the list on first use, otherwise empties it, then copies in the non-empty input.
         * For example, items [A, B] with data [C] becomes [C], and with data null becomes [].
         */
        private void initData(List<Item> data) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                if (CollectionUtil.isNotEmpty(items)) {
                    items.clear();
                }
            }
            if (CollectionUtil.isNotEmpty(data)) {
                items.addAll(data);
            }
        }

        public void notifyDataSetChanged() {
            if (mDialog != null) {
                mDialog.notifyDataSetChanged();
            }
        }

        /**
         * Each call creates a new dialog and overwrites mDialog, so earlier dialogs no longer
         * receive replaceData or notifyDataSetChanged updates.
         */
        public BottomDialog build(Activity context, List<Item> data, OnItemClickListener<Item> itemOnItemClickListener) {
            mDialog = new BottomDialog(context);
            initData(data);
            mDialog.updateItemContent(items);
            mDialog.setOnItemClickListener(itemOnItemClickListener);

            return mDialog;
        }


    }

    public static class Item {
        public String text;
        /**
         * Holds a color resource id, not a resolved color value.
         */
        public @ColorRes int textColor;
        public int textSize;
        public boolean bold;

        public Item(String text, int textColor, int textSize, boolean bold) {
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.bold = bold;
        }

        public boolean isValid() {
            return TextUtil.isNotEmpty(text);
        }
    }

}
