/*
 * Shows a country detail screen: a collapsing header with cover image, avatar banner and a header
 * list, above a two-page ViewPager of child fragments. The country id and name come from the
 * arguments in initData. Loading starts on first visibility, on retry, or when the activity-shared
 * DestViewModel switches to a different country. Each LiveData response from
 * CountryDetailViewModel goes to onDataChanged, which switches between loading, error, empty and
 * content states; on success, invalidateContentView copies the loaded id, tag id and name back
 * into fields, pushes them into DestViewModel and, on the final response, asks both child
 * fragments to load their lists. App bar scrolling fades the toolbar and is forwarded to the
 * toolbar widget.
 */
package com.torbelio.android.jinnang.activity.dest.country;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.fragment.BaseHttpUiFragment;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskListMainActivity;
import com.torbelio.android.jinnang.activity.dest.CityListActivity;
import com.torbelio.android.jinnang.activity.dest.DestPhotoAllActivity;
import com.torbelio.android.jinnang.activity.dest.country.vo.CountryDetailModel;
import com.torbelio.android.jinnang.activity.dest.country.vo.CountryDetailViewModel;
import com.torbelio.android.jinnang.activity.dest.country.vo.ICountryDetailModel;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.search.ArticleListActivity2;
import com.torbelio.android.jinnang.adapter.dest.country.CountryDetailHeaderRvAdapter;
import com.torbelio.android.jinnang.bean.dest.CountryDetail;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.event.PostUgcEvent;
import com.torbelio.android.jinnang.guidearc.vo.Response;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.avatars.AvatarsPagerAdapter;
import com.torbelio.android.jinnang.view.avatars.MainDestAvatarsWidget;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The four listener roles are registered in initContentView: app bar offset changes, header list
 * item clicks, header list child-view clicks, and toolbar widget clicks.
 */
public class CountryDetailFragment extends BaseHttpUiFragment implements AppBarLayout.OnOffsetChangedListener, BaseRvAdapter.OnItemClickListener<IMainPostItem>,
        ExBaseWidget.OnWidgetViewClickListener, BaseRvAdapter.OnItemChildClickListener<IMainPostItem> {

    private           CountryDetailHeaderRvAdapter mHeaderRvAdapter;
    /**
     * First pager page (index 0); its list is loaded by country name.
     */
    private           CommonPostByKeywordsFragment mBiuFragment;
    /**
     * Second pager page (index 1); its list is loaded by tag id.
     */
    private           CommonTogetherByTagIdFragment mTogetherFragment;
    /**
     * Obtained from the host activity, so it is shared with that activity's other fragments; it
     * stays null if the activity was absent in onActivityCreated.
     */
    private           DestViewModel                 mDestViewModel;
    /**
     * Set in initData; onFragmentFirstVisible and doOnRetry call it without a null check.
     */
    private           CountryDetailViewModel        mCountryDetailViewModel;
    private           ExFragmentFixedPagerAdapter   mPagerAdapter;
    private           MainDestAvatarsWidget         mDestAvatarsWidget;
    private           DestToolBarWidget             mToolbarWidget;
    private           AvatarsPagerAdapter<String>   avatarsPagerAdapter;
    /**
     * This field and the other view fields are bound by ButterKnife in initContentView and set
     * back to null on unbind.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout    coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout         appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.fivCover)
    FrescoImageView      fivCover;
    @BindView(R.id.rvHeader)
    NoCacheRecyclerView  rvHeader;
    @BindView(R.id.tabLayout)
    TabLayout            tabLayout;
    @BindView(R.id.toolbar)
    Toolbar              toolbar;
    @BindView(R.id.viewpager)
    ViewPager            viewPager;
    @BindView(R.id.destTitleBar)
    View                 destSearchBar;
    @BindView(R.id.topCorner)
    View                 topCorner;
    @BindView(R.id.asvpBanner)
    FrameLayout          asvpBanner;
    @BindView(R.id.tvRealTimePost)
    TextView             tvRealTimePost;

    /**
     * Detail from the last successful response; onItemChildClick reads it for the openLayout link.
     */
    private CountryDetail mCountryDetail;

    /**
     * Starts empty, is overwritten from the arguments, and then from each successful response.
     */
    private String  mCountryName      = "";
    private String  mCountryId        = "";
    /**
     * Stays null until the first successful response; before then, switchBiuStatus sends it as
     * null for page 0.
     */
    private String  mTagId;
    /** 控制返回按钮的显隐；显示返回按钮时不显示 beentoview **/
    private boolean showBackBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view; setContentView puts this layout into it, and the
        // view fields are bound later in initContentView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_country_detail_new);
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Uses the id and name taken from the arguments, or the values from an earlier response.
        mCountryDetailViewModel.launchData(mCountryId, mCountryName);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            mDestViewModel = ViewModelProviders.of(getActivity()).get(DestViewModel.class);

            // Any change of the shared dest runs this observer, not only a change of country.
            mDestViewModel.destModelLiveData.observe(this, new Observer<Dest>() {
                @Override
                public void onChanged(@Nullable Dest dest) {
                    // Returns to the first tab and expands the header on every change, even when
                    // the country stays the same.
                    viewPager.setCurrentItem(0);
                    resetAppBarBehavior();

                    // Reloads only when the shared dest is a country with a different id. Example:
                    // current id "12" and dest id "12" gives no request; dest id "34" updates both
                    // fields and calls launchData("34", name).
                    if (mDestViewModel.isCountry() && dest != null && !TextUtil.isEquals(mCountryId, dest.getId())) {
                        mCountryId = dest.getId();
                        mCountryName = dest.getName();
                        mCountryDetailViewModel.launchData(dest.getId(), dest.getName());
                    }
                }
            });

            //状态变化后，更新 beenTo 的显隐
            mDestViewModel.isDestPostBiuSuccess.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isSuccess) {
                    if (isSuccess == null || null == mToolbarWidget || !mDestViewModel.isCountry()) {
                        return;
                    }
                    // The been-to view shows only when there is no back button and the flag is
                    // false. Example: showBackBtn false and isSuccess false shows it; either one
                    // true hides it.
                    boolean beenToVisible = !showBackBtn && !isSuccess;
                    mToolbarWidget.setBeenToViewVisible(beenToVisible);
                }
            });

        }
    }


    @Override
    protected void initData() {
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance. Without arguments, the id and
            // name stay "" and showBackBtn stays false.
            mCountryId = getArguments().getString("id");
            mCountryName = getArguments().getString("data01");
            // A missing flag defaults to true, which shows the back button.
            showBackBtn = getArguments().getBoolean("data02", true);
        }

        mCountryDetailViewModel = ViewModelProviders.of(getActivity()).get(CountryDetailViewModel.class);
        // Every response, including LOADING and ERROR states, goes to onDataChanged; observing
        // with this fragment ties the observer to its lifecycle.
        Observer<Response<ICountryDetailModel>> observer = new Observer<Response<ICountryDetailModel>>() {
            @Override
            public void onChanged(@Nullable Response<ICountryDetailModel> response) {
                onDataChanged(response);
            }
        };
        mCountryDetailViewModel.getLiveData().observe(this, observer);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Binding must come first, because every following line uses a bound view field.
        ButterKnife.bind(this, getContentView());

        new NotchUtil(getActivity()).setView(toolbar).builder();

        // The toolbar widget wraps destSearchBar and is refreshed by invalidateContentView and by
        // the been-to observer.
        mToolbarWidget = new DestToolBarWidget(getActivity(), destSearchBar);

        mToolbarWidget.setBackBtnVisible(showBackBtn);
        mToolbarWidget.setOnWidgetViewClickListener(this);

        // Applies the same rule as the been-to observer: with a back button, the been-to view is
        // never shown.
        if (showBackBtn) {
            mToolbarWidget.setBeenToViewVisible(false);
        }

        rvHeader.setLayoutManager(new LinearLayoutManager(getContext()));
        mHeaderRvAdapter = new CountryDetailHeaderRvAdapter(getActivity());
        rvHeader.setAdapter(mHeaderRvAdapter);
        mHeaderRvAdapter.setOnItemClickListener(this);
        mHeaderRvAdapter.setOnItemChildClickListener(this);

        initAvatarsPager();

        initViewPager();

        // Two listeners are added: this fragment fades the toolbar background, and the widget
        // reacts to the same offsets.
        appBarLayout.addOnOffsetChangedListener(this);

        appBarLayout.addOnOffsetChangedListener(mToolbarWidget);

    }

    private void initAvatarsPager() {
        mDestAvatarsWidget = new MainDestAvatarsWidget(getActivity());
        // The widget's content view is placed inside asvpBanner, so taps on the banner reach
        // onCoverClick.
        asvpBanner.addView(mDestAvatarsWidget.getContentView());
    }

    private void initViewPager() {
        mPagerAdapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());
        // viewPager must already be bound, because getFragments uses its id to find pages restored
        // earlier.
        mPagerAdapter.setFragments(getFragments());
        // Title order must match getFragments: index 0 is how_to_play for mBiuFragment, and index
        // 1 is biu_together for mTogetherFragment.
        List<String> mTitles = new ArrayList<>(2);
        mTitles.add(getString(R.string.how_to_play));
        mTitles.add(getString(R.string.biu_together));
        mPagerAdapter.setTitles(mTitles);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page selection posts the event again for the newly selected page.
                switchBiuStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs take their titles from the pager adapter, so this call comes after setTitles
        // and setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }



    /**
     * 页面切换时，按当前页发送对应标签的 PostUgcEvent
     */
    public void switchBiuStatus() {
        // Posts nothing while this fragment is not visible.
        if (!isFragmentVisible()){
            return;
        }
        // Events are posted only when the host is MainActivity.
        if (null == viewPager || !(getActivity() instanceof MainActivity)) {
            return;
        }
        if (viewPager.getCurrentItem() == 1) {
            // Page 1 posts a fixed TagGroup in which only the first value is set.
            EventBus.getDefault().post(new PostUgcEvent(1,new TagGroup("126043",null,null, null,null)));
        } else {
            // Page 0 posts the country's tag id, id and name, so its content depends on the last
            // loaded response.
            EventBus.getDefault().post(new PostUgcEvent(0,  new TagGroup(mTagId,mCountryId,mCountryName, "1","2")));
        }
    }

    private void onDataChanged(Response<ICountryDetailModel> response) {
        if (response == null) {
            hideLoading();
            hideContent();
            showEmptyTip();
        } else {
            if (response.state == Response.State.LOADING) {
                hideTipView();
                hideContent();
                showLoading();
            } else if (response.state == Response.State.ERROR) {
                hideLoading();
                // A cancelled request returns here, after hiding the loading view but before
                // hiding content, so whatever was on screen stays.
                if (response.error instanceof JoyError && ((JoyError) response.error).isCancelCaused()) {
                    return;
                }
                hideContent();
                showErrorTip();
                // A toast is shown only for JoyError: the raw message in debug builds, otherwise
                // the generic timeout string.
                if (response.error instanceof JoyError) {
                    if (LogMgr.DEBUG) {
                        showToast(response.message);
                    } else {
                        showToast(R.string.toast_common_timeout);
                    }
                }
            } else {
                if (response.data != null) {
                    // Content is filled before it is shown, so it never appears empty.
                    invalidateContentView(response.data);
                    hideLoading();
                    hideTipView();
                    showContent();
                } else {
                    hideLoading();
                    hideContent();
                    showEmptyTip();
                }
            }
        }
    }

    /**
     * Scrolls the header back open. If the behavior's offset is non-zero, it is set to 0 and the
     * bar is expanded with animation; an offset of 0, or no AppBarLayout.Behavior, leaves
     * everything as is.
     */
    public void resetAppBarBehavior() {
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams());
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    private void invalidateContentView(ICountryDetailModel data) {
        // Later retries, clicks and events use these server values instead of the arguments.
        mCountryId = data.getCountryId();
        mTagId = data.getCountryTagId();
        mCountryName = data.getCountryName();
        mDestViewModel.updateDest(data.getCountryTagId(), data.getCountryName(), data.getCountryEnName(), data.getCountryCover());
        // On the main thread this runs the isDestPostBiuSuccess observer, which updates the
        // been-to view for countries.
        mDestViewModel.isDestPostBiuSuccess.setValue(data.isBeenTo());
        fivCover.setImageURI(data.getCountryCover());
        // The second value is true when the back button is shown or the country is marked as
        // been-to.
        mToolbarWidget.invalidateView(data.getCountryName(), showBackBtn || data.isBeenTo());
        mHeaderRvAdapter.setData(data.getRvList());
        CountryDetailModel model = (CountryDetailModel) data;
        if (model.getDetail() != null) {
            mCountryDetail = model.getDetail();
            // Part-open is checked before open, so a detail that reports both gets the part-open
            // background.
            if (model.getDetail().isPartOpen()) {
                topCorner.setBackgroundResource(R.drawable.shape_bg_fff4ce_corner4);
            } else if (model.getDetail().isOpen()) {
                topCorner.setBackgroundResource(R.drawable.shape_bg_d2fdf6_corner4);
            } else {
                topCorner.setBackgroundResource(R.drawable.shape_bg_dest_top_corner_header);
            }
            // The real-time post text is hidden when the avatar list has items and shown
            // otherwise.
            if (CollectionUtil.isNotEmpty(model.getDetail().getBiu_avatar_list())){
                ViewUtil.goneView(tvRealTimePost);
            }else{
                ViewUtil.showView(tvRealTimePost);
            }
            mDestAvatarsWidget.invalidate(model.getDetail().getBiu_avatar_list(), model.getDetail().getBiu_num());

        }

        // Child lists load only on the final response, each only if its key is non-empty and its
        // fragment exists.
        if (data.isFinalResponse()) {
            if (TextUtil.isNotEmpty(mTagId) && mTogetherFragment != null) {
                mTogetherFragment.launchTogetherList(mTagId);
            }
            if (TextUtil.isNotEmpty(mCountryName) && mBiuFragment != null) {
                mBiuFragment.launchBiuList(mCountryName);
            }
        }
    }

    /**
     * Reuses page fragments that the child FragmentManager already holds under
     * FragmentPagerAdapter-style tags. This avoids duplicate pages after recreation. Otherwise it
     * creates new ones, using the country name as it is at this moment.
     */
    private List<? extends Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>(2);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), 0));
        if (fragment instanceof CommonPostByKeywordsFragment) {
            mBiuFragment = (CommonPostByKeywordsFragment) fragment;
        } else {
            mBiuFragment = CommonPostByKeywordsFragment.newInstance(getContext(), mCountryName, true);
        }
        fragments.add(mBiuFragment);

        Fragment fragment1 = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), 1));
        if (fragment1 instanceof CommonTogetherByTagIdFragment) {
            mTogetherFragment = (CommonTogetherByTagIdFragment) fragment1;
        } else {
            mTogetherFragment = CommonTogetherByTagIdFragment.newInstance(getContext(), mCountryName);
        }
        fragments.add(mTogetherFragment);
        return fragments;
    }

    private String makeFragmentName(int viewId, long index) {
        // Example: view id 7 and index 1 give "android:switcher:7:1".
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void doOnRetry() {
        // After a success, these fields hold the response values, not the arguments.
        mCountryDetailViewModel.launchData(mCountryId, mCountryName);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha is |offset| × 255 / TOOL_BAR_SCROLL_MAX_LENGTH, cut to an int and capped at 255.
        // Offset 0 gives transparent white; an offset of half the max length gives about 127; the
        // full length or more gives opaque white.
        float ff = Math.abs(verticalOffset * 1.0f);
        float d1 = ff * 255;
        int o1 = (int) (d1 / DestToolBarWidget.TOOL_BAR_SCROLL_MAX_LENGTH);
        int OOO = o1 > 255 ? 255 : o1;
        int color = Color.argb(OOO, 255, 255, 255);
        toolbar.setBackgroundColor(color);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The widget is created in initContentView; the null check covers pause or resume before
        // that.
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


    /**
     * ButterKnife binds three views to this method. The cover opens the country photo screen; the
     * banner and the real-time text collapse the app bar.
     */
    @OnClick({R.id.fivCover, R.id.asvpBanner, R.id.tvRealTimePost})
    public void onCoverClick(View view) {
        if (view.getId() == R.id.fivCover) {
            DestPhotoAllActivity.startActivity(getActivity(), mCountryId, null, mCountryName, "", HttpApi.URL_GET_COUNTRY_PHOTOS, "");
        } else {
            appBarLayout.setExpanded(false);
        }

    }

    @Override
    public void onItemClick(BaseRvAdapter baseRvAdapter, View view, int position, @Nullable IMainPostItem item) {
        if (item == null) {
            return;
        }
        // Only type 20 is handled, and the item is assumed to be a CommonTitleEntity; other types
        // and null items are ignored.
        if (item.getItemIType() == 20) {// 点击更多
            doMoreItemClick(position, (CommonTitleEntity) item);
        }
    }

    /**
     * Picks the list screen by the parent item type. Each case logs a UmengAgent event and opens
     * with the current country id and name; other types, or a missing or finishing activity, do
     * nothing.
     */
    private void doMoreItemClick(int position, CommonTitleEntity item) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (item.getParentIType()) {
            //Country 攻略列表
            case 17 :
                UmengAgent.onEvent(getContext(),"Country_notes_more");
                ArticleListActivity2.startActivity(getActivity(), mCountryName,"","","country_detail");
                break;
            //Country 城市列表
            case 23 :
                UmengAgent.onEvent(getContext(),"allCity(Country)");
                CityListActivity.startActivity(getActivity(), mCountryId, mCountryName);

                break;
            //Country 问答列表
            case 27 :
                UmengAgent.onEvent(getContext(),"Country_ask_more");
                AskListMainActivity.startActivityByCountry(getActivity(), mCountryId, mCountryName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWidgetViewClick(View view) {
        // Only tvBeen is handled. It sets a shared flag that other observers of DestViewModel can
        // react to; nothing happens before the view model is set.
        if (view.getId() == R.id.tvBeen) {
            if (mDestViewModel != null) {
                mDestViewModel.beenToViewClick.setValue(true);
            }
        }
    }

    /**
     * Writes the keys that initData reads; showCancelBack becomes showBackBtn.
     * Fragment.instantiate builds the fragment through its no-argument constructor and attaches
     * these arguments.
     */
    public static CountryDetailFragment newInstance(final Context context,@NonNull String id, @NonNull String countryName,boolean showCancelBack) {
        final Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("data01",countryName);
        args.putBoolean("data02",showCancelBack);
        return (CountryDetailFragment) Fragment.instantiate(context, CountryDetailFragment.class.getName(), args);
    }

    public static CountryDetailFragment newInstance(final Context context,@NonNull String id, @NonNull String countryName) {
        // Defaults to showing the back button, which also hides the been-to view.
        return newInstance(context,id,countryName,true);
    }

    /**
     * Handles two types. Type 23 opens the city list from tvSeeMore, or opens the detail's feiyan
     * skip URL from openLayout when both exist. Type 27 opens the ask list. Other views and types
     * are ignored.
     */
    @Override
    public void onItemChildClick(BaseRvAdapter baseRvAdapter, View view, int position, @Nullable IMainPostItem item) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (item.getItemIType()) {
            //Country 城市列表
            case 23 :
                if (view.getId() == R.id.tvSeeMore) {//点击“全部”
                    UmengAgent.onEvent(getContext(),"allCity(Country)");
                    CityListActivity.startActivity(getActivity(), mCountryId,mCountryName);

                }else if (view.getId() == R.id.openLayout) {
                    if (mCountryDetail != null && mCountryDetail.getFeiyan() != null && TextUtil.isNotEmpty(mCountryDetail.getFeiyan().getSkip_url())){
                        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mCountryDetail.getFeiyan().getSkip_url());
                    }
                }
                break;
            //Country 问答列表
            case 27 :
                UmengAgent.onEvent(getContext(),"Country_ask_more");
                AskListMainActivity.startActivityByCountry(getActivity(), mCountryId, mCountryName);
                break;
            default:
                break;
        }
    }
}
