/*
 * Groups the data an order page works with: contact info, a list of OrderModule entries, a
 * CouponInfo and a list of OrderSpecialInstruction. Every field starts null and has a plain getter
 * and setter with no copying, so a list handed in stays shared with the caller.
 */
package com.torbelio.android.lastminute.bean.order;

import com.torbelio.android.lastminute.bean.coupon.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderProductFields {
    private OrderContacts contact_info;
    /**
     * This field is declared as ArrayList, while special_instructions accepts any List. The setter
     * signatures differ the same way, so a plain List cannot be passed here.
     */
    private ArrayList<OrderModule> product_fields;
    private CouponInfo coupon_info;
    private List<OrderSpecialInstruction> special_instructions;

    public OrderContacts getContact_info() {
        return contact_info;
    }

    public void setContact_info(OrderContacts contact_info) {
        this.contact_info = contact_info;
    }

    public ArrayList<OrderModule> getProduct_fields() {
        return product_fields;
    }

    public void setProduct_fields(ArrayList<OrderModule> product_fields) {
        this.product_fields = product_fields;
    }

    public CouponInfo getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(CouponInfo coupon_info) {
        this.coupon_info = coupon_info;
    }

    public List<OrderSpecialInstruction> getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(List<OrderSpecialInstruction> special_instructions) {
        this.special_instructions = special_instructions;
    }
}
