/*
 * Runs the main screen's bottom tab bar, where five tabs map to five fragments in a pager that
 * cannot be swiped, and a floating post area switches between a normal post button, a "together"
 * button and an ask button. onInitView wires the tab views first, then builds the pager, then
 * shows the draft badge and binds the activity-scoped DestViewModel, whose live data keeps the
 * destination tab label up to date. Taps go through onClick to switchHomeTab, which keeps
 * mCurrentTabPos and the selected tab child in step. That index also decides which fragment gets
 * activity results and whether child-tab switch requests are carried out. The current tab is
 * written to the saved-state bundle and restored after recreation.
 */
package com.torbelio.android.jinnang.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.tools.DoubleUtils;
import com.torbelio.android.hotel.activity.channel.MainHotelRvFragment;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskPublishActivity;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.activity.main.deal.MainDealRvFragmentV2;
import com.torbelio.android.jinnang.activity.main.dest.MainDestRvFragmentTest;
import com.torbelio.android.jinnang.activity.main.post.MainPostFragment2;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.bean.together.TogetherTips;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;
import com.torbelio.android.jinnang.view.BiuTogetherButton;
import com.torbelio.android.jinnang.view.video.BiuButton;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MainActivityWidget extends ExViewWidget implements UmengEvent, View.OnClickListener {

    /**
     * Tab indices serve as pager page indices and also as child indices of llTab, so the fragment
     * order in initFragments and the child order in the tab layout must both match these values.
     */
    public static final int HOME_TAB_POS = 0;
    public static final int DEST_TAB_POS = 1;
    public static final int HOTEL_TAB_POS = 2;
    public static final int DEAL_TAB_POS = 3;
    public static final int MY_TAB_POS = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabPos {
    }

    /**
     * Upper bound for the range check in switchHomeTab; it has to equal the five fragments added
     * in initFragments.
     */
    private final int TAB_COUNT = 5;
    private ConstraintLayout llTab;
    private RelativeLayout rlRecommend;
    private RelativeLayout rlDest;
    private RelativeLayout rlDeal;
    private RelativeLayout rlPost;
    private RelativeLayout rlMine;
    private RelativeLayout rlBookHotel;
    private View ivTab03;
    private View tvBookHotel;

    private BiuButton biuButtonNormal;//底部的biu按钮

    /**
     * Index of the page now shown; it starts at the home tab and only switchHomeTab changes it.
     */
    private int mCurrentTabPos = 0;
    private ExViewPager mVpContent;
    private ExFragmentFixedPagerAdapter mAdapter;

    private FrameLayout postContainer;//biu按钮的容器
    private FrameLayout normalBiuContainer;//普通biu按钮容器

    private BiuTogetherButton otherBiuButton;//biu一起按钮
    private ImageView askButton;//提问按钮
    private View icPlus;//底部biu按钮的加号

    /**
     * Set by callers; when non-null, onPostIconClick passes its tag data to the post editor.
     */
    private TagGroup tagGroup;

    private DestViewModel destViewModel;
    private TextView tvDest;

    private BiuAllWidget biuAllWidget;

    private TextView tvDraftCount;
    private View mViewTipRed;

    public void setTagGroup(TagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    public MainActivityWidget(MainActivity context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void onInitView(View rootView, Object... params) {
        initTabViews(rootView);
        initFragments(rootView);
        tvDraftCount = rootView.findViewById(R.id.tvDraftNum);
        configBiuDraftCount();
        // The ViewModel is scoped to the activity, so anything else that gets DestViewModel from
        // the same activity shares this instance and its live data.
        destViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(DestViewModel.class);
        initLiveData();
        // Shows the first entry of the stored visit list right away, before any live data value
        // arrives; an empty or null list leaves the label unchanged.
        List<Dest> latestVisitList = LatestVisitDesUtil.getLatestVisitList();
        if (CollectionUtil.isNotEmpty(latestVisitList)) {
            setDestName(latestVisitList.get(0).getName());
        }
    }

    private void initLiveData() {
        // Both observers are tied to the activity lifecycle. A null destination is ignored, so the
        // label keeps its previous name.
        destViewModel.destModelLiveData.observe((LifecycleOwner) getActivity(), new Observer<Dest>() {
            @Override
            public void onChanged(@Nullable Dest result) {
                if (result == null) return;
                setDestName(result.getName());
            }
        });
        // A true value from the view model opens the post flow the same way a tap on the post
        // button does.
        destViewModel.beenToViewClick.observe((LifecycleOwner) getActivity(), (isClick) -> {
            if (isClick) {
                onPostIconClick();
            }
        });

        // Called only after both observers are attached.
        destViewModel.initLatestData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment on the current tab receives the result; fragments on other tabs never
        // see it.
        mAdapter.getItem(mCurrentTabPos).onActivityResult(requestCode, resultCode, data);
    }

    private void initTabViews(View rootView) {
        llTab = rootView.findViewById(R.id.lltab);
        rlRecommend = rootView.findViewById(R.id.rlRecommend);
        rlDest = rootView.findViewById(R.id.rlDest);
        tvDest = rootView.findViewById(R.id.tvDest);
        rlDeal = rootView.findViewById(R.id.rlLastminute);
        rlPost = rootView.findViewById(R.id.rlPost);
        postContainer = rootView.findViewById(R.id.postContainer);
        rlBookHotel = rootView.findViewById(R.id.rlBookHotel);
        normalBiuContainer = rootView.findViewById(R.id.normalBiuContainer);
        otherBiuButton = rootView.findViewById(R.id.otherBiuButton);
        askButton = rootView.findViewById(R.id.askButton);
        icPlus = rootView.findViewById(R.id.icPlus);
        rlMine = rootView.findViewById(R.id.rlMine);
        mViewTipRed = rootView.findViewById(R.id.vTipRed);
        biuButtonNormal = rootView.findViewById(R.id.biuButtonNormal);
        ivTab03 = rootView.findViewById(R.id.ivTab03);
        tvBookHotel = rootView.findViewById(R.id.tvBookHotel);
        // The tab rows and the post buttons share this widget as their click listener, and onClick
        // tells them apart by view id.
        rlRecommend.setOnClickListener(this);
        rlDest.setOnClickListener(this);
        rlDeal.setOnClickListener(this);
        rlBookHotel.setOnClickListener(this);
        normalBiuContainer.setOnClickListener(this);
        otherBiuButton.setOnClickListener(this);
        rlMine.setOnClickListener(this);
        askButton.setOnClickListener(this);
        biuAllWidget = new BiuAllWidget(getActivity(), getActivity());
    }

    /**
     * The badge shows the saved draft count only for a logged-in user with at least one draft. For
     * example, 3 drafts shows "3", while 0 drafts or a logged-out user hides it. The method is
     * public, so it can be called again to refresh the badge.
     */
    public void configBiuDraftCount() {
        if (QaApplication.getUserManager().isLogin()) {
            int draftCount = DraftDaoManager.getInstance(getActivity()).getDraftCount();
            if (draftCount > 0) {
                tvDraftCount.setText(String.valueOf(draftCount));
                ViewUtil.showView(tvDraftCount);
            } else {
                ViewUtil.hideView(tvDraftCount);
            }
        } else {
            ViewUtil.hideView(tvDraftCount);
        }
    }


    public void switchPostContainer(boolean isHomePostFrag) {
        if (isHomePostFrag) {
            ViewUtil.showView(postContainer);
        } else {
            ViewUtil.hideView(postContainer);
        }
    }

    /**
     * Does nothing if called before onInitView has created the ViewModel.
     */
    public void refreshDest() {
        if (destViewModel != null) {
            destViewModel.postLatestData();
        }
    }

    /**
     * A logged-out user is sent to login instead of the ask page.
     */
    private void onPostAsk() {
        if (QaApplication.getUserManager().isLogin()) {
            AskPublishActivity.startActivity(getActivity());
        } else {
            LoginActivity.startActivity(getActivity());
        }
    }

    /**
     * Each of these four methods leaves at most one of the normal, together and ask buttons
     * visible, and the plus icon is visible whenever one of them is. The early return means a
     * repeated call does not stop or restart the animation again.
     */
    public void showOtherBiuButton() {
        if (otherBiuButton.getVisibility() == View.VISIBLE) {
            return;
        }
        biuButtonNormal.stopWaveAnim();
        otherBiuButton.setVisibility(View.VISIBLE);
        icPlus.setVisibility(View.VISIBLE);
        normalBiuContainer.setVisibility(View.GONE);
        askButton.setVisibility(View.GONE);
    }

    public void showMainBiuButton() {
        if (normalBiuContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // The wave animation runs only while the normal button is shown; every other mode stops
        // it.
        biuButtonNormal.startWaveAnimAuto();
        normalBiuContainer.setVisibility(View.VISIBLE);
        icPlus.setVisibility(View.VISIBLE);
        otherBiuButton.setVisibility(View.GONE);
        askButton.setVisibility(View.GONE);
    }

    public void hideMainBiuButton() {
        biuButtonNormal.stopWaveAnim();
        otherBiuButton.setVisibility(View.GONE);
        normalBiuContainer.setVisibility(View.GONE);
        icPlus.setVisibility(View.GONE);
        askButton.setVisibility(View.GONE);
    }

    public void showAskBiuButton() {
        if (askButton.getVisibility() == View.VISIBLE) {
            return;
        }
        biuButtonNormal.stopWaveAnim();
        askButton.setVisibility(View.VISIBLE);
        icPlus.setVisibility(View.VISIBLE);
        otherBiuButton.setVisibility(View.GONE);
        normalBiuContainer.setVisibility(View.GONE);
    }

    /**
     * The order in which fragments are added must match the tab constants: post, destination,
     * hotel, deal, user. With item destruction turned off and an offscreen limit of 4 on a
     * five-page pager, every page stays attached whichever tab is current.
     */
    private void initFragments(View rootView) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mAdapter = new ExFragmentFixedPagerAdapter(mainActivity.getSupportFragmentManager());
        mAdapter.setFragmentItemDestoryEnable(false);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MainPostFragment2.instantiate(mainActivity));

        fragments.add(MainDestRvFragmentTest.instantiate(mainActivity));

        fragments.add(MainHotelRvFragment.instantiate(mainActivity));
        fragments.add(MainDealRvFragmentV2.instantiate(mainActivity));

        fragments.add(UserDetailFragment.instantiate(mainActivity));
        mAdapter.setFragments(fragments);
        mVpContent = (ExViewPager) rootView.findViewById(R.id.vpContent);
        // Swiping is disabled, so pages change only through the tab bar.
        mVpContent.setScrollEnabled(false);
        mVpContent.setAdapter(mAdapter);
        mVpContent.setPageMargin(DensityUtil.dip2px(4));
        mVpContent.setOffscreenPageLimit(4);
    }

    /**
     * Positions outside 0..4, such as -1 or 5, are ignored. Any accepted switch hides the post
     * container. The new tab is selected before the old one is cleared, and the clear is skipped
     * when the position is unchanged. Without that check, tapping the current tab again would
     * select it and then immediately deselect it.
     */
    public void switchHomeTab(@TabPos int position) {
        LogMgr.e("switchHomeTab pos:" + position + "  selectPos:" + mCurrentTabPos);
        if ((position < 0) || (position >= TAB_COUNT)) {
            return;
        }
        switchPostContainer(false);
        // Passing false jumps straight to the page without a smooth-scroll animation.
        mVpContent.setCurrentItem(position, false);
        llTab.getChildAt(position).setSelected(true);
        if (position != mCurrentTabPos) {
            llTab.getChildAt(mCurrentTabPos).setSelected(false);
        }
        mCurrentTabPos = position;
    }

    //切换到首页post_tab,并且选中对应的pos
    public void switchHomeTabByChildPos(int pos) {
        //不在首页tab或者 adapter为空 或者fragment为空
        if (mCurrentTabPos != HOME_TAB_POS || mAdapter == null || mAdapter.getItem(HOME_TAB_POS) == null) {
            // A request made while another tab is showing is dropped, not queued for later.
            return;
        }
        ((MainPostFragment2) mAdapter.getItem(HOME_TAB_POS)).switchPostTabByPos(pos);
    }

    //切换到首页post_tab,并且选中对应的tagGroup
    public void switchHomeTabByChildTag(String tagId) {
        //不在首页tab或者 adapter为空 或者fragment为空
        if (mCurrentTabPos != HOME_TAB_POS || mAdapter == null || mAdapter.getItem(HOME_TAB_POS) == null) {
            return;
        }
        ((MainPostFragment2) mAdapter.getItem(HOME_TAB_POS)).switchPostTabByTagId(tagId);
    }

    //在酒店tab时,选中酒店页对应的pos
    public void switchDealTabByPos(int pos) {
        //不在酒店tab或者 adapter为空 或者fragment为空
        if (mCurrentTabPos != HOTEL_TAB_POS || mAdapter == null || mAdapter.getItem(HOTEL_TAB_POS) == null) {
            // Acts only while the hotel tab is current, and passes pos to the hotel fragment as
            // its initial tab position.
            return;
        }
        ((MainHotelRvFragment) mAdapter.getItem(HOTEL_TAB_POS)).setInitialTabPosition(pos);
    }

    /**
     * An empty name leaves the old text in place. Names longer than five characters get size 8 and
     * shorter ones get size 10 (scaled units under setTextSize(float)). For example, a
     * six-character name gets 8 and a five-character name gets 10.
     */
    private void setDestName(String destName) {
        if (TextUtil.isEmpty(destName)) {
            return;
        }
        tvDest.setText(destName);
        if (destName.length() > 5) {
            tvDest.setTextSize(8);
        } else {
            tvDest.setTextSize(10);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab tap switches the pager and logs an event to both analytics agents. The post,
        // together and ask buttons each start their own flow.
        switch (v.getId()) {
            case R.id.rlRecommend: {//首页
                switchHomeTab(HOME_TAB_POS);
                UmengAgent.onEvent(getActivity(), "Home");
                QyerAgent.onQyEvent("Home");
                // Runs after switchHomeTab, so mCurrentTabPos is already home; a quick second tap
                // scrolls the home feed to the top.
                doDoubleClick();
                break;
            }
            case R.id.rlDest: {//目的地
                switchHomeTab(DEST_TAB_POS);
                UmengAgent.onEvent(getActivity(), "Dest");
                QyerAgent.onQyEvent("Dest");
                break;
            }
            case R.id.rlLastminute: {//特价
                switchHomeTab(DEAL_TAB_POS);
                UmengAgent.onEvent(getActivity(), "Homezkbutton");
                QyerAgent.onQyEvent("Homezkbutton");
                break;
            }
            case R.id.rlBookHotel://订酒店
                UmengAgent.onEvent(getActivity(), "Hotel");
                QyerAgent.onQyEvent("Hotel");
                switchHomeTab(HOTEL_TAB_POS);
                break;
            case R.id.rlMine: {//我的
                switchHomeTab(MY_TAB_POS);
                UmengAgent.onEvent(getActivity(), "My");
                QyerAgent.onQyEvent("My");
                break;
            }
            case R.id.normalBiuContainer: {//首页post
                onPostIconClick();
                break;
            }
            case R.id.otherBiuButton: {//biu一起按钮
                onPostBiuTogether();
                break;
            }
            case R.id.askButton: {//首页问答按钮
                onPostAsk();
                break;
            }
        }
    }


    /**
     * A new post is blocked with a toast while an upload task is running. Otherwise the click is
     * logged and its source is saved before navigation. When tagGroup is set, the editor opens
     * with country, city and point-of-interest ids if getOtherId is non-empty, and with type and
     * ptype if it is empty. With no tagGroup, the editor opens with no tag.
     */
    private void onPostIconClick() {
        //如果有后台ugc任务正在执行
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }

        UmengAgent.onEvent(getActivity(), "tabbarAddBtn");
        QyerAgent.onQyEvent("tabbarAddBtn", new QyerAgent.QyEvent("type", 1));
        BiuFromManager.saveFromSource(BiuFromManager.from_MainActivity_bottom_biu_click);

        if (tagGroup != null) {
            if (TextUtil.isNotEmpty(tagGroup.getOtherId())) {
                BiuRouterUtil.navigateToCommonBIU(getActivity(),
                        tagGroup.tag_id,
                        tagGroup.getTag_name(),
                        tagGroup.getCountryId(),
                        tagGroup.getCityId(),
                        tagGroup.getPoiId());
            } else {
                BiuRouterUtil.navigateToCommonBIU(getActivity(), tagGroup.tag_id, tagGroup.getTag_name(), tagGroup.getType(), tagGroup.getPtype());
            }
        } else {
            BiuRouterUtil.navigateToCommonBIU(getActivity(), null);
        }

    }


    //biu一起点击事件
    private void onPostBiuTogether() {
        // Logs the click, saves the source, and opens the together editor with no preset values.
        UmengAgent.onEvent(getActivity(), "postBanClick");
        QyerAgent.onQyEvent("postBanClick", new QyerAgent.QyEvent("type", 4));
        BiuFromManager.saveFromSource(BiuFromManager.from_MainActivity_yueTab_bottom_yue_click);
        BiuRouterUtil.navigateToBIUTogether(getActivity(),null,null);
    }


    public ExFragmentFixedPagerAdapter getAdapter() {
        return mAdapter;
    }

    public View getmViewTipRed() {
        return mViewTipRed;
    }

    public void showTipRed() {
        ViewUtil.showView(mViewTipRed);
    }


    public void hideTipRed() {
        ViewUtil.hideView(mViewTipRed);
    }

    /**
     * Acts only on the home tab, and only when the library's fast-double-click check reports a
     * quick repeat. The null checks cover a call made before initFragments has built the adapter.
     */
    public void doDoubleClick() {
        if (mCurrentTabPos == HOME_TAB_POS && DoubleUtils.isFastDoubleClick()) {
            if (mAdapter == null || mAdapter.getItem(HOME_TAB_POS) == null) {
                return;
            }
            ((MainPostFragment2) mAdapter.getItem(HOME_TAB_POS)).scrollToFirstPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wave restarts only if the normal button is visible, which matches the stop in
        // onPause, so hidden modes stay still.
        if (biuButtonNormal.isVisiable()) {
            biuButtonNormal.startWaveAnimAuto();
        }
        if (destViewModel != null) {
            // Asks the view model to push the destination value again, so the label is refreshed
            // after returning to the screen.
            destViewModel.refreshValue();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (biuButtonNormal.isVisiable()) {
            biuButtonNormal.stopWaveAnim();
        }
    }

    //biu一起获取提示
    private void getBiuTogeterTips(String poiId, String poiName) {
        QyerReqFactory.newGet(HttpApi.URL_GET_POST_BIU_TIPS, TogetherTips.class, MainHtpUtil.getBIUTogetherTips(poiId, poiName), MainHtpUtil.getBaseHeader());

    }

    public void onSaveInstanceState(Bundle outState) {
        // The "pos" key is the one read back by onRestoreInstanceState.
        outState.putInt("pos", mCurrentTabPos);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A default of -1 means nothing was saved. Saved values go through switchHomeTab,
            // which also rejects anything 5 or higher.
            int pos = savedInstanceState.getInt("pos", -1);
            if (pos > -1) {
                switchHomeTab(pos);
            }
        }
    }

    private boolean showBiuOnce = true;

}
