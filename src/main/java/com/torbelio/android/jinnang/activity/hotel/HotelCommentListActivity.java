/*
 * The list frame base does the paging: onCreate sets the list content, a first page of 1 and a
 * page size of 10, then starts the first load. Every request, the first one and later pages, is
 * built by getXListViewRequest from mHotelId, which initData reads from the intent. The list
 * inside each response is what the base shows. The adapter routes taps on a writer to
 * onItemViewClick, which opens the profile, and taps on a photo to the photo viewer.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.rentalor.adapter.OnItemViewClickListener;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelCommentListAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentItem;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentList;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.view.UploadView;

import java.util.ArrayList;
import java.util.List;

/**
 * All the comments of a hotel, ten a page: a tap on a writer opens the writer's page, on a photo the photos.
 */
public class HotelCommentListActivity extends QaHttpFrameXlvActivity<HotelCommentList> implements OnItemViewClickListener {

    private String mHotelId;
    private HotelCommentListAdapter mAdapter;

    public static void startActivityById(Activity activity, String hotelId) {
        Intent intent = new Intent(activity, HotelCommentListActivity.class);
        intent.putExtra("HOTEL_ID", hotelId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        // Pages count from 1, so the first request asks for page 1 with a limit of 10.
        setPageStartIndex(1);
        setPageLimit(10);
        // The first load goes through getRequest.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mHotelId = getIntent().getStringExtra("HOTEL_ID");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("酒店点评");
    }

    @Override
    protected void initContentView() {
        mAdapter = new HotelCommentListAdapter();
        mAdapter.setOnItemViewClickListener(this);
        // A photo tap passes the comment's full URL list and the tapped index, so the viewer opens
        // on that photo with the others next to it; the add action does nothing here.
        mAdapter.setOnPhotoItemOnClickListener(new UploadView.OnItemClickListener() {
            @Override
            public void onPhotoClick(ArrayList<String> urls, int position) {
                QaListPhotoViewActivity.startListPhotoViewActivity(HotelCommentListActivity.this, urls, position);
            }

            @Override
            public void onAddClick() {
            }
        });
        setAdapter(mAdapter);
    }

    @Override
    protected Request<HotelCommentList> getRequest() {
        // The first page uses the same builder as later pages, with the configured start index and
        // limit.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<HotelCommentList> getXListViewRequest(int page, int limit) {
        // The helper takes limit before page, so the values are passed in that order, both as
        // strings.
        return QyerReqFactory.newGet(HotelHtpUtil.URL_GET_HOTEL_COMMENT_LIST, HotelCommentList.class,
                HotelHtpUtil.getHotelCommentInforParams(mHotelId, String.valueOf(limit), String.valueOf(page)),
                HotelHtpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(HotelCommentList result) {
        // A null response gives the base a null list.
        return result == null ? null : result.getList();
    }

    @Override
    public void onItemViewClick(int position, View view) {
        HotelCommentItem comment = mAdapter.getItem(position);
        // A position with no comment is ignored; the uid is concatenated with an empty string to
        // make the profile id.
        if (comment != null) {
            UserProfileActivity.startActivity(this, comment.getUid() + "");
        }
    }
}
