package com.ixletro.utils;

import com.ixletro.ui.BaseApplication;

/**
 * The network state of the application context.
 */
public class NetUtil {

    public static boolean isNetworkEnable() {
        return DeviceUtil.isNetworkEnable(BaseApplication.getContext());
    }

    public static boolean isNetworkDisable() {
        return !isNetworkEnable();
    }
}
