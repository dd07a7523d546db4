/*
 * Shows the signed-in user's saved hotels as a paged list, filtered by city, with a shared city
 * filter bar and a footer of recommended hotels. A refresh builds one request from comma-joined
 * keys chosen by the current city tag and page. invalidateContent then fills both filter bars and
 * the recommendation footer before the base class shows the list. A second copy of the filter bar
 * sits pinned above the list and appears once the in-list copy scrolls away; the two copies mirror
 * each other's horizontal scroll. Deletes run on a long press, and a broadcast about booking-page
 * saves triggers a reload.
 */
package com.torbelio.android.jinnang.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.adapter.OnItemViewLongClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.adapter.hotel.ChinaHotelRecommendAdapter;
import com.torbelio.android.jinnang.adapter.user.UserFavHotelAdapter;
import com.torbelio.android.jinnang.bean.common.ResultJsonBean;
import com.torbelio.android.jinnang.bean.hotel.HotelSubItem;
import com.torbelio.android.jinnang.bean.user.FavHotelFilterCity;
import com.torbelio.android.jinnang.bean.user.UserFavCityHotel;
import com.torbelio.android.jinnang.bean.user.UserFavHotel;
import com.torbelio.android.jinnang.bean.user.UserFavHotelPage;
import com.torbelio.android.jinnang.bean.user.UserHotel;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.view.QaBoldTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Both filter bars report city taps to onItemClick and horizontal scrolls to onScrolled. The page
 * type parameter ties every request and result in the base class to UserFavHotelPage.
 */
public class UserFavHotelFragment extends QaHttpFrameXlvFragment<UserFavHotelPage> implements OnItemClickListener<FavHotelFilterCity.FavHotelCityItem>, UserFavHotelFilterWidget.OnTagScrollListener {

    /**
     * These four keys are joined with commas in getXListViewRequest so a single fetch returns
     * several sections of the page at once.
     */
    String URL_REQUEST_ALL_FAV_HOTEL = "qyer/usercollection/url/list:allhotel";
    String URL_REQUEST_CITY_FAV_HOTEL = "qyer/usercollection/hotel/list:cityhotel";
    String URL_REQUEST_HOTEL_CITIES = "qyer/usercollection/hotel/city_list:citylist";
    String URL_REQUEST_HOTEL_RECOMMNEND = "qyer/hotel/recommend_list:recommends";

    /**
     * mFilterInHeader scrolls with the list as a header row. mFilterInTop is laid over the frame
     * and stays fixed while the list scrolls under it.
     */
    private UserFavHotelFilterWidget mFilterInHeader;
    private UserFavHotelFilterWidget mFilterInTop;
    /**
     * An empty city id on this tag means "all cities". It selects the all-hotels request and the
     * allhotel section of the result.
     */
    private FavHotelFilterCity.FavHotelCityItem             mCurrentTag;
    private UserFavHotelAdapter                             mAdapter;
    private View                                            mEmptyView;
    private View                                            mBottomView;
    /**
     * A refresh happens only when the intent carries collectState set to true. A missing extra
     * defaults to false and is ignored.
     */
    private BroadcastReceiver                               mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("collectState", false)) {
                launchRefreshOnly();
            }
        }
    };

    /**
     * Registration happens in onActivityCreated and is undone in onDestroy, so the receiver is
     * live for the fragment's whole life.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.qa.intent.action.booking.hotel.collect.update");
        getActivity().registerReceiver(mReceiver, filter);
    }


    /**
     * Goes through Fragment.instantiate so the fragment is created with the framework's
     * no-argument construction path.
     */
    public static UserFavHotelFragment instantiate(FragmentActivity activity) {
        UserFavHotelFragment fragment = (UserFavHotelFragment) Fragment.instantiate(activity,
                UserFavHotelFragment.class.getName());
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        launchRefreshOnly();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending delete request is aborted only when the host activity is finishing, so a
        // delete survives an ordinary pause.
        if (isActivityFinishing()) {
            JoyHttp.getLauncher().abort(HttpApi.URL_USER_COLLECTION_DELETE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering needs the same activity that registerReceiver used. The filter widgets are
        // null-checked in case their views were never built.
        getActivity().unregisterReceiver(mReceiver);
        if (mFilterInHeader != null) {
            mFilterInHeader.onDestroy();
        }
        if (mFilterInTop != null) {
            mFilterInTop.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onTipViewClick() {
        super.onTipViewClick();
    }


    @Override
    protected void initData() {
        // The initial tag has an empty city id, so the first refresh asks for all saved hotels
        // plus the city list.
        mCurrentTag = new FavHotelFilterCity.FavHotelCityItem();
        mCurrentTag.setCityname("全部");
        mCurrentTag.setCity_id("");
    }

    @Override
    protected void initContentView() {
        // initHeader must run before the scroll listener below is attached, since that listener
        // calls mFilterInTop directly.
        initHeader();
        addFooterView(getBottom());
        ViewUtil.goneView(mBottomView);
        mAdapter = new UserFavHotelAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                // An item with a nested hotel opens the booking page from that hotel's url and id.
                // Otherwise a plain favourite item uses its own url and numeric id, and any other
                // item type does nothing.
                UserHotel hotelItem = mAdapter.getItem(position);
                HotelSubItem hotel = hotelItem.getHotel();
                if (hotel!=null) {
                    BookingHotelActivity.startActivityFromCollect(getActivity(), hotel.getUrl(), hotel.getId(), false);
                } else if (hotelItem instanceof UserFavHotel.UserFavHotelItem) {
                    BookingHotelActivity.startActivityFromCollect(getActivity(), ((UserFavHotel.UserFavHotelItem)hotelItem).getUrl(), String.valueOf(((UserFavHotel.UserFavHotelItem)hotelItem).getId()), false);

                }
            }
        });
        mAdapter.setOnItemViewLongClickListener(new OnItemViewLongClickListener() {
            @Override
            public void onItemViewLongClick(final int position, View clickView) {
                final QaConfirmDialog deleteDialog = QaDialogUtil.getCommonDeleteDialog(
                        getActivity(), new QaBaseDialog.OnViewClickListener() {
                            @Override
                            public void onViewClick(QaBaseDialog dialog, View v) {
                                dialog.dismiss();
                                // The position is captured when the long press happens;
                                // deleteFavHotel takes the item at that index and removes that
                                // same item once the request succeeds.
                                deleteFavHotel(position);
                            }
                        });
                deleteDialog.show();
            }
        });
        setAdapter(mAdapter);
        // The empty view reuses the header layout with its empty-tip block visible. It fills the
        // frame and stays hidden until showEmptyTip is called.
        mEmptyView = getHeader(true);
        mEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getFrameView().addView(mEmptyView);
        ViewUtil.goneView(mEmptyView);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // List rows 0 and 1 are the cover header and the in-list filter bar. From row 2 on
                // the in-list bar has scrolled off, so the pinned copy is shown in its place.
                if (firstVisibleItem > 1) {
                    mFilterInTop.show();
                } else {
                    mFilterInTop.hide();
                }
            }
        });
    }

    /**
     * The pinned copy is added to the frame and hidden first. The cover header is added before the
     * filter bar so the filter bar ends up as list row 1.
     */
    private void initHeader() {
        mFilterInHeader = new UserFavHotelFilterWidget(getActivity());
        mFilterInHeader.setOnItemClickListener(this);
        mFilterInHeader.setOnTagScrollListener(this);
        mFilterInTop = new UserFavHotelFilterWidget(getActivity());
        mFilterInTop.setOnItemClickListener(this);
        mFilterInTop.setOnTagScrollListener(this);
        getFrameView().addView(mFilterInTop.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilterInTop.hide();
        View header = getHeader(false);
        addHeaderView(header);
        addHeaderView(mFilterInHeader.getContentView());
    }


    /**
     * showEmptyTip chooses between the list-header variant (false) and the full-screen empty view
     * (true). Both variants carry the same contact button.
     */
    private View getHeader(boolean showEmptyTip) {
        View header = ViewUtil.inflateLayout(R.layout.view_fav_hotel_header);
        QaBoldTextView tvContact = (QaBoldTextView) ButterKnife.findById(header, R.id.tvContact);
        FrescoImageView ivEmpty = (FrescoImageView) ButterKnife.findById(header, R.id.ivEmptyTip);
        FrescoImageView ivCover = (FrescoImageView) ButterKnife.findById(header, R.id.ivCover);
        FrameLayout flEmpt = (FrameLayout) ButterKnife.findById(header, R.id.flEmpty);
        ivCover.setImageURI(R.drawable.ic_fav_hotel_booking);
        ViewUtil.goneView(flEmpt);
        if (showEmptyTip) {
            ivEmpty.setImageURI(R.drawable.ic_fav_hotel_empty);
            ViewUtil.showView(flEmpt);
        }
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSessionActivityNew.startActivity(getActivity(), "1718361", "Booking.com", "company", 0, null);
            }
        });
        return header;
    }

    private QaBoldTextView mTvSeeMoreHotel;
    NoCacheListView mLvRecommends;
    ChinaHotelRecommendAdapter mRecommendsAdapter;

    /**
     * The footer holds a link to more hotels in the current city and a non-recycling list of
     * recommendations. It stays hidden until invalidateXListView finds an empty page with
     * recommendations.
     */
    private View getBottom() {
        View bottom = ViewUtil.inflateLayout(R.layout.view_fav_hotel_bottom);
        mBottomView = ButterKnife.findById(bottom, R.id.llBottom);
        ButterKnife.findById(bottom, R.id.flMoreHotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tag is read at click time, so the link always follows the city
                // selected then, not the one selected when the footer was built.
                BookingHotelActivity
                        .startActivity(getActivity(), mCurrentTag.getBooking_url(), mCurrentTag.getCity_id());
            }
        });
        mTvSeeMoreHotel = (QaBoldTextView) ButterKnife.findById(bottom, R.id.tvMoreHotel);
        mLvRecommends = (NoCacheListView) ButterKnife.findById(bottom, R.id.lvRecommends);
        mRecommendsAdapter = new ChinaHotelRecommendAdapter();
        mRecommendsAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                BookingHotelActivity.startActivity(getActivity(), mRecommendsAdapter.getItem(position).getUrl());
            }
        });
        mLvRecommends.setAdapter(mRecommendsAdapter);
        return bottom;
    }


    /**
     * Set by a filter tap and cleared in invalidateContent after the page is drawn. While it is
     * set, a refresh shows the full loading state instead of the base class's refresh indicator.
     */
    boolean mClickToRefresh;

    @Override
    protected void switchLoadingOnFrameRefresh() {
        if (mClickToRefresh) {
            showLoading();
        } else {
            super.switchLoadingOnFrameRefresh();
        }
    }

    @Override
    protected void hideContent() {
        super.hideContent();
        // The list view is hidden and shown together with the base content, so the list area is
        // not visible while content is hidden.
        ViewUtil.hideView(getListView());
    }

    @Override
    protected void showContent() {
        super.showContent();
        ViewUtil.showView(getListView());
    }


    @Override
    protected boolean invalidateContent(UserFavHotelPage result) {
        boolean hasData = false;
        if (result != null) {
            // The city list arrives only on page 1 of the all-cities request. An "all" entry with
            // an empty id is put at index 0, and the same list is handed to both filter bars so
            // they show identical tags.
            if (getCurrentPageIndex() == 1 && result.getCitylist() != null && CollectionUtil.isNotEmpty(result
                    .getCitylist().getList())) {
                FavHotelFilterCity.FavHotelCityItem allItem = new FavHotelFilterCity.FavHotelCityItem();
                allItem.setCity_id("");
                allItem.setCityname("全部");
                result.getCitylist().getList().add(0, allItem);
                mFilterInHeader.invalidateFilters(result.getCitylist().getList());
                mFilterInTop.invalidateFilters(result.getCitylist().getList());
            }
            if (result.getRecommends() != null && CollectionUtil.isNotEmpty(result.getRecommends().getList())) {
                mRecommendsAdapter.setData(result.getRecommends().getList());
                mRecommendsAdapter.notifyDataSetChanged();
                // The "more hotels" label is rebuilt from the current tag's city name each time
                // recommendations arrive.
                mTvSeeMoreHotel.setText("更多" + mCurrentTag.getCityname() + "酒店");
            }
            // Both bars re-mark the current city on every page, including pages that did not
            // rebuild the tags.
            mFilterInHeader.updateSelected(mCurrentTag.getCity_id());
            mFilterInTop.updateSelected(mCurrentTag.getCity_id());
            super.invalidateContent(result);
            mClickToRefresh = false;
            // A selected city counts as data even with no saved hotels. For example, city "12"
            // with an empty cityhotel list still returns true, so the footer can show
            // recommendations instead of the empty view. With the empty id, the result is false
            // only when allhotel, citylist and recommends are all empty or absent.
            hasData = TextUtil.isNotEmpty(mCurrentTag.getCity_id()) || (result.getAllhotel() != null && CollectionUtil
                    .isNotEmpty(result.getAllhotel().getList())) || (result.getCitylist() != null && CollectionUtil.isNotEmpty(result.getCitylist().getList()))
                    || (result.getRecommends()!=null && CollectionUtil.isNotEmpty(result.getRecommends().getList()));
        }
        return hasData;
    }

    @Override
    protected List<? extends UserHotel> getListOnInvalidateContent(UserFavHotelPage result) {
        // The section read matches the request key chosen for the tag. An empty id reads allhotel
        // and any other id reads cityhotel, and the chosen section is used without a null check.
        return TextUtil.isEmpty(mCurrentTag.getCity_id()) ? result.getAllhotel().getList() : result
                .getCityhotel().getList();
    }

    @Override
    protected void invalidateXListView(List<?> result, boolean isAddAll) {
        // The footer is shown only when this page adds no hotels and recommendations are loaded.
        // If either condition fails, it is hidden.
        if (CollectionUtil.isEmpty(result) && (mRecommendsAdapter != null && mRecommendsAdapter.getCount() != 0)) {
            ViewUtil.showView(mBottomView);
        } else {
            ViewUtil.goneView(mBottomView);
        }
        super.invalidateXListView(result, isAddAll);
    }

    @Override
    protected Request<UserFavHotelPage> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<UserFavHotelPage> getXListViewRequest(int nextPageStartIndex, int pageLimit) {

        // A first-page load clears the old recommendations and hides the footer, so footer
        // contents from a previous city cannot remain on screen.
        if(nextPageStartIndex==1){
            mRecommendsAdapter.setData(null);
            ViewUtil.goneView(mBottomView);
        }

        String url;
        // Example: the all tag on page 1 sends the all-hotels key plus the city-list key, and a
        // city tag on page 1 sends the city-hotels key plus the recommend key. Later pages send
        // only the list key, so the city list and recommendations are fetched once per refresh.
        if (TextUtil.isEmpty(mCurrentTag.getCity_id())) {
            if (nextPageStartIndex == 1) {
                url = URL_REQUEST_ALL_FAV_HOTEL + "," + URL_REQUEST_HOTEL_CITIES;
            } else {
                url = URL_REQUEST_ALL_FAV_HOTEL;
            }
        } else {
            if (nextPageStartIndex == 1) {
                url = URL_REQUEST_CITY_FAV_HOTEL + "," + URL_REQUEST_HOTEL_RECOMMNEND;
            } else {
                url = URL_REQUEST_CITY_FAV_HOTEL;
            }
        }

        // The same city id and paging values go to every section. Under the all tag the city id is
        // the empty string.
        return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, UserFavHotelPage.class,
                UserHtpUtil.getFavHotelPage(url, mCurrentTag.getCity_id(), nextPageStartIndex, pageLimit),
                BaseHtpUtil.getBaseHeader());
    }

    @Override
    protected void showEmptyTip() {
        ViewUtil.showView(mEmptyView);
    }

    @Override
    protected void hideEmptyTip() {
        ViewUtil.goneView(mEmptyView);
    }

    @Override
    public void onItemClick(int position, View v, FavHotelFilterCity.FavHotelCityItem favHotelCityItem) {
        // The flag is set only when the tapped city differs from the selected one, since only then
        // does a refresh follow.
        if (!mCurrentTag.getCity_id().equals(favHotelCityItem.getCity_id())) {
            mClickToRefresh = true;
            mCurrentTag = favHotelCityItem;
            launchRefreshOnly();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A scroll is mirrored only from the bar the user can currently see. This stops the
        // mirrored scroll from echoing back and forth between the two bars.
        if (recyclerView == mFilterInHeader.getRecyclerView() && !mFilterInTop.isVisiable()) {
            mFilterInTop.scrollRecycleview(dx);
        } else if (recyclerView == mFilterInTop.getRecyclerView() && mFilterInTop.isVisiable()) {
            mFilterInHeader.scrollRecycleview(dx);
        }
    }

    /**
     * Matches by reference, not equality, because the list may have been reloaded while a delete
     * was in flight. It returns -1 when the item is no longer present.
     */
    private int indexOfHotel(UserHotel hotel) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i) == hotel) {
                return i;
            }
        }
        return -1;
    }

    private void deleteFavHotel(final int position) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            String id = "";
            final UserHotel hotel = mAdapter.getItem(position);
            // Plain favourite items are deleted by their numeric id and city-filtered items by
            // their collection id. Any other type sends an empty id.
            if (hotel instanceof UserFavHotel.UserFavHotelItem) {
                id = String.valueOf( ((UserFavHotel.UserFavHotelItem)hotel).getId());
            } else if (hotel instanceof UserFavCityHotel.UserFavCityHotelItem) {
                id = ((UserFavCityHotel.UserFavCityHotelItem)hotel).getCollection_id();
            }
            QyerRequest<ResultJsonBean> request = QyerReqFactory.newPost(HttpApi.URL_USER_COLLECTION_DELETE,
                ResultJsonBean.class, UserHtpUtil.delFavHotel(id),
                UserHtpUtil.getBaseHeader());
            // The "deleting" toast shows when the request is subscribed, before any network reply.
            JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showToast(R.string.toast_delete_ing);
                }
            }).subscribe(new Action1<ResultJsonBean>() {
                @Override
                public void call(ResultJsonBean result) {
                    // A null result is treated as neither success nor error, so nothing changes
                    // and no toast appears.
                    if (result != null) {
                        int index = indexOfHotel(hotel);
                        if (index >= 0) {
                            mAdapter.remove(index);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Removing the last visible item reloads the page. The list can then be
                        // refilled, or the empty view or recommendations shown instead.
                        if (mAdapter.getCount()==0) {
                            launchRefreshOnly();
                        }
                        showToast(R.string.toast_delete_success);
                    }
                }
            }, new QyerErrorAction() {
                @Override
                public void call(Throwable t) {
                    // The shared error handling runs first, then a delete-specific failure toast
                    // appears. The list is left unchanged.
                    super.call(t);
                    showToast(R.string.toast_common_delete_failed);
                }
            });
        }
    }
}
