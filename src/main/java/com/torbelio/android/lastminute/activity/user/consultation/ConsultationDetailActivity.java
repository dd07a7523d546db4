/*
 * Shows one consultation thread as a web page, loading a mobile URL built from the listing id
 * "lid" and passed in the "url" extra. Title and footer actions let the user pick a merchant phone
 * number from the comma-separated "tels" extra, or post a new question. Posting checks login first
 * through LoginHelper and opens ConsultationPublishActivity with request code 100. Request code
 * 100 reloads the page and request code 101 calls loadLoginUrl; both mark the screen as changed.
 * Both the back key and the title back button then return RESULT_OK to the caller before
 * finishing.
 */
package com.torbelio.android.lastminute.activity.user.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginHelper;
import com.torbelio.android.lastminute.widget.dialog.OrderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 问答详情
 */
public class ConsultationDetailActivity extends BaseWebActivity {

    private List<String> phoneNumbers;
    private OrderDialog phoneDialog;
    /**
     * Set once a publish or login result comes back OK. From then on, closing the screen reports
     * RESULT_OK so the caller knows something changed.
     */
    private boolean resultOk;
    private View headerView;
    /**
     * Handler created on the main thread; it only schedules hiding the web header after a delay.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_consultation_detail_footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the code passed to ConsultationPublishActivity.start in
        // initViews.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // 发布咨询成功后重新加载页面
            resultOk = true;
            getWebView().loadUrl(getIntent().getStringExtra("url"));
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            resultOk = true;
            loadLoginUrl();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it always closes the screen through initWebView
        // instead of going back through the web history, and it carries the pending result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initWebView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initViews() {
        initConfig(false, getIntent().getStringExtra("url"), false);
        findViewById(R.id.concact_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("ContactDetailPhone");
                // With no phone numbers the tap is still logged but no dialog opens.
                if (CollectionUtil.size(phoneNumbers) > 0) {
                    phoneDialog.show();
                }
            }
        });
        findViewById(R.id.tvPublishConsultation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("ContactDetailadd");
                LoginHelper.JumpIfLogin(ConsultationDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        ConsultationPublishActivity.start(ConsultationDetailActivity.this,
                                getIntent().getStringExtra("lid"), 100);
                    }
                });
            }
        });
        phoneDialog = new OrderDialog(this);
        // The dialog is bound to the phoneNumbers list built from the "tels" extra in initData,
        // which is passed for both of the dialog's list arguments.
        phoneDialog.bindOrderInfo(true, "", phoneNumbers, phoneNumbers);
    }

    @Override
    protected void initData() {
        String strPhone = getIntent().getStringExtra("tels");
        phoneNumbers = new ArrayList<>();
        if (StringUtil.isNotEmpty(strPhone)) {
            // String.split drops trailing empty strings, so "a,b," yields two numbers. A missing
            // or empty extra leaves the list empty; that is the case when the shorter start
            // overload is used.
            String[] phones = strPhone.split(",");
            for (String phone : phones) {
                phoneNumbers.add(phone);
            }
        }
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebView();
            }
        });
        addTitleMiddleTextView(R.string.consultation);
    }

    @Override
    protected void initContentView() {
        onUmengEvent("ContactDetail");
        headerView = ViewUtils.inflateLayout(R.layout.view_consultation_detail_web_header);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_content);
        relativeLayout.addView(headerView, DeviceUtil.getScreenWidth(), DensityUtils.dpToPx(28.0f));
        // The header strip is screen-wide and 28 dp tall, and it is removed with goneView 10000 ms
        // (10 s) after the content view is set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.goneView(headerView);
            }
        }, 10000);
    }


    // 有新发布时回传结果，然后关闭页面
    private void initWebView() {
        if (resultOk)
            setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * The listing id is inserted into the path with no encoding, so for lid "42" the path ends in
     * "/question/42/?source=app2".
     */
    private static String buildUrl(String lid) {
        return "http://m.travel.example/z/question/" + lid + "/?source=app2";
    }

    public static void start(Activity activity, String lid, String tls, int requestCode) {
        Intent intent = new Intent(activity, ConsultationDetailActivity.class);
        intent.putExtra("url", ConsultationDetailActivity.buildUrl(lid));
        intent.putExtra("lid", lid);
        intent.putExtra("tels", tls);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String lid, int requestCode) {
        Intent intent = new Intent(activity, ConsultationDetailActivity.class);
        intent.putExtra("url", ConsultationDetailActivity.buildUrl(lid));
        intent.putExtra("lid", lid);
        activity.startActivityForResult(intent, requestCode);
    }

}
