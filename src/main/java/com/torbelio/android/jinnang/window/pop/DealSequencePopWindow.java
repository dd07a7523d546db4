/*
 * Shows a full-screen drop-down list of deal sort options (OrderEntity items) and keeps one row
 * highlighted. A caller fills the list with setTypeData, can mark a row with either setSelection
 * overload, and opens the popup with showAsDropDown, which attaches the inflated view only at show
 * time. Tapping a row first reports the item to the registered OnCateTypeItemClick and then moves
 * the highlight. Tapping the root view around the list dismisses the popup. mSelectedPos is the
 * state shared by the click handler, the setters and the row binder.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.BaseInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.util.ArrayList;
import java.util.List;

/**
 * deal selection popupwindow
 */
public class DealSequencePopWindow extends PopupWindow {

    /**
     * Root of the inflated layout. It is built once in init and reused as the content view on
     * every show.
     */
    private View mConverView;

    private LvAdapter mLvAdapter;

    private OnCateTypeItemClick mOnItemClickListener;

    /**
     * Index of the row drawn in green. It starts at 0, so the first row is highlighted until a
     * click or setSelection changes it.
     */
    private int mSelectedPos;

    public DealSequencePopWindow(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        mConverView = LayoutInflater.from(context).inflate(R.layout.view_deal_pop_selection_single_listview, null);
        ListView lvSelection = (ListView) mConverView.findViewById(R.id.lv_selection);
        // Turns off the list's own dividers, because each row draws its own split line in
        // invalidateConvertView.
        lvSelection.setDivider(null);

        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Gives the window a background, which older platform versions need before outside touches
        // can dismiss a PopupWindow.
        this.setBackgroundDrawable(new BitmapDrawable());

        mLvAdapter = new LvAdapter();
        lvSelection.setAdapter(mLvAdapter);

        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before mSelectedPos changes, so the old selection is still
                // stored during the callback. The popup is not dismissed here.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((BaseInfo) mLvAdapter.getItem(position));
                }
                mSelectedPos = position;
                // Rebinds the visible rows so the old row loses its highlight and the new row
                // gains it.
                mLvAdapter.notifyDataSetChanged();
            }
        });
        // Taps that reach the root view, meaning those not consumed by a list row, close the
        // popup.
        mConverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The content view is set here rather than in init, just before delegating to the platform
        // show.
        setContentView(mConverView);
        super.showAsDropDown(anchor);
    }

    public void setTypeData(ArrayList<DealFilterList.FilterEntity.OrderEntity> typeData) {
        // Replaces the whole option list but keeps the selected index, so the index may then point
        // at a different item.
        mLvAdapter.setData(typeData);
        mLvAdapter.notifyDataSetChanged();
    }

    public List<DealFilterList.FilterEntity.OrderEntity> getTypeData() {
        return mLvAdapter == null ? null : mLvAdapter.getData();
    }

    public void setOnItemClickListener(OnCateTypeItemClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only moves the highlight and does not call the listener. For example, setSelection(2)
     * colours the third row green on the next bind.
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
        // Compares id with the text form of each entry's numeric id, so "3" matches an entry whose
        // getId() is 3. On a match the row is highlighted and its title returned; otherwise the
        // method returns null. id must be non-null.
        for (int i = 0; i < CollectionUtil.size(getTypeData()); i++) {
            DealFilterList.FilterEntity.OrderEntity orderEntity = getTypeData().get(i);
            if (id.equals(orderEntity.getId() + "")) {
                setSelection(i);
                return orderEntity.getTitle();
            }
        }
        return null;
    }

    /**
     * Callback for a tapped row; it receives the adapter item cast to BaseInfo.
     */
    public interface OnCateTypeItemClick<T extends BaseInfo> {
        public void onItemClick(T entity);
    }

    /**
     * Binds OrderEntity rows. ExAdapter asks getViewHolder for a FirstLvViewHolder for each row.
     */
    class LvAdapter extends ExAdapter<DealFilterList.FilterEntity.OrderEntity> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new FirstLvViewHolder();
        }

        class FirstLvViewHolder extends ExViewHolderBase {

            private TextView textView;
            private ImageView iv;
            private View splitLine;

            @Override
            public void initConvertView(View convertView) {
                textView = (TextView) convertView.findViewById(R.id.textview1);
                iv = (ImageView) convertView.findViewById(R.id.ivFlag);
                splitLine = convertView.findViewById(R.id.splitLine);
            }

            @Override
            public void invalidateConvertView() {
                DealFilterList.FilterEntity.OrderEntity entity = LvAdapter.this.getItem(mPosition);
                textView.setText(entity.getTitle());

                // Hides the split line only on the last row. With 5 rows, row 4 has no line and
                // rows 0 to 3 show it.
                if (mPosition == LvAdapter.this.getCount() - 1) {
                    ViewUtil.hideView(splitLine);
                } else {
                    ViewUtil.showView(splitLine);
                }


                if (mPosition == mSelectedPos) {
                    textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
                // Only ids 2 and 3 get an icon, the sales drawable and the ascending-price
                // drawable. Every other id clears the image so a recycled row does not keep an
                // earlier item's icon.
                switch (entity.getId()){
                    case 2:
                        iv.setImageDrawable(QaApplication.getExResources().getDrawable(R.drawable.ic_sequence_sales));
                        break;
                    case 3:
                        iv.setImageDrawable(QaApplication.getExResources().getDrawable(R.drawable.ic_price_asc));
                        break;
                    default:
                        iv.setImageDrawable(null);
                        break;
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_sequence_pop;
            }

        }
    }
}
