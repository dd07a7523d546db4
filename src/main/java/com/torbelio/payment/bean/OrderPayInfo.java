package com.torbelio.payment.bean;

/**
 * The server's pay info of a bill: whether it can be paid ("0" not), a message, and the encoded order string (des).
 */
public class OrderPayInfo {

    private String is_payable = "";
    private String msg = "";
    private String des = "";

    public String getIs_payable() { return is_payable; }

    public void setIs_payable(String is_payable) { this.is_payable = is_payable; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getDes() { return des; }

    public void setDes(String des) { this.des = des; }
}
