package com.ixletro.http.qyer;

/**
 * The envelope {status, info, data} of the API: status 1 is success, info the message to show.
 */
public class QyerResponse<T> {

    public static final int STATUS_SUCCESS = 1;

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
