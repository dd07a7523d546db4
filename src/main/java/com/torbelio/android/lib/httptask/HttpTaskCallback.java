package com.torbelio.android.lib.httptask;

import com.torbelio.android.lib.auth.AuthEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * QyerJsonListener as the lastminute screens use it: the parsed response is an HttpTaskResult, the type those
 * screens name when they keep it as cache, and a refused token (20003 not found, 20004 expired) is also posted
 * as an AuthEvent, on which the main screen signs the user out.
 */
public abstract class HttpTaskCallback<T> extends QyerJsonListener<T> {

    public HttpTaskCallback(Class<?> clazz) {
        super(clazz);
    }

    @Override
    protected QyerResponse<T> newResponse() {
        return new HttpTaskResult<T>();
    }

    @Override
    public boolean onTaskSaveCache(QyerResponse<T> result) {
        return onTaskSaveCache((HttpTaskResult<T>) result);
    }

    /** Whether the parsed result may be kept as the task's cache; off unless a screen asks for it. */
    public boolean onTaskSaveCache(HttpTaskResult<T> result) {
        return super.onTaskSaveCache(result);
    }

    @Override
    public void onTaskSuccess(QyerResponse<T> result) {
        if (result.getStatus() == ERROR_USER_TOKEN_NOT_FIND || result.getStatus() == ERROR_USER_TOKEN_EXPIRED) {
            EventBus.getDefault().post(new AuthEvent(result.getStatus()));
        }
        super.onTaskSuccess(result);
    }
}
