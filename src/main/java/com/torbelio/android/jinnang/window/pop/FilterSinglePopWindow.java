/*
 * Shows a full-screen drop-down list of plain strings with one checked row and reports taps by
 * index. setData fills the adapter and showAsDropDown attaches the inflated view. A tap calls
 * OnFilterItemClick with the position, then moves mLvSelectedPos and redraws the rows. The root
 * view has no tap-to-dismiss handler here, so the popup closes through outside touches.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;

import java.util.ArrayList;

/**
 * deal selection popupwindow
 */
public class FilterSinglePopWindow extends PopupWindow {

    private View mConverView;

    private SingleCheckAdapter mAdapter;

    /**
     * Index of the checked row. It stays 0 until a tap, so the first string starts checked.
     */
    private int mLvSelectedPos;

    private OnFilterItemClick mOnItemClickListener;

    public FilterSinglePopWindow(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        mConverView = LayoutInflater.from(context).inflate(R.layout.view_deal_pop_selection_single_listview, null);
        ListView lvSelection = (ListView) mConverView.findViewById(R.id.lv_selection);

        // Height is set to MATCH_PARENT only below API 24; newer versions keep the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.setHeight(LayoutParams.MATCH_PARENT);
        }
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());

        mAdapter = new SingleCheckAdapter();
        lvSelection.setAdapter(mAdapter);

        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A listener must be registered before any row is tapped, since it is called
                // without a null check. It sees the old selection, which changes only after it
                // returns.
                mOnItemClickListener.onItemClick(position);
                mLvSelectedPos = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        setContentView(mConverView);
        super.showAsDropDown(anchor);
    }

    public void setData(ArrayList<String> data) {
        // New strings keep the current checked index, so row 0 stays checked by default.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFilterItemClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the zero-based index of the tapped string.
     */
    public interface OnFilterItemClick {
        public void onItemClick(int pos);
    }

    class SingleCheckAdapter extends ExAdapter<String> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new FirstLvViewHolder();
        }

        class FirstLvViewHolder extends ExViewHolderBase {

            private TextView textView;
            private ImageView ivCheck;

            @Override
            public void initConvertView(View convertView) {
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
            }

            @Override
            public void invalidateConvertView() {
                // The row text is the string itself. On unselected rows the check icon is
                // INVISIBLE rather than gone, so the row layout keeps its width.
                textView.setText(SingleCheckAdapter.this.getItem(mPosition));
                if (mPosition == mLvSelectedPos) {
                    textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    ivCheck.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_image_text;
            }

        }
    }
}
