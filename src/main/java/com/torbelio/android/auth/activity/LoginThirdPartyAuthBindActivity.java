/*
 * Third-party login page that greets the user with the SNS name and avatar from a serialized
 * SNSBean extra. It embeds a PhoneNumVerifyWidget, given that bean, to bind a phone number. The
 * page has two steps, phone entry and code entry, switched by setOtherAction. Both the title back
 * button and the system back key step back from code entry to phone entry and finish the page only
 * from phone entry. A LoginDoneEvent also finishes it.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.sso.SNSBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录绑定手机号页
 */
public class LoginThirdPartyAuthBindActivity extends BaseAccountActivity {


    private TextView tvName;
    private FrescoImage ivPhoto;

    private SNSBean mBean;
    private LinearLayout llBindPhone;
    private LinearLayout llAddPhoneNum;
    private PhoneNumVerifyWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_third_auth_bind_2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1223: 国家码选择页返回
        if (requestCode == 1223 && resultCode == RESULT_OK) {
            // Only the country-code result is forwarded to the widget; other results are dropped.
            widget.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while the widget has not been created yet.
        if (widget!=null){
            widget.setPauseStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        mBean = (SNSBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView(R.drawable.qyauth_ic_back_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Same logic as onBackPressed, so keep the two in sync. It restores
                    // llAddPhoneNum too, because setOtherAction(View.GONE) hides it.
                    if (widget!=null&&widget.getLlNumCode().getVisibility()==View.VISIBLE){
                        llAddPhoneNum.setVisibility(View.VISIBLE);
                        widget.getLlPhone().setVisibility(View.VISIBLE);
                        widget.getLlNumCode().setVisibility(View.INVISIBLE);
                    }else {
                        finish();
                    }
            }
        });
    }

    @Override
    protected void initContentView() {

        tvName = findViewById(R.id.tvName);
        ivPhoto = findViewById(R.id.ivPhoto);
        // mBean must already be set from the bean extra by initData; a missing extra makes these
        // calls throw.
        ivPhoto.setImageURI(mBean.getSnsAvatar());
        tvName.setText("Hi , " + mBean.getSnsName());

        llAddPhoneNum = findViewById(R.id.llAddPhoneNum);
        llBindPhone = findViewById(R.id.llBindPhone);
        widget = new PhoneNumVerifyWidget(this,mBean);
        llBindPhone.addView(widget.getContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget!=null){
            widget.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        if (widget!=null&&widget.getLlNumCode().getVisibility()==View.VISIBLE){
            llAddPhoneNum.setVisibility(View.VISIBLE);
            widget.getLlPhone().setVisibility(View.VISIBLE);
            widget.getLlNumCode().setVisibility(View.INVISIBLE);
        }else {
            finish();
        }
    }

    /**
     * View.GONE moves to the code step: llAddPhoneNum and the phone layout are hidden and the code
     * layout is shown. Any other value, such as View.VISIBLE, gives the phone layout that
     * visibility and makes the code layout INVISIBLE, leaving llAddPhoneNum as it was.
     */
    public void setOtherAction(int state_gone){
        if (llAddPhoneNum.getVisibility()==View.VISIBLE&&state_gone==View.GONE){
           llAddPhoneNum.setVisibility(View.GONE);
        }
        widget.getLlPhone().setVisibility(state_gone);
        widget.getLlNumCode().setVisibility(state_gone==View.GONE?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 启动本页面
     */
    public static void startActivity(Activity act, SNSBean bean) {
        Intent intent = new Intent(act, LoginThirdPartyAuthBindActivity.class);
        // The key must match the one initData reads.
        intent.putExtra("bean", bean);
        act.startActivity(intent);
    }

}
