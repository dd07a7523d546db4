package com.torbelio.payment.callback;

/**
 * Receives the stages of one payment in place of a QYPayEvent.
 */
public interface QYPayCallBack {

    void onStart();

    void onPrepareToPay();

    void onCancel();

    void onError(String msg);

    void onSuccess();
}
