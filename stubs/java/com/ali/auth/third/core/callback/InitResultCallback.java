// Stand-in for Alibaba (Taobao) MemberSDK's InitResultCallback.
package com.ali.auth.third.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
