/*
 * Lists a place's reviews in pages of ten. newInstance stores the place id in the arguments, and
 * initData reads it back. initContentView sets the page size and the row adapter. The first
 * request waits until the tab is first visible. getRequest builds a request for a given page, and
 * getListInvalidateContent picks out the rows to show from each reply.
 */
package com.torbelio.android.jinnang.activity.dest.poi;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCommentAll;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * The reviews tab of a place's page: travellers' reviews, page by page, loaded when the tab is first shown.
 */
public class PoiCommentListFragment extends BaseHttpRvFragmentEx<PoiCommentAll> {

    private String mPoiId;

    /**
     * Fragment.instantiate attaches the bundle as the fragment's arguments, which initData reads
     * under the same key.
     */
    public static PoiCommentListFragment newInstance(Context context, String poiId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", poiId);
        return (PoiCommentListFragment) Fragment.instantiate(context, PoiCommentListFragment.class.getName(), bundle);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing key yields an empty id; with no arguments at all, mPoiId stays null and is
            // sent as such.
            mPoiId = getArguments().getString("id", "");
        }
    }

    @Override
    protected void initContentView() {
        // This limit reaches getRequest as pageLimit, so each request asks for ten reviews.
        setPageLimit(10);
        setAdapter(new CommentAdapter());
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Nothing is fetched until the tab is shown, so tabs the user never opens cost no request.
        launchRefreshOnly();
    }

    @Override
    protected QyerRequest<PoiCommentAll> getRequest(int pageIndex, int pageLimit) {
        // getCommentsParams takes the id, then the limit, then the index, while this method
        // receives the index before the limit; swapping them would request the wrong page.
        return QyerReqFactory.newGet(HttpApi.URL_POI_COMMENT_GET_LIST, PoiCommentAll.class,
                DestPoiHtpUtil.getCommentsParams(mPoiId, pageLimit, pageIndex), DestHtpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(PoiCommentAll content) {
        // Only the othercomment list becomes rows; any other part of the reply is not shown.
        return content.getOthercomment();
    }

    /**
     * Static, so the adapter holds no reference to the fragment.
     */
    private static class CommentAdapter extends BaseRvAdapter<PoiCommentItem, BaseViewHolder> {

        CommentAdapter() {
            super(R.layout.item_poi_comment_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiCommentItem comment) {
            ((FrescoImageView) helper.getView(R.id.fivAvatar)).setImageURI(comment.getAvatar());
            // Each row shows the reviewer's avatar and name and the review text.
            helper.setText(R.id.tvName, comment.getUsername());
            helper.setText(R.id.tvContent, comment.getContent());
        }
    }
}
