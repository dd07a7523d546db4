package com.torbelio.payment.paysdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.torbelio.payment.bean.PayResult;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Alipay payment: hands the order string to Alipay off the main thread and emits its answer.
 */
public class AliPay {

    public static Observable<PayResult> pay(final Activity activity, final String orderInfo) {
        return Observable.fromCallable(new Callable<PayResult>() {
            @Override
            public PayResult call() {
                return new PayResult(new PayTask(activity).payV2(orderInfo, true));
            }
        }).subscribeOn(Schedulers.io());
    }
}
