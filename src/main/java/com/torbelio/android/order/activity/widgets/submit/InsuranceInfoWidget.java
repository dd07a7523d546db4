package com.torbelio.android.order.activity.widgets.submit;

import com.torbelio.android.order.bean.InsuranceProductsTravellerRule;

import java.io.Serializable;

/**
 * The insured people of an order form. (So far only what it hands to the screen that adds an insured person.)
 */
public class InsuranceInfoWidget {

    /** What the add screen checks a person against: the product's traveller rule and the trip's first day. */
    public static class InfoToRequestAddInsured implements Serializable {

        private static final long serialVersionUID = 1L;
        private InsuranceProductsTravellerRule rule;
        private String date_begin;

        public InfoToRequestAddInsured(InsuranceProductsTravellerRule rule, String date_begin) {
            this.rule = rule;
            this.date_begin = date_begin;
        }

        public InsuranceProductsTravellerRule getRule() {
            return rule;
        }

        public String getDate_begin() {
            return date_begin;
        }
    }
}
