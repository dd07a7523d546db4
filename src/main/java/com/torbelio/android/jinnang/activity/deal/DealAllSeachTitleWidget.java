package com.torbelio.android.jinnang.activity.deal;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * The search box in the deal list's title: typed keywords, a clear icon and a search icon (the
 * keyboard's search key taps it too). Taps go to the widget's click listener by view id.
 */
public class DealAllSeachTitleWidget extends ExLayoutWidget {

    private EditText mEditText;

    public DealAllSeachTitleWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_deal_all_search_title);
        mEditText = (EditText) view.findViewById(R.id.etSearchText);
        View searchIcon = view.findViewById(R.id.ivSearchIcon);
        mEditText.setOnClickListener(this::callbackWidgetViewClickListener);
        searchIcon.setOnClickListener(this::callbackWidgetViewClickListener);
        view.findViewById(R.id.ivClearIcon).setOnClickListener(v -> {
            mEditText.setText("");
            callbackWidgetViewClickListener(v);
        });
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                callbackWidgetViewClickListener(searchIcon);
                return true;
            }
            return false;
        });
        return view;
    }

    public EditText getEditText() {
        return mEditText;
    }
}
