/*
 * Shows user search results in a paged list, with the same flow as the article list. setSearchKey
 * stores the key, and a refresh runs only after onActivityCreated has marked the fragment ready.
 * Each page comes from a GET built from the key, the page size and the start index, and the entry
 * list of the reply fills the adapter. Tapping a row opens that user's profile by user id. A gray
 * spacer 10 dp tall sits as a header above the results.
 */
package com.torbelio.android.jinnang.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.context.ExApplication;
import com.rentalor.util.DensityUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.search.UserListAdapter;
import com.torbelio.android.jinnang.bean.search.SearchUser;
import com.torbelio.android.jinnang.bean.search.UserItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

@Deprecated
public class UserListFragment extends QaHttpFrameXlvFragment<SearchUser> implements SearchFragment {

    private UserListAdapter mAdapter;
    /**
     * Set after the list is built in onActivityCreated; until then setSearchKey only stores the
     * key.
     */
    private boolean         isInit;
    private String          key;
    /**
     * Handed to setPageLimit in initContentView; requests read it back through getPageLimit, not
     * from this field.
     */
    private int             pageLimit = 20;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isInit = true;
        launchRefreshOnly();
    }

    @Override
    public void setSearchKey(String key, boolean refresh) {
        this.key = key;
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new UserListAdapter(getActivity());
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos, View v) {
                UserItem item = mAdapter.getItem(pos);
                // Positions without an item are ignored, so a tap there opens nothing.
                if (item != null) {
                    UserProfileActivity.startActivity(getActivity(), item.getUser_id());
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        setPageLimit(pageLimit);
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        // Adds a 10 dp gray strip as a list header, so the first result sits below a gap.
        addHeaderView(inflateSpaceViewBydp(10));

        setSwipeRefreshEnable(false);
    }

    /**
     * Builds a gray FrameLayout holding an empty full-width child that is dp tall, so the frame
     * wraps to that height; for example, dp 10 gives a strip dip2px(10) pixels high. It uses the
     * application context, so it works without an activity and is static.
     */
    public static FrameLayout inflateSpaceViewBydp(int dp) {
        Context context = ExApplication.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        View view = new View(context);
        frameLayout.setBackgroundResource(R.color.bg_gray_item);
        frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(dp)));
        return frameLayout;
    }

    @Override
    protected Request<SearchUser> getRequest() {
        // The first request uses the base class's start index, so refresh and load-more build
        // requests the same way.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchUser> getXListViewRequest(int startIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchUser.class,
                SearchHttpUtil.getSearchUserContentParams(key, pageLimit, startIndex),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchUser result) {
        // The base class reads the rows of each page from the entry list of the reply.
        return result.getEntry();
    }
}
