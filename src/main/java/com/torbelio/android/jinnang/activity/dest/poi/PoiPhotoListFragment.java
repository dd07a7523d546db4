/*
 * Loads the photos of one POI page by page over HTTP and shows them in a two-column staggered
 * grid, with the base class driving refresh and load-more. Each time the base class asks for a
 * request, getRequest stores its start value in current. When that response arrives,
 * getListInvalidateContent stamps every photo with that page and copies its id and URL fields.
 * invalidateContent asks a hosting PoiDetailActivity to refresh its bottom area after the first
 * page or after a null response. Tapping a photo opens the photo browser with the photo's index
 * within its page.
 */
package com.torbelio.android.jinnang.activity.dest.poi;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.DestPhotoBrowserActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiDetailRvAdapter;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.bean.dest.poi.IPoiDetailItem;
import com.torbelio.android.jinnang.bean.post.CommonBottom;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;
import java.util.Map;

/**
 * POI 的 photo 列表
 *
 */
public class PoiPhotoListFragment extends BaseHttpRvFragmentEx<CountryOrCityPhotos> implements QaDimenConstant, UmengEvent {

    /**
     * POI id read from the "id" argument; it becomes "" if the key is missing and stays null if
     * there are no arguments.
     */
    private String mPoiId;
    private PoiDetailRvAdapter mAdapter;
    /**
     * Start value of the latest request. It is set in getRequest and written onto each photo of
     * the next handled response, so a photo remembers which page it came from.
     */
    private int current;
    /**
     * Page size sent as a string request parameter. The click handler also parses it to turn an
     * adapter position into an index within one page.
     */
    public static final String DEFAULT_PHOTO_COUNT = "30";

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the fragment is first visible, not when it is created.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mPoiId = getArguments().getString("id", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initContentView() {
        getSwipeRefreshLayout().setEnabled(true);
        setPageLimit(10);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                // For a view that is not bound, this is -1. In Java -1 % 5 is -1, so such a view
                // takes the else branches below.
                int position = recyclerView.getChildAdapterPosition(view);
                // Positions 0 and 1 form the first row of the two spans, so only they get an 8dp
                // top gap.
                if (position == 0 || position == 1) {
                    outRect.top = DensityUtil.dip2px(8.0F);
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = DensityUtil.dip2px(6.0F);

                // The pattern repeats every five positions. Remainders 0, 2 and 3 get 8dp left and
                // 6dp right, while 1 and 4 get no left and 8dp right. For example, position 7
                // gives 7 % 5 = 2, so it gets 8dp left.
                if (position % 5 == 0 || position % 5 == 2 || position % 5 == 3) {
                    outRect.left = DensityUtil.dip2px(8.0F);
                    outRect.right = DensityUtil.dip2px(6.0F);
                } else {
                    outRect.left = 0;
                    outRect.right = DensityUtil.dip2px(8.0F);
                }

            }
        });
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mAdapter = new PoiDetailRvAdapter(getActivity());
        // Items that are null are ignored and open nothing.
        mAdapter.setOnItemClickListener((baseRvAdapter, view, i, iPoiDetailItem) -> {
            if (null != iPoiDetailItem)
                callPicRvAdapterItemClickListener(baseRvAdapter, view, i, iPoiDetailItem);
        });
        setAdapter(mAdapter);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showEmptyTip() {
        super.showEmptyTip();
    }

    @Override
    protected void onLoadMoreFinished() {
        super.onLoadMoreFinished();
        // When load-more ends, a CommonBottom(4) item is added after the last photo.
        mAdapter.addData(new CommonBottom(4));
    }

    private void callPicRvAdapterItemClickListener(BaseRvAdapter baseRvAdapter, View view, int pos, IPoiDetailItem mPoiDetailItem) {
        if (mPoiDetailItem instanceof CountryOrCityPhotos.Pic) {
            // pos % 30 turns the adapter position into the index within its page. For example,
            // position 37 becomes index 7, sent together with the page start that was stored on
            // the photo.
            DestPhotoBrowserActivity.startActivity(getActivity(), mPoiId, (CountryOrCityPhotos.Pic) mPoiDetailItem, pos % Integer.parseInt(DEFAULT_PHOTO_COUNT), ((CountryOrCityPhotos.Pic) mPoiDetailItem).getPage(), 2);
        }
    }

    @Override
    protected boolean invalidateContent(CountryOrCityPhotos newDataList) {
        // A null response skips the base handling. A hosting PoiDetailActivity still refreshes its
        // bottom, and false is returned.
        if (newDataList == null) {
            if (getActivity() instanceof PoiDetailActivity)
                ((PoiDetailActivity) getActivity()).refreshBottom();
            return false;
        }

        boolean addNew = super.invalidateContent(newDataList);

        // Only for the first page are load-more re-enabled and the host's bottom refreshed. Later
        // pages go through the base handling alone.
        if (mTempIndex == PAGE_START_INDEX) {
            setLoadMoreEnable(true);
            if (getActivity() instanceof PoiDetailActivity)
                ((PoiDetailActivity) getActivity()).refreshBottom();
        }
        return addNew;
    }

    @Override
    protected List<?> getListInvalidateContent(CountryOrCityPhotos poiDetailPhotos) {
        // Every photo gets the page start of the request that produced it, and its photoid and
        // photourl values are mirrored into photo_id and url.
        for (int i = 0; i < poiDetailPhotos.getList().size(); i++) {
            poiDetailPhotos.getList().get(i).setPage(current);
            poiDetailPhotos.getList().get(i).setPhoto_id(poiDetailPhotos.getList().get(i).getPhotoid());
            poiDetailPhotos.getList().get(i).setUrl(poiDetailPhotos.getList().get(i).getPhotourl());
        }

        return poiDetailPhotos.getList();
    }

    @Override
    protected QyerRequest<CountryOrCityPhotos> getRequest(final int start, final int limit) {
        // Recorded before the request is built, so the photos in the response handled next are
        // stamped with this start.
        current = start;
        return QyerReqFactory.newGet(HttpApi.URL_POI_COMMON_PHOYO_LIST, CountryOrCityPhotos.class, DestHtpUtil.getPoiPhotosParams(mPoiId, DEFAULT_PHOTO_COUNT, start + ""), DestHtpUtil.getBaseHeader());
    }

    @Override
    public void doOnRetry() {
        // With no network, a retry only shows a toast and sends no request.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            launchRefreshOnly();
        }
    }

    /**
     * The key is stored under "id", which initData reads back into mPoiId.
     */
    public static PoiPhotoListFragment newInstance(Context context, String strKey) {
        final Bundle bundle = new Bundle();
        bundle.putString("id", strKey);
        return (PoiPhotoListFragment) Fragment.instantiate(context, PoiPhotoListFragment.class.getName(), bundle);
    }


}
