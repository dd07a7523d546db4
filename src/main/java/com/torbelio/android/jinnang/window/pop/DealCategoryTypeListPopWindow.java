/*
 * Keeps two list adapters in step: the group list decides which group's categories fill the
 * category list, and each adapter marks one row by index. showGroup is the only path that moves
 * the group mark, refills the categories and clears their mark, and setTypeData, reset and
 * setSelectionById all go through it. A category tap marks that row, closes the pop-up and then
 * calls the listener. mNeedRefresh is only stored and read back; the caller decides what it means.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.TypeEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.TypeEntity.TypesEntity;

import java.util.List;

/**
 * The deal list's category pop-up: the category groups on the left, the categories of the group
 * in view on the right; the tapped category is marked and handed to the listener.
 */
public class DealCategoryTypeListPopWindow extends PopupWindow {

    private final View mContentView;
    private final TextAdapter<TypeEntity> mGroupAdapter = new TextAdapter<TypeEntity>() {
        @Override
        String text(TypeEntity item) {
            return item.getName();
        }
    };
    private final TextAdapter<TypesEntity> mTypeAdapter = new TextAdapter<TypesEntity>() {
        @Override
        String text(TypesEntity item) {
            return item.getCatename();
        }
    };
    private OnCateTypeItemClick mOnItemClickListener;
    /**
     * Starts true; nothing in this class changes it apart from the setter.
     */
    private boolean mNeedRefresh = true;

    public DealCategoryTypeListPopWindow(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_deal_pop_category, null);
        ListView lvGroup = (ListView) mContentView.findViewById(R.id.lv_frist_selection);
        ListView lvType = (ListView) mContentView.findViewById(R.id.lv_second_selection);
        lvGroup.setAdapter(mGroupAdapter);
        lvType.setAdapter(mTypeAdapter);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Full-screen size with a half-transparent dark background dims what lies behind the
        // pop-up.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setContentView(mContentView);
        lvGroup.setOnItemClickListener((parent, view, position, id) -> showGroup(position));
        lvType.setOnItemClickListener((parent, view, position, id) -> {
            // The mark is stored before dismissing, so the row is still green when the pop-up
            // opens again.
            mTypeAdapter.mSelected = position;
            mTypeAdapter.notifyDataSetChanged();
            dismiss();
            if (mOnItemClickListener != null) {
                // Called after dismiss, with the tapped category of the group now shown.
                mOnItemClickListener.onItemClick(mTypeAdapter.getItem(position));
            }
        });
        // Taps that no list row handles reach the root view and close the pop-up.
        mContentView.setOnClickListener(v -> dismiss());
    }

    private void showGroup(int position) {
        mGroupAdapter.mSelected = position;
        mGroupAdapter.notifyDataSetChanged();
        TypeEntity group = mGroupAdapter.getItem(position);
        // When getItem yields no group, null is passed on as the category data instead of calling
        // getTypes on it.
        mTypeAdapter.setData(group == null ? null : group.getTypes());
        // -1 matches no row, so no category is green until one is tapped or chosen by id.
        mTypeAdapter.mSelected = -1;
        mTypeAdapter.notifyDataSetChanged();
    }

    public void setTypeData(List<TypeEntity> typeData) {
        mGroupAdapter.setData(typeData);
        // New data always shows the first group with no category marked, dropping any earlier
        // marks.
        showGroup(0);
    }

    public List<TypeEntity> getTypeData() {
        return mGroupAdapter.getData();
    }

    /** Marks the category of the id; its name, or null when no group holds it. */
    public String setSelectionById(String id) {
        // Example: an id held by the third category of the second group runs showGroup(1), marks
        // row 2 and returns that name. The first match wins, so a duplicate id picks the earliest
        // group and row.
        for (int i = 0; i < CollectionUtil.size(getTypeData()); i++) {
            List<TypesEntity> types = getTypeData().get(i).getTypes();
            for (int j = 0; j < CollectionUtil.size(types); j++) {
                // Categories with a null id are skipped, and a null id never matches, since
                // equals(null) is false.
                if (types.get(j).getId() != null && types.get(j).getId().equals(id)) {
                    showGroup(i);
                    mTypeAdapter.mSelected = j;
                    mTypeAdapter.notifyDataSetChanged();
                    return types.get(j).getCatename();
                }
            }
        }
        // When nothing matches, the marks and the group in view stay as they were.
        return null;
    }

    /** Back to the first group, no category marked. */
    public void reset() {
        // With no groups nothing happens, so showGroup is never run on an empty list.
        if (CollectionUtil.isNotEmpty(getTypeData())) {
            showGroup(0);
        }
    }

    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void setOnItemClickListener(OnCateTypeItemClick onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnCateTypeItemClick {
        void onItemClick(TypesEntity item);
    }

    /** A list of names, the marked one in green. */
    abstract static class TextAdapter<T> extends ExAdapter<T> {

        /**
         * Row index drawn green; it starts at 0, and showGroup sets both marks whenever groups are
         * loaded.
         */
        int mSelected;

        abstract String text(T item);

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ExViewHolderBase() {
                private TextView textView;

                @Override
                public int getConvertViewRid() {
                    return R.layout.item_deal_pop_text;
                }

                @Override
                public void initConvertView(View convertView) {
                    textView = (TextView) convertView.findViewById(R.id.textview1);
                }

                @Override
                public void invalidateConvertView() {
                    // mPosition is this row's index, and getItem is the enclosing adapter's, so
                    // text is the subclass's name for that item.
                    textView.setText(text(getItem(mPosition)));
                    // The colour is set in both cases on every bind, so a reused row never keeps
                    // the green of another row.
                    textView.setTextColor(textView.getResources().getColor(mPosition == mSelected ? R.color.qa_text_green : R.color.ql_gray_trans_80));
                }
            };
        }
    }
}
