/*
 * Shows the detail page for one tag. It has a collapsing header with the tag's title, description,
 * share count, cover, user avatar, an optional activity banner and an optional slide ad. Below the
 * header sits a tabbed ViewPager of TagListPostFragment pages. The caller must pass data through
 * setTagDetail before initContentView runs, because that method hands mTagId to every page and
 * fills the header from mTagDetail. As the app bar collapses, the offset listener restyles the
 * toolbar and menu action view. The menu's enter button and the post button read the stored tag to
 * choose where to navigate and what to record.
 */
package com.torbelio.android.jinnang.activity.post.tag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.event.ShareTag;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.activity.hotel.HotelJumpUtils;
import com.torbelio.android.jinnang.activity.main.dest.MainDestRvActivity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.post.SubTag;
import com.torbelio.android.jinnang.bean.post.TagDetail;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class TagDetailFragment extends BaseHttpUiFragment<TagDetail> {

    @BindView(R.id.nlinerLayout)
    View             nestedLinearLayout;
    @BindView(R.id.tvTitle)
    TextView         tvTitle;
    @BindView(R.id.tvNum)
    TextView         tvNum;
    @BindView(R.id.ficAvatar)
    FrescoImageView  ficAvatar;
    @BindView(R.id.appBarLayout)
    AppBarLayout     mAppbarLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCTLyout;
    @BindView(R.id.tablayout)
    TabLayout        mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager        mViewPager;
    @BindView(R.id.toolbar)
    Toolbar          mToolbar;
    @BindView(R.id.fivCover)
    FrescoImageView  mFivCover;
    @BindView(R.id.viewTitle)
    View             mRlTitle;
    @BindView(R.id.llAd)
    View             llAd;
    @BindView(R.id.tvAdTitle)
    TextView         tvAdTitle;
    @BindView(R.id.tvAdDes)
    TextView         tvAdDes;
    @BindView(R.id.tvLookMore)
    TextView         tvLookMore;
    @BindView(R.id.tvTlTitle)
    TextView         tvTlTile;
    @BindView(R.id.flAdFiv)
    FrameLayout      flAdFiv;
    @BindView(R.id.fivAd)
    FrescoImageView  fivAd;
    @BindView(R.id.tvDes)
    TextView         tvDes;

    /**
     * The menu action view's parts are set only in onCreateOptionsMenu and stay null until then,
     * which is why changeTitleBgAlpha and refreshMenu test enterText first.
     */
    private TextView      enterText;
    private LinearLayout mvRight;
    private MenuItem      enterMenu;
    private ImageView shareButton;

    /**
     * Holds the pager's pages in tab order: positions 0 and 1 always, plus position 2 once
     * refreshHeadView sees related content.
     */
    private List<Fragment> mPostFragments;

    private TagPagerAdapter mTagPagerAdapter;

    private String mTagId;
    private String mOp;
    /**
     * Set by refreshHeadView and read by the post button. The menu reads mTagDetail instead, which
     * setTagDetail sets.
     */
    private SubTag mTag;
    /**
     * The ad fields below come from the first slide entry only and are sent on when the ad is
     * clicked. The emptiness of mAdUrl and mActivityUrl also decides whether changeTitleBgAlpha
     * may show or hide those blocks.
     */
    private String mAdUrl;
    private String mActivityUrl;//活动地址
    private String mDesLink;
    private String click_monitor_url;
    private ImageView mivEnter;
    private TagDetail mTagDetail;

    /**
     * Only stores the values, so it must run before initContentView, which reads both.
     */
    public void setTagDetail(TagDetail tagDetail, String tagId) {
        mTagDetail = tagDetail;
        mTagId = tagId;
    }

    /**
     * The arguments bundle stays empty, so the tag id and detail are not restored from arguments
     * and must be supplied with setTagDetail.
     */
    public static TagDetailFragment newInstance() {
        Bundle args = new Bundle();
        TagDetailFragment fragment = new TagDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.fragment_tag_detail);
    }

    @Override
    protected void initContentView() {
        // Binding has to come first, because every @BindView field used below is null until this
        // call.
        ButterKnife.bind(this, getContentView());
        new NotchUtil(getContext()).setView(mToolbar).builder();
        setHasOptionsMenu(true);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        mToolbar.setNavigationOnClickListener(view -> finish());

        mPostFragments = new ArrayList<>();
        // Both pages get the id stored by setTagDetail; if that was not called, they get null.
        mPostFragments.add(TagListPostFragment.newInstance(getActivity(), mTagId, 0, true));
        mPostFragments.add(TagListPostFragment.newInstance(getActivity(), mTagId, 1, false));

        mTagPagerAdapter = new TagPagerAdapter(getChildFragmentManager());
        mTagPagerAdapter.setFragmentItemDestoryEnable(false);
        mViewPager.setAdapter(mTagPagerAdapter);
        mTagPagerAdapter.setFragments(mPostFragments);
        mTagPagerAdapter.notifyDataSetChanged();

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.black_trans50), getResources().getColor(R.color.black));
        mTabLayout.setupWithViewPager(mViewPager);

        // The collapse fraction is scaled to 0–255. For example, an offset of -150 with a total
        // scroll range of 300 gives 150/300*255 = 127.5. That is above 100, so the expanded title
        // row is gone, and below 200, so the toolbar keeps its light styling.
        mAppbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange() * 255;
            changeTitleBgAlpha(alpha);
            if (alpha > 100) {
                ViewUtil.goneView(mRlTitle);
            } else {
                ViewUtil.showView(mRlTitle);
            }
        });
        refreshHeadView(mTagDetail);
        // A detail with an empty list opens on page 1 instead of page 0. A null detail leaves the
        // pager where it is.
        if (mTagDetail != null && CollectionUtil.isEmpty(mTagDetail.getList())) {
            toNewPostFragment();
        }
    }

    /**
     * Clamps alpha to 0–255, then switches between two styles with the threshold at 200: dark
     * icons and a visible toolbar title when collapsed, white icons otherwise.
     */
    private void changeTitleBgAlpha(float alpha) {
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 200) {
            mToolbar.setTitleTextColor(Color.BLACK);
            ViewUtil.showView(tvTlTile);
            mToolbar.setNavigationIcon(R.drawable.ic_back_black_svg_18);
            // The ad blocks are only toggled when they have a URL, so a block that refreshHeadView
            // marked gone stays gone while scrolling.
            if (!TextUtils.isEmpty(mAdUrl)) {
                ViewUtil.hideView(flAdFiv);
            }
            if (!TextUtils.isEmpty(mActivityUrl)) {
                ViewUtil.hideView(llAd);
            }
            // Only enterText is checked, because mvRight, mivEnter and shareButton are assigned
            // together with it in onCreateOptionsMenu.
            if (enterText!=null) {
                enterText.setTextColor(enterText.getResources().getColor(R.color.white_normal));
                mvRight.setBackgroundResource(R.drawable.shape_green_gradient_corner);
                mivEnter.setImageResource(R.drawable.ic_arrow_white_right);
                shareButton.setImageResource(R.drawable.qh_ic_share_black);
            }
        } else {
            ViewUtil.goneView(tvTlTile);
            mToolbar.setTitleTextColor(Color.TRANSPARENT);
            mToolbar.setNavigationIcon(R.drawable.ic_back_white);
            if (enterText!=null) {
                enterText.setTextColor(enterText.getResources().getColor(R.color.green_11bf79));
                mvRight.setBackgroundResource(R.drawable.shape_bg_corner_white);
                mivEnter.setImageResource(R.drawable.ic_arrow_green_right);
                shareButton.setImageResource(R.drawable.qh_ic_share);
            }
            if (!TextUtils.isEmpty(mAdUrl)) {
                ViewUtil.showView(flAdFiv);
            }
            if (!TextUtils.isEmpty(mActivityUrl)) {
                ViewUtil.showView(llAd);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.tag_topic_detail_menu, menu);
        enterMenu = menu.findItem(R.id.nav_1);
        View actionView = enterMenu.getActionView();
        // The action item's custom view holds the enter text, its background, arrow and share
        // button, so changeTitleBgAlpha and refreshMenu restyle these views rather than the
        // MenuItem.
        enterText = actionView.findViewById(R.id.tvEnter);
        mvRight = actionView.findViewById(R.id.vRight);
        mivEnter = actionView.findViewById(R.id.ivEnter);
        shareButton = actionView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is not done here; a ShareTag event goes on the default EventBus for
                // whichever subscriber handles it.
                EventBus.getDefault().post(new ShareTag());
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
        // The menu can be created after the header is filled, so the enter button is set up again
        // once its views exist.
        refreshMenu();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示第最新extFragment
     */
    public void toNewPostFragment() {
        // Guards against a call before the views are bound.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Does nothing for null input. For each call, it sets the stored tag and the header texts,
     * then chooses between two images. A cover from the type branch is used only when getCover is
     * empty; otherwise that URL replaces it.
     */
    public void refreshHeadView(TagDetail tagDetail) {
        if (tagDetail == null) {
            return;
        }
        mTag = tagDetail;
        ViewUtil.showView(nestedLinearLayout);
        ViewUtil.showView(tvTitle);
        refreshAvatar();
        // An empty description falls back to the tag name.
        if (TextUtils.isEmpty(tagDetail.getDesc())) {
            tvDes.setText(tagDetail.getTagName());
        } else {
            tvDes.setText(tagDetail.getDesc());
        }
        tvNum.setText(tagDetail.getShareFormat());

        Drawable left_title = null;
        Drawable left_des = null;
        if (TextUtil.isNotEmpty(tagDetail.getType())) {
            if (tagDetail.isTopic()) {
                //话题
                mFivCover.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/2131231020"));
                left_des = getResources().getDrawable(R.drawable.ic_tag_detail_topic);
                left_title = getResources().getDrawable(R.drawable.ic_tag_detail_title_topic);
            } else if (tagDetail.isLocation()) {
                //地点
                mFivCover.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/2131231019"));
                left_des = getResources().getDrawable(R.drawable.ic_tag_detail_poi);
                left_title = getResources().getDrawable(R.drawable.ic_tag_detail_title_poi);
            } else if (tagDetail.isHotel()) {
                //酒店
                mFivCover.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/2131231018"));
                left_des = getResources().getDrawable(R.drawable.ic_tag_detail_hotel);
                left_title = getResources().getDrawable(R.drawable.ic_tag_detail_title_hotel);
            }
        }
        // The title icons are set only when one of the three type branches matched. Otherwise the
        // views keep whatever icons they had.
        if (left_des != null) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(left_des, null, null, null);
            tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(4));

            tvTlTile.setCompoundDrawablesWithIntrinsicBounds(left_title, null, null, null);
            tvTlTile.setCompoundDrawablePadding(DensityUtil.dip2px(4));
        }

        tvTitle.setText(tagDetail.getTagName());
        tvTlTile.setText(tagDetail.getTagName());
        if (TextUtil.isNotEmpty(tagDetail.getCover())) {
            mFivCover.setImageURI(tagDetail.getCover());
        }
        if (tagDetail.isActivity()) {
            ViewUtil.showView(llAd);
            tvAdTitle.setText(tagDetail.getActivity().getR_title());
            tvAdDes.setText(tagDetail.getActivity().getR_timestr());
            mActivityUrl = tagDetail.getActivity().getUrl();
            // A title longer than 18 characters clears the look-more text, leaving the banner room
            // for the title alone.
            if (tagDetail.getActivity().getR_title().length() > 18) {
                tvLookMore.setText("");
            }
        } else {
            ViewUtil.goneView(llAd);
        }
        // Only the first slide is shown and stored, even when the list has more entries.
        if (CollectionUtil.isNotEmpty(tagDetail.getSlide())) {
            ViewUtil.showView(flAdFiv);
            fivAd.setImageURI(tagDetail.getSlide().get(0).getPhoto());
            click_monitor_url = tagDetail.getSlide().get(0).getClick_monitor_url();
            mAdUrl = tagDetail.getSlide().get(0).getUrl();
            mDesLink = tagDetail.getSlide().get(0).getDes_link();
            mOp = tagDetail.getSlide().get(0).getContent_type_op();
        } else {
            ViewUtil.goneView(flAdFiv);
        }
        // The third page is added only while exactly two pages exist, so calling this again does
        // not add a duplicate. It needs initContentView to have built mPostFragments and the
        // adapter.
        if (tagDetail.hasRelated() && CollectionUtil.size(mPostFragments) == 2) {
            mPostFragments.add(TagListPostFragment.newInstance(getActivity(), mTagId, 2, false));
            mTagPagerAdapter.setFragments(mPostFragments);
            mTagPagerAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAvatar() {
        // The avatar follows the login state at call time; onResume calls this again, so a change
        // made on another screen shows up on return.
        if (QaApplication.getUserManager().isLogin()) {
            ficAvatar.setImageURI(QaApplication.getUserManager().getAvatar());
        } else {
            ficAvatar.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/2131232443"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAvatar();
    }

    public void refreshMenu() {
        // Acts only once the menu exists and the detail has a place type. In any other case the
        // enter button keeps its previous visibility and click action.
        if (enterText!=null && mTagDetail != null && TextUtil.isNotEmpty(mTagDetail.getPlace_type())) {
            // The checks run in order country, city, hotel, so the first that matches wins.
            // Anything else hides the enter button.
            if (mTagDetail.isCountry()) {
                enterText.setText("国家攻略");
                enterText.setOnClickListener(view -> {
                    UmengAgent.onEvent(getActivity(), "tagdetail_intoplace", mTagDetail.getPlace_name());
                    // The country page opens only with a non-empty place id; the event is logged
                    // either way.
                    if (TextUtil.isNotEmpty(mTagDetail.getPlace_id())) {
                        MainDestRvActivity.startActivityForCountry(getActivity(), mTagDetail.getPlace_id(), mTagDetail.getPlace_name());
                    }
                });
                ViewUtil.showView(mvRight);
            } else if (mTagDetail.isCity()) {
                enterText.setText("城市攻略");
                enterText.setOnClickListener(view -> {
                    UmengAgent.onEvent(getActivity(), "tagdetail_intoplace", mTagDetail.getPlace_name());
                    MainDestRvActivity.startActivityForCity(getActivity(), mTagDetail.getPlace_id(), mTagDetail.getPlace_name());
                });
                ViewUtil.showView(mvRight);
            } else if (mTagDetail.isHotel()) {
                enterText.setText("酒店详情");
                enterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengAgent.onEvent(getActivity(), "tagdetail_intoplace");
                        // The hotel page opens only with a non-empty hotel id.
                        if (TextUtil.isNotEmpty(mTagDetail.getHotel_id())) {
                            HotelJumpUtils.goHotelDetail(getActivity(), mTagDetail.getHotel_id(), "");
                        }
                    }
                });
                ViewUtil.showView(mvRight);
            } else {
                ViewUtil.goneView(mvRight);
            }
        }

    }

    /**
     * ButterKnife routes clicks on the post button, the activity banner and the slide ad here.
     */
    @OnClick({R.id.tvPost, R.id.llAd, R.id.flAdFiv})
    public void doClick(View view) {
        onClick(view);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAd:
                // Opens the URL stored from the tag's activity; it is null if the tag had none.
                SubjectDetailActivity.startActivity(getActivity(), mActivityUrl);
                break;
            case R.id.flAdFiv:
                // Builds the ad from the four slide fields stored by refreshHeadView.
                ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), new QyerBaseAd(mAdUrl, mDesLink, mOp, click_monitor_url));
                break;
            case R.id.tvPost:
                UmengAgent.onEvent(getActivity(), "tagDetailAddBtn");
                // The post source is recorded from type and ptype. Combinations not listed record
                // nothing, but the event is still logged and the editor still opens. A null type
                // or ptype is treated as empty and records nothing.
                if (mTag != null) {
                    // For example, type "1" with ptype "3" records the type1_ptype3 source, while
                    // type "1" with ptype "5" records nothing.
                    switch (Objects.toString(mTag.getType(), "")) {
                        case "0":
                            BiuFromManager.saveFromSource(BiuFromManager.from_tagdetail_bottom_type0);
                            break;
                        case "1":
                            switch (Objects.toString(mTag.getPtype(), "")) {
                                case "2":
                                    BiuFromManager.saveFromSource(BiuFromManager.from_tagdetail_bottom_type1_ptype2);
                                    break;
                                case "3":
                                    BiuFromManager.saveFromSource(BiuFromManager.from_tagdetail_bottom_type1_ptype3);
                                    break;
                                case "4":
                                    BiuFromManager.saveFromSource(BiuFromManager.from_tagdetail_bottom_type1_ptype4);
                                    break;
                            }
                            break;
                        case "2":
                            BiuFromManager.saveFromSource(BiuFromManager.from_tagdetail_bottom_type2);
                            break;
                    }
                    // Logs the add-button event with type 5 and the tag's id and name, then opens
                    // the editor for this tag.
                    QyerAgent.onQyEvent("tabbarAddBtn", new QyerAgent.QyEvent("type", 5), new QyerAgent.QyEvent("tagid",
                            mTagId),
                            new QyerAgent.QyEvent("tagname", mTag.getTagName()));
                    BiuRouterUtil.navigateToCommonBIU4SubTag(getActivity(), mTag);
                }
                break;
        }
    }

    @Override
    protected QyerRequest<TagDetail> getRequest() {
        return null;
    }

    @Override
    protected boolean invalidateContent(TagDetail data) {
        return false;
    }

    /**
     * Inner (non-static) class, so each adapter is tied to its fragment. Only its page titles
     * differ from the base adapter.
     */
    class TagPagerAdapter extends ExFragmentFixedPagerAdapter {

        TagPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "热门";
                    break;
                case 1:
                    title = "最新";
                    break;
                case 2:
                    title = "相关";
                    break;
            }
            return title;
        }
    }
}
