/*
 * Turns a raw JSON string from an HTTP task into a QyerResponse and routes it to subclass
 * callbacks. onTaskResponse reads the envelope fields status and info, plus extra when present. On
 * success it binds data with fastjson to mClazz, as a list or as one object, and any parse failure
 * marks the response parse-broken. onTaskSuccess then calls onTaskResult for a successful response
 * that has data, or onTaskFailed otherwise, sending login-related codes through handleFailedCode
 * first so its broadcast goes out before the subclass sees the failure. Caching is refused and the
 * header list is only stored.
 */
package com.torbelio.android.lib.httptask;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rentalor.context.ExApplication;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.util.LogMgr;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class QyerJsonListener<T> implements HttpTaskStringListener<QyerResponse<T>> {

    public final static int ERROR_USER_TOKEN_NOT_FIND = 20003;
    public final static int ERROR_USER_TOKEN_EXPIRED = 20004;
    public static final int ERROR_USER_SCOPE_ERROR = 20005;
    public static final int ERROR_USER_PASSWORD = 20323;
    public static final int ERROR_USER_FORBID = 20324;
    public final static int ERROR_AUTHORIZE_NAME = 20325;

    public final static int ERROR_ACCOUNT_SECURITY = 20326;
    /**
     * Action of the broadcast sent by handleFailedCode; receivers read the extras failedCode and
     * msg.
     */
    public final static String LOGIN_FAIL_ACTION = "com.torbelio.android.jinnang.httptask.loginaction";

    /**
     * Target type for data binding; it needs a no-arg constructor for the empty-data case, and for
     * array data each element is bound to it, so the stored data is then a List rather than one
     * instance.
     */
    protected Class<?> mClazz;

    private List<Header> mHeaderList;

    public QyerJsonListener(Class<?> clazz) {
        mClazz = clazz;
    }

    @Override
    public void onTaskPre() {

    }

    @Override
    public void onTaskResponseHeader(List<Header> headerList) {
        mHeaderList = headerList;
    }

    @Override
    public QyerResponse<T> onTaskResponse(String result) {
        QyerResponse qyerResponse = newResponse();
        if (TextUtils.isEmpty(result)) {
            // 解析不出来的不能缓存，当不成功记录
            qyerResponse.setParseBrokenStatus();
            return qyerResponse;
        }

        try {
            // Keys status and info are required; a missing one throws, lands in the catch and
            // marks the response parse-broken.
            JSONObject resultJsonObj = new JSONObject(result);
            if (LogMgr.isDebug()) {
                LogMgr.d(resultJsonObj.toString());
            }
            qyerResponse.setStatus(resultJsonObj.getInt("status"));
            qyerResponse.setInfo(resultJsonObj.getString("info"));
            if (resultJsonObj.has("extra")) {
                qyerResponse.setExtra(resultJsonObj.getString("extra"));
            }

            // 解析data 不容易
            if (qyerResponse.isSuccess()) {
                // Empty data yields a fresh mClazz instance, text starting with "[" such as
                // [{"id":1}] becomes a list, and anything else is bound as one object.
                String data = resultJsonObj.getString("data").toString();
                if (TextUtils.isEmpty(data)) {
                    qyerResponse.setData(mClazz.newInstance());
                } else if (data.startsWith("[")) { // List
                    qyerResponse.setData(JSON.parseArray(data, mClazz));
                } else { // Bean
                    qyerResponse.setData(JSON.parseObject(data, mClazz));
                }
            }
        } catch (Exception e) {
            // 解析不出来的不能缓存
            qyerResponse.setParseBrokenStatus();
            if (LogMgr.isDebug()) {
                LogMgr.d(e.getMessage());
                e.printStackTrace();
            }
        }
        return qyerResponse;
    }

    /** The response that onTaskResponse fills; a subclass may hand a subclass of QyerResponse. */
    protected QyerResponse<T> newResponse() {
        return new QyerResponse<T>();
    }

    @Override
    public boolean onTaskSaveCache(QyerResponse<T> result) {
        return false; // Just disable cache
    }

    @Override
    public void onTaskAbort() {

    }

    @Override
    public void onTaskSuccess(QyerResponse<T> result) {
        // Success with null data also falls to the failure branch; since it is not parse-broken,
        // the server status and info are reported.
        if (result.isSuccess() && result.getData() != null) {
            try {
                onTaskResult(result.getData(), result.getExtra());
            } catch (ClassCastException e) {
                if (LogMgr.isDebug()) {
                    LogMgr.d("~~onTaskResult ClassCastException: " + e.getMessage());
                }
                // 该问题为服务端返回了错误代码
                onTaskFailed(-9, "");
            }
        } else {
            if (result.isParseBroken()) {
                onTaskFailed(-9, "");
            } else {
                handleFailedCode(result.getStatus(), result.getInfo());
                onTaskFailed(result.getStatus(), result.getInfo());
            }
        }
    }

    /**
     * By default extra is dropped; override this to read it.
     */
    public void onTaskResult(T result, ExtraEntity extra) {
        onTaskResult(result);
    }

    public abstract void onTaskResult(T result);

    public abstract void onTaskFailed(int code, String msg);

    @Override
    public void onTaskFailed(int taskId) {
        handleFailedCode(taskId, "");
        onTaskFailed(taskId, "");
    }

    /**
     * Returns true and broadcasts LOGIN_FAIL_ACTION only for token not found, token expired, wrong
     * password and forbidden user; every other code, including the scope, authorize-name and
     * account-security constants, returns false with no broadcast.
     */
    public static boolean handleFailedCode(int failedCode, String msg) {
        switch (failedCode) {
            case ERROR_USER_TOKEN_NOT_FIND:
            case ERROR_USER_TOKEN_EXPIRED:
            case ERROR_USER_PASSWORD:
            case ERROR_USER_FORBID:
                Intent intent = new Intent();
                intent.putExtra("failedCode", failedCode);
                intent.putExtra("msg", msg);
                intent.setAction(LOGIN_FAIL_ACTION);
                ExApplication.getContext().sendBroadcast(intent);
                return true;
        }
        return false;
    }
}
