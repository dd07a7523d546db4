// Stand-in for the UnionPay SDK's UPPayAssistEx (billing). No UnionPay payment plug-in exists here:
// starting a payment answers PLUGIN_NOT_FOUND and nothing is paid; no phone-pay (SE) method is available.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode, String seType) {
        return PLUGIN_NOT_FOUND;
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, "01", "no SE pay available");
    }
}
