/*
 * A paged list of a user's fans or followed users, with an optional recommendation header on top.
 * The static starters put the user id, the fans or follows choice, whether the user is the viewer,
 * and the follow count into the intent. initData reads these back, and the title, adapter and page
 * request are chosen from them. The base list class asks getRequest for each page, with 20 items
 * per page. onCreate starts the first refresh and, only for a viewer's own follow list with a
 * small follow count, a recommendation request whose result adds a header with a title and up to
 * three avatars.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.utils.MathUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.follow.FollowFriendsActivity;
import com.torbelio.android.jinnang.adapter.user.FriendsAdapter;
import com.torbelio.android.jinnang.bean.post.HomeFollow;
import com.torbelio.android.jinnang.bean.user.Friend;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action1;

/**
 * 关注和粉丝列表
 */
public class UserFriendsActivity extends BaseHttpRvActivityEx<List<Friend>> {

    private String             mUserId;
    private String             mUserToken;
    private FriendsAdapter adapter;
    private boolean mIsFans; // true:粉丝 false:关注
    private boolean mIsUserSelf; // true:自己的关注和粉丝  false:他人的关注和粉丝
    /**
     * Kept as the raw string from the intent and parsed only when deciding on the recommendation.
     */
    private String             mFollowCount;
    private View mRecommendHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRefreshOnly();
        launchFollowRecommendRequest();
    }


    @Override
    protected void initData() {
        super.initData();
        mUserId = TextUtil.filterNull(getIntent().getStringExtra("userId"));
        // The token comes from the logged-in user manager, not from the intent, so it is the
        // viewer's token even on another user's list.
        mUserToken = TextUtil.filterNull(QaApplication.getUserManager().getUserToken());
        mIsFans = getIntent().getBooleanExtra("isFans", false);
        mFollowCount = getIntent().getStringExtra("follow");
        mIsUserSelf = getIntent().getBooleanExtra("isUserSelf", false);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        if (mIsFans) {
            setTitle(R.string.fans);
        } else {
            setTitle(R.string.follow);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // This limit is passed as the limit argument to getRequest for every page.
        setPageLimit(20);
        // The adapter gets mIsUserSelf, so row behaviour can differ between one's own list and
        // someone else's.
        adapter = new FriendsAdapter(this, mIsUserSelf);
        setAdapter(adapter);
    }

    /**
     * 显示推荐
     */
    public void refreshRecommendHeaderView(HomeFollow homeFollowBean) {
        // Without a title no header is added at all.
        if (homeFollowBean.hasTitle()) {
            addRecommendHeaderView();
            TextView tvTitle = (TextView) mRecommendHeaderView.findViewById(R.id.tvTitle);
            tvTitle.setText(homeFollowBean.getTitle());
            List<String> avatars = homeFollowBean.getAvatars();
            // Up to three avatar slots are filled in order. Extra URLs are ignored, and missing
            // ones leave their slot as inflated.
            if (avatars.size() > 0) {
                FrescoImageView aivAvatar = (FrescoImageView) mRecommendHeaderView.findViewById(R.id.aivAvatar);
                aivAvatar.setImageURI(avatars.get(0));
            }
            if (avatars.size() > 1) {
                FrescoImageView aivAvatar2 = (FrescoImageView) mRecommendHeaderView.findViewById(R.id.aivAvatar2);
                aivAvatar2.setImageURI(avatars.get(1));
            }

            if (avatars.size() > 2) {
                FrescoImageView aivAvatar3 = (FrescoImageView) mRecommendHeaderView.findViewById(R.id.aivAvatar3);
                aivAvatar3.setImageURI(avatars.get(2));
            }
        }
    }


    private void addRecommendHeaderView() {
        /*这里进行添加推荐点击*/
        mRecommendHeaderView = inflateLayout(R.layout.view_head_follow_contacts);
        mRecommendHeaderView.findViewById(R.id.rlRecommend).setOnClickListener(v -> FollowFriendsActivity.startActivity(UserFriendsActivity.this));
        addHeaderView(mRecommendHeaderView);
    }

    @Override
    protected ObjectRequest<List<Friend>> getRequest(int page, int limit) {
        if (mIsFans) {
            // Fans and follows use different URLs and parameter builders. Both parse Friend
            // elements and send the same base header.
            return QyerReqFactory.newGet(HttpApi.URL_USER_FANS, Friend.class, UserHtpUtil.getUserFansParams(mUserId, mUserToken, page, limit), UserHtpUtil.getBaseHeader());
        } else {
            return QyerReqFactory.newGet(HttpApi.URL_USER_FOLLOWS, Friend.class, UserHtpUtil.getUserFollowsParams(mUserId, mUserToken, page, limit), UserHtpUtil.getBaseHeader());
        }
    }

    /**
     * 推荐用户
     */
    private void launchFollowRecommendRequest() {
        // Example: own follow list with follow "150" gives 200 >= 150, so the request runs. With
        // "250" it is skipped. Fans lists and other users' lists never show it.
        boolean showContactsRecommend = mIsUserSelf && !mIsFans && 200 >= MathUtil.parseInt(mFollowCount, 0);
        if (showContactsRecommend) {
            QyerRequest<HomeFollow> request = QyerReqFactory.newGet(HttpApi.GET_FOLLOW_USER_POST_LIST,
                    HomeFollow.class, MainHtpUtil.getFollowDataParams(1, 3, 0));
            // Only the first response is used: launchRefreshOnly delivers it to
            // refreshRecommendHeaderView, and errors go to the default QyerErrorAction handling.
            JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HomeFollow>() {
                @Override
                public void call(HomeFollow homeFollowBean) {
                    refreshRecommendHeaderView(homeFollowBean);
                }
            }, new QyerErrorAction() {
                @Override
                public void call(Throwable e) {
                    super.call(e);
                }

                @Override
                public void call(JoyError generalError) {
                    super.call(generalError);
                }
            });
        }
    }

    /**
     * 启动自己的关注和粉丝
     *
     * @param userId   用户id
     * @param isFans   false:关注  true:粉丝
     * @param follow   关注个数
     */
    public static void startActivityByUserSelf(Activity activity, String userId, boolean isFans, String follow) {
        // Marks the list as the viewer's own, which enables the recommendation check.
        startActivity(activity, userId, isFans, true, follow);
    }

    /**
     * 启动他人的关注和粉丝
     *
     * @param userId   用户id
     * @param isFans   false:关注  true:粉丝
     * @param follow   关注个数
     */
    public static void startActivityByUserTa(Activity activity, String userId, boolean isFans, String follow) {
        // Marks the list as another user's, so no recommendation is requested.
        startActivity(activity, userId, isFans, false, follow);
    }

    /**
     * The extra keys must match those read in initData, or the activity falls back to the defaults
     * there.
     */
    private static void startActivity(Activity activity, String userId, boolean isFans, boolean isUserSelf, String follow) {
        Intent intent = new Intent(activity, UserFriendsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isFans", isFans);
        intent.putExtra("isUserSelf", isUserSelf);
        intent.putExtra("follow", follow);
        activity.startActivity(intent);
    }
}
