package com.torbelio.android.auth.bean;

/**
 * The answer of a sign-in check: mode 0 passed (for a password sign-in the user then comes with it), 1 a Geetest
 * challenge (its data in geetest), 2 an image code; for an SMS check the phone the code went to.
 */
public class VerifyBean extends User {

    private int mode;
    private Object geetest;
    private String mobile = "";

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Object getGeetest() {
        return geetest;
    }

    public void setGeetest(Object geetest) {
        this.geetest = geetest;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
