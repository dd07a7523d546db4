package com.torbelio.android.lib.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * The page-trace beacon of the deal lists: one task id, so a new trace aborts the one before it.
 */
public class TraceTasks {

    public static final int TASK_ID = RareferHtpUtil.RareferStatus;

    public static HttpTaskParams create(TraceBean traceBean) {
        return RareferHtpUtil.getRareferData(traceBean);
    }
}
