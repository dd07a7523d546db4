package com.torbelio.android.order;

import android.app.Activity;
import android.view.View;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.share.ShareItem;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.rentalor.util.UserManager2;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.order.activity.CommonWebActivity;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.bean.user.UserJsonBean;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.view.ExScrollView;
import com.torbelio.order.R;
import com.torbelio.payment.event.QYPayEvent;

import rx.functions.Action1;

/**
 * The app's way into the order module (the book button of a deal): it hands the module the signed-in user and what
 * the module asks of the app (web pages, collecting a deal, the outcome of a payment), then opens the deal's order
 * pages.
 */
public class OrderLauncher {

    public static void startOrder(Activity activity, String dealId, String title, String accessToken) {
        OrderService.initial(new OrderServiceConfig(new AppLoginHelper(accessToken), new AppPayResultCallback()));
        OrderService.start(activity, dealId, title);
    }

    /** Sets the module up at the app's start for the user the app keeps (jinnang opens the deal page itself). */
    public static void initOrderModule() {
        OrderService.initial(new OrderServiceConfig(new AppLoginHelper(null), new AppPayResultCallback()));
    }

    /** The user the app has signed in: the token handed in, else the one the app keeps. */
    static class AppLoginHelper extends UserLoginHelper {

        private final String mAccessToken;

        AppLoginHelper(String accessToken) {
            mAccessToken = accessToken;
        }

        @Override
        public boolean isLogin() {
            return TextUtil.isNotEmpty(getAccessToken());
        }

        @Override
        public void startLoginActivityForResult(Activity activity, int requestCode) {
            ToastUtil.showToast(activity, R.string.qyorder_login_first);
        }

        @Override
        public String getAccessToken() {
            return TextUtil.isNotEmpty(mAccessToken) ? mAccessToken : UserManager2.getInstance().getUserToken();
        }

        @Override
        public String getUserId() {
            return "";
        }

        /** A guest's order signed the user of its phone in: the app keeps him as its signed-in user, whose token the module goes on with. */
        @Override
        public void callBackQuickLoginSuccess(Activity activity, UserJsonBean userJsonBean) {
            User user = new User();
            user.setUid(userJsonBean.getUser_id());
            user.setAccessToken(userJsonBean.getAccess_token());
            UserManager.getInstance(activity.getApplicationContext()).saveUser(user);
        }
    }

    /** What the order pages ask of the app. */
    static class AppPayResultCallback implements PayResultCallback {

        private String mCallerActivity;

        @Override
        public boolean onWebViewShouldOverrideUrlLoading(Activity activity, String url) {
            if (TextUtil.isEmpty(url)) {
                return false;
            }
            CommonWebActivity.startActivity(activity, url, "");
            return true;
        }

        @Override
        public void setCallerActivity(String callerActivity) {
            mCallerActivity = callerActivity;
        }

        @Override
        public void clearCallerActivity() {
            mCallerActivity = null;
        }

        @Override
        public void onActivityResultAction(Activity activity, DealDetail dealDetail) {
        }

        @Override
        public void onDealDetailScreenShotAction(Activity activity, String picPath, String url) {
        }

        @Override
        public void onDealDetailShareAction(Activity activity, ShareItem.DEFAULT share, DealDetail dealDetail) {
        }

        @Override
        public void onConsultClick(Activity activity, String message, DealDetail dealDetail, View view) {
        }

        /** Collects the deal, or takes it out of the user's collection when it is in. */
        @Override
        public void onHandleCollect(final Activity activity, final DealDetail dealDetail, ExScrollView scrollView, final OnCollectListener listener) {
            final boolean collect = !dealDetail.isFavored();
            JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getCollect(dealDetail.getHead_info().getId(), collect))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (collect) {
                                listener.onCollectionSuccess();
                            } else {
                                listener.onCollectionCancel();
                            }
                        }
                    }, new JoyErrorAction() {
                        @Override
                        public void call(JoyError error) {
                            super.call(error);
                            ToastUtil.showToast(activity, error.getMessage());
                        }
                    });
        }

        @Override
        public void payStart(Activity activity, OrderInfoNew orderInfo, boolean isHotel, QYPayEvent event) {
        }

        @Override
        public void paySuccess(Activity activity, String orderId, boolean isHotel, QYPayEvent event) {
        }

        @Override
        public void payCancel(Activity activity, String orderId, boolean isHotel) {
        }
    }
}
