/*
 * Shows one user's visited countries and cities in a three-column grid that is loaded page by page
 * for the user id passed in the arguments. Each loaded country is flattened into its header, its
 * shown cities and an optional load-more entry, and every city gets a cycling background colour.
 * Tapping expands a load-more entry, opens a city's post list or opens the post composer. When the
 * list belongs to the signed-in user, a long press deletes a visited place after confirmation and
 * then asks the host activity to reload. A posting hook raises post counts in place.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.VibrateUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.dest.map.FootPrintRvAdapter;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.user.FootprintCity;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.bean.user.FootprintLoadMore;
import com.torbelio.android.jinnang.bean.user.IFootPrint;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MapFootPrintFragment extends BaseHttpRvFragmentEx<List<FootprintCountry>> implements UmengEvent {

    private FootPrintRvAdapter footPrintRvAdapter;
    private String mUserId;

    /**
     * Four gradient backgrounds for cities, picked in turn by mBgArrayIndex % 4.
     */
    private static int[] sCityNoBiuBgResources = new int[]{R.drawable.shape_blue_gradient_corner10, R.drawable
            .shape_green_gradient_corner10, R.drawable.shape_red_gradient_corner10, R.drawable
            .shape_yellow_gradient_corner10};

    /**
     * Running count of cities styled so far, across every country and every page. It is reset only
     * when the first page is requested.
     */
    private int mBgArrayIndex;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        // Reads the user id stored under "data01" by newInstance. It stays null when there are no
        // arguments, and it is used both for the request and for the ownership check on long
        // press.
        if (getArguments() != null) {
            mUserId = getArguments().getString("data01");
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Nothing loads until the fragment is first shown.
        launchRefreshOnly();
    }

    @Override
    protected void initContentView() {
        (getContentParent()).setBackgroundResource(R.color.white);
        setAdapter(footPrintRvAdapter = new FootPrintRvAdapter(getActivity()));
        setPageLimit(10);
        getRecyclerView().setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        getRecyclerView().setLayoutManager(gridLayoutManager);
        // Item spacing in dp, converted to pixels before the decoration is built.
        SpaceItemDecoration space3 = new SpaceItemDecoration(DensityUtil.dip2px(15), DensityUtil.dip2px(6), DensityUtil.dip2px(15));
        getRecyclerView().addItemDecoration(space3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every view type other than the three listed fills one of the three columns, so
                // cities sit three to a row.
                int viewType = footPrintRvAdapter.getItemViewType(position);
                // these view types take the full row
                return (viewType == 546 || viewType == 1 || viewType == 3) ?
                        3 : 1;
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no attached children the distance stays 0, which leaves pull-to-refresh
                // enabled.
                int topDistance = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topDistance = recyclerView.getChildAt(0).getTop();
                }
                // Pull-to-refresh is allowed only while the first attached child's top is not
                // above the list's top edge, so a downward drag mid-list scrolls instead of
                // refreshing.
                setSwipeRefreshEnable(topDistance >= 0);
            }
        });
        footPrintRvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<IFootPrint>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IFootPrint item) {
                // A tap on a load-more entry replaces it with its hidden cities at the same spot.
                // For example, an entry at 10 holding 5 cities is removed and the cities then fill
                // positions 10 to 14.
                if (view.getId() == R.id.rlTitleDiv && item instanceof FootprintLoadMore) {
                    FootprintLoadMore loadMore = (FootprintLoadMore) item;
                    if (CollectionUtil.isNotEmpty(loadMore.getCityListOther())) {
                        ArrayList<IFootPrint> items = new ArrayList(loadMore.getCityListOther());
                        footPrintRvAdapter.remove(position);
                        footPrintRvAdapter.addAll(position, items);
                    }
                }
                if (view.getId() == R.id.rlCityDiv && item instanceof FootprintCity) {
                    FootprintCity footprintCity = (FootprintCity) item;
                    // A city that already has posts opens its post list. Otherwise the tap logs an
                    // event and opens the composer through a qyer URL carrying the city's tag id.
                    if (footprintCity.isHasBiu()) {
                        toBiuListDetaiActivity(footprintCity);
                    } else {
                        UmengAgent.onEvent(getContext(), "MyTravelMap_addonpic");
                        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), String.format("qyer://post/new?tagid=%s", footprintCity.getTag_id()));
                    }

                }
            }
        });
        footPrintRvAdapter.setOnItemLongClickListener(new BaseRvAdapter.OnItemLongClickListener<IFootPrint>() {
            @Override
            public boolean onItemLongClick(BaseRvAdapter adapter, View view, int position, @Nullable IFootPrint item) {
                // The long press is consumed (returns true) only when the signed-in user owns this
                // footprint list. For anyone else it returns false and nothing happens.
                final String userId = QaApplication.getUserManager().getUserId();
                if (userId.equals(mUserId)) {
                    if (view.getId() == R.id.rlCityDiv && item instanceof FootprintCity) {
                        FootprintCity footprintCity = (FootprintCity) item;
                        if (!footprintCity.isHasBiu()) {
                            // The entry counts as the last one in its group unless the next item
                            // is another city or a load-more entry. A following country header
                            // therefore makes it last.
                            IFootPrint nextItem = footPrintRvAdapter.getItem(position + 1);
                            boolean isLassItem = !(nextItem instanceof FootprintCity || nextItem instanceof FootprintLoadMore);
                            // An entry flagged as a country cannot be deleted while cities still
                            // follow it in its group, and a toast says so instead.
                            if (footprintCity.isCountry() && !isLassItem) {
                                showToast("国家下还有标记的城市");
                            } else {
                                showDeleteDialog(footprintCity.getId(), footprintCity.getCountryId(), position, isLassItem);
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Confirming dismisses the dialog and runs the removal with the same four values. Cancelling
     * leaves the list untouched.
     */
    protected void showDeleteDialog(final String cityId, final String countryId, final int position, final boolean isLastCity) {
        QaConfirmDialog dialog = QaDialogUtil.getCommonDeleteDialog(getActivity(), new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialogs, View v) {
                dialogs.dismiss();
                doRemoveBeenTo(cityId, countryId, position, isLastCity);
            }
        });
        dialog.setContentText("确认删除去过吗？");
        dialog.show();
    }

    /**
     * The request type is "country" when both ids are equal and "city" otherwise. The id sent is
     * cityId, or countryId when cityId is empty. The list is only changed locally after the server
     * succeeds.
     */
    private void doRemoveBeenTo(String cityId, String countryId, final int postion, final boolean isLastCity) {
        // The device vibrates before the request is sent.
        VibrateUtil.vibrate30();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<String>newPost(DestHtpUtil.URL_POST_REMOVE_FOOT_PRINT, String.class, DestHtpUtil
                .changeFootPrintParams(QaApplication.getUserManager().getUserToken(), TextUtils.equals(cityId, countryId) ? "country" : "city",
                        TextUtil.isEmpty(cityId) ? countryId : cityId, "beento"))).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The item just above the deleted one decides how much to remove. If it is a
                // country header, the header and the deleted entry both go (two items starting at
                // postion - 1).
                IFootPrint iFootPrint = footPrintRvAdapter.getItem(postion - 1);
                if (iFootPrint instanceof FootprintCity) {
                    FootprintCity footprintCity = (FootprintCity) iFootPrint;
                    if (footprintCity.isCountry() && !footprintCity.isHasBiu() && isLastCity) {
                        // A post-less country entry above the deleted last city means the whole
                        // group empties. For example, with postion 5, items 3, 4 and 5 are
                        // removed: the header, the country entry and the deleted city.
                        footPrintRvAdapter.remove(postion - 2, 3);
                    } else {
                        footPrintRvAdapter.remove(postion);
                    }
                } else if (iFootPrint instanceof FootprintCountry) {
                    //爸爸都不去了，空白儿子也跟着走
                    footPrintRvAdapter.remove(postion - 1, 2);
                }
                // Counts and other views depend on this list, so the host reloads the user details
                // and all countries, but only when it is a MapFootPrintActivity.
                if (getActivity() instanceof MapFootPrintActivity) {
                    ((MapFootPrintActivity) getActivity()).doLoadUserDetailOnlyRefresh();
                    ((MapFootPrintActivity) getActivity()).doLoadAllCountryOnlyRefresh();
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // On failure the entry stays in the list and only a toast is shown.
                showToast("取消去过失败");
            }
        });
    }

    @Override
    protected boolean invalidateContent(List<FootprintCountry> footprintCountries) {
        // A null response leaves the current content in place and reports false. Any other
        // response goes to the base class.
        if (footprintCountries == null) {
            return false;
        } else {
            return super.invalidateContent(footprintCountries);
        }
    }

    @Override
    protected List<?> getListInvalidateContent(List<FootprintCountry> footprintCountries) {
        // Each country becomes its header item, then the cities from getCityList9, then one
        // load-more item wrapping getCityListOther when that list is non-empty. A null or empty
        // list falls back to the base class.
        if (CollectionUtil.isNotEmpty(footprintCountries)) {
            List<IFootPrint> finalList = new ArrayList<>();
            for (FootprintCountry footprintCountry : footprintCountries) {
                finalList.add(footprintCountry);
                if (CollectionUtil.isNotEmpty(footprintCountry.getCity_list())) {
                    for (FootprintCity city : footprintCountry.getCity_list()) {
                        // Storing the country id lets a later delete know the parent country.
                        city.setCountryId(footprintCountry.getId());
                        // The colour cycles over every city in getCity_list: index 0 is blue, 1
                        // green, 2 red, 3 yellow, then 4 is blue again. The index carries on into
                        // the next country and the next page.
                        city.setCustomBgDrawalbeRes(sCityNoBiuBgResources[mBgArrayIndex % 4]);
                        mBgArrayIndex++;
                    }
                    finalList.addAll(footprintCountry.getCityList9());
                }
                if (CollectionUtil.isNotEmpty(footprintCountry.getCityListOther())) {
                    finalList.add(new FootprintLoadMore(footprintCountry.getCityListOther()));
                }
            }
            return finalList;
        } else {
            return super.getListInvalidateContent(footprintCountries);
        }
    }

    @Override
    protected QyerRequest<List<FootprintCountry>> getRequest(int pageIndex, int pageSize) {
        // Because of the reset on the first page, the same data gets the same colours after a
        // refresh. Later pages continue from where the previous page stopped.
        if (pageIndex == PAGE_START_INDEX) {
            //如果Fragment使用场景为刷新后使用引入该段代码，保证刷新后数据颜色顺序稳定
            mBgArrayIndex = 0;
        }
        // The request asks for the given page and size for mUserId, and the response is parsed as
        // FootprintCountry items.
        return QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_COUNTRY, FootprintCountry.class, UserHtpUtil.getFootPrintParams(mUserId, pageIndex, pageSize,
                true));
    }

    /**
     * 打开国家或者城市的bui列表页
     *
     * @param footprintCity
     */
    public void toBiuListDetaiActivity(@NonNull FootprintCity footprintCity) {
        // Nothing starts when the fragment has no activity or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A country entry passes its own id as the country with an empty city id. A city entry
        // passes an empty country id and its own id as the city.
        String countryId = footprintCity.isCountry() ? footprintCity.getId() : "";
        String cityId = footprintCity.isCountry() ? "" : footprintCity.getId();
        Intent intent = UgcIntentHelper.getUserFixedLocationBiuIntent(getActivity(), mUserId, countryId, cityId);
        UgcIntentHelper.setSendEventWhenDelete(intent);
        getActivity().startActivity(intent);
    }

    /**
     * 发布bui成功，更新城市bui数量，已获得bui数量
     *
     * @param postItem
     */
    public void biuPostSuccessNotify(PostItem postItem) {
        // Returns early when the post is missing, the post has no tags, or initContentView has not
        // yet created the adapter.
        if (postItem == null || CollectionUtil.isEmpty(postItem.getTag_info()) || footPrintRvAdapter == null) {
            return;
        }
        // With nothing shown, a full refresh reloads the list instead of patching items.
        if (CollectionUtil.isEmpty(footPrintRvAdapter.getData())) {
            launchSwipeRefresh();
        } else {
            // Each city entry is checked against the tags and redrawn, even when nothing about it
            // changed.
            for (int i = 0; i < footPrintRvAdapter.getItemCount(); i++) {
                IFootPrint item = footPrintRvAdapter.getItem(i);
                if (item instanceof FootprintCity) {
                    updateCityInfo((FootprintCity) item, postItem.getTag_info());
                    footPrintRvAdapter.notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * For each tag, a matching tag id adds one to the post count and marks the entry as having
     * posts. A matching country id only marks it. A city matched by two tags therefore gains 2.
     */
    private void updateCityInfo(FootprintCity cityCountry, List<TagInfo> tagInfos) {
        if (cityCountry == null) {
            return;
        }
        for (TagInfo tagInfo : tagInfos) {
            if (cityCountry.getTag_id().equals(tagInfo.getId())) {
                cityCountry.setBiucounts(cityCountry.getBiucounts() + 1);
                cityCountry.setHasbiu(1);
            }
            if (cityCountry.getId().equals(tagInfo.getCountry_id())) {
                cityCountry.setHasbiu(1);
            }
        }

    }

    /**
     * The uid is saved under "data01", the key initData reads back when the fragment is created.
     */
    public static MapFootPrintFragment newInstance(Context context, String uid) {
        Bundle args = new Bundle();
        args.putString("data01", uid);
        return (MapFootPrintFragment) Fragment.instantiate(context, MapFootPrintFragment.class.getName(), args);
    }

}
