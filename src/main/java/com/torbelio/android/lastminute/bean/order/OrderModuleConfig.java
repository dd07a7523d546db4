/*
 * Settings for an order module: a ps_tip text and three string lists. The constructor sets ps_tip
 * to an empty string, and getPs_tip passes it through TextUtil.filterNull. The three lists start
 * null, and their getters return the very list object that was set. Callers must check for null,
 * and they share changes with whoever set the list.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;

public class OrderModuleConfig {

    private String ps_tip;
    private ArrayList<String> batch_no;
    private ArrayList<String> device_get_place;
    private ArrayList<String> device_back_place;


    public ArrayList<String> getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(ArrayList<String> batch_no) {
        this.batch_no = batch_no;
    }

    public ArrayList<String> getDevice_get_place() {
        return device_get_place;
    }

    public void setDevice_get_place(ArrayList<String> device_get_place) {
        this.device_get_place = device_get_place;
    }

    public ArrayList<String> getDevice_back_place() {
        return device_back_place;
    }

    public void setDevice_back_place(ArrayList<String> device_back_place) {
        this.device_back_place = device_back_place;
    }

    public OrderModuleConfig() {
        ps_tip = "";
    }

    public String getPs_tip() {
        return TextUtil.filterNull(ps_tip);
    }

    public void setPs_tip(String ps_tip) {
        this.ps_tip = ps_tip;
    }

}
