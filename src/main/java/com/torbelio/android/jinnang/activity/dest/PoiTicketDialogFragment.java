/*
 * Bottom sheet that lists tickets grouped into tabs, with data read from the host activity's
 * PoiDetailViewModel. initTabLayout builds one tab per list from the view model. Each list's
 * selected flag decides which tab starts selected and what the adapter shows. The tab callbacks
 * keep that flag and the tab text style in step, and the selected list is loaded into the adapter.
 * Tapping a ticket's description opens its skip URL.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.model.PoiDetailViewModel;
import com.torbelio.android.jinnang.adapter.dest.PoiTicketAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiDetailTicket;
import com.torbelio.android.jinnang.bean.main.IMainDestItemV2;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.window.dialog.post.BaseSheetFragment;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.List;

public class PoiTicketDialogFragment extends BaseSheetFragment
        implements TabLayout.OnTabSelectedListener, BaseRvAdapter.OnItemChildClickListener<IMainDestItemV2> {

    /**
     * Shows the converted rows of whichever tab list is currently selected.
     */
    private PoiTicketAdapter mAdapter;
    @BindView(R.id.list)
    RecyclerView             mRecyclerView;
    @BindView(R.id.tab_layout)
    TabLayout                tabLayout;

    private BottomSheetBehavior<View> mBehavior;

    /**
     * Scoped to the activity, so it holds the same ticket data the host screen loaded.
     */
    private PoiDetailViewModel  poiDetailViewModel;
    /**
     * Lists from the view model; each entry's selected flag persists the chosen tab across
     * rebuilds.
     */
    private List<PoiDetailTicket.ListsModel> tabDataList;


    /**
     * The arguments bundle is empty; all data comes from the shared view model.
     */
    public static PoiTicketDialogFragment newInstance() {
        PoiTicketDialogFragment fragment = new PoiTicketDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poi_ticket_dialog_list_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        poiDetailViewModel = ViewModelProviders.of(getActivity()).get(PoiDetailViewModel.class);

        //list
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PoiTicketAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        // Fixes the list height to the peek height minus 36dp, so the list does not grow past the
        // visible sheet.
        mRecyclerView.getLayoutParams().height = getPeekHeight() - DensityUtil.dip2px(36);


        //tab
        initTabLayout();
    }

    /**
     * The listener is removed while tabs are added and selected, so no callbacks fire during the
     * build. The selected or unselected style is then applied by calling the callbacks directly,
     * and the listener is re-added at the end. With no ticket lists, the tab layout stays empty.
     */
    private void initTabLayout() {
        tabLayout.removeAllTabs();
        tabLayout.removeOnTabSelectedListener(PoiTicketDialogFragment.this);
        if (poiDetailViewModel.getPoiTicket() != null
                && poiDetailViewModel.getPoiTicket().getValue() != null
                && CollectionUtil.isNotEmpty(poiDetailViewModel.getPoiTicket().getValue().getLists())) {

            tabDataList = poiDetailViewModel.getPoiTicket().getValue().getLists();
            // apply the stored selection state to each tab's style
            for (int i = 0; i < tabDataList.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                PoiDetailTicket.ListsModel tabCategoryModel = tabDataList.get(i);
                tabLayout.addTab(tab.setText(tabCategoryModel.getTitle()));

                if (tabDataList.get(i).isSelected()) {
                    onTabSelected(tab);
                    tab.select();
                    mAdapter.setData(tabDataList.get(i).getConvertList());
                } else {
                    onTabUnselected(tab);
                }
            }
        }

        tabLayout.addOnTabSelectedListener(PoiTicketDialogFragment.this);
    }

    /**
     * Bolds the tab text at 14dip and marks its list selected. An out-of-range position falls back
     * to index 0 for the flag; for example, position 5 with 3 lists sets the flag on list 0 but
     * leaves the adapter unchanged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tab.getTabView().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int position = tab.getPosition() >= 0 && tab.getPosition() < CollectionUtil.size(tabDataList) ? tab.getPosition() : 0;
        tabDataList.get(position).setSelected(true);
        if (CollectionUtil.size(tabDataList) > tab.getPosition()) {
            mAdapter.setData(tabDataList.get(tab.getPosition()).getConvertList());
        }
    }

    /**
     * Restores normal 13dip text and clears the list's flag, using the same fallback to index 0 as
     * onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tab.getTabView().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int position = tab.getPosition() >= 0 && tab.getPosition() < CollectionUtil.size(tabDataList) ? tab.getPosition() : 0;
        tabDataList.get(position).setSelected(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Peek, window and maximum heights are all 94% of the real screen height minus the status bar;
     * for example, (2400 − 80) × 0.94 = 2180.8, which is truncated to 2180.
     */
    @Override
    protected int getPeekHeight() {
        return (int) ((ScreenUtil.getRealScreenSize(getContext())[1] - ScreenUtil.getStatusHeight()) * 0.94f);
    }

    @Override
    protected int getWindowHeight() {
        return (int) ((ScreenUtil.getRealScreenSize(getContext())[1] - ScreenUtil.getStatusHeight()) * 0.94f);
    }

    @Override
    protected int getMaxHeight() {
        return (int) ((ScreenUtil.getRealScreenSize(getContext())[1] - ScreenUtil.getStatusHeight()) * 0.94f);
    }

    /**
     * Only clicks on a ticket row's description act; any other data type or a null item is
     * ignored.
     */
    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainDestItemV2 data) {
        if (view.getId() == R.id.tvDesc) {
            if (null == data || !(data instanceof PoiDetailTicket.TicketModel)) {
                return;
            }
            PoiDetailTicket.TicketModel ticketModel = (PoiDetailTicket.TicketModel) data;
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), ticketModel.getSkip_url());
        }
    }

    /**
     * Theme applied to the bottom sheet dialog.
     */
    @Override
    public int getStyle() {
        return R.style.CustomBottomSheetDialogTheme;
    }
}
