/*
 * Withdrawal screen. It loads the wallet config, which gives the choosable amounts shown in a
 * 3-column grid and a warning text, and shows the balance from the WalletDetail passed in the
 * "total" extra. A throttled tap on withdraw runs doNeedGetAuthIds, which checks the balance, the
 * terms checkbox and whether ID details are needed. It then either opens the ID dialog or goes on
 * to doCheckWxAuthStatus, which shows the WeChat auth dialog. Confirming in that dialog fetches
 * the server time, and doGetMoney encodes the amount with that time and posts the draw. Cancelling
 * starts WeChat authorization, and doUpdateAuthInfo then saves the new account and shows the
 * dialog again. The steps share selectNum, identity, realname, wxAuth, walletConf and
 * walletDetail.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.analytics.utils.GsonUtils;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.encrypt.Base64;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.follow.FollowContactFragment;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.wallet.WalletNumAdapter;
import com.torbelio.android.jinnang.bean.wallet.Identityinfo;
import com.torbelio.android.jinnang.bean.wallet.WalletConf;
import com.torbelio.android.jinnang.bean.wallet.WalletDetail;
import com.torbelio.android.jinnang.bean.wallet.WalletLog;
import com.torbelio.android.jinnang.bean.wallet.WxAuth;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.WalletHttpUtil;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.window.dialog.wallet.WalletAuthDialog;
import com.torbelio.android.jinnang.window.dialog.wallet.WalletIdDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.order.bean.ServerTime;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WalletConfActivity extends BaseHttpUiActivity<WalletConf> {
    @BindView(R.id.recyclerView)
    RecyclerView        recyclerView;
    @BindView(R.id.cbOk)
    CheckBox            cbOK;
    @BindView(R.id.tvTotal)
    TextView            tvTotal;
    @BindView(R.id.tvGetMoney)
    TextView            tvGetMoney;
    @BindView(R.id.tvDes)
    TextView            tvDes;
    @BindView(R.id.tvServiceOK)
    TextView            tvServiceOK;
    private String      identity;//实名信息
    private String      realname;//实名信息
    private String      selectNum;

    private WalletDetail  walletDetail;
    private WalletConf    walletConf;
    private WxAuth        wxAuth;

    private WalletNumAdapter walletNumAdapter;
    private WalletAuthDialog walletAuthDialog;
    private WalletIdDialog walletIdDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wallet_detail_get);
    }

    @Override
    protected void initData() {
        // Null if the activity was started without the "total" extra; startActivity below only
        // starts it with a non-null detail.
        walletDetail = (WalletDetail) getIntent().getSerializableExtra("total");
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleLeftTextView("我的提现", null);
    }

    @Override
    protected void initContentView() {
        launchRefreshOnly();
        ButterKnife.bind(this);
        walletNumAdapter = new WalletNumAdapter(this);
        // Amount choices are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenCons.DP_10, DimenCons.DP_10, DimenCons.DP_10));
        recyclerView.setAdapter(walletNumAdapter);

        walletAuthDialog = new WalletAuthDialog(this);
        // In the auth dialog, cancel means switching the WeChat account through a new
        // authorization, and confirm goes on to the withdrawal by first fetching the server time.
        walletAuthDialog.setActionCallBack(new WalletAuthDialog.OnActionCallBack() {
            @Override
            public void onCancel() {
                doGetWxAuth();
            }

            @Override
            public void onConfirm(String... values) {
                doGetServerTime();
            }
        });


        // The adapter keeps track of the selected amount; doNeedGetAuthIds reads it with getNum
        // when the user submits.
        walletNumAdapter.setOnItemClickListener((adapter, view, position, item) -> walletNumAdapter.clickItem(position));

        if (walletDetail != null) {
            tvTotal.setText(QaTextSpanUtil.getDingFontNum(this, walletDetail.getRemain(), 40));
        }

        // throttleFirst keeps only the first click in each 2-second window, so fast repeat taps do
        // not start the check chain twice.
        RxView.clicks(tvGetMoney)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(v -> doNeedGetAuthIds());

        tvServiceOK.setOnClickListener(v -> {
            // Opening the service rules also ticks the agreement checkbox.
            cbOK.setChecked(true);
            SubjectDetailActivity.startActivity(this, "https://nav.travelapp.example/wallet/rules");
        });
    }

    @Override
    public void doOnRetry() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        launchRefreshOnly();
    }

    @Override
    protected boolean invalidateContent(WalletConf walletConf) {
        // A null config returns false and leaves walletConf and the views as they were.
        if (walletConf == null) {
            return false;
        }
        this.walletConf = walletConf;
        walletNumAdapter.setData(walletConf.getDraw_range());
        tvDes.setText(walletConf.getDraw_warn().getContent());

        return true;
    }

    @Override
    protected Request<WalletConf> getRequest() {
        return QyerReqFactory.newGet(HttpApi.GET_WALLET_CONFIG, WalletConf.class, WalletHttpUtil.getWalletDetail());
    }

    /**
     * 前期校验：是否需要输入身份证和姓名
     */
    public void doNeedGetAuthIds() {
        if (walletNumAdapter == null) {
            return;
        }
        selectNum = walletNumAdapter.getNum();
        // Compares the chosen amount with the remaining balance as numbers; for example, choosing
        // "50" with 30.5 left shows the insufficient-balance toast and stops.
        if (Double.valueOf(selectNum) > walletDetail.getRemainDouble()) {
            showToast("余额不足");
            return;
        }
        if (!cbOK.isChecked()) {
            showToast("未同意服务条款");
            return;
        }
        // The ID dialog opens only when no ID details are stored and the config requires them for
        // this amount; otherwise the stored identity info is copied below and the WeChat check
        // runs.
        if (walletDetail.isIdsEmpty() && walletConf.isNeedGetIds(this, selectNum)) {
            if (walletIdDialog == null) {
                walletIdDialog = new WalletIdDialog(this);
            }
            walletIdDialog.setActionCallBack(new WalletAuthDialog.OnActionCallBack() {
                @Override
                public void onConfirm(String... values) {
                    doUpidentity(values);
                }

                @Override
                public void onCancel() {

                }
            });
            walletIdDialog.show();
            return;
        }
        identity = walletDetail.getIdentityinfo().identity;
        realname = walletDetail.getIdentityinfo().realname;
        doCheckWxAuthStatus();
    }

    /**
     * 绑定身份证
     *
     * @param values 身份证号、姓名
     */
    public void doUpidentity(String... values) {
        // The dialog passes the real name first and the ID number second.
        realname = values[0];
        identity = values[1];
        final QyerRequest<String> request = QyerReqFactory.newPost(HttpApi.GET_WALLET_UPIDENTITY, String.class,
                WalletHttpUtil.upidentity(identity, realname));
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(
                s -> {
                    // Both walletDetail and walletConf get the new pair. Success only saves it and
                    // closes the dialog; this method does not go on to the WeChat check.
                    walletDetail.setIdentityinfo(new Identityinfo(realname, identity));
                    walletConf.setIdentityinfo(new Identityinfo(realname, identity));
                    showToast("保存成功");
                    if (walletIdDialog != null) {
                        walletIdDialog.dismiss();
                    }
                },
                new QyerErrorAction() {

                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * 检测微信绑定状态
     */
    public void doCheckWxAuthStatus() {
        QyerRequest<WxAuth> request = QyerReqFactory.newGet(HttpApi.GET_WALLET_WXAUTH_STATUS, WxAuth.class,
                WalletHttpUtil.getWalletDetail());

        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<WxAuth>() {
            @Override
            public void call(WxAuth wxAuth) {
                // Kept so doGetWxAuth can compare the bound openid with a newly authorized
                // account.
                WalletConfActivity.this.wxAuth = wxAuth;
                walletAuthDialog.show();
                walletAuthDialog.setData(wxAuth);
            }
        }, new QyerErrorAction() {

            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // Any error while checking the binding status leads straight to a new WeChat
                // authorization.
                doGetWxAuth();
            }
        });
    }

    /**
     * 获取微信授权
     */
    public void doGetWxAuth() {
        // Does nothing until the config has loaded and a wallet detail is present.
        if (walletConf == null || walletDetail == null) {
            return;
        }
        String APP_ID = AuthInfoConfig.getInstance().SNS_WX_APP_ID;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, false);
        msgApi.registerApp(APP_ID);

        if (msgApi.isWXAppInstalled()) {
            // The listener is registered on WXAuthActivty before sendReq, so the authorization
            // result comes back to this activity.
            WXAuthActivty.setListener(new SSOListener() {
                @Override
                public void onSSOSuccess(SNSBean snsBean) {
                    if (snsBean != null) {
                        // No status was fetched before, so a fresh WxAuth holds the new account.
                        if (wxAuth == null) {
                            wxAuth = new WxAuth();
                        }
                        // Authorizing the same WeChat user as the one already bound is refused
                        // with a toast, and nothing is sent.
                        if (TextUtils.equals(wxAuth.getOpenid(), snsBean.getSnsUserId())) {
                            ToastUtil.show("更换的微信账号与当前一致，请调整后重试");
                        } else {
                            wxAuth.setOpenid(snsBean.getSnsUserId());
                            wxAuth.setHeadimgurl(snsBean.getSnsAvatar());
                            wxAuth.setNickname(snsBean.getSnsName());
                            // Sends the new WeChat profile together with the stored real name and
                            // ID number.
                            doUpdateAuthInfo();//在回调中继续校验状态
                        }
                    }
                }

                @Override
                public void onSSOFaild(int i, String s) {
                    showToast(s);
                }

                @Override
                public void onSSOCancel() {
                    showToast(R.string.weibosdk_demo_toast_auth_canceled);
                }
            });

            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope so the nickname and avatar come back with the openid.
            req.scope = "snsapi_userinfo";
            req.state = "qyer";

            msgApi.sendReq(req);
        } else {
            showToast("未安装微信");
        }
    }


    /**
     * 更新微信信息
     */
    public void doUpdateAuthInfo() {
        QyerRequest<String> request = QyerReqFactory.newPost(HttpApi.GET_WALLET_WXAUTH, String.class
                , WalletHttpUtil.getWallet2WxAuth(wxAuth.getNickname(), realname, identity, wxAuth.getHeadimgurl(), wxAuth.getOpenid()));

        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // On success the auth dialog reopens with the updated account so the user can
                // confirm.
                walletAuthDialog.show();
                walletAuthDialog.setData(wxAuth);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 获取服务器时间
     */
    public void doGetServerTime() {
        QyerRequest<ServerTime> request = QyerReqFactory.newGet(HttpApi.URL_USERDEAL_ORDER_GET_SERVER_TIME, ServerTime.class);
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<ServerTime>() {
            @Override
            public void call(ServerTime serverTime) {
                // A null server time ends the flow without a withdrawal.
                if (serverTime != null) {
                    doGetMoney(serverTime.getTime());
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 最终提取
     */
    public void doGetMoney(String time) {
        // Builds the request body off the main thread: JSON holding the amount and the server
        // time, Base64 of its UTF-8 bytes, then the character substitution in encryptJson. The
        // draw request is sent on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        // Two fields: the chosen amount under the fixed key and the server time
                        // under "t".
                        emitter.onNext(String.format("{\"qyer_47ef9e0fe1b496c124cbf4d8a48d6179\":\"%s\",\"t\":\"%s\"}", selectNum, time));
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String string) {
                        return Base64.encode(string.getBytes(StandardCharsets.UTF_8));
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String string) {
                        return encryptJson(string);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String string) {
                        QyerRequest<WalletLog> request = QyerReqFactory.newPost(HttpApi.GET_WALLET_DRAW, WalletLog.class, WalletHttpUtil.getWalletDraw(string));
                        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<WalletLog>() {
                            @Override
                            public void call(WalletLog walletLog) {
                                if (walletLog != null) {
                                    // A non-null log opens the done screen with the config warning
                                    // text and the amount, then closes this screen.
                                    WalletDetailDoneActivity.startActivity(WalletConfActivity.this, walletConf.getDraw_warn().getContent(), selectNum);
                                    finish();
                                }
                            }
                        }, new QyerErrorAction() {

                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                            }

                            @Override
                            public void call(JoyError error) {
                                super.call(error);
                                showToast(error.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //region 自定义加密
    private Map mMap = null;

    public String encryptJson(String s) {
        // Reads the shared jsonKv string from FollowContactFragment as a map from single
        // characters to replacement strings.
        mMap = GsonUtils.fromJson(FollowContactFragment.jsonKv, Map.class);

        char[] cArr = s.toCharArray();
        StringBuilder result = new StringBuilder();
        if (mMap != null) {
            // Each character with an entry in the map is replaced by its mapped value, and
            // characters with no entry are copied unchanged. If parsing gives a null map, the
            // result is an empty string.
            for (char c : cArr) {
                String key = String.valueOf(c);
                if (mMap.get(key) == null) {
                    result.append(c);
                } else {
                    result.append(mMap.get(key));
                }
            }
        }
        return result.toString();
    }
    //endregion

    /**
     * 提现详情
     */
    public static void startActivity(Activity activity, WalletDetail walletDetail) {
        // Checks the network first and shows a toast when offline; a null walletDetail does
        // nothing, so the screen always gets a detail to read the balance from.
        if (DeviceUtil.isNetworkEnable()) {
            if (walletDetail == null) {
                return;
            }
            Intent intent = new Intent(activity, WalletConfActivity.class);
            intent.putExtra("total", walletDetail);
            activity.startActivity(intent);
        } else {
            ToastUtil.show(R.string.toast_common_no_network);
        }
    }
}
