/*
 * Loads posts from the together-list endpoint, filtered by a place tag id, and shows them in a
 * two-column staggered grid through the base list fragment. The tag id comes from the "id"
 * argument and can be replaced with launchTogetherList. getRequest sets isRefreshing and its
 * listener clears it. The listener also compares the tag id the request was built with against the
 * current one, and posts a fresh load when they differ, so a tag change made mid-request still
 * gets loaded. Each request rebuilds mFilterConditions, which item clicks pass on when opening a
 * post.
 */
package com.torbelio.android.jinnang.activity.dest.country;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rentalor.util.TextUtil;
import com.ixletro.http.ResponseListener;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.jinnang.adapter.main.providers.post.HomePostRvAdapter;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.bean.post.UgcTogetherResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.utils.PostJumpUtils;

import java.util.List;

public class CommonTogetherByTagIdFragment extends BaseHttpRvFragmentEx<UgcTogetherResult> implements BaseRvAdapter.OnItemClickListener<IMainPostItem> {
    private HomePostRvAdapter          mAdapter;
    private String                     mPlaceTagId;
    private boolean                    isRefreshing;
    /**
     * Rebuilt on each request with only the hot place id set; onItemClick hands the latest one to
     * the post screen.
     */
    private TogetherFilterConditions   mFilterConditions;


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Unlike launchTogetherList, this path has no isFirstVisible check; isRefreshing is set
        // later, inside getRequest.
        if (TextUtil.isNotEmpty(mPlaceTagId) && !isRefreshing) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // Defaults to "" when the key is absent; the isNotEmpty check treats that as no tag,
            // so no load starts on first show.
            mPlaceTagId = getArguments().getString("id", "");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        setPageLimit(10);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        PostItemDecoration mPostItemDecoration = new PostItemDecoration(5);
        getRecyclerView().addItemDecoration(mPostItemDecoration);
        mAdapter = new HomePostRvAdapter(getActivity());
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    protected ObjectRequest<UgcTogetherResult> getRequest(int pageNum, int pageSize) {
        isRefreshing = true;
        mFilterConditions = new TogetherFilterConditions();
        mFilterConditions.setHot_place_id(mPlaceTagId);
        // Captures the tag id this request uses, so the listener can tell whether
        // launchTogetherList changed it in the meantime.
        final String requestTagId = mPlaceTagId;
        QyerRequest<UgcTogetherResult> list = QyerReqFactory.newGet(HttpApi.GET_TOGETHER_LIST, UgcTogetherResult.class,
                                                                    UgcHttpUtil.getTogetherList("", mFilterConditions, pageNum, pageSize));
        list.setListener(new ResponseListener<UgcTogetherResult>() {
            @Override
            public void onSuccess(Object tag, UgcTogetherResult response) {
                isRefreshing = false;
                reloadIfTagChanged(requestTagId);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                isRefreshing = false;
                reloadIfTagChanged(requestTagId);
            }
        });
        return list;
    }

    /**
     * Example: a request built for "A" is in flight when launchTogetherList("B") stores "B"
     * without loading. When the response for "A" arrives, "A" differs from "B", so a load for "B"
     * is posted. TextUtils.equals treats two nulls as equal, so no reload follows.
     */
    private void reloadIfTagChanged(String requestTagId) {
        if (!TextUtils.equals(requestTagId, mPlaceTagId)) {
            // The listener runs on the request's io thread; the reload starts on the main thread.
            getRecyclerView().post(this::launchRefreshOnly);
        }
    }


    @Override
    protected List<?> getListInvalidateContent(UgcTogetherResult result) {
        // A null result falls back to the base class's default list.
        if (result != null) {
            return result.getBiulist();
        }
        return super.getListInvalidateContent(result);
    }


    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem item) {
        // Entries that are not a PostItem are ignored; the filter conditions from the latest
        // request go along with the post.
        if (item instanceof PostItem) {
            PostJumpUtils.goOnPostItemClickForTogetherFilter(getActivity(), (PostItem) item, position, mFilterConditions);
        }
    }

    /**
     * A load starts here only when isFirstVisible() is false and no request is flagged as running.
     */
    public void launchTogetherList(String placeTagId) {
        mPlaceTagId = placeTagId;
        // The tag id is kept even when no load starts here. A call made while a request is in
        // flight is reloaded once that request finishes.
        if (!isFirstVisible() && !isRefreshing) {
            launchRefreshOnly();
        }
    }

    /**
     * Stores the tag id under "id", the key initData reads.
     */
    public static CommonTogetherByTagIdFragment newInstance(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return (CommonTogetherByTagIdFragment) CommonTogetherByTagIdFragment.instantiate(context, CommonTogetherByTagIdFragment.class.getName(), bundle);
    }
}
