// Stand-in for the Geetest SDK's GT3Listener (captcha callbacks).
package com.geetest.sdk;

public abstract class GT3Listener {

    public void onApi1Result(String result) {
    }

    public abstract void onDialogResult(String result);

    public void onApi2Result(String result) {
    }

    public abstract void onStatistics(String result);

    public abstract void onClosed(int result);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public void onButtonClick() {
    }
}
