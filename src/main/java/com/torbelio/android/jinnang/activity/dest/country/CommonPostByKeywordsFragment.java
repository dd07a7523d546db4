/*
 * Shows posts that match a search keyword in a two-column staggered grid, and loads pages of
 * search results through the base list fragment. The keyword and an ad flag come from the
 * arguments bundle that newInstance builds, and launchBiuList can replace the keyword later. The
 * isRefreshing flag is set when a load starts and cleared when the request listener sees success
 * or error, so a launch is skipped while a request is in flight. Tapping a post card, or one of
 * its child views, opens the post.
 */
package com.torbelio.android.jinnang.activity.dest.country;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.http.ResponseListener;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.jinnang.adapter.post.tag.TagDetailPostRvAdapter;
import com.torbelio.android.jinnang.bean.dest.PostListBean;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.PostJumpUtils;

import java.util.List;

public class CommonPostByKeywordsFragment extends BaseHttpRvFragmentEx<PostListBean> implements BaseRvAdapter.OnItemClickListener<IMainPostItem> {
    private TagDetailPostRvAdapter mAdapter;
    private String                 mKeyword;
    private boolean                withAd;
    /**
     * True from the moment a load is launched or built until its listener reports success or
     * error; both launch paths check it before starting a load.
     */
    private boolean                isRefreshing;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // A load starts here only when a keyword is set and no request is flagged as running; with
        // an empty keyword the list stays empty until launchBiuList supplies one.
        if (TextUtil.isNotEmpty(mKeyword) && !isRefreshing) {
            isRefreshing = true;
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // These keys match the ones newInstance writes; getBoolean gives false when "data02"
            // is absent.
            mKeyword = getArguments().getString("data01");
            withAd = getArguments().getBoolean("data02");
        }
    }

    @Override
    protected void initContentView() {
        // With pull-to-refresh off, loads start only from the launch paths and from paging.
        setSwipeRefreshEnable(false);
        setPageLimit(10);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        PostItemDecoration mPostItemDecoration = new PostItemDecoration(5);
        getRecyclerView().addItemDecoration(mPostItemDecoration);
        mAdapter = new TagDetailPostRvAdapter(getActivity());
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Child-view taps are routed to onItemClick, so they open the post just as a tap on the
        // card does.
        mAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<IMainPostItem>() {
            @Override
            public void onItemChildClick(BaseRvAdapter adapter, View view,
                    int position, @Nullable IMainPostItem item) {
                onItemClick(adapter, view, position, item);
            }
        });
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem item) {
        // Items that are not a PostItem are ignored; the intent is built from the current keyword
        // and the tapped position.
        if (item instanceof PostItem) {
            PostJumpUtils.goOnPostItemClick(getActivity(), (PostItem) item, position, UgcIntentHelper.getKeyWordSearchIntent(getActivity(), mKeyword, position));
        }
    }


    @Override
    protected QyerRequest<PostListBean> getRequest(int pageNum, int pageSize) {
        // The flag is also set here, so loads started by paging block a launch until the listener
        // clears it.
        isRefreshing = true;
        QyerRequest<PostListBean> list = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, PostListBean.class,
                                                               SearchHttpUtil.getSearchListContentParams(mKeyword, pageSize, pageNum, "fugc", false, false, withAd),
                                                               DestHtpUtil.getBaseHeader());
        // On success and on error alike, the listener does nothing but reset isRefreshing.
        list.setListener(new ResponseListener<PostListBean>() {
            @Override
            public void onSuccess(Object tag, PostListBean postListBean) {
                isRefreshing = false;
            }

            @Override
            public void onError(Object tag, Throwable e) {
                isRefreshing = false;
            }
        });
        return list;
    }


    @Override
    protected List<?> getListInvalidateContent(PostListBean result) {
        return result.getEntry();
    }

    /**
     * The new keyword is stored even when no load starts. A load starts only when isFirstVisible()
     * is false and no request is running. For example, a call with "paris" while a page is loading
     * keeps "paris" for the next load but does not fetch it now.
     */
    public void launchBiuList(String keyword) {
        mKeyword = keyword;
        if (!isFirstVisible() && !isRefreshing) {
            isRefreshing = true;
            launchRefreshOnly();
        }
    }

    /**
     * Puts the keyword under "data01" and the ad flag under "data02", which initData reads back.
     */
    public static CommonPostByKeywordsFragment newInstance(Context context, String keyword, boolean withAd) {
        Bundle bundle = new Bundle();
        bundle.putString("data01", keyword);
        bundle.putBoolean("data02", withAd);
        return (CommonPostByKeywordsFragment) instantiate(context, CommonPostByKeywordsFragment.class.getName(), bundle);
    }
}
