package com.torbelio.android.lib.httptask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.torbelio.android.lib.auth.AuthEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * Listener of a layer-B task that parses the envelope {status, info, data, extra} into an
 * HttpTaskResult and reports the bean of class clazz (a List of it when data is an array) through
 * onTaskResult, or the status and info through onTaskFailed.
 */
public abstract class HttpTaskCallback<T> implements HttpTaskStringListener<HttpTaskResult<T>> {

    protected final Class<?> clazz;

    public HttpTaskCallback(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onTaskPre() {
    }

    @Override
    public HttpTaskResult<T> onTaskResponse(String result) {
        HttpTaskResult<T> taskResult = new HttpTaskResult<T>();
        if (TextUtils.isEmpty(result)) {
            taskResult.setParseBrokenStatus();
            return taskResult;
        }
        try {
            JSONObject json = new JSONObject(result);
            taskResult.setStatus(json.getInt("status"));
            taskResult.setInfo(json.optString("info"));
            if (json.has("extra")) {
                taskResult.setExtra(json.getString("extra"));
            }
            if (taskResult.isSuccess()) {
                String data = json.has("data") ? json.getString("data") : "";
                if (TextUtils.isEmpty(data) || "null".equals(data)) {
                    taskResult.setData(clazz.newInstance());
                } else if (clazz == String.class && !data.startsWith("[")) {
                    taskResult.setData(data);
                } else if (data.startsWith("[")) {
                    taskResult.setData(JSON.parseArray(data, clazz));
                } else {
                    taskResult.setData(JSON.parseObject(data, clazz));
                }
            }
        } catch (Exception e) {
            taskResult.setParseBrokenStatus();
        }
        return taskResult;
    }

    /** Whether the parsed result may be kept as the task's cache; off unless a frame asks for it. */
    @Override
    public boolean onTaskSaveCache(HttpTaskResult<T> result) {
        return false;
    }

    @Override
    public void onTaskSuccess(HttpTaskResult<T> result) {
        if (result.isSuccess() && result.getData() != null) {
            try {
                onTaskResult(result.getData());
            } catch (ClassCastException e) {
                onTaskFailed(-9, "");
            }
        } else if (result.isParseBroken()) {
            onTaskFailed(-9, "");
        } else {
            QyerJsonListener.handleFailedCode(result.getStatus(), result.getInfo());
            if (result.getStatus() == QyerJsonListener.ERROR_USER_TOKEN_NOT_FIND
                    || result.getStatus() == QyerJsonListener.ERROR_USER_TOKEN_EXPIRED) {
                EventBus.getDefault().post(new AuthEvent(result.getStatus()));
            }
            onTaskFailed(result.getStatus(), result.getInfo());
        }
    }

    @Override
    public void onTaskFailed(int failedCode) {
        onTaskFailed(failedCode, "");
    }

    @Override
    public void onTaskAbort() {
    }

    public abstract void onTaskResult(T result);

    public abstract void onTaskFailed(int failedCode, String msg);
}
