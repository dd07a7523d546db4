/*
 * Sends payment progress to a single static listener when one is registered, and otherwise posts a
 * status event on the default EventBus. After notifying the listener of a final outcome (cancel,
 * error or success), the handler releases it, so each registration serves one payment. The start
 * and prepare stages keep the listener.
 */
package com.torbelio.payment.callback;

import com.torbelio.payment.event.QYPayEvent;

import org.greenrobot.eventbus.EventBus;

public class CallBackHandler {

    /**
     * Null means events go to EventBus; it is reset after any final callback.
     */
    private static QYPayCallBack mCallBack;

    /**
     * 设置回调
     */
    public static void setCallBack(QYPayCallBack callBack) {
        CallBackHandler.mCallBack = callBack;
    }

    public static void onStart(String payChannel) {
        if (mCallBack != null) {
            mCallBack.onStart();
        } else {
            // EventBus subscribers tell the stages apart by status: 1 start, 3 prepare, 5 success,
            // 7 cancel, and a status given by the caller for errors.
            postQYPayEvent(payChannel, 1, "", "");
        }
    }

    public static void onPrepareToPay(String payChannel) {
        if (mCallBack != null) {
            mCallBack.onPrepareToPay();
        } else {
            postQYPayEvent(payChannel, 3, "", "");
        }
    }

    public static void onCancel(String payChannel, String errorCode, String msg) {
        if (mCallBack != null) {
            mCallBack.onCancel();
            //free
            mCallBack = null;
        } else {
            postQYPayEvent(payChannel, 7, errorCode, msg);
        }
    }

    /**
     * The listener receives only msg; status and errorCode reach EventBus subscribers only.
     */
    public static void onError(String payChannel, int status, String errorCode, String msg) {
        if (mCallBack != null) {
            mCallBack.onError(msg);
            //free
            mCallBack = null;
        } else {
            postQYPayEvent(payChannel, status, errorCode, msg);
        }
    }

    public static void onSuccess(String payChannel) {
        if (mCallBack != null) {
            mCallBack.onSuccess();
            //free
            mCallBack = null;
        } else {
            postQYPayEvent(payChannel, 5, "", "");
        }
    }


    /**
     * One new event per call; errorCode and msg are empty strings for stages other than errors.
     */
    private static void postQYPayEvent(String payChannel, int status, String errorCode, String msg) {
        QYPayEvent event = new QYPayEvent();
        event.setPayChannel(payChannel);
        event.setStatus(status);
        event.setErrorCode(errorCode);
        event.setMsg(msg);
        EventBus.getDefault().post(event);
    }
}
