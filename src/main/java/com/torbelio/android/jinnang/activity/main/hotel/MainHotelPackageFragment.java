/*
 * Shows hotel packages in a two-column staggered grid, with a header row of tags that filter the
 * list. Paging and request launching come from the base class, which asks getRequest for each page
 * and hands each response to invalidateContent; the first page also refreshes the header's tags,
 * and getListInvalidateContent supplies the grid items. mTagId carries the current filter from a
 * tag tap to the next request, the header reset and the screen opened from an item. Refreshes may
 * come from an external RefreshLayout through onRefresh, and the swipe indicator calls then go to
 * that layout instead of the base one.
 */
package com.torbelio.android.jinnang.activity.main.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.NetUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.post.MainPostOnRefresh;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.hotel.adapter.base.GridItemDecoration;
import com.torbelio.android.jinnang.adapter.main.hotel.HotelPackageRvAdapter;
import com.torbelio.android.jinnang.bean.post.HotelPackage;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class MainHotelPackageFragment extends BaseHttpRvFragmentEx<HotelPackage> implements
        BaseRvAdapter.OnItemClickListener<PostItem>,
        MainPostOnRefresh {

    private HotelPackageRvAdapter mAdapter;
    private MainHotelPackageHeaderWidget mHeaderWidget;
    /**
     * An empty string means no filter; a header tag tap sets it and a swipe refresh clears it.
     */
    private String mTagId;
    /**
     * Null until onRefresh is called; once set, the swipe indicator methods below use it.
     */
    private RefreshLayout mRefreshLayout;

    public static MainHotelPackageFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        return (MainHotelPackageFragment) Fragment.instantiate(context, MainHotelPackageFragment.class.getName(), bundle);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        GridItemDecoration decoration = new GridItemDecoration(10, 1) {
            @Override
            public boolean filterMatchParent(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // position < 1 covers adapter position 0 and also NO_POSITION (-1), so both make
                // this return true.
                int position = parent.getChildAdapterPosition(view);
                return position < 1;
            }
        };
        mRecyclerView.addItemDecoration(decoration);

        mAdapter = new HotelPackageRvAdapter();
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mHeaderWidget = new MainHotelPackageHeaderWidget(getActivity(), new BaseRvAdapter.OnItemClickListener<HotelPackage.Tag>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelPackage.Tag item) {
                if (item == null) return;
                // The header widget flips the tag's selection before calling here, so tapping the
                // selected tag again leaves it unselected and clears the filter to "".
                mTagId = item.is_selected() ? item.getId() : "";
                launchRefreshOnly();
            }
        });
        addHeaderView(mHeaderWidget.getContentView());

        setSwipeRefreshEnable(true);

        // Starts the first load as soon as the view is built.
        launchRefreshOnly();
    }

    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected ObjectRequest<HotelPackage> getRequest(int page, int count) {
        // A pulled refresh always loads the unfiltered list; for example, with tag "7" selected, a
        // swipe sets mTagId to "" and the request carries no tag.
        if (getRefreshMode() == RefreshMode.SWIPE) {
            mTagId = "";
        }
        return QyerReqFactory.newGet(HttpApi.GET_HOTEL_PACKAGE_LIST,
                HotelPackage.class, MainHtpUtil.getHotelPackageList(mTagId, page, count));
    }

    @Override
    protected boolean invalidateContent(HotelPackage content) {
        // Only the first page updates the header; later pages leave the tags as they are.
        if (mTempIndex == PAGE_START_INDEX) {
            // 将 Tag 的选中状态复位
            if (TextUtil.isNotEmpty(mTagId) && CollectionUtil.isNotEmpty(content.getTag_list())) {
                for (HotelPackage.Tag tag : content.getTag_list()) {
                    tag.set_selected(mTagId.equals(tag.getId()));
                }
            }
            // The header takes its selected position from these flags and hides its empty tip.
            mHeaderWidget.invalidate(content.getTag_list());
        }
        return super.invalidateContent(content);
    }

    @Override
    protected List<?> getListInvalidateContent(HotelPackage content) {
        // Only this list feeds the grid; the tag list goes to the header.
        return content.getList();
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable PostItem item) {
        // Ignores taps on a null item or while no activity is attached.
        if (item == null || getActivity() == null) return;

        // The opened screen receives the tapped item's id, the current filter and the tapped
        // position.
        Intent intent = UgcIntentHelper.getHotelPackageListIntent(getActivity(), item.getId(), mTagId, position);
        startActivity(intent);
    }


    private static final String START_SCHEME = "qyer://main/type/recommend?tagId=-5";

    public static void start(Activity activity) {
        // Opens MainActivity with this URI as a VIEW intent.
        Uri uri = Uri.parse(START_SCHEME);
        MainActivity.startActivity(activity, uri, Intent.ACTION_VIEW);
    }

    @Override
    public void showEmptyTip() {
        // Keeps the content, including the header, visible and shows the empty tip inside the
        // header.
        showContent();

        if (mHeaderWidget != null) {
            mHeaderWidget.showEmptyTip();
        }
    }

    @Override
    public void hideTipView() {
        super.hideTipView();

        if (mHeaderWidget != null) {
            mHeaderWidget.hideEmptyTip();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;

        // Any load-more in progress is aborted before the swipe refresh starts.
        if (NetUtil.isNetworkEnable()) {
            abortLoadMore();
            launchSwipeRefresh();
        } else {
            // Offline, the external indicator is stopped at once so it does not keep spinning.
            refreshLayout.finishRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    public void showSwipeRefresh() {
        // Once an external layout has started a refresh, the base indicator stays off because that
        // layout shows its own.
        if (mRefreshLayout == null) {
            super.showSwipeRefresh();
        }
    }

    @Override
    public void hideSwipeRefresh() {
        // Ends whichever indicator is in use: the external layout if one was stored, otherwise the
        // base one.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        } else {
            super.hideSwipeRefresh();
        }
    }
}
