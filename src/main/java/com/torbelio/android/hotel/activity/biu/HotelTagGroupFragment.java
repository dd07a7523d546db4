/*
 * Shows a tag detail page: a collapsing header with cover, title, description and an optional
 * activity banner, plus a child fragment listing posts. initData reads the arguments, then
 * initContentView binds views, attaches the child and starts the load. The TagDetail returned by
 * getRequest comes back through invalidateContent, which fills the header and passes the same
 * object to the child. The app bar's scroll offset becomes an alpha that switches the toolbar
 * between light and dark styling. The options menu supplies the hotel-detail entry and share
 * button, whose views stay null until the menu is created.
 */
package com.torbelio.android.hotel.activity.biu;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.bean.biu.TagDetail;
import com.torbelio.android.hotel.event.ShareTag;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.FragmentUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class HotelTagGroupFragment extends BaseHttpUiFragment<TagDetail> implements View.OnClickListener {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.ficAvatar)
    FrescoImage ficAvatar;

    /**
     * mActivityUrl is set only when the tag has an activity, and its emptiness decides whether
     * scrolling toggles the banner; showEnter comes from the "data01" argument and gates the hotel
     * entry view.
     */
    private String mTagId, mActivityUrl;
    private boolean showEnter;

    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.fivCover)
    FrescoImage fivCover;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.nlinerLayout)
    LinearLayout nlinerLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTlTitle)
    TextView tvTlTitle;
    @BindView(R.id.mRlTitle)
    LinearLayout mRlTitle;
    @BindView(R.id.llAd)
    RelativeLayout llAd;
    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;
    @BindView(R.id.tvAdDes)
    TextView tvAdDes;
    @BindView(R.id.tvLookMore)
    TextView tvLookMore;
    private HotelTagPostFragment hotelTagPostFragment;

    @BindView(R.id.tvPost)
    TextView tvPost;
    /**
     * The last loaded detail; click handlers check it for null because they can fire before
     * loading finishes.
     */
    private TagDetail mTagDetail;
    private MenuItem enterMenu;
    /**
     * These menu action views are assigned together in onCreateOptionsMenu and remain null before
     * it runs.
     */
    private TextView enterText;
    private View rootView;
    private ImageView shareButton, ivEnter;
    private LinearLayout vRight;

    /**
     * The id and flag are stored under "id" and "data01", the keys initData reads back.
     */
    public static HotelTagGroupFragment newInstance(String id, boolean data01) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("data01", data01);
        HotelTagGroupFragment fragment = new HotelTagGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.qh_fragment_hotel_tag_group);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // A missing "data01" defaults to true, so the entry is shown unless false is passed;
            // with no arguments at all, mTagId stays null and showEnter stays false.
            mTagId = TextUtil.filterNull(getArguments().getString("id"));
            showEnter = getArguments().getBoolean("data01", true);
        }
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this, getContentView());
        setHasOptionsMenu(true);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(mToolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener((View v) -> {
            finish();
        });

        // Alpha scales the collapse fraction to 0..255: with a total scroll range of 400 and an
        // offset of -200, alpha is 127.5, which is above 100, so the title row is hidden.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (AppBarLayout layout, int verticalOffset) -> {
            float alpha = Math.abs(verticalOffset * 1.0f) / layout.getTotalScrollRange() * 255;
            changeTitleBgAlpha(alpha);
            if (alpha > 100) {
                ViewUtil.goneView(mRlTitle);
            } else {
                ViewUtil.showView(mRlTitle);
            }
        });
        // The child fragment sits in container, and this same instance receives every loaded
        // TagDetail in invalidateContent.
        hotelTagPostFragment = (HotelTagPostFragment) FragmentUtil.addFragmentToRoot(getChildFragmentManager(), R.id.container, "hotelTagPostFragment", () -> {
            return HotelTagPostFragment.newInstance(getActivity(), mTagId);
        });
        tvPost.setOnClickListener(this);
        // Starts the request built by getRequest; its result arrives in invalidateContent.
        launchRefreshOnly();

    }

    @Override
    protected boolean invalidateContent(TagDetail content) {

        // A null result returns false; otherwise the header is filled before the child list gets
        // the content.
        if (content != null) {
            refreshHeadView(content);
            hotelTagPostFragment.invalidateContent(content);
            return true;
        }
        return false;
    }

    private void changeTitleBgAlpha(float alpha) {

        // Alpha is clamped to 0..255. The title row hides above 100, but the toolbar only switches
        // to black text and shows tvTlTitle above 200, so between 100 and 200 neither title is
        // visible.
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 200) {
            mToolbar.setTitleTextColor(Color.BLACK);
            ViewUtil.showView(tvTlTitle);
            mToolbar.setNavigationIcon(R.drawable.ic_back_black_svg_18);
            if (!TextUtils.isEmpty(mActivityUrl)) {
                ViewUtil.hideView(llAd);
            }
            // The null check covers scrolling before the menu exists; vRight, ivEnter and
            // shareButton are assigned at the same time as enterText.
            if(null!=enterText){
                enterText.setTextColor(enterText.getResources().getColor(R.color.black));
                vRight.setBackgroundResource(R.drawable.shape_bg_rectangle_corner_stroke_black);
                ivEnter.setImageResource(R.drawable.qh_ic_arrow_black_right);
                shareButton.setImageResource(R.drawable.qh_ic_share_black);
            }
        } else {
            ViewUtil.goneView(tvTlTitle);
            mToolbar.setTitleTextColor(Color.TRANSPARENT);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if(null!=enterText){
                enterText.setTextColor(enterText.getResources().getColor(R.color.white_normal));
                vRight.setBackgroundResource(R.drawable.qh_shape_bg_corner_black_40);
                ivEnter.setImageResource(R.drawable.ic_arrow_white_right);
                shareButton.setImageResource(R.drawable.qh_ic_share);
            }
            if (!TextUtils.isEmpty(mActivityUrl)) {
                ViewUtil.showView(llAd);
            }
        }
    }

    public void refreshHeadView(final TagDetail tag) {

        if (tag == null) {
            return;
        }
        mTagDetail = tag;
        ViewUtil.showView(nlinerLayout);
        ViewUtil.showView(tvTitle);
        refreshAvatar();
        // An empty description falls back to the tag name.
        if (TextUtils.isEmpty(tag.getDesc())) {
            tvDes.setText(tag.getTag_name());
        } else {
            tvDes.setText(tag.getDesc());
        }

        Drawable drawableLeft = null;
        Drawable drawableTitleLeft = null;
        // Any non-empty type gets the hotel cover and title icons; a non-empty cover URL below
        // then replaces this placeholder cover.
        if (com.rentalor.util.TextUtil.isNotEmpty(tag.getType())) {

            fivCover.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/" + R.drawable.qh_bg_tag_detail_hotel));
            drawableLeft = getResources().getDrawable(R.drawable.qh_ic_tag_detail_hotel);
            drawableTitleLeft = getResources().getDrawable(R.drawable.qh_ic_tag_detail_title_hotel);
        }

        if (drawableLeft != null) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(4));
            tvTlTitle.setCompoundDrawablesWithIntrinsicBounds(drawableTitleLeft, null, null, null);
            tvTlTitle.setCompoundDrawablePadding(DensityUtil.dip2px(4));
        }
        tvTitle.setText(tag.getTag_name());
        tvTlTitle.setText(tag.getTag_name());
        if (com.rentalor.util.TextUtil.isNotEmpty(tag.getCover())) {
            fivCover.setImageURI(tag.getCover());
        }
        // Activity titles longer than 18 characters clear the "look more" label; a banner click
        // routes to mActivityUrl.
        if (tag.isActivity()) {
            ViewUtil.showView(llAd);
            tvAdTitle.setText(tag.getActivity().getR_title());
            tvAdDes.setText(tag.getActivity().getR_timestr());
            mActivityUrl = tag.getActivity().getUrl();
            if (tag.getActivity().getR_title().length() > 18)
                tvLookMore.setText("");
            llAd.setOnClickListener((v -> QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), mActivityUrl)));
        } else {
            ViewUtil.goneView(llAd);
        }
        // When showEnter is set, the entry view is hidden if the tag has no hotel id, because
        // clicking it would do nothing.
        if (showEnter) {
            if (TextUtil.isEmpty(tag.getHotel_id())) {
                ViewUtil.hideView(vRight);
            } else {
                ViewUtil.showView(vRight);
            }
        }
    }

    /**
     * Runs on each resume, so the avatar reflects a login done on another screen.
     */
    private void refreshAvatar() {
        if (QyHotelConfig.getLoginService().isLogin()) {
            ficAvatar.setImageURI(QyHotelConfig.getLoginService().getUserAvatar());
        } else {
            ficAvatar.setImageURI(Uri.parse("res://com.torbelio.android.jinnang/" + R.drawable.qh_ic_user_unlogin_avatar));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAvatar();
    }

    @Override
    protected Request<TagDetail> getRequest() {
        // Built from the current mTagId each time a load is launched.
        return QyerReqFactory.newGet(HotelHtpUtil.URL_GET_TAG_DETAIL, TagDetail.class, HotelHtpUtil.getTagDetailParams(1, 20, mTagId, 0, false, false));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The entry, share and arrow views come from the nav_1 item's action view, and
        // changeTitleBgAlpha restyles them once they are assigned.
        inflater.inflate(R.menu.qh_tag_topic_detail_menu, menu);
        enterMenu = menu.findItem(R.id.nav_1);
        View actionView = enterMenu.getActionView();
        enterText = actionView.findViewById(R.id.tvEnter);
        vRight = actionView.findViewById(R.id.vRight);
        shareButton=actionView.findViewById(R.id.shareButton);
        ivEnter=actionView.findViewById(R.id.ivEnter);
        super.onCreateOptionsMenu(menu, inflater);
        enterText.setText("酒店详情");
        enterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every click, even when no hotel id is available to open.
                QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.TAG_DETAIl_RIGHT_CLICK);
                if (null != mTagDetail && com.rentalor.util.TextUtil.isNotEmpty(mTagDetail.getHotel_id())) {
                    HotelJumpUtils.goHotelDetail(getActivity(), mTagDetail.getHotel_id(), "");
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is requested by posting a ShareTag on the default EventBus; this
                // fragment does not share by itself.
                EventBus.getDefault().post(new ShareTag());
            }
        });
        // This runs independently of refreshHeadView, which may later hide vRight for an empty
        // hotel id, so whichever runs last decides visibility.
        if (showEnter) {
            ViewUtil.showView(vRight);
        } else {
            ViewUtil.goneView(vRight);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvPost && mTagDetail != null) {
            // Clicks before the detail loads are ignored; the route is formatted from tag id, 2,
            // hotel id, tag name and "tag_hotel".
            QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), String.format(HotelModuleConsts.HOTEL_POST_GROUP_BIU, mTagDetail.getTag_id(), 2, mTagDetail.getHotel_id(), mTagDetail.getTag_name(), "tag_hotel"));
        }
    }
}
