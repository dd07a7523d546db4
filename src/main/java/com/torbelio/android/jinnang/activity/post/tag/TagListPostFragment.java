/*
 * Shows one tab of a tag's posts in a two-column staggered grid, loaded 10 per page, with
 * load-more and no swipe refresh. newInstanceForPoi stores the settings in the arguments bundle
 * and initData reads them back. The first request waits until the fragment is first visible, so
 * tabs never shown make no request. getRequest adds poi_id only when one was given. A tap turns
 * the post's position back into a page number and an index within that page, which is how the
 * detail list is opened at that post.
 */
package com.torbelio.android.jinnang.activity.post.tag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.jinnang.adapter.post.tag.TagDetailPostRvAdapter;
import com.torbelio.android.jinnang.bean.dest.UgcTagDataBean;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PostHttpUtil;

import java.util.List;
import java.util.Map;

/**
 * One tab of a tag's posts (type 0 hot, 1 newest, 2 related), two columns, page by page; a post
 * opens the tag's detail list at that post. A place page's tabs ask for the place's posts.
 */
public class TagListPostFragment extends BaseHttpRvFragmentEx<UgcTagDataBean>
        implements BaseRvAdapter.OnItemClickListener<IMainPostItem> {

    /**
     * Read from the arguments; without a bundle they keep their defaults (null, 0, false).
     */
    private String  mTagId;
    private int     mType;
    private boolean mWithHotel;
    private String  mPoiId;
    private boolean mNestedScroll;

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            mTagId = args.getString("tag_id");
            mType = args.getInt("type");
            mWithHotel = args.getBoolean("with_hotel");
            mPoiId = args.getString("poi_id");
            // True when the key is absent; newInstance always passes true.
            mNestedScroll = args.getBoolean("nested_scroll", true);
        }
    }

    @Override
    protected void initContentView() {
        setSwipeRefreshEnable(false);
        setPageLimit(10);
        // Two vertical columns; items keep their own heights in the staggered layout.
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        getRecyclerView().addItemDecoration(new PostItemDecoration(5));
        getRecyclerView().setNestedScrollingEnabled(mNestedScroll);
        TagDetailPostRvAdapter adapter = new TagDetailPostRvAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loading waits for first visibility, not creation.
        launchRefreshOnly();
    }

    @Override
    protected ObjectRequest<UgcTagDataBean> getRequest(int pageIndex, int pageLimit) {
        Map<String, String> params = PostHttpUtil.getTagDetailParams(pageIndex, pageLimit, mTagId, mType, mWithHotel, true);
        // Only the place-page starter sets this; newInstance stores null, so the parameter is left
        // out.
        if (mPoiId != null) {
            params.put("poi_id", mPoiId);
        }
        return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL, UgcTagDataBean.class, params);
    }

    @Override
    protected List<?> getListInvalidateContent(UgcTagDataBean content) {
        return content.getList();
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem item) {
        if (item instanceof PostItem) {
            // Only PostItem entries open. With a page limit of 10, position 23 gives page 23/10+1
            // = 3 and index 23%10 = 3 within that page.
            startActivity(UgcIntentHelper.getTagBiuIntentByPage(getActivity(), ((PostItem) item).getId(), mTagId, "",
                    mType, position / getPageLimit() + 1, position % getPageLimit()));
        }
    }

    public static TagListPostFragment newInstance(Context context, String tagId, int type, boolean withHotel) {
        // A plain tag tab: no place id, with nested scrolling on.
        return newInstanceForPoi(context, tagId, type, withHotel, null, true);
    }

    public static TagListPostFragment newInstanceForPoi(Context context, String tagId, int type, boolean withHotel,
                                                        String poiId, boolean nestedScroll) {
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        args.putInt("type", type);
        args.putBoolean("with_hotel", withHotel);
        args.putString("poi_id", poiId);
        args.putBoolean("nested_scroll", nestedScroll);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches this bundle as its arguments.
        return (TagListPostFragment) instantiate(context, TagListPostFragment.class.getName(), args);
    }
}
