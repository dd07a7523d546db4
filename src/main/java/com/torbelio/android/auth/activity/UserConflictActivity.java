/*
 * Handles a social login whose phone number already belongs to existing accounts, and lets the
 * user choose one account to link. The launch intent supplies the conflict User, the SNSBean, the
 * "country-phone" mobile string and the SMS code. initTitleView builds one selectable row per
 * conflicting account into llAdd. The relate button calls setRelative, first showing a
 * confirmation dialog in some cases. setRelative logs in through loginBySmsCodeByThird with the
 * chosen uid; on success it stores the user, marks the login and opens the welcome screen.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.ConflictBean;
import com.torbelio.android.auth.bean.Oauth;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.manager.ThirdAccountListener;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.auth.view.dialog.QaBaseDialog;
import com.torbelio.android.auth.view.dialog.SetConflictDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:用户冲突
 */
public class UserConflictActivity extends BaseAccountActivity {
    private LinearLayout llAdd;
    private User snsBean;
    private SetConflictDialog dialog;
    private Button mBtRelative;
    /**
     * The account row the user last tapped; it stays null until a row is tapped, and setRelative
     * refuses to proceed without it.
     */
    private ConflictBean currentSelect;//选中
    private TextView tvTextConflict, tvHelp, tvLoginByPhone;
    /**
     * The phone part of mobile after the first dash; it stays null when mobile is null or has no
     * dash.
     */
    private String showMobile;

    private String mobile;
    private String code;//验证码
    private SNSBean thirdBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_third_conflict_phone);
    }

    @Override
    protected void initData() {
        super.initData();

        snsBean = (User) getIntent().getSerializableExtra("bean");
        thirdBean = (SNSBean) getIntent().getSerializableExtra("snsBean");
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        // The dialog is created here so initTitleView can attach its click listener; initTitleView
        // relies on initData having run first.
        dialog = new SetConflictDialog(this);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView(R.drawable.qyauth_ic_back_black);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getToolbar().setElevation(0);
        }
        tvTextConflict = (TextView) findViewById(R.id.tvTextConflict);
        tvHelp = (TextView) findViewById(R.id.tvHelp);

        SpannableString sp1 = new SpannableString("遇见问题？点击留言反馈");
        // The green span covers the last four characters: the text has 11 characters, so the span
        // runs from index 7 to 11 and colours "留言反馈".
        sp1.setSpan(new ForegroundColorSpan(tvHelp.getResources().getColor(R.color.green_text)),
                "遇见问题？点击留言反馈".length() - 4, "遇见问题？点击留言反馈".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvHelp.setText(sp1);

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QyerAgent.onQyEvent("login_oauth_feedback");

                // The feedback screen opens only when the host has set a urlListener on
                // AuthInfoConfig; otherwise the tap only logs the event.
                if(AuthInfoConfig.getInstance().urlListener!=null){
                    AuthInfoConfig.getInstance().urlListener.onOpenFeedBack(UserConflictActivity.this);
                }


            }
        });
        if (mobile != null && mobile.contains("-")) {
            // For example, "86-5551234" gives "5551234"; the cut is at the first dash only, so
            // every later dash stays in the shown number.
            showMobile = mobile.substring(mobile.indexOf("-") + 1);
        }
        tvTextConflict.setText("检测到" + showMobile + "已注册穷游帐号，请选择账号关联方式");
        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        mBtRelative = (Button) findViewById(R.id.mBtRelative);
        tvLoginByPhone = (TextView) findViewById(R.id.tvLoginByPhone);

        tvLoginByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QyerAgent.onQyEvent("login_oauth_tellogin");

                Intent intent = new Intent(UserConflictActivity.this, LoginFragmentActivity.class);
                startActivity(intent);
            }
        });

        dialog.setOnViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dlg, View view) {
                // Only tvOK continues to setRelative; any other view in the dialog just dismisses
                // it.
                if (view.getId() == R.id.tvOK) {
                    dlg.dismiss();
                    setRelative();
                } else {
                    dlg.dismiss();
                }
            }

        });
        mBtRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is needed only when currentSelect.getZ().getOrders() is above zero.
                // A null selection, a null getZ() or zero orders go straight to setRelative, which
                // handles the null selection with a toast.
                if (currentSelect == null || currentSelect.getZ() == null || currentSelect.getZ().getOrders() <= 0) {
                    setRelative();
                } else {
                    dialog.show();
                }
            }
        });

        // The phone-side account is added as type 1 and the oauth-side account as type 2; either
        // one is skipped when absent, so llAdd may hold zero, one or two rows.
        if (snsBean != null && snsBean.getUsers() != null) {
            if (snsBean.getUsers().getPhone() != null) {
                llAdd.addView(createSubItemView(snsBean.getUsers().getPhone(), 1, snsBean.getOauth()));
            }
            if (snsBean.getUsers().getOauth() != null) {
                llAdd.addView(createSubItemView(snsBean.getUsers().getOauth(), 2, snsBean.getOauth()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }


    public void setRelative() {
        if (currentSelect != null) {
            String uid = currentSelect.getUid();

            QyerAgent.onQyEvent("login_oauth_yesbutton");

            // Sends the original mobile string with its country prefix, not showMobile, together
            // with the SMS code, the third-party bean and the chosen uid.
            QyerUserManager.getInstance(this).loginBySmsCodeByThird(mobile, code, thirdBean, uid, new ThirdAccountListener() {
                @Override
                public void onThirdAccountTaskPre() {
                    LoadingUtil.show(UserConflictActivity.this);
                }

                @Override
                public void onThirdAccountTaskSuccess(Object object) {
                    LoadingUtil.hide();
                    User user = ((User) object);
                    // A success reply with an empty uid only hides the loading view and leaves the
                    // screen open with no message.
                    if (TextUtil.isNotEmpty(user.getUid())) {
                        ToastUtil.show("登录成功");
                        String welcome = user.isNewuid() ? "Hi，穷游er\n一起开启新旅程" : "Hi，" + user.getUsername() + "\n继续旅程吧";
                        // The user is stored before loginIn runs, and both happen before the
                        // welcome screen opens and this screen finishes.
                        QyerUserManager.getInstance(UserConflictActivity.this).setUser(user);
                        QyerUserManager.getInstance(UserConflictActivity.this).loginIn();
                        WelcomeActivity.startActivity(UserConflictActivity.this, welcome);
                        finish();

                    }
                }

                @Override
                public void onThirdAccountTaskFailed(String message, int status, User user) {
                    LoadingUtil.hide();
                    ToastUtil.show(message);
                }
            });
        } else {
            ToastUtil.show("请选择需要关联得账号");
        }
    }

    private View createSubItemView(final ConflictBean bean, final int type, final Oauth oauth) {
        View view = getItemView(bean, type, oauth);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every row before selecting the tapped one, so at most one row is selected
                // at a time and currentSelect matches it.
                for (int i = 0; i < llAdd.getChildCount(); i++) {
                    llAdd.getChildAt(i).setSelected(false);
                }
                v.setSelected(true);
                currentSelect = bean;
            }
        });
        return view;
    }

    private View getItemView(ConflictBean bean, int type, Oauth oauth) {
        // Inflating with a null parent means the row's root layout params from the XML are not
        // applied against llAdd.
        View view = getLayoutInflater().inflate(R.layout.view_conflict_item, null);
        FrescoImage imageView = (FrescoImage) view.findViewById(R.id.ivPhoto);
        TextView tvName1 = (TextView) view.findViewById(R.id.tvName1);
        TextView tvT = (TextView) view.findViewById(R.id.tvT);
        TextView tvOauthLabel = (TextView) view.findViewById(R.id.tvOauthLabel);
        TextView tvOauthName = (TextView) view.findViewById(R.id.tvOauthName);
        TextView tvTip = (TextView) view.findViewById(R.id.tvTip);


        String icType = "";
        Drawable drawable = null;

        // icType and drawable stay empty and null unless oauth's type is exactly "weibo", "qq" or
        // "weixin".
        if (oauth != null && TextUtil.isNotEmpty(oauth.getType()) && oauth.getType().equals("weibo")) {
            icType = "微博";
            drawable = getResources().getDrawable(R.drawable.ic_user_group_weibo);
        } else if (oauth != null && TextUtil.isNotEmpty(oauth.getType()) && oauth.getType().equals("qq")) {
            icType = "QQ";
            drawable = getResources().getDrawable(R.drawable.ic_user_group_qq);
        } else if (oauth != null && TextUtil.isNotEmpty(oauth.getType()) && oauth.getType().equals("weixin")) {
            icType = "微信";
            drawable = getResources().getDrawable(R.drawable.ic_user_group_wx);
        }

        // Type 1 rows show the phone icon beside the name, the third-party label and nickname, and
        // the tip. Type 2 rows show the platform icon, the phone label with showMobile, and hide
        // the tip.
        if (type == 1) {
            tvOauthLabel.setText("授权" + icType);
            if (oauth != null && TextUtil.isNotEmpty(oauth.getNickname())) {
                tvOauthName.setText(oauth.getNickname());
            }

            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_user_group_phone);
            tvName1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
            ViewUtil.showView(tvTip);
        } else if (type == 2) {
            tvOauthLabel.setText("关联手机号");
            tvOauthName.setText(showMobile);
            tvName1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            ViewUtil.goneView(tvTip);
        }
        tvName1.setSingleLine(true);
        tvName1.setText(bean.getUsername());
        imageView.setImageURI(bean.getAvatar());
        tvT.setText(bean.getGroup());
        return view;
    }


    /**
     * mobile is expected in "country-phone" form; the display number is taken from the part after
     * the dash.
     */
    public static void startActivity(Activity _this, User user, SNSBean bean, String mobile, String code) {
        Intent intent = new Intent(_this, UserConflictActivity.class);
        intent.putExtra("bean", user);
        intent.putExtra("mobile", mobile);
        intent.putExtra("snsBean", bean);
        intent.putExtra("code", code);
        _this.startActivity(intent);
    }
}
