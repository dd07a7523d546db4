/*
 * Shows the paged comment list for one POI, passed in by id with its photo and names. The first
 * response adds a score header, and every response rebuilds a bottom rating bar. Touching that bar
 * opens the comment editor, or the login screen if the user is logged out. Row clicks open the
 * author's profile or send a "useful" vote. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, listens for comment updates and logins. It sets a flag that onResume
 * consumes to reload the list once.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.like.LikeButton;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiCommentAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiCommentAll;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 每个Poi的点评列表页，包括点击用户头像跳转用户详情页的处理，以及编辑点评或登录后的数据刷新
 */
public class PoiCommentActivity extends QaHttpFrameXlvActivity<PoiCommentAll> implements UmengEvent {

    /**
     * Extra keys shared by startActivity and initData; both must use the same constants.
     */
    private static final String EXTRA_STRING_POI_ID     = "EXTRA_STRING_ID";
    private static final String EXTRA_STRING_POI_PHOTO  = "EXTRA_STRING_POI_PHOTO";
    private static final String EXTRA_STRING_POI_CNNAME = "EXTRA_STRING_POI_CNNAME";
    private static final String EXTRA_STRING_POI_ENNAME = "EXTRA_STRING_POI_ENNAME";

    private String               mPoiId;
    private String               mPoiPhoto;
    private String               mPoiCnName;
    private String               mPoiEnName;

    private PoiCommentScoresWidget mScoreWidget;
    /**
     * Guards the header so it is added only once, even though invalidateContent runs on every
     * load.
     */
    private boolean                mScoreWidgetIsAdded = false;
    /**
     * The user's own comment decides whether the editor opens in new or edit mode. It comes from
     * the first mycomment entry or from an update broadcast.
     */
    private PoiCommentItem         mUserComment;//用户自己的点评数据
    private PoiCommentAdapter      mAdapter;
    /**
     * The bar added last time, kept so the next rebuild can remove it instead of stacking another
     * one.
     */
    private View                   mBottomWidgetLayout;

    /**
     * Set by the receiver and cleared in onResume, so several broadcasts while in the background
     * lead to a single reload.
     */
    private boolean mIsNeedToRefreshData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViewsIfChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initData() {
        mPoiId = getIntent().getStringExtra(EXTRA_STRING_POI_ID);
        mPoiPhoto = getIntent().getStringExtra(EXTRA_STRING_POI_PHOTO);
        mPoiCnName = getIntent().getStringExtra(EXTRA_STRING_POI_CNNAME);
        mPoiEnName = getIntent().getStringExtra(EXTRA_STRING_POI_ENNAME);

        //评论列表的adapter
        mAdapter = new PoiCommentAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View view) {
                PoiCommentItem data = mAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                // The avatar opens the author's profile, and the useful area sends a vote. An
                // already useful comment only shows a tip, so it cannot be voted on twice.
                if (R.id.aivUserHead == view.getId()) {
                    startUserDetailActivity(data);
                } else if (R.id.llUsefulDiv == view.getId()) {
                    if (data.isUseful()) {
                        showToast(getString(R.string.toast_userful_state_tip));
                        return;
                    }
                    callbackCommentUsefulOnClick(data, view);
                }
            }
        });
        mAdapter.setOnPhotoItemOnClickListener(new UploadView.OnItemClickListener() {

            @Override
            public void onPhotoClick(ArrayList<String> uploadPathList, int position) {
                QaListPhotoViewActivity.startListPhotoViewActivity(PoiCommentActivity.this, uploadPathList, position);
            }

            @Override
            public void onAddClick() {

            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.comment_all);
    }

    @Override
    protected void initContentView() {
        setListViewBackground(android.R.color.white);
        // 20 comments per page, with pull-to-refresh turned off.
        setPageLimit(20);
        setSwipeRefreshEnable(false);
        mScoreWidget = new PoiCommentScoresWidget(this);
        setAdapter(mAdapter);
    }

    @Override
    protected boolean invalidateContent(PoiCommentAll entity) {
        // mUserComment is only overwritten when mycomment is non-empty, so a value set earlier by
        // a broadcast survives a response without one.
        if (!CollectionUtil.isEmpty(entity.getMycomment())) {
            mUserComment = entity.getMycomment().get(0);
        }
        addHeaderListView(entity);
        addBottomWidget(entity);
        return super.invalidateContent(entity);
    }

    @Override
    protected Request<PoiCommentAll> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<PoiCommentAll> getXListViewRequest(int pageStart, int pageLimit) {
        // getCommentsParams takes the limit before the start index, the reverse of this method's
        // parameters.
        return QyerReqFactory.newGet(HttpApi.URL_POI_COMMENT_GET_LIST, PoiCommentAll.class,
                DestPoiHtpUtil.getCommentsParams(mPoiId, pageLimit, pageStart), DestHtpUtil.getBaseHeader());
    }

    @Override
    protected List<PoiCommentItem> getListOnInvalidateContent(PoiCommentAll entity) {
        // Only the other users' comments are returned as list content.
        return entity.getOthercomment();
    }

    private void addBottomWidget(PoiCommentAll entity) {
        // The bar is 45dp tall and pinned to the bottom, and the frame gets the same bottom
        // padding so the last rows are not hidden under it.
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View bottomWidgetLayout = ViewUtil.inflateLayout(R.layout.view_dest_poi_comment_bottom);
        if (mBottomWidgetLayout != null) {
            getExDecorView().removeView(mBottomWidgetLayout);
        }
        mBottomWidgetLayout = bottomWidgetLayout;
        getExDecorView().addView(bottomWidgetLayout, bottom);
        getFrameView().setPadding(0, 0, 0, DensityUtil.dip2px(45));
        RatingBar ratingBar = (RatingBar) bottomWidgetLayout.findViewById(R.id.ratingbar_comment_edit);
        TextView tvComment = (TextView)bottomWidgetLayout.findViewById(R.id.tvComment);
        if (!CollectionUtil.isEmpty(entity.getMycomment())) {
            tvComment.setText("编辑我的点评");
            // The stored star value is halved for the bar, e.g. 8 becomes 4 stars. It is set
            // before the listener is attached, so this preset rating does not open the editor.
            ratingBar.setRating(entity.getMycomment().get(0).getStar()/2);
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (QaApplication.getUserManager().isLogin()) {
                    callbackCommentOnBtnOnClick(rating);
                } else {
                    LoginActivity.startActivity(PoiCommentActivity.this);
                }
            }
        });

    }

    private void addHeaderListView(PoiCommentAll entity) {
        // Waits until a response carries poi_info. The scores are filled in only on that first
        // add.
        if (!mScoreWidgetIsAdded && entity.getPoi_info() != null) {
            mScoreWidgetIsAdded = true;
            addHeaderView(mScoreWidget.getContentView());
            mScoreWidget.invalidate(entity);
        }
    }


    /**
     * 写点评和编辑点评
     */
    private void callbackCommentOnBtnOnClick(float rate) {
        onUmengEvent("place_poiReview_writeReview");
        if (mUserComment == null) {
            // A new comment starts with no id, content or photos, and the bar rating is doubled
            // into the star scale, e.g. 3.5 stars becomes 7.
            CommentEditActivity.startActivity(this, mPoiId, "", "", rate * 2, mPoiPhoto, mPoiCnName, mPoiEnName, null);
        } else {
            // When editing, the saved comment's own star value is passed, not the rating just
            // tapped.
            CommentEditActivity.startActivity(this, mPoiId, mUserComment.getComment_id(), mUserComment.getContent(), mUserComment.getStar(),
                    mPoiPhoto, mPoiCnName, mPoiEnName, mUserComment.getPhotos());
        }
    }

    /**
     * 跳转到用户详情页面
     */
    private void startUserDetailActivity(PoiCommentItem entry) {
        UserProfileActivity.startActivity(this, entry.getUser_id());
    }

    /**
     * 用户点击有用按钮
     */
    private void callbackCommentUsefulOnClick(final PoiCommentItem entry, final View view) {
        if (QaApplication.getUserManager().isLogin()) {
            onUmengEvent("place_poiReview_useful");
            executeUseful(entry, view);
        } else {
            LoginActivity.startActivity(this);
        }
    }

    /**
     * 执行点击有用
     */
    private void executeUseful(final PoiCommentItem data, final View view) {
        QyerRequest request = QyerReqFactory.newGet(DestPoiHtpUtil.URL_POI_COMMENT_USEFUL, Object.class,
                DestPoiHtpUtil.getCommentUsefulParams(QaApplication.getUserManager().getUser().getAccessToken(),
                        data.getComment_id()), DestPoiHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<Object>() {

            @Override
            public void call(Object entity) {
                data.setUseful(true);
                // Adds one to the count string, e.g. "12" becomes "13", with 0 used as the parse
                // fallback.
                data.setUseful_count(String.valueOf(NumberUtil.parseInt(data.getUseful_count(), 0) + 1));
                changeUsefulState(data.getUseful_count(), data.isUseful(), view);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable e) {
                super.call(e);
            }

            @Override
            public void call(JoyError e) {
                super.call(e);
                // Cancelled requests fail silently; other errors go to onHttpFailed with the
                // generic network message.
                if (e.isCancelCaused()) {
                    return;
                }
                onHttpFailed(e, getString(R.string.toast_common_network_failed_try));
            }
        });
    }

    /**
     * 点击有用成功，处理所有状态更改
     */
    private void changeUsefulState(String usefulCount, boolean isUseful, View view) {
        // view is the clicked useful area, and its like widgets are looked up inside it. If any of
        // them is missing, nothing changes.
        RelativeLayout ffLike = (RelativeLayout) view.findViewById(R.id.ffLike);
        LikeButton qLike = (LikeButton) view.findViewById(R.id.qLike);
        TextView tvLike = (TextView) view.findViewById(R.id.tvLike);
        if (ffLike == null || qLike == null || tvLike == null) {
            return;
        }
        if (isUseful) {
            qLike.setLiked(true);
            qLike.showGoodView();
            tvLike.setTextColor(tvLike.getResources().getColor(R.color.green_11bf79));
            ffLike.setBackgroundResource(R.drawable.shape_bg_round_solid_green);
            tvLike.setText(usefulCount);
        } else {
            qLike.setLiked(false);
            tvLike.setTextColor(tvLike.getResources().getColor(R.color.black_trans99));
            ffLike.setBackgroundResource(R.drawable.shape_bg_round_ovel_solid_black_trans20);
            tvLike.setText(usefulCount);
        }
    }

    /**
     * 注册点评更新和登录的广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.qa.intent.action.commenton.update");
        filter.addAction("android.intent.qa.action.login");//添加了后登录后刷新点评
        // Login is included so the list, and with it mycomment, is fetched again once the user
        // signs in.
        registerReceiver(mReceiver, filter);
    }

    /**
     * 接收点评更新和登录的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(intent);
        }
    };

    private void onReceiveBroadcast(Intent intent) {
        if (intent.getAction().equals("android.qa.intent.action.commenton.update")) {
            PoiCommentItem userComment = (PoiCommentItem) intent.getSerializableExtra("poiUserComment");
            // An update broadcast without the comment payload is ignored; otherwise the new
            // comment replaces mUserComment and a reload is flagged.
            if (userComment != null) {
                mIsNeedToRefreshData = true;
                if (mUserComment == null) {
                    mUserComment = new PoiCommentItem();
                }
                mUserComment = userComment;
            }
        } else if (intent.getAction().equals("android.intent.qa.action.login")) {
            // 登录后需要刷新数据
            mIsNeedToRefreshData = true;
        }
    }

    /**
     * 点评更新或登录之后刷新界面数据
     */
    private void updateViewsIfChanged() {
        if (mIsNeedToRefreshData) {
            // Cleared before loading so one broadcast triggers only one reload.
            mIsNeedToRefreshData = false;
            launchRefreshOnly();
        }
    }


    /**
     * 开启当前Activity
     */
    public static void startActivity(Activity activity, String poiId, String poiPhoto, String cnName, String enName) {
        Intent intent = new Intent();
        intent.setClass(activity, PoiCommentActivity.class);
        intent.putExtra(EXTRA_STRING_POI_ID, poiId);
        intent.putExtra(EXTRA_STRING_POI_PHOTO, poiPhoto);
        intent.putExtra(EXTRA_STRING_POI_CNNAME, cnName);
        intent.putExtra(EXTRA_STRING_POI_ENNAME, enName);
        activity.startActivity(intent);
    }

}
