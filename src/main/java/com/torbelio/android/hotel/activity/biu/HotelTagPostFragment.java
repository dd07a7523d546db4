/*
 * Shows a hotel tag's posts in a two-column staggered grid on top of BaseHttpRvFragmentEx. It
 * supplies each page's request through getRequest and the rows of a TagDetail through
 * getListInvalidateContent. The tag id comes from the arguments written by newInstance and is read
 * in initData. Tapping a child view of a post opens it through the router with the post id, the
 * tag id and the post's list position.
 */
package com.torbelio.android.hotel.activity.biu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.adapter.biu.HotelTagPostProvider;
import com.torbelio.android.hotel.bean.biu.TagDetail;
import com.torbelio.android.hotel.bean.post.PostBase;
import com.torbelio.android.hotel.http.HotelHtpUtil;

import java.util.Collections;
import java.util.List;

/**
 * The posts of a hotel tag in two columns, page by page. HotelTagGroupFragment hands it the first page together
 * with the tag's detail; the later pages it asks for itself. A post's cover opens the post in the tag's list.
 */
public class HotelTagPostFragment extends BaseHttpRvFragmentEx<TagDetail>
        implements BaseRvAdapter.OnItemChildClickListener<PostBase> {

    /**
     * The only view type, so every row is drawn by HotelTagPostProvider.
     */
    private static final int TYPE_POST = 1;

    private String mTagId;

    /**
     * The id travels in the argument Bundle, so it is still there when the framework recreates the
     * fragment. The key "id" must match the one initData reads.
     */
    public static HotelTagPostFragment newInstance(Context context, String tagId) {
        Bundle args = new Bundle();
        args.putString("id", tagId);
        return (HotelTagPostFragment) instantiate(context, HotelTagPostFragment.class.getName(), args);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments mTagId stays null, and requests carry a null tag id.
        if (getArguments() != null) {
            mTagId = getArguments().getString("id");
        }
    }

    @Override
    protected void initContentView() {
        // Pull-to-refresh is switched off for this list.
        setSwipeRefreshEnable(false);
        // Two columns stacked vertically. Posts of different heights fill whichever column is
        // shorter.
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        BaseMultipleRvAdapter<PostBase, BaseViewHolder> adapter = new BaseMultipleRvAdapter<PostBase, BaseViewHolder>() {
            @Override
            protected int getItemViewType(PostBase item) {
                return TYPE_POST;
            }

            @Override
            protected List<BaseItemProvider> getItemProviders() {
                // A single provider, created when the adapter asks for its providers, using the
                // hosting activity.
                return Collections.singletonList(new HotelTagPostProvider(getActivity(), TYPE_POST));
            }
        };
        adapter.finishInitialize();
        adapter.setOnItemChildClickListener(this);
        setAdapter(adapter);
    }

    @Override
    protected ObjectRequest<TagDetail> getRequest(int pageIndex, int pageLimit) {
        // pageIndex and pageLimit come from the base class. The other arguments are fixed as 0,
        // false and false for every page.
        return QyerReqFactory.newGet(HotelHtpUtil.URL_GET_TAG_DETAIL, TagDetail.class,
                HotelHtpUtil.getTagDetailParams(pageIndex, pageLimit, mTagId, 0, false, false));
    }

    /**
     * Also the way HotelTagGroupFragment hands over the first page that came with the tag's detail.
     */
    @Override
    protected boolean invalidateContent(TagDetail content) {
        return super.invalidateContent(content);
    }

    @Override
    protected List<?> getListInvalidateContent(TagDetail content) {
        // Null content gives null rows; otherwise the rows are the list inside TagDetail.
        return content == null ? null : content.getList();
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable PostBase item) {
        // A null item is ignored. The post id, the tag id, 0 and the adapter position fill the
        // format in that order.
        if (item != null) {
            QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(),
                    String.format(HotelModuleConsts.UGC_DETAIL_FOR_HOTEL_TAG, item.getId(), mTagId, 0, position));
        }
    }
}
