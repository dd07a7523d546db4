/*
 * A plain holder for one payment stage, with the channel name, a numeric status, and an error code
 * and message, each set and read through its own accessor without checks.
 */
package com.torbelio.payment.event;

/**
 * One stage of a payment: 1 start, 3 prepare, 5 success, 7 cancel; other values are errors.
 */
public class QYPayEvent {

    private String payChannel;
    /**
     * Stays 0 until set, a value the class comment counts among the errors.
     */
    private int    status;
    private String errorCode;
    private String msg;

    public String getPayChannel() { return payChannel; }

    public void setPayChannel(String payChannel) { this.payChannel = payChannel; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getErrorCode() { return errorCode; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }
}
