/*
 * Lists the user's saved travellers fetched over HTTP and hands one chosen traveller back to the
 * calling screen. Each onResume starts a frame refresh: getHttpParamsOnFrameExecute supplies the
 * request, and the parsed TravelersList reaches invalidateContent, which fills the adapter. When
 * the frame shows its empty state, showEmpty attaches the add-traveller footer and sets
 * footerPending, so the next non-null reply detaches it again. Tapping a row's contact or delete
 * view finishes with RESULT_OK and that single traveller. The edit icon and the footer open the
 * traveller editor instead.
 */
package com.torbelio.android.lastminute.activity.user.travel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.adapter.user.TravelByUserAdapter;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.httptask.UserHttpUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行人信息列表
 */
public class TravelListByUserActivity extends QaHttpFrameLvActivity<TravelersList> {

    TravelByUserAdapter adapter;
    private ImageView confirmImage;
    /**
     * Set when showEmpty adds bottomView as a footer and cleared when invalidateContent removes
     * it. This keeps removal paired with an earlier add, so a normal load never removes a footer
     * that was not attached.
     */
    private boolean footerPending;
    private int loadCount;
    private int addNum;
    private int currentPeople;
    /**
     * Ids supplied by the caller under "userIdList"; they are passed to the adapter again on every
     * load.
     */
    private ArrayList<String> userIdList;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
    }

    @Override
    protected void initData() {
        getRootLayout().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        userIdList = getIntent().getStringArrayListExtra("userIdList");
        // Defaults to 1 when the caller sends no "currentPeople" extra; addNum defaults to 0 in
        // the same way.
        currentPeople = getIntent().getIntExtra("currentPeople", 1);
        addNum = getIntent().getIntExtra("addNum", 0);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout linearLayout = new LinearLayout(this);
        // A 48dp-wide holder as tall as the title bar keeps the confirm icon centred in the
        // right-hand slot.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(48.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearParams);
        confirmImage = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(48.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        confirmImage.setLayoutParams(imageParams);
        confirmImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        confirmImage.setImageResource(R.drawable.selector_ic_contact_confirm);
        confirmImage.setBackgroundResource(R.drawable.selector_bg_click_cover);
        linearLayout.addView(confirmImage);
        // Kept in a field because removeFooterView needs the exact instance that showEmpty added.
        bottomView = createBottomView();
        addTitleRightView(linearLayout);
        addTitleMiddleTextView("常用旅客信息");
        // The right-hand confirm slot starts hidden, and showEmpty hides it again.
        getTitleRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initContentView() {
        adapter = new TravelByUserAdapter();
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        getListView().setPadding(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F), DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F));
        getListView().setAdapter(adapter);
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos, View view) {
                switch (view.getId()) {
                    case R.id.modefy_icon:
                        onUmengEvent("SubmitChoicePassenger");
                        // Opens the editor prefilled with the tapped traveller; edits appear
                        // because onResume reloads the list on return.
                        TravellerAddAndModefy.startWithBean(TravelListByUserActivity.this, adapter.getData().get(pos));
                        break;
                    case R.id.delete_icon:
                    // Both the delete icon and the row body select the traveller rather than
                    // deleting it. The result is a one-item TravelersList under "TravelerList".
                    case R.id.lLconcact:
                        TravelersList addlist = new TravelersList();
                        List<TravellerBean> list = new ArrayList<>();
                        list.add(adapter.getItem(pos));
                        addlist.setTravelers(list);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TravelerList", addlist);
                        // putExtras returns the same incoming intent, so the caller receives its
                        // own extras plus "TravelerList".
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up travellers added or edited in the editor, and the
        // request runs again each time the screen returns.
        executeFrameRefresh(new Object[0]);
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
                // The editor is started for a result. This class does not override
                // onActivityResult, so the new traveller appears through the onResume reload.
                TravellerAddAndModefy.startForResult(TravelListByUserActivity.this, 1, 1);
            }
        });
        return linearLayout;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Every load sends the same traveller-list request and parses the reply as TravelersList.
        return new HttpFrameParams(UserHttpUtil.getTravellerListParams(), TravelersList.class);
    }

    @Override
    protected boolean invalidateContent(TravelersList data) {
        if (data != null) {
            // The adapter is sized from the traveller count through initDate before the list
            // itself is set. It then receives the caller's ids.
            adapter.initDate(data.getTravelers().size());
            adapter.setUserIdList(userIdList);
            adapter.setData(data.getTravelers());
            adapter.notifyDataSetChanged();
            // Real data has arrived, so the footer from an earlier empty state is taken off. The
            // flag is cleared first so the removal happens once.
            if (footerPending) {
                footerPending = false;
                getListView().removeFooterView(bottomView);
            }
            // Returns true only when the list has items. For example, a reply with zero travellers
            // still empties the adapter but returns false. A null reply returns false without
            // touching the adapter.
            return !CollectionUtil.isEmpty(data.getTravelers());
        }
        return false;
    }

    @Override
    protected void showEmpty() {
        getTitleRightView().setVisibility(View.INVISIBLE);
        // Marks the footer for removal by the next non-null load. The content area is then shown
        // instead of a placeholder, so the add row stays reachable.
        footerPending = true;
        addFooter(bottomView);
        showContent();
        if (loadCount == 0) {
        }
    }

}
