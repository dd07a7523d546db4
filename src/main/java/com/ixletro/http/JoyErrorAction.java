package com.ixletro.http;

import com.ixletro.utils.LogMgr;

import rx.functions.Action1;

/**
 * The error half of a JoyHttp subscription. A JoyError goes to call(JoyError), and from there, unless the request was
 * aborted, to onHttpError; any other throwable only to onError.
 */
public class JoyErrorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        if (throwable instanceof JoyError) {
            call((JoyError) throwable);
        } else if (LogMgr.isDebug()) {
            throwable.printStackTrace();
        }
    }

    public void call(JoyError error) {
        if (!error.isCancelCaused()) {
            onHttpError(error);
        }
    }

    public void onHttpError(JoyError error) {
        LogMgr.w("JoyHttp", error.getStatusCode() + " " + error.getMessage());
    }
}
