// Stand-in for the UnionPay SDK's UPQuerySEPayInfoCallback.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle extra);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
