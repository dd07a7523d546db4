/*
 * Shows an article's hotels in a full-height bottom sheet. Tapping a hotel row opens its page, and
 * a single button collects every hotel at once. onCreate creates one map instance and hands it to
 * both the adapter and the presenter's real-time price load. When the load reports success through
 * onLoadMultiRealTimeSuccess, every row is redrawn. Collecting goes through
 * BBSCollectActionDelegate, which is given this dialog as its helper, and collectSuccess switches
 * the button to its done state.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.bean.share.TravelShareInfo;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.HashMap;

public class ArticleHotelBottomSheetDialog extends JBottomSheetDialog implements View.OnClickListener, BBSDelegateHelper, MultiRealTimePresenter.MultiRealTimeView {

    private HotelOfArticleAdapter           adapter;
    RecyclerView                            hotelReyclerView;
    private LinearLayoutManager             mLayoutManager;
    private BottomSheetBehavior<View>       bottomSheetBehavior;
    private HotelOfAriticleModel            hotelOfAriticleModel;
    ImageView                               closeButton;
    TextView                                oneStepCollect;
    TextView                                title;
    private Activity                        mActivity;
    private TravelShareInfo                 mShareInfo;
    /**
     * The same map instance is shared by the adapter and the real-time price request, keyed by
     * String to HotelSubItem.
     */
    private HashMap<String, HotelSubItem>   hashMap;
    private MultiRealTimePresenter          multiRealTimePresenter;
    private View                            contentView;
    private BBSCollectActionDelegate        bBsCollectActionDelegate;

    public static final String HOTELS = "HOTELS";

    public ArticleHotelBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor supplies the activity, article model, share info and collect delegate
     * that onCreate, the click handlers and collectHotels read.
     */
    public ArticleHotelBottomSheetDialog(@NonNull Activity activity, HotelOfAriticleModel hotelOfAriticleModel, TravelShareInfo travelShareInfo) {
        super(activity);
        this.mActivity = activity;
        this.hotelOfAriticleModel = hotelOfAriticleModel;
        this.mShareInfo = travelShareInfo;
        // The delegate receives this dialog as its BBSDelegateHelper, which is why the class
        // implements the helper methods below.
        this.bBsCollectActionDelegate = new BBSCollectActionDelegate(mActivity, this);
    }


    public ArticleHotelBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentView = inflateLayout(R.layout.frag_bottom_hotels_of_article);

        hotelReyclerView = (RecyclerView) contentView.findViewById(R.id.hotelReyclerView);
        closeButton = (ImageView) contentView.findViewById(R.id.closeButton);
        oneStepCollect = (TextView) contentView.findViewById(R.id.oneStepCollect);
        title = (TextView) contentView.findViewById(R.id.title);

        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        hotelReyclerView.setLayoutManager(mLayoutManager);

        // The map and presenter are created before the adapter so the adapter and the price
        // request at the end of onCreate use one shared map.
        hashMap = new HashMap<>();
        multiRealTimePresenter = new MultiRealTimePresenter();
        multiRealTimePresenter.attach(this);

        adapter = new HotelOfArticleAdapter(hotelOfAriticleModel, hashMap);
        hotelReyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Object data) {
                // view type 1 is a hotel item
                if (adapter.getItemViewType(position) == 1 && data instanceof HotelSubItem) {
                    HotelSubItem pram = (HotelSubItem) data;
                    UmengAgent.onEvent(mActivity, "post_authorplan_hotelcard");
                    QyHotelConfig.getHotelGio().onEvar(mActivity, "hotelSource_pvar", "帖子作者入住");
                    // Share info may be null; then only the post-specific analytics event is
                    // skipped, and the hotel URL is still opened.
                    if (mShareInfo != null) {
                        QyHotelConfig.getHotelGio().onEvent(view.getContext(), "bbsAuthorHotelCardClick_event", new GioJson().putHotel(pram.getCn_name(), String.valueOf(pram.getId())).putBBS(mShareInfo.getTitle(), mShareInfo.getContentId()).build());
                    }
                    ActivityUrlUtil2.startActivityByHttpUrl(mActivity, pram.getUrl());
                }
            }
        });

        // The initial button state comes from the adapter. If every hotel is already collected,
        // the button shows the collected label and is disabled, the same state collectSuccess
        // sets. Otherwise it shows the collect-all label and stays enabled.
        if (adapter.isAllCollect()) {
            oneStepCollect.setText("已收藏");
            oneStepCollect.setEnabled(false);
        } else {
            oneStepCollect.setText("收藏全部");
            oneStepCollect.setEnabled(true);
        }
        // The content view must be set before looking up design_bottom_sheet, because the material
        // bottom sheet dialog creates that container when content is set.
        setContentView(contentView);

        // Making the sheet container transparent lets the inflated layout's own background show.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        bottomSheetBehavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
        super.onCreate(savedInstanceState);

        int screenHeight = ScreenUtil.getScreenHeight();
        // A peek height equal to the screen height makes the sheet open at its full content
        // height, not partially collapsed.
        bottomSheetBehavior.setPeekHeight(screenHeight);

        closeButton.setOnClickListener(this);
        oneStepCollect.setOnClickListener(this);

        HotelDetailParamsHelper hotelDetailModel = LatestVisitHotelUtil.getHotelCheckinInfo();
        // Prices are requested with the most recently stored hotel check-in parameters and a
        // source tag. The shared map is passed so results line up with the adapter's rows.
        multiRealTimePresenter.loadRealTimePrice(hashMap, hotelDetailModel.getHotelParamWithoutPeople("qyerandroid-bbs-post-authorplan"));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public UgcDetailListAdapter getUgcListAdapter() {
        return null;
    }

    @Override
    public void handleAdsClick(int position) {

    }

    @Override
    public void showRequestLoading() {

    }

    @Override
    public void hideRequestLoading() {

    }

    /**
     * The two ids are checked independently. Close hides the sheet through its behavior, and the
     * collect button logs an event before collecting.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if (v.getId() == R.id.oneStepCollect) {
            UmengAgent.onEvent(mActivity, "post_authorplan_collect");
            collectHotels();
        }
    }

    /**
     * If the user is not logged in, this only opens the login screen and nothing is collected, so
     * the user must tap again after logging in.
     */
    public void collectHotels() {
        if (QaApplication.getUserManager().isLogin()) {
            // The adapter provides the hotels, their ids and a cover for the delegate's collect
            // request.
            bBsCollectActionDelegate.handleCollectAction(adapter.getHotels(), adapter.getHotelIds(), adapter.getCover());
        } else {
            LoginActivity.startActivity(mActivity);
        }
    }

    @Override
    public void collectSuccess() {
        oneStepCollect.setText("已收藏");
        oneStepCollect.setEnabled(false);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onLoadMultiRealTimeSuccess() {
        // The range covers every item, from 0 to getItemCount, and the non-null payload lets rows
        // rebind partially with the new prices rather than being fully re-created.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), true);
    }
}
