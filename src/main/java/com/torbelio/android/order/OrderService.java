/*
 * A static entry point for the order module. Call initial first: it stores the config that every
 * getter reads and starts the server-time helper. Each getter throws a RuntimeException when the
 * config or its requested part is missing. start records the referrer and then opens the order
 * type filter screen.
 */
package com.torbelio.android.order;

import android.app.Activity;

import com.torbelio.android.order.activity.OrderTypeFilterActivity;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;

/**
 * 订单模块 服务类
 */
public class OrderService {

    public static final String ASSETS_COUNTRY_CODE_FILE_NAME = "country.txt";

    /**
     * Null until initial runs; replaced on each later call.
     */
    private static OrderServiceConfig serviceConfig;

    public static void initial(OrderServiceConfig serviceConfig) {
        OrderService.serviceConfig = serviceConfig;

        ServerTimeUtil.getInstance().init();
    }

    public static void start(Activity context, String fromEntry, String raNRefer) {
        // Set before the launch so the referrer is in place when the activity starts.
        OrderModuleRaUtil.getInstance().setRa_n_referer(raNRefer);
        OrderTypeFilterActivity.startActivity(context, fromEntry);
    }


    public static UserLoginHelper getUserLoginHelper() {
        if (serviceConfig == null || serviceConfig.getLoginHelper() == null) {
            throw new RuntimeException("未设置 用户登录 帮助类");
        }
        return serviceConfig.getLoginHelper();
    }

    public static PayResultCallback getPayResultCallback() {
        if (serviceConfig == null || serviceConfig.getPayResultCallback() == null) {
            throw new RuntimeException("未设置 支付回调 帮助类");
        }
        return serviceConfig.getPayResultCallback();
    }

    public static String getWebCachePath() {
        if (serviceConfig == null || serviceConfig.getWebCachePath() == null) {
            throw new RuntimeException("未设置 网页缓存路径");
        }
        return serviceConfig.getWebCachePath();
    }
}
