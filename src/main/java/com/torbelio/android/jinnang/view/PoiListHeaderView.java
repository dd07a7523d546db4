package com.torbelio.android.jinnang.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiCategory;

/**
 * The category bar over a city's place list: a tab for each place category and one for more categories ("more").
 * A tapped category tab is selected; each tap hands the tab's id to the listener.
 */
public class PoiListHeaderView implements View.OnClickListener {

    public interface onDealListTitleClickListner {
        void onItemClick(String tagId);
    }

    private static final String TAG_MORE = "more";

    private final View mContentView;
    private final LinearLayout mLlTabs;
    private onDealListTitleClickListner mListener;

    public PoiListHeaderView(Activity activity, View contentView) {
        mContentView = contentView;
        mLlTabs = (LinearLayout) contentView.findViewById(R.id.llPoiCategoryTabs);
        for (PoiCategory category : PoiCategory.values()) {
            if (!category.id.isEmpty()) {
                addTab(activity, category.title, category.id);
            }
        }
        addTab(activity, activity.getString(R.string.desthotel_poi_category_more), TAG_MORE);
    }

    private void addTab(Activity activity, String title, String id) {
        TextView tab = (TextView) activity.getLayoutInflater().inflate(R.layout.item_poi_list_header_tab, mLlTabs, false);
        tab.setText(title);
        tab.setTag(id);
        tab.setOnClickListener(this);
        mLlTabs.addView(tab);
    }

    public View getContentView() {
        return mContentView;
    }

    /** Selects the tab of the category id, or none when no tab has it. */
    public void setSelection(String categoryId) {
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            View tab = mLlTabs.getChildAt(i);
            tab.setSelected(tab.getTag().equals(categoryId));
        }
    }

    public void setOnDealTitleClickListner(onDealListTitleClickListner listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag();
        if (!TAG_MORE.equals(id)) {
            setSelection(id);
        }
        if (mListener != null) {
            mListener.onItemClick(id);
        }
    }
}
