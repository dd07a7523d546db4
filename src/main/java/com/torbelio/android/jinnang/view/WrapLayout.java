package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.view.FlowLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCategoryNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags in rows that wrap, one of them chosen at most: a tap chooses a tag, a tap on the chosen one lets it go.
 */
public class WrapLayout extends FlowLayout implements View.OnClickListener {

    private List<PoiCategoryNew.TagEntity> mLables = new ArrayList<>();
    private int mSelected = -1;

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tags (none for null), none chosen. */
    public void setLables(List<PoiCategoryNew.TagEntity> lables) {
        removeAllViews();
        mLables = lables == null ? new ArrayList<PoiCategoryNew.TagEntity>() : lables;
        mSelected = -1;
        int padding = DensityUtil.dip2px(8);
        for (int i = 0; i < mLables.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(mLables.get(i).getName());
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setTag(i);
            tag.setOnClickListener(this);
            MarginLayoutParams params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, padding, padding);
            addView(tag, params);
        }
        invalidateSelected();
    }

    public void setSelectedWithTagid(String id) {
        mSelected = -1;
        for (int i = 0; i < mLables.size(); i++) {
            if (mLables.get(i).getId() != null && mLables.get(i).getId().equals(id)) {
                mSelected = i;
            }
        }
        invalidateSelected();
    }

    public void setSelectedWithTagName(String name) {
        mSelected = -1;
        for (int i = 0; i < mLables.size(); i++) {
            if (mLables.get(i).getName() != null && mLables.get(i).getName().equals(name)) {
                mSelected = i;
            }
        }
        invalidateSelected();
    }

    /** The chosen tag, or null. */
    public PoiCategoryNew.TagEntity getSelectedLables() {
        return mSelected < 0 ? null : mLables.get(mSelected);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        mSelected = mSelected == position ? -1 : position;
        invalidateSelected();
    }

    private void invalidateSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tag = (TextView) getChildAt(i);
            tag.setSelected(i == mSelected);
            tag.setBackgroundResource(i == mSelected ? R.color.qa_text_green : R.color.ql_dst_pop_bg_gray);
            tag.setTextColor(getResources().getColor(i == mSelected ? android.R.color.white : R.color.ql_gray_trans_80));
        }
    }
}
