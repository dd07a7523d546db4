/*
 * Generic form of the sort-option popup: it lists BaseInfo items of type T, showing each title
 * with a check mark on the selected row. Data comes in through setTypeData. A row tap reports the
 * item to OnCateTypeItemClick, then moves mSelectedPos, and the adapter rebinds to redraw the
 * check mark. The string overload of setSelection still casts items to OrderEntity, so it only
 * works when T holds those. Tapping the root view dismisses the window, and the content view is
 * attached only when showAsDropDown is called.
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
import com.rentalor.util.CollectionUtil;
import com.rentalor.view.autoscrollviewpager.BaseInfo;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.util.ArrayList;
import java.util.List;

/**
 * deal selection popupwindow
 */
public class DealSequencePopWindow1<T extends BaseInfo> extends PopupWindow {

    private View mConverView;

    private LvAdapter mLvAdapter;

    private OnCateTypeItemClick mOnItemClickListener;

    /**
     * Index of the checked row. It is 0 by default, so the first row is checked until this
     * changes.
     */
    private int mSelectedPos;

    public DealSequencePopWindow1(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        mConverView = LayoutInflater.from(context).inflate(R.layout.view_deal_pop_selection_single_listview, null);
        ListView lvSelection = (ListView) mConverView.findViewById(R.id.lv_selection);

        // Height is forced to MATCH_PARENT only below API 24 (N); on N and later it keeps the
        // PopupWindow default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.setHeight(LayoutParams.MATCH_PARENT);
        }
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Gives the window a background so outside touches can close the popup on older platform
        // versions.
        this.setBackgroundDrawable(new BitmapDrawable());

        mLvAdapter = new LvAdapter();
        lvSelection.setAdapter(mLvAdapter);

        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // The listener is called while the old selection is still stored; mSelectedPos
                    // is updated only afterwards.
                    mOnItemClickListener.onItemClick((BaseInfo) mLvAdapter.getItem(position));
                }
                mSelectedPos = position;
                mLvAdapter.notifyDataSetChanged();
            }
        });
        // Tapping the root area around the list dismisses the popup.
        mConverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        setContentView(mConverView);
        super.showAsDropDown(anchor);
    }

    public void setTypeData(ArrayList<T> typeData) {
        // Replacing the data keeps mSelectedPos, which may then mark a different item.
        mLvAdapter.setData(typeData);
        mLvAdapter.notifyDataSetChanged();
    }

    public List<T> getTypeData() {
        return mLvAdapter == null ? null : mLvAdapter.getData();
    }

    public void setOnItemClickListener(OnCateTypeItemClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Marks a row without calling the listener, then rebinds the visible rows to move the check
     * mark.
     */
    public void setSelection(int position) {
        mSelectedPos = position;
        if (mLvAdapter != null) {
            mLvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示选项，并且返回展示文本
     *
     * @param id
     * @return
     */
    public String setSelection(String id) {
        // Each item is cast to OrderEntity, so any other T fails with ClassCastException. id is
        // compared with the text form of the numeric id, so "2" matches getId() == 2, and id must
        // not be null.
        for (int i = 0; i < CollectionUtil.size(getTypeData()); i++) {
            DealFilterList.FilterEntity.OrderEntity orderEntity = (DealFilterList.FilterEntity.OrderEntity) getTypeData().get(i);
            if (id.equals(orderEntity.getId() + "")) {
                setSelection(i);
                return orderEntity.getTitle();
            }
        }
        return null;
    }

    /**
     * Tap callback; it receives the tapped item as a BaseInfo.
     */
    public interface OnCateTypeItemClick<T extends BaseInfo> {
        public void onItemClick(T entity);
    }

    class LvAdapter extends ExAdapter<T> {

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
                textView.setText(LvAdapter.this.getItem(mPosition).getTitle());
                // The selected row gets green text and a visible check. Other rows set the check
                // to INVISIBLE, which keeps its space, so the text does not shift between states.
                if (mPosition == mSelectedPos) {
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
