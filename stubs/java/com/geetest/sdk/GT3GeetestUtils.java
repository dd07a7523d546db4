// Stand-in for the Geetest SDK's GT3GeetestUtils (captcha in sign-in). The challenge is a web page on
// Geetest's servers, which cannot be reached here: getGeetest() reports onFailed to the listener, and the
// dialogs are not shown.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {

    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
    }

    public void getGeetest() {
        if (config != null && config.getListener() != null) {
            if (config.getApi1Json() != null) {
                config.getListener().onApi1Result(config.getApi1Json().toString());
            }
            config.getListener().onFailed(new GT3ErrorBean("-1", "captcha service unavailable"));
        }
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void dismissGeetestDialog() {
    }
}
