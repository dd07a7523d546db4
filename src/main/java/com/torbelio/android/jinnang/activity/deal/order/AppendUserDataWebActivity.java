/*
 * Shows a web page where the user completes missing information for an order, and handles the
 * page's own close link. The close link has scheme lastminute, host page and path /close. If that
 * link carries a non-empty msg parameter, the screen just closes. Otherwise it posts an
 * OrderListRefreshEvent, shows a success toast and closes. Any other link goes to the base class,
 * and the screen closes whenever the base class reports it handled the link. Every close goes
 * through finish(), which reopens the order detail page when the launch intent held an order_id.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rentalor.util.TextUtil;
import com.ixletro.webview.JoyWeb;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebViewActivity;
import com.torbelio.android.jinnang.event.OrderListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description :
 * <ul>
 * <li>补全用户信息</li>
 * </ul>
 * </p>
 *
 */
public class AppendUserDataWebActivity extends QaWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cookie flag is cleared before super.onCreate, so the base class setup already sees
        // it as false.
        JoyWeb.setCookieSeeded(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(getResources().getString(R.string.append_info), true);
    }

    @Override
    public void onTitleBackClick(View v) {
        super.onTitleBackClick(v);
    }

    @Override
    public boolean onOverrideUrl(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String msg = uri.getQueryParameter("msg");

            //保存信息成功之后的跳转，需要刷新订单列表信息
            if ("lastminute".equals(scheme) && "page".equals(host) && "/close".equals(path)) {
                //有错误信息，然后返回上一页面
                if (TextUtil.isNotEmpty(msg)) {
                    finish();
                    return true;
                }

                //刷新列表订单状态
                EventBus.getDefault().post(new OrderListRefreshEvent());
                showToast(R.string.submit_info_success);
                finish();
                return true;
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the link then falls through to the base class
            // handling below.
            e.printStackTrace();
        }

        // A true result means the base class took over the link, so this screen closes as well.
        boolean ret = super.onOverrideUrl(view, url);
        if (ret) {
            finish();
        }
        return ret;
    }

    @Override
    public void finish() {
        // Only the four-argument starter puts order_id, so only screens opened that way return to
        // the order detail page on close.
        if (getIntent().hasExtra("order_id")) {
            OrderDetailActivity.startActivity(this, getIntent().getStringExtra("order_id"), getIntent().getStringExtra("order_detail_url"));
        }
        super.finish();
    }

    /**
     * 启动补全信息Activity
     *
     * @param appendDataUrl : 补全信息的url
     */
    public static void startActivity(Activity act, String appendDataUrl) {
        // This starter sets no order_id, so finish() will not reopen the order detail page.
        // from_class carries the launcher's simple class name.
        Intent intent = new Intent();
        intent.setClass(act, AppendUserDataWebActivity.class);
        intent.putExtra("KEY_URL", appendDataUrl);
        intent.putExtra("from_class", act.getClass().getSimpleName());
        act.startActivity(intent);
    }

    public static void startActivity(Activity act, String orderId, String orderDetailUrl, String appendDataUrl) {
        Intent intent = new Intent();
        intent.setClass(act, AppendUserDataWebActivity.class);
        intent.putExtra("KEY_URL", appendDataUrl);
        intent.putExtra("from_class", act.getClass().getSimpleName());
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_detail_url", orderDetailUrl);
        act.startActivity(intent);
    }

}
