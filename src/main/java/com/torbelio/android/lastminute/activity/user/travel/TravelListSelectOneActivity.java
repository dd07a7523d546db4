/*
 * Lets the user pick saved travellers from a fetched list and returns the checked ones, or a newly
 * added one, to the calling screen. Each onResume refreshes the frame, and invalidateContent
 * rebuilds the adapter on every non-null reply. It seeds the adapter with currentId and the
 * caller's ids, then lets initSelection set the checked state. Tapping a row's contact or delete
 * view calls submitSelection, which gathers every checked position from checkedMap and finishes
 * with RESULT_OK. If nothing is checked, it shows a toast instead. The first empty state opens the
 * add-traveller editor, whose result comes back through onActivityResult as a one-item list
 * flagged "add".
 */
package com.torbelio.android.lastminute.activity.user.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.adapter.user.TravellerSelectAdapter;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.httptask.UserHttpUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des:常用旅客信息列表,选择某个旅客信息
 */
public class TravelListSelectOneActivity extends QaHttpFrameLvActivity<TravelersList> {

    TravellerSelectAdapter adapter;
    private ArrayList<String> userIdList;
    private String currentId;
    /**
     * Counts editor prompts from showEmpty, so an empty list opens the editor on the first empty
     * state only, not on every resume.
     */
    private int addPromptCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. A cancelled editor leaves this screen open, and onResume
        // then reloads the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 is the one showEmpty starts the editor with; the editor returns
                    // the new traveller under "travel".
                    TravellerBean travelBean = (TravellerBean) data.getSerializableExtra("travel");
                    TravelersList travelList = new TravelersList();
                    List<TravellerBean> list = new ArrayList<>();
                    list.add(travelBean);
                    travelList.setTravelers(list);
                    Bundle bundle = new Bundle();
                    // The "add" flag and the "TravelerListAdd" key let the caller tell a new
                    // traveller apart from a pick, which submitSelection sends under
                    // "TravelerList".
                    bundle.putBoolean("add", true);
                    bundle.putSerializable("TravelerListAdd", travelList);
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    break;
            }
        }

    }

    @Override
    protected void initData() {
        getRootLayout().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        userIdList = getIntent().getStringArrayListExtra("userIdList");
        // currentId and userIdList are handed to the adapter on each load before initSelection
        // runs.
        currentId = getIntent().getStringExtra("currentId");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addTitleMiddleTextView("常用旅客信息");
    }

    @Override
    protected void initContentView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        getListView().setPadding(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F), DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F));
        // The add-traveller footer is attached once here, so it stays below the list whether or
        // not the reply is empty.
        addFooter(createBottomView());
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows travellers edited in the editor, and it resets the
        // selection because a new adapter is built.
        executeFrameRefresh(new Object[0]);
    }

    /**
     * Called again from handleData, so each load, empty or not, replaces the adapter and its listener.
     * Any checked state from before the refresh is dropped.
     */
    private void initAdapter() {
        adapter = new TravellerSelectAdapter();
        getListView().setAdapter(adapter);
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos, View view) {
                switch (view.getId()) {
                    case R.id.modefy_icon:
                        onUmengEvent("SubmitChoicePassenger");
                        // Opens the editor prefilled with the tapped row's traveller; the change
                        // appears through the onResume reload.
                        TravellerAddAndModefy.startWithBean(TravelListSelectOneActivity.this, adapter.getData().get(pos));
                        break;
                    case R.id.delete_icon:
                    // Both views submit the whole checked set, not only the tapped row, so the
                    // tapped row is included only if it is checked.
                    case R.id.lLconcact:
                        submitSelection();
                        break;
                }
            }
        });
    }

    /**
     * 提交选择
     */
    private void submitSelection() {
        TravelersList addlist = new TravelersList();
        List<TravellerBean> list = new ArrayList<>();
        // checkedMap is keyed by list position, and each true entry maps back to the adapter item
        // at that position. For example, {0:true, 2:false, 3:true} returns items 0 and 3 in the
        // map's iteration order.
        Map<Integer, Boolean> map = adapter.checkedMap;
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue().equals(true)) {
                list.add(adapter.getItem(entry.getKey()));
            }
        }
        // The screen finishes only when at least one traveller is checked; otherwise it stays open
        // and asks the user to choose.
        if (!CollectionUtil.isEmpty(list) && list.size() > 0) {
            addlist.setTravelers(list);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TravelerList", addlist);
            setResult(RESULT_OK, getIntent().putExtras(bundle));
            finish();
        } else {
            ToastUtil.showToast("请选择旅客");
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Every load sends the same traveller-list request and parses the reply as TravelersList.
        return new HttpFrameParams(UserHttpUtil.getTravellerListParams(), TravelersList.class);
    }

    @Override
    protected boolean invalidateContent(TravelersList data) {
        if (data != null) {
            // For a non-empty list, a fresh adapter gets its current id, count and caller ids
            // before setData. initSelection runs last, so the checked state is computed against
            // the new rows.
            if (data != null && !CollectionUtil.isEmpty(data.getTravelers()) && data.getTravelers().size() > 0) {
                initAdapter();
                adapter.setCurrentId(currentId);
                adapter.setTotalCount(data.getTravelers().size());
                adapter.setUserIdList(userIdList);
                adapter.setData(data.getTravelers());
                adapter.initSelection();
                adapter.notifyDataSetChanged();
            } else {
                // An empty list still swaps in a blank adapter, so rows from a previous load
                // disappear.
                initAdapter();
            }
            // Returns true only when travellers exist. A null reply returns false without
            // replacing the adapter.
            return !CollectionUtil.isEmpty(data.getTravelers());
        }
        return false;
    }

    @Override
    protected void showEmpty() {
        // The list area is shown rather than a placeholder, so the footer's add row stays visible.
        showContent();
        if (addPromptCount == 0) {
            addPromptCount++;
            // The first empty state starts the editor for a result with request 1, which
            // onActivityResult turns into an "add" result.
            TravellerAddAndModefy.startForResult(this, 1, 1);
        }
    }

    /**
     * 底部的添加旅客视图
     */
    public LinearLayout createBottomView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_add_concact_bottom, null);
        linearLayout.findViewById(R.id.add_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("SubmitChoicePassengerAdd");
                // The footer opens the editor through start, not the startForResult that showEmpty
                // uses.
                TravellerAddAndModefy.start(TravelListSelectOneActivity.this, 1);
            }
        });
        return linearLayout;
    }
}
