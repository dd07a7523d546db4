/*
 * Routes deep links with the scheme "lastminute" to screens or actions chosen by the URI host:
 * deal details, main tabs, filtered deal lists, forum articles, supplier pages, topics, web pages,
 * orders, coupons, scheduled local notifications, a share dialog, and closing the current page.
 * checkScheme reads the query parameters each host needs and URL-decodes those that carry nested
 * URLs. It then passes them to the target's start method. Other schemes, null data and unknown
 * hosts do nothing. getdelayMillis and getNotifyId turn a timestamp in seconds into the
 * notification delay and id.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.activity.order.OrderDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.supplier.SupplierActiviy;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.service.NotificationHelper;
import com.torbelio.android.lastminute.share.beanutil.H5ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SchemeUtil {

    public static void checkScheme(final Activity activity, final Intent intent) {
        String scheme = intent.getScheme();
        Uri data = intent.getData();

        // Scheme and host comparisons use equals, so they are case-sensitive. "LastMinute" or
        // "Detail" would fall through and do nothing.
        if (TextUtil.isNotEmpty(scheme) && scheme.equals("lastminute") && data != null) {
            String host = data.getHost();

            if (TextUtil.isNotEmpty(host) && host.equals("detail")) {
                // Without a non-empty id, no screen opens.
                String id = data.getQueryParameter("id");
                if (!TextUtil.isEmpty(id)) {
                    DealDetailActivity.start(activity, id,"");
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("home")) {
                // The hosts home, category, discover and mine map to the tab keys home, cate,
                // discovery and my that MainActivity receives.
                MainActivity.startWithPendingTab(activity, "home");
            } else if (TextUtil.isNotEmpty(host) && host.equals("category")) {
                MainActivity.startWithPendingTab(activity, "cate");
            } else if (TextUtil.isNotEmpty(host) && host.equals("discover")) {
                MainActivity.startWithPendingTab(activity, "discovery");
            } else if (TextUtil.isNotEmpty(host) && host.equals("mine")) {
                MainActivity.startWithPendingTab(activity, "my");
            } else if (TextUtil.isNotEmpty(host) && host.equals("filter")) {
                // The whole URI string is decoded and re-parsed, not just one parameter, so the
                // deal list reads its filter parameters from a decoded URI. If decoding throws,
                // the raw string is used.
                String path = data.toString();
                try {
                    path = URLDecoder.decode(path, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (!TextUtil.isEmpty(path)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setData(Uri.parse(path));
                    DealListActivity.startFromIntent(activity, sendIntent);
                } else {
                    DealListActivity.start(activity);
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("bbs")) {
                // getQueryParameter already decodes once, so this second decode unwraps a
                // double-encoded URL. It also turns any literal '+' into a space. If decoding
                // throws, the value is kept as it was.
                String tId = data.getQueryParameter("url");
                if (TextUtil.isNotEmpty(tId)) {
                    try {
                        tId = URLDecoder.decode(tId, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtil.isEmpty(tId)) {
                    ArticleDetailActivity.start(activity, tId, false);
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("sup")) {
                String supplierId = data.getQueryParameter("id");
                String type = data.getQueryParameter("sku");
                // sku "onsale" opens supplier tab 0 and "hot" opens tab 1. Any other sku, or a
                // missing id, opens nothing.
                if (TextUtil.isNotEmpty(supplierId) && TextUtil.isNotEmpty(type)) {
                    if ("onsale".equals(type)) {
                        SupplierActiviy.start(activity, supplierId, 0);
                    }
                    if ("hot".equals(type)) {
                        SupplierActiviy.start(activity, supplierId, 1);
                    }
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("localDissertation")) {
                String tId = data.getQueryParameter("title");
                String ids = data.getQueryParameter("ids");
                String picUrl = data.getQueryParameter("cover");
                // Only ids is required. title and cover may be null and are passed on as they are.
                if (!TextUtil.isEmpty(ids)) {
                    TopicActivity.start(activity, 0, tId, "", ids, picUrl);
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("dissertation")) {
                String tId = data.getQueryParameter("url");
                if (TextUtil.isNotEmpty(tId)) {
                    try {
                        tId = URLDecoder.decode(tId, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtil.isEmpty(tId)) {
                    WebViewUrlUtil.getUrlDistribute(activity, tId, true, "", null, false);
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("order")) {
                String orderId = data.getQueryParameter("orderId");
                String orderUrl = data.getQueryParameter("url");
                // Login is checked first. When logged out, only a toast shows and the link is
                // dropped. orderId and orderUrl are not validated before the start call.
                if (!QyerApplication.getUserManager().isLogin()) {
                    ToastUtil.showToast(R.string.toast_web_need_login);
                } else {
                    OrderDetailActivity.start(activity, orderId, orderUrl);
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("coupon")) {
                CouponListActivity.start(activity);
            } else if (TextUtil.isNotEmpty(host) && host.equals("action_localPush")) {
                // time is a Unix timestamp in seconds, and url is decoded the same way as in the
                // bbs branch.
                String time = data.getQueryParameter("time");
                String url = data.getQueryParameter("url");
                if (TextUtil.isNotEmpty(url)) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A notification is scheduled only when the target time is still in the
                    // future. A non-numeric time makes parseLong throw inside getdelayMillis,
                    // which is caught below, so nothing is scheduled.
                    if (TextUtil.isNotEmpty(time) && getdelayMillis(time) > 0) {
                        NotificationHelper.startLocalNotifiByUrl(activity, getNotifyId(Long.parseLong(time)), getdelayMillis(time), url);
                        ToastUtil.showToast("你关注的抢购产品已经添加通知！");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (TextUtil.isNotEmpty(host) && host.equals("action_share")) {
                // All four values go to the share dialog even when null. Only url and cover get
                // the extra decode.
                String title = data.getQueryParameter("title");
                String subtitle = data.getQueryParameter("subtitle");
                String cover = data.getQueryParameter("cover");
                String url = data.getQueryParameter("url");
                if (TextUtil.isNotEmpty(url)) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtil.isNotEmpty(cover)) {
                    try {
                        cover = URLDecoder.decode(cover, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                QaShareDialog.showShareDialog(activity, new H5ShareInfo(title, subtitle, url, cover));
            } else if (TextUtil.isNotEmpty(host) && host.equals("page")) {
                // Only the path /close acts, and it finishes the activity that received the link.
                String path = data.getPath();
                if (path.equals("/close")) {
                    activity.finish();
                }
            }

        }

    }

    /**
     * Seconds are converted to milliseconds before the current clock is subtracted. For example,
     * startTime 1000 with a clock of 400000 ms gives 600000, which is ten minutes. A past time
     * gives a negative value.
     */
    private static long getdelayMillis(String startTime) {
        long time_first_start = Long.parseLong(startTime) * 1000;
        long curTime = System.currentTimeMillis();
        return time_first_start - curTime;
    }

    /**
     * Seconds times 1000 divided by 36000 equals seconds divided by 36, so times within the same
     * 36-second block share an id. For example, time 360 gives 10.
     */
    private static int getNotifyId(long time) {
        int i = 11;
        long time_after = time * 1000;
        try {
            i = (int) (time_after / 36000);
            LogMgr.e("time==" + time + ",time/36000==" + i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Parses a fixed string with the pattern yyyy/MM/dd hh:mm:ss and logs its epoch milliseconds
     * next to the same division by 36000 that getNotifyId uses.
     */
    private void getLessTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        String dateString = "2016/05/26 6:50:11";
        try {
            Date date = df.parse(dateString);
            long s = date.getTime();
            LogMgr.e("s==" + s + ",s/36000==" + s / 36000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
