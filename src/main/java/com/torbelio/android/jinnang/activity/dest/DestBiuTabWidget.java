package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.bean.dest.country.DestBiuTabData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs over a city's posts. Choosing one sets DestViewModel.selectedTabPos, which the guide reloads its
 * posts from; every such widget of the screen (the row in the list and the bar floating over it) shows the
 * chosen tab.
 */
public class DestBiuTabWidget extends ExLayoutWidget implements RadioGroup.OnCheckedChangeListener {

    /** Whether the floating bar may show (the city has tabs). */
    public boolean showTabLayout;
    public List<DestBiuTabData.Tab> tabList = new ArrayList<>();

    private RadioGroup mTabGroup;
    private DestViewModel mViewModel;
    private boolean mInvalidating;
    /**
     * The city whose tabs are shown ("" once the page has shown another city, which may have no tabs), and the tab
     * shown: a new city's posts load from its first tab (the hot sort).
     */
    private String mCityId;
    private Integer mShownPos;

    public DestBiuTabWidget(Activity activity) {
        super(activity);
    }

    /**
     * position is the tab chosen at first.
     */
    public DestBiuTabWidget(Activity activity, int position) {
        super(activity);
        mViewModel.selectedTabPos.setValue(position);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_biu_tab, null);
        mTabGroup = view.findViewById(R.id.rgTabs);
        mTabGroup.setOnCheckedChangeListener(this);
        mViewModel = ViewModelProviders.of((FragmentActivity) activity).get(DestViewModel.class);
        mViewModel.selectedTabPos.observe((FragmentActivity) activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                mShownPos = position;
                check(position);
            }
        });
        // A city without tabs never reaches invalidateData: the city the page shows is told here.
        mViewModel.tagList.observe((FragmentActivity) activity, data -> {
            if (mCityId != null && (data == null || !TextUtils.equals(mCityId, data.getCityId()))) {
                mCityId = "";
            }
        });
        return view;
    }

    public void invalidateData(DestBiuTabData data) {
        mInvalidating = true;
        if (mCityId != null && data != null && !TextUtils.equals(mCityId, data.getCityId())) {
            mShownPos = 0;
            // The model holds it too (the city page's banner reads it), set once and before the new tabs are in:
            // the guide reloads on a tab of its bar's list, and the city's posts already load hot.
            tabList = new ArrayList<>();
            if (!Integer.valueOf(0).equals(mViewModel.selectedTabPos.getValue())) {
                mViewModel.selectedTabPos.setValue(0);
            }
        }
        mCityId = data == null ? mCityId : data.getCityId();
        mTabGroup.clearCheck(); // the group keeps the id it had checked when its buttons go
        mTabGroup.removeAllViews();
        tabList = data == null || data.getTabList() == null ? new ArrayList<DestBiuTabData.Tab>() : data.getTabList();
        for (int i = 0; i < tabList.size(); i++) {
            RadioButton tab = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.item_dest_biu_tab, mTabGroup, false);
            tab.setId(i + 1);
            tab.setText(tabList.get(i).getName());
            mTabGroup.addView(tab);
        }
        check(mShownPos);
        mInvalidating = false;
    }

    private void check(Integer position) {
        if (position != null && position < CollectionUtil.size(tabList) && mTabGroup.getCheckedRadioButtonId() != position + 1) {
            mInvalidating = true;
            mTabGroup.check(position + 1);
            mInvalidating = false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!mInvalidating && checkedId > 0) {
            mViewModel.selectedTabPos.setValue(checkedId - 1);
        }
    }
}
