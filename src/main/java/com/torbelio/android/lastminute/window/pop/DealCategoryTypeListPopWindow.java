/*
 * Shows a two-level category picker as a full-screen popup, with top categories in the left list
 * and the sub-categories of the chosen top item in the right list. Tapping a top item that has
 * sub-categories fills the right list and slides it in. Tapping a top item without sub-categories
 * hides the right list and reports that item to the listener, and tapping a right-list item
 * reports that sub-item. The two click handlers and both adapters' view holders share the two
 * selected-position fields, which decide the highlighted rows. Call setmTypeData and
 * setOnItemClickListener before the user taps, because the handlers read both directly;
 * setTypeCategory can preselect an id before showAsDropDown.
 */
package com.torbelio.android.lastminute.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;

import java.util.ArrayList;

/**
 * 两级分类选择弹窗
 */

public class DealCategoryTypeListPopWindow extends PopupWindow {

    /**
     * Receives the final choice from both list click handlers.
     */
    private OnCateTypeItemClick mOnItemClickListener;

    private View     mContentView;
    private ListView mFirstLv;
    private ListView mSecondLv;

    private FirstLvAdapter  mFirstLvAdapter;
    private SecondLvAdapter mSecondLvAdapter;

    private ArrayList<DealCategoryType> mTypeData;

    private LayoutInflater mInflater;

    /**
     * -1 means nothing is selected; the view holders compare their row index with these fields to
     * pick the highlighted style.
     */
    private int mFirstLvSelectedPos  = -1;
    private int mSecondLvSelectedPos = -1;

    public DealCategoryTypeListPopWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent and attached as content only in showAsDropDown.
        mContentView = mInflater.inflate(R.layout.view_deal_pop_mult_selection_listview_ct, null);
        mFirstLv = (ListView) mContentView.findViewById(R.id.lv_frist_selection);
        mSecondLv = (ListView) mContentView.findViewById(R.id.lv_second_selection);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setOutsideTouchable(true);

        update();
        // A background drawable is set so that, with setOutsideTouchable, touches outside the
        // window dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        // The field still holds its initial -1 here, so the first test always passes and the first
        // top row starts highlighted as position 0.
        if (mFirstLvSelectedPos < 0 || mFirstLvSelectedPos >= CollectionUtil.size(mTypeData)) {
            mFirstLvSelectedPos = 0;
        }

        mFirstLvAdapter = new FirstLvAdapter();
        mSecondLvAdapter = new SecondLvAdapter();
        mFirstLv.setAdapter(mFirstLvAdapter);
        mSecondLv.setAdapter(mSecondLvAdapter);
        mFirstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Example: with row 0 selected, tapping row 2, which has sub-categories, clears
                // the sub selection so no row is marked in the new right list; tapping row 0 again
                // keeps the old sub selection.
                if (haveSecondList(position)) {
                    if (mFirstLvSelectedPos != position) {
                        mSecondLvSelectedPos = -1;
                    }
                    mSecondLvAdapter.setData(mTypeData.get(position).getSub_cate());
                    mSecondLvAdapter.notifyDataSetChanged();

                    LogMgr.e(mTypeData.get(position).getCatename(), "");

                    /** 显示的时候添加侧滑动画 */
                    if (ViewUtil.isInvisibale(mSecondLv)) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rightout_to_in);
                        mSecondLv.startAnimation(animation);
                        ViewUtil.showView(mSecondLv);
                    }
                } else {
                    // A top item with no sub-categories is itself the final choice.
                    ViewUtil.goneView(mSecondLv);
                    mOnItemClickListener.onItemClick(mFirstLvAdapter.getItem(position));
                }
                // Updated only after the branch, so the comparison above still sees the previously
                // selected row; the refresh then moves the highlight and the check mark.
                mFirstLvSelectedPos = position;

                mFirstLvAdapter.notifyDataSetChanged();
            }
        });

        mSecondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored so the right adapter highlights this row on its next redraw.
                mSecondLvSelectedPos = position;

                mOnItemClickListener.onItemClick(mSecondLvAdapter.getItem(mSecondLvSelectedPos));
            }
        });
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Redraws the left highlights; when a sub-item is selected, for example by
        // setTypeCategory, the right list is reloaded with the sub-categories of the selected top
        // row before showing.
        mFirstLvAdapter.notifyDataSetChanged();
        if (mSecondLvSelectedPos != -1) {
            mSecondLvAdapter.setData(mTypeData.get(mFirstLvSelectedPos).getSub_cate());
        }
        setContentView(mContentView);
        super.showAsDropDown(anchor);
    }

    /**
     * Replaces the top-level data without resetting either selected position.
     */
    public void setmTypeData(ArrayList<DealCategoryType> typeData) {
        this.mTypeData = typeData;
        mFirstLvAdapter.setData(typeData);
        mFirstLvAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCateTypeItemClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnCateTypeItemClick {
        void onItemClick(DealCategoryType item);
    }


    /**
     * True only when position is inside the top list and that item has a non-empty sub-category
     * list; an out-of-range position gives false.
     */
    public boolean haveSecondList(int position) {
        boolean isEmpty = false;
        if (CollectionUtil.size(mTypeData) > position) {
            isEmpty = !CollectionUtil.isEmpty(mTypeData.get(position).getSub_cate());
        }
        return isEmpty;

    }

    /**
     * Preselects by id and leaves both positions unchanged when the id is blank, no data is set,
     * or nothing matches. Example: if the id matches sub-item 3 of top item 1, the first position
     * becomes 1, the second becomes 3, and the right list is shown.
     */
    public void setTypeCategory(String category) {
        if (mTypeData == null || TextUtil.isEmptyTrim(category)) {
            return;
        }

        for (DealCategoryType typeItem : mTypeData) {
            if (category.equals(typeItem.getId())) {
                mFirstLvSelectedPos = mTypeData.indexOf(typeItem);
                // The right list is hidden first and shown again only when the matched top item
                // has sub-categories, in which case its first sub-item is preselected.
                ViewUtil.goneView(mSecondLv);
                if (!CollectionUtil.isEmpty(typeItem.getSub_cate())) {
                    mSecondLvSelectedPos = 0;
                    ViewUtil.showView(mSecondLv);
                }
                break;
            } else {
                // A null sub-category list is skipped; a match here ends the whole search by
                // returning.
                if (typeItem.getSub_cate() != null) {
                    for (DealCategoryType ziItem : typeItem.getSub_cate()) {
                        if (category.equals(ziItem.getId())) {
                            mFirstLvSelectedPos = mTypeData.indexOf(typeItem);
                            mSecondLvSelectedPos = typeItem.getSub_cate().indexOf(ziItem);
                            ViewUtil.showView(mSecondLv);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapter for the left list; its rows read mFirstLvSelectedPos and the visibility of the right
     * list.
     */
    class FirstLvAdapter extends ExAdapter<DealCategoryType> {


        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new FirstLvViewHolder();
        }

        class FirstLvViewHolder extends ExViewHolderBase {
            private RelativeLayout mRlRootDiv;
            private QaTextView     textView;
            private ImageView      ivCheck;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_image_text;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (QaTextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
            }

            @Override
            public void invalidateConvertView() {
                // mPosition is this holder's row index, supplied by the base holder.
                final DealCategoryType categoryType = getItem(mPosition);
                textView.setText(categoryType.getCatename());

                // The selected top row is green on white. Its check mark appears only while the
                // right list is hidden, meaning the top item itself is the chosen value. The other
                // rows are gray.
                if (mPosition == mFirstLvSelectedPos) {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    mRlRootDiv.setBackgroundResource(android.R.color.white);
                    if (ViewUtil.isVisibale(mSecondLv)) {
                        ivCheck.setVisibility(View.INVISIBLE);
                    } else {
                        ivCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    ivCheck.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adapter for the right list; its data is swapped by the left click handler and by
     * showAsDropDown.
     */
    class SecondLvAdapter extends ExAdapter<DealCategoryType> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {
            private TextView  textView;
            private ImageView ivCheck;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_image_text_dest;
            }

            @Override
            public void initConvertView(View convertView) {
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
            }

            @Override
            public void invalidateConvertView() {
                // The row equal to mSecondLvSelectedPos is green with a visible check mark; every
                // other row is gray with the mark kept invisible so the layout does not shift.
                if (mPosition == mSecondLvSelectedPos) {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    ivCheck.setVisibility(View.INVISIBLE);
                }

                textView.setText(getItem(mPosition).getCatename());
            }
        }
    }
}
