/*
 * Shows one city's home page: a cover image, a toolbar that fades in as the app bar scrolls, an
 * avatars banner, and a tab pager. Loading starts when the activity-scoped DestViewModel publishes
 * a city dest. doLoadCityDetail fetches the city's home data, skipping the fetch if a request
 * tagged with that city id is already running. It accepts only a response whose city id still
 * matches mCityId. initTabLayout then writes the response back into the shared view model,
 * rebuilds the tab list and posts a tag event. Views must be bound in initContentView before any
 * of this runs, and the loading, content and error-tip states are always switched together.
 */
package com.torbelio.android.jinnang.activity.dest.city;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.TextUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.fragment.BaseHttpUiFragment;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityDetailGuideFragment;
import com.torbelio.android.jinnang.activity.dest.CityDetailThreadFragment;
import com.torbelio.android.jinnang.activity.dest.CityDetailTogetherFragment;
import com.torbelio.android.jinnang.activity.dest.country.DestToolBarWidget;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.adapter.dest.city.CityFragmentStateAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.bean.dest.country.DestBiuTabData;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.event.PostUgcEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.avatars.MainDestAvatarsWidget;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CityDetailFragment extends BaseHttpUiFragment implements ExBaseWidget.OnWidgetViewClickListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout   coordinatorLayout;
    @BindView(R.id.fivCover)
    FrescoImageView     fivCover;
    @BindView(R.id.appBarLayout)
    AppBarLayout        appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.tabLayout)
    TabLayout           tabLayout;
    @BindView(R.id.tabLayoutBg)
    TabLayout tabLayoutBg;
    @BindView(R.id.viewpager)
    ViewPager           viewPager;
    @BindView(R.id.destTitleBar)
    View                destSearchBar;
    @BindView(R.id.viewCorners)
    View                viewCorners;
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    @BindView(R.id.tvRealTimePost)
    TextView            tvRealTimePost;
    @BindView(R.id.asvpBanner)
    FrameLayout         asvpBanner;

    /**
     * Tracks the city currently chosen. doLoadCityDetail compares each response against it so that
     * replies for an earlier city are dropped.
     */
    String mCityId;
    String              mCityTagId;
    String              mCityName;
    CityFragmentStateAdapter mPagerAdapter;
    List<Fragment>       fragmentList;
    List<String>         titleList;
    DestToolBarWidget mToolbarWidget;
    private MainDestAvatarsWidget mDestAvatarsWidget;
    DestViewModel        destViewModel;
    CityDetailGuideFragment fragmentGuide;
    CityDetailThreadFragment fragmentTread;
    CityDetailTogetherFragment fragmentTogether;
    /**
     * Read from the "data01" argument. It shows the back button and hides the been-to view, and it
     * also forces the toolbar's second flag in initTabLayout.
     */
    private boolean showBackBtn;
    QyerRequest<CityHomeBean> requestCityHome;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_city_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mCityId = getArguments().getString("id");
            showBackBtn = getArguments().getBoolean("data01", false);
        }
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Binding must come first, because every line below uses the bound views.
        ButterKnife.bind(this, getContentView());
        new NotchUtil(getActivity()).setView(toolbar).builder();
        mToolbarWidget = new DestToolBarWidget(getActivity(), destSearchBar);
        mToolbarWidget.setBackBtnVisible(showBackBtn);
        mToolbarWidget.setBeenToViewVisible(!showBackBtn);
        mToolbarWidget.setOnWidgetViewClickListener(this);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // Alpha grows with the scroll offset's magnitude relative to the widget's maximum
            // scroll length. For example, an offset half that length gives 127, since 127.5 is
            // truncated. Past the full length it is clamped to 255, which makes the toolbar opaque
            // white.
            int alpha = (int) (Math.abs(i * 1.f) * 255.f / DestToolBarWidget.TOOL_BAR_SCROLL_MAX_LENGTH);
            int argb = Color.argb(alpha > 255 ? 255 : alpha, 255, 255, 255);
            toolbar.setBackgroundColor(argb);
        });
        appBarLayout.addOnOffsetChangedListener(mToolbarWidget);
        // The view model is scoped to the activity, so the dest and derived values are shared with
        // other fragments of that activity.
        destViewModel = ViewModelProviders.of(getActivity()).get(DestViewModel.class);
        destViewModel.destModelLiveData.observe(this, new Observer<Dest>() {
            @Override
            public void onChanged(@Nullable Dest dest) {
                // The app bar is expanded again on every dest change, so a new city starts with
                // the cover fully visible.
                resetAppBarBehavior();
                // Dest changes that are not cities are ignored. In that case only the app bar
                // reset above takes effect.
                if (dest != null && destViewModel.isCity()) {
                    mCityId = dest.getId();
                    mCityName = dest.getName();
                    doLoadCityDetail(mCityId = dest.getId());
                }
            }
        });
        destViewModel.isDestPostBiuSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isPostBiuSuccess) {
                if (isPostBiuSuccess != null && mToolbarWidget != null && destViewModel.isCity()) {
                    // The been-to view shows only when there is no back button and the user has
                    // not posted yet.
                    mToolbarWidget.setBeenToViewVisible(!showBackBtn && !isPostBiuSuccess);
                }
            }
        });
        initAvatarsPager();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the banner stop and restart its own work. The widget is
        // null until initContentView runs.
        if (mDestAvatarsWidget != null) {
            mDestAvatarsWidget.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDestAvatarsWidget != null) {
            mDestAvatarsWidget.onResume();
        }
    }

    private void initAvatarsPager() {
        mDestAvatarsWidget = new MainDestAvatarsWidget(getActivity());
        asvpBanner.addView(mDestAvatarsWidget.getContentView());
    }

    @Override
    public void onWidgetViewClick(View v) {
        if (v.getId() == R.id.tvBeen) {
            if (destViewModel != null) {
                destViewModel.beenToViewClick.setValue(true);
            }
        }
    }

    public void doLoadCityDetail(String cityId) {
        // An empty id loads nothing and leaves the current state unchanged.
        if (TextUtil.isEmpty(cityId)) {
            return;
        }

        // When tabs already exist, the pager jumps to the first tab without animation before the
        // next city loads.
        if (CollectionUtil.isNotEmpty(fragmentList)) {
            viewPager.setCurrentItem(0, false);
        }
        requestCityHome = QyerReqFactory.newGet(HttpApi.URL_GET_CITY_HOME, CityHomeBean.class, DestHtpUtil.getCityDetailParams(cityId));
        // Including the city id in the cache key keeps each city's cached page separate.
        requestCityHome.setCacheKey(HttpApi.URL_GET_CITY_HOME + "&cityid=" + cityId);
        // The request is tagged with the city id, which lets the check below skip a second load
        // for the same city while one is still running.
        requestCityHome.setTag(cityId);
        if (JoyHttp.isRequestLaunched(cityId)) {
            return;
        }
        switchLoading();
        JoyHttp.getLauncher().launchRefreshOnly(requestCityHome).subscribe(new Action1<CityHomeBean>() {
            @Override
            public void call(CityHomeBean cityDetailHome) {
                // For the city still chosen, a non-null body shows the content and an empty one the error tip: a
                // city's page coming after another city was chosen is dropped.
                if (cityDetailHome != null && cityId.equals(mCityId)) {
                    switchContent();
                    initTabLayout(cityDetailHome);
                } else if (cityDetailHome == null && cityId.equals(mCityId)) {
                    switchTipView();
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // Any failure replaces the content with the retry tip. doOnRetry then reloads
                // mCityId.
                switchTipView();
            }
        });
    }

    public void initTabLayout(CityHomeBean cityDetailHome) {
        // The response's own values overwrite the id and name, and the tag id is set for the first
        // time here, for later use by switchBiuStatus.
        mCityId = cityDetailHome.getCity_id();
        mCityName = cityDetailHome.getCnname();
        mCityTagId = cityDetailHome.getCity_tag_id();

        String coverUrl = null;
        if (CollectionUtil.isNotEmpty(cityDetailHome.getCity_pic())) {
            coverUrl = cityDetailHome.getCity_pic().get(0);
            fivCover.setImageURI(coverUrl);
        }

        // The second flag is true when a back button is shown or the city already has a post.
        mToolbarWidget.invalidateView(mCityName, showBackBtn || cityDetailHome.isHasPost());

        destViewModel.updateDest(cityDetailHome.getCity_tag_id(), cityDetailHome.getCnname(), cityDetailHome.getEnname(), coverUrl);
        destViewModel.isDestPostBiuSuccess.setValue(cityDetailHome.isHasPost());
        destViewModel.destModelLiveData.getValue().setTagId(cityDetailHome.getCity_tag_id());
        destViewModel.destModelLiveData.getValue().setCnname(cityDetailHome.getCnname());
        destViewModel.destModelLiveData.getValue().setEnname(cityDetailHome.getEnname());
        destViewModel.cityHomeBeanMutableLiveData.setValue(cityDetailHome);
        // The next five values are published only for cities in the white list. Otherwise each is
        // set to null, so observers clear what an earlier city left.
        destViewModel.biuNumber.setValue(cityDetailHome.isInWhiteList() ? cityDetailHome.getBiu_num() : null);
        destViewModel.biuAvatarList.setValue(cityDetailHome.isInWhiteList() ? cityDetailHome.getBiu_avatar_list() : null);
        destViewModel.hotelPackageList.setValue(cityDetailHome.isInWhiteList() ? cityDetailHome.getHp_list() : null);
        destViewModel.tagList.setValue(cityDetailHome.isInWhiteList() ? new DestBiuTabData(cityDetailHome.getCity_tag_id(), cityDetailHome.getTag_list(), mCityId) : null);
        destViewModel.iconList.setValue(cityDetailHome.isInWhiteList() ? new MainDestIconListData(cityDetailHome.getIcon_list()) : null);

        // The banner reads back the avatar list and count just stored, so outside the white list
        // it receives nulls.
        mDestAvatarsWidget.invalidate(destViewModel.biuAvatarList.getValue(), destViewModel.biuNumber.getValue());

        // A special header background is used only when the city is white-listed and its feiyan
        // section exists and is open.
        if (cityDetailHome.isInWhiteList() && cityDetailHome.getFeiyan() != null && cityDetailHome.getFeiyan().isOpen()) {
            viewCorners.setBackgroundResource(R.drawable.shape_bg_d2fdf6_corner4);
        } else {
            viewCorners.setBackgroundResource(R.drawable.shape_bg_dest_top_corner_header);
        }

        //静态TAB

        if (fragmentList.size() > 2) {
            // Only the first two entries are kept. With the single guide tab added below the list
            // never grows past that, so on repeat loads nothing is removed.
            fragmentList.subList(2, fragmentList.size()).clear();
            titleList.subList(2, titleList.size()).clear();
        }

        // On the first load fragmentGuide is null and the list is empty, so a guide tab is created
        // and added at index 0. On later loads the list already holds it, so no second copy is
        // added.
        if (!fragmentList.contains(fragmentGuide)) {
            fragmentList.add(fragmentGuide = CityDetailGuideFragment.newInstance(getContext()));
            titleList.add("玩乐攻略");
        }

        // The adapter is created only once. An offscreen limit of 3 keeps up to three pages on
        // each side of the current one alive.
        if (mPagerAdapter == null) {
            mPagerAdapter = new CityFragmentStateAdapter(getChildFragmentManager());
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setOffscreenPageLimit(3);
        }
        mPagerAdapter.setFragments(fragmentList);
        mPagerAdapter.setTitles(titleList);
        mPagerAdapter.notifyDataSetChanged();
        // The tabs are linked only after the adapter has its new fragments and titles, so the tab
        // labels match the list.
        tabLayout.setupWithViewPager(viewPager);
        switchBiuStatus();
    }

    public void switchBiuStatus() {
        // The tag event is posted only while this fragment is visible inside MainActivity.
        if (isFragmentVisible() && getActivity() instanceof MainActivity) {
            EventBus.getDefault().post(new PostUgcEvent(0, new TagGroup(mCityTagId, mCityId, mCityName, "1", "3")));
        }
    }

    public void switchQuickPostBtn(boolean show) {
        // INVISIBLE rather than GONE keeps the button's space in the layout. The button is shown
        // only when asked and when there are no avatars, with null counting as empty.
        tvRealTimePost.setVisibility(show && CollectionUtil.isEmpty(destViewModel.biuAvatarList.getValue()) ? View.VISIBLE : View.INVISIBLE);
    }

    public void resetAppBarBehavior() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            // When the offset is already 0 nothing changes. Otherwise the offset is set to 0 and
            // the bar is expanded with animation.
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    public static CityDetailFragment newInstance(Context context, String cityId, boolean showBackBtn) {
        Bundle args = new Bundle();
        args.putString("id", cityId);
        // These keys match what initData reads: "id" for the city and "data01" for the back-button
        // flag.
        args.putBoolean("data01", showBackBtn);
        return (CityDetailFragment) Fragment.instantiate(context, CityDetailFragment.class.getName(), args);
    }

    @OnClick({R.id.tvRealTimePost, R.id.asvpBanner})
    public void onClick(View view) {
        // A banner click also logs an analytics event. Both clicks then continue to the same step
        // below.
        switch (view.getId()) {
            case R.id.asvpBanner:
                UmengAgent.onEvent(getActivity(), "9.34_city_traveling");
                break;
        }
        // Before the first successful load the guide tab does not exist, so a click does nothing.
        if (fragmentGuide != null) {
            fragmentGuide.setAppBarLayout(appBarLayout);
            fragmentGuide.gotoPostPart();
        }
    }

    @Override
    public void doOnRetry() {
        // Without a network the user sees a toast and no request is made.
        if (!isNetworkEnable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        doLoadCityDetail(mCityId);
    }

    /**
     * Each of the three switch methods shows exactly one of loading, content and error tip, and
     * hides the other two.
     */
    public void switchLoading() {
        showLoading();
        hideContent();
        hideTipView();
    }

    public void switchContent() {
        showContent();
        hideLoading();
        hideTipView();
    }

    public void switchTipView() {
        showErrorTip();
        hideLoading();
        hideContent();
    }
}
