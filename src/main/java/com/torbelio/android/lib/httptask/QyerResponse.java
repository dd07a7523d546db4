package com.torbelio.android.lib.httptask;

import com.alibaba.fastjson.JSON;

/**
 * A parsed envelope {status, info, data, extra}; status 1 is success. A body that could not be
 * parsed is marked parse-broken and is neither a success nor cached.
 */
public class QyerResponse<T> {

    public static final int STATUS_SUCCESS = 1;
    private static final int STATUS_PARSE_BROKEN = -9;

    private int status;
    private String info = "";
    private ExtraEntity extra;
    private T data;
    private boolean parseBroken;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info == null ? "" : info;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra == null || extra.isEmpty() ? null : JSON.parseObject(extra, ExtraEntity.class);
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }

    public boolean isSuccess() {
        return !parseBroken && status == STATUS_SUCCESS;
    }

    public void setParseBrokenStatus() {
        parseBroken = true;
        status = STATUS_PARSE_BROKEN;
    }

    public boolean isParseBroken() {
        return parseBroken;
    }
}
